/*
 * Holds one tutorial page's title, description, image name and base path as strings;
 * TutorialActivity fills one per reply entry and gives each page the base path from the reply's
 * top level.
 */
package com.elsavan.model;

/** One tutorial page of the getTutorials reply; the image URL is tutorialsBasePath + image. */
public class TutorialModel {

    /**
     * Each field starts null until its setter runs; nothing here checks or trims the values.
     */
    private String title, description, image, tutorialsBasePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTutorialsBasePath() {
        return tutorialsBasePath;
    }

    public void setTutorialsBasePath(String tutorialsBasePath) {
        this.tutorialsBasePath = tutorialsBasePath;
    }
}
