/*
 * Holds one reminder as a title, a time string, an icon string and an integer capacity, readable
 * and writable either directly through its public fields or through the matching getters and
 * setters.
 */
package app.model;

public class ReminderData {

    public String title;
    public String time;
    public String icon;
    public int capacity;

    /**
     * Leaves all three strings null and capacity at zero until they are set.
     */
    public ReminderData() {
    }

    public ReminderData(String title, String time, String icon, int capacity) {
        this.title = title;
        this.time = time;
        this.icon = icon;
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getIcon() {
        return icon;
    }

    public String getTime() {
        return time;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
