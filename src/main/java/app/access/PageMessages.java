/*
 * Text fields for one page, all starting as empty strings.
 */
package app.access;

public class PageMessages {

    // Members
    private String header;
    private String footer;
    private String subtitle;
    private String title;
    private String caption;
    private String note;

    // Methods

    public PageMessages() {
        this.header = "";
        this.footer = "";
        this.subtitle = "";
        this.title = "";
        this.caption = "";
        this.note = "";
    }

    /**
     * Each setter turns null into an empty string, so a field written through these setters is
     * never null.
     */
    public void setTitle(String t) {
        this.title = (null == t ? "" : t);
    }

    public void setNote(String n) {
        this.note = (null == n ? "" : n);
    }

    public void setHeader(String h) {
        this.header = (null == h ? "" : h);
    }

    public void setSubtitle(String s) {
        this.subtitle = (null == s ? "" : s);
    }

}
