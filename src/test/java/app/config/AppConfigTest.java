/*
 * Tests the app config of a new MainConfig in four areas. The font size is kept within 10 to 30,
 * and style values are resolved through the main catalog by theme. The input-buttons setting is
 * parsed into rows of titles, and the current language is found by the state's code. rows() reads
 * the private row structures by reflection, since no getter for them is used here.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.access.TitleGroup;
import app.access.TitlePair;
import language.Language;

public class AppConfigTest {
    private final AppConfig config = new MainConfig().getAppConfig();

    @Test
    public void fontSizeStaysWithinBounds() {
        // 5 is below the minimum, so it becomes 10, and decreasing at 10 stays at 10.
        config.setFontSize(5);
        assertEquals(10, config.getFontSize());
        config.decreaseFontSize();
        assertEquals(10, config.getFontSize());
        config.increaseFontSize();
        assertEquals(11, config.getFontSize());
        // 31 is above the maximum, so it becomes 30, and increasing at 30 stays at 30.
        config.setFontSize(31);
        assertEquals(30, config.getFontSize());
        config.increaseFontSize();
        assertEquals(30, config.getFontSize());
        config.decreaseFontSize();
        assertEquals(29, config.getFontSize());
    }

    @Test
    public void resolvesStyleValuesThroughTheCatalogByTheme() {
        // Accent points to another attribute, Primary, whose value depends on the theme; Text
        // holds a colour name; Self points to itself.
        config.getMainCatalog().addAttribute("Accent").setValue("Normal", "Primary");
        config.getMainCatalog().addAttribute("Primary").setValue("Normal", "#3F51B5");
        config.getMainCatalog().addAttribute("Primary").setValue("Dark", "#000000");
        config.getMainCatalog().addAttribute("Text").setValue("Normal", "red");
        config.getMainCatalog().addAttribute("Self").setValue("Normal", "Self");
        config.getStyleSheet().addItem("s", "S", "color: Accent; background-color: Text; border-color: blue; fill: Self;", "");
        // "Accent" resolves through Primary to "#3F51B5" under the Normal theme.
        assertEquals("#3F51B5", config.resolveStyleValue("s", "color"));
        // Colour names become hex, whether reached through an attribute ("Text" gives "red") or
        // written directly ("blue").
        assertEquals("#FF0000", config.resolveStyleValue("s", "background-color"));
        assertEquals("#0000FF", config.resolveStyleValue("s", "border-color"));
        // A self-reference ends the chain and returns the name as it stands.
        assertEquals("Self", config.resolveStyleValue("s", "fill"));
        // An unknown property or an unknown style item both give the empty string, not null.
        assertEquals("", config.resolveStyleValue("s", "width"));
        assertEquals("", config.resolveStyleValue("none", "color"));
        config.setThemeName("Dark");
        // Under Dark, Primary has its own value, and Text, with only a Normal value, still
        // resolves to red.
        assertEquals("#000000", config.resolveStyleValue("s", "color"));
        assertEquals("#FF0000", config.resolveStyleValue("s", "background-color"));
    }

    @Test
    public void inputButtonRowsAreLinesOfSpaceSeparatedTitles() throws Exception {
        // The second put replaces the rows of the first, so "x" leaves no row.
        config.putSetting("input-buttons", "x");
        // "\r\n", "\r" and "\n" each end a row, blank lines give no row, and outer spaces are
        // dropped: four rows result.
        config.putSetting("input-buttons", " a b\r\nc\rd e f\n\n g ");
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c"), Arrays.asList("d", "e", "f"),
                Arrays.asList("g")), rows());
        // The raw string is stored unchanged; only the parsed rows are cleaned.
        assertEquals(" a b\r\nc\rd e f\n\n g ", config.getSettingsStore().getString("input-buttons"));
    }

    @Test
    public void currentLanguageIsTheRegisteredOneOfTheStateCode() {
        config.addLanguage("en");
        final Language ar = config.addLanguage("ar");
        config.getLanguageState().setDefaultLanguage("ar");
        // The current language is the Language object registered for the state's code; an
        // unregistered code such as "fr" gives null.
        assertSame(ar, config.getCurrentLanguage());
        config.getLanguageState().setDefaultLanguage("fr");
        assertNull(config.getCurrentLanguage());
    }

    private List<List<String>> rows() throws ReflectiveOperationException {
        final List<List<String>> rows = new ArrayList<>();
        // Reads AppConfig.buttonRows, then each group's titles, then each pair's title.
        for (Object group : (List<?>) field(AppConfig.class, "buttonRows").get(config)) {
            final List<String> titles = new ArrayList<>();
            for (Object pair : (List<?>) field(TitleGroup.class, "titles").get(group))
                titles.add((String) field(TitlePair.class, "title").get(pair));
            rows.add(titles);
        }
        return rows;
    }

    /**
     * Opens a declared, possibly private, field for reading.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        final Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
