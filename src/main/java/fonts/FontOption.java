package fonts;

/**
 * The font of a style: the style's name and the chosen font family.
 */
public class FontOption {

    /**
     * The style name is fixed; only the family changes, as FontChooserDialog does when a family is
     * picked.
     */
    private final String styleName;
    private String fontFamily;

    public FontOption(String styleName, String fontFamily) {
        this.styleName = styleName;
        this.fontFamily = fontFamily;
    }

    public String getStyleName() {
        return this.styleName;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
