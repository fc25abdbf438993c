package app.tab.model;

/**
 * Mutable tab record. Every setter returns this, so calls can be chained. New instances start with
 * type 1 and visible true, and all other fields start at 0 or null.
 */
public class TabInfo {
    public int index;
    public int count;
    public String title;
    public int type = 1;
    public int height;
    public int position;
    public boolean visible = true;

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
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

    public TabInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public TabInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public TabInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public TabInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public TabInfo setType(int type) {
        this.type = type;
        return this;
    }

    public TabInfo setPosition(int position) {
        this.position = position;
        return this;
    }
}
