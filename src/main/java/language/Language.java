package language;

import app.access.TextDirection2;

/**
 * A language, by its code.
 */
public class Language {

    private final String code;
    private LanguageType type;
    /**
     * Left-to-right until it is set otherwise.
     */
    private TextDirection2 direction = TextDirection2.LEFT_TO_RIGHT;
    /**
     * A percentage, so 100 means the normal size and 150 means half as large again.
     */
    private int scale = 100;
    /**
     * An empty string means no font family is set.
     */
    private String fontFamily = "";

    public Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Interface languages are the ones a user may choose.
     */
    public boolean isVisible() {
        // The type is null until setType is called, so a new language is not visible.
        return this.type == LanguageType.INTERFACE;
    }

    public void setType(LanguageType type) {
        this.type = type;
    }

    /**
     * The text size of the language in percent; 100 is normal.
     */
    public int getScale() {
        return this.scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * The direction the language is written in.
     */
    public TextDirection2 getDirection() {
        return this.direction;
    }

    public void setDirection(TextDirection2 direction) {
        this.direction = direction;
    }
}
