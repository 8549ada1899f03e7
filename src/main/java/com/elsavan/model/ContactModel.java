/*
 * Four string fields, each filled by its own setter and read back unchanged; none is checked, so
 * any left unset reads as null.
 */
package com.elsavan.model;

/** One contact of the getContacts reply; the image URL is contactsBasePath + image. */
public class ContactModel {

    /**
     * All four are declared in one statement and start null until their setters run.
     */
    private String title, image, email, contactsBasePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactsBasePath() {
        return contactsBasePath;
    }

    public void setContactsBasePath(String contactsBasePath) {
        this.contactsBasePath = contactsBasePath;
    }
}
