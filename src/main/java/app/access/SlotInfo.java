package app.access;

import util.StringUtils;
import style.Style;

/**
 * Describes a slot by its title, text, size, index range and zoom mode.
 */
public class SlotInfo {

    // Members
    private String title;
    private String text;
    private Style contents;
    private int startIndex;
    private int endIndex;
    private ZoomMode zoomMode;
    private int width;
    private int height;

    // Methods

    public SlotInfo(){
        this.startIndex = 0;
        this.endIndex = 0;
        this.zoomMode = ZoomMode.DEFAULT;
    }

    /**
     * Chains to the default constructor first so the indices and zoom mode get their defaults.
     */
    public SlotInfo(String title, int width, int height) {
        this();
        this.setTitle(title);
        this.width = width;
        this.height = height;
    }

    /**
     * Clears everything but contents. The title and text become "" here, whereas a fresh instance
     * leaves them null.
     */
    public void reset(){
        this.title = "";
        this.text = "";
        this.width = 0;
        this.height = 0;
        this.startIndex = 0;
        this.endIndex = 0;
        this.zoomMode = ZoomMode.DEFAULT;
    }

    public String getTitle(){
        return this.title;
    }

    public String getText(){
        return this.text;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Creates the Style on first access, so this never returns null.
     */
    public Style getContents() {
        if (null == this.contents) this.contents = new Style();
        return this.contents;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean hasTitle() {
        return StringUtils.hasText(this.title);
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setText(String text){
        this.text = text;
    }

    public void setHeight(int h) {
        this.height = h;
    }

    public void setWidth(int w) {
        this.width = w;
    }

    /**
     * A null mode is stored as ZoomMode.DEFAULT, so the zoom mode is never null.
     */
    public void setZoomMode(ZoomMode mode) {
        this.zoomMode = mode;
        if (null == mode) this.zoomMode = ZoomMode.DEFAULT;
    }

}
