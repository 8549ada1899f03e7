/*
 * Plain holder for one side-menu entry: a display name, an int icon id, a separate String icon and
 * a base path. Unlike the other two models it does not implement Serializable. It also keeps both
 * icon forms side by side, so a caller decides which one to use.
 */
package com.elsavan.model;

public class SideMenuModel {

    /**
     * The int icon id defaults to 0 until set, independently of the String icon field.
     */
    private int sideMenuIconId;
    private String sideMenuName;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    private String basePath;

    public int getSideMenuIconId() {
        return sideMenuIconId;
    }

    public void setSideMenuIconId(int sideMenuIconId) {
        this.sideMenuIconId = sideMenuIconId;
    }

    public String getSideMenuName() {
        return sideMenuName;
    }

    public void setSideMenuName(String sideMenuName) {
        this.sideMenuName = sideMenuName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String icon;
}
