/*
 * Holds one item as a title, an icon string and an integer capacity, readable and writable through
 * its public fields or the matching getters and setters; the no-argument constructor leaves both
 * strings null and capacity at zero.
 */
package app.model;

public class ItemData {

    public String title;
    public String icon;
    public int capacity;

    public ItemData() {
    }

    public ItemData(String title, String icon, int capacity) {
        this.title = title;
        this.icon = icon;
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
