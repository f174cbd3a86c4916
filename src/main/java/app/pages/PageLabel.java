/*
 * Holds display strings for a page; the no-arg form starts with an empty title and no subtitle.
 */
package app.pages;

public class PageLabel {

    public String title;
    public String subtitle;

    public PageLabel() {
        this.title = "";
        this.subtitle = null;
    }

    public PageLabel(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
