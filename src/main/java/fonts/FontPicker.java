package fonts;

/**
 * Picks a font.
 */
public final class FontPicker {

    /**
     * Not instantiable; it only holds the Listener type.
     */
    private FontPicker() {
    }

    /**
     * Told which font was picked.
     */
    public interface Listener {
        void onFontSelected(FontOption option);
    }
}
