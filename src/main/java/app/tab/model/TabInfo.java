/*
 * Mutable description of a navigation item: index, icon resource, title, type, view type, number
 * and visibility. Its setters return this, so calls can be chained.
 */
package app.tab.model;

public class TabInfo {
    public int index;
    public int iconRes;
    public String title;
    /**
     * type starts at 1 and visible starts true, while the other fields keep Java defaults until
     * set.
     */
    public int type = 1;
    public int viewType;
    public int number;
    public boolean visible = true;

    public int getIndex() {
        return index;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public int getNumber() {
        return number;
    }

    public boolean isVisible() {
        return visible;
    }

    public TabInfo setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this, so calls can chain, for example new
     * TabInfo().setIndex(0).setTitle(title).setVisible(false).
     */
    public TabInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public TabInfo setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public TabInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public TabInfo setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public TabInfo setType(int type) {
        this.type = type;
        return this;
    }

    public TabInfo setNumber(int number) {
        this.number = number;
        return this;
    }
}
