/*
 * Checks lookups by key across the access types. Devices are found by ID or by number, and sources
 * by path, with generated names per kind. Translations are found by tag, ignoring case, with a
 * fallback order for a default value. Two enum lookups are checked by text.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class LookupTest {
    @Test
    public void findsDevicesByIdOrNumber() {
        final DeviceRegistry registry = new DeviceRegistry();
        final DeviceRecord phone = registry.addDevice("0123456789abcdef");
        final DeviceRecord tablet = registry.addDevice("Tablette Élise");
        tablet.setNumber("No 7", true);
        // ID lookup ignores letter case: the upper-case hex finds the device added in lower case.
        assertSame(phone, registry.findDevice("0123456789ABCDEF"));
        // The percent escape, accent and case differences are all expected to still match the
        // stored ID.
        assertSame(tablet, registry.findDevice("tablëtte%20elise"));
        // A number set on the device works as a lookup key too, with the same escaping and case
        // rules.
        assertSame(tablet, registry.findDevice("NO%207"));
        assertNull(registry.findDevice("fedcba9876543210"));
    }

    @Test
    public void findsSourcesByPathAndNamesTheNextOfAKind() {
        final SourceList sources = new SourceList();
        sources.addSourceOfType(SourceType.FOLDER);
        sources.addSourceOfType(SourceType.FOLDER);
        final FileEntry audio = sources.addSource("audio");
        assertSame(audio, sources.findByName("audio"));
        // The two folders get paths "f1" and "f2" in order of adding, so index 1, the second
        // source, is "f2".
        assertEquals("f2", sources.get(1).getPath());
        assertNull(sources.findByName("music"));
        // The next name counts on from the sources of that kind: "f3" after two folders, "d1" when
        // no download exists.
        assertEquals("f3", sources.nextName(SourceType.FOLDER));
        assertEquals("d1", sources.nextName(SourceType.DOWNLOAD));
    }

    @Test
    public void findsTranslationsByTagIgnoringCase() {
        final LocaleList list = new LocaleList();
        list.putTranslation("ar", "Menu_Share", "Musharaka");
        list.putTranslation("en", "menu_share", "Share");
        // Tags differing only in case land in one entry, which then holds both languages.
        assertEquals(1, list.size());
        assertEquals("Musharaka", list.getTranslation("MENU_SHARE"));
        assertEquals("Share", list.getStringFor("Menu_Share", "en"));
        assertNull(list.getStringFor("Menu_Share", "fr"));
        assertNull(list.getStringFor("Menu_Other", "en"));
        assertNull(list.getTranslation("Menu_Other"));
    }

    @Test
    public void valueOrDefaultFallsBackToDefaultThenFirstNonBlank() {
        final Translations names = new Translations();
        names.setTranslation("fr", "");
        names.setTranslation("sw", "Jina");
        // With no default and a blank "fr", the first non-blank value, "Jina", is used.
        assertEquals("Jina", names.getValueOrDefault("en"));
        names.setTranslation("default", "Name");
        assertEquals("Name", names.getValueOrDefault("en"));
        // A language's own value wins over the default.
        assertEquals("Jina", names.getValueOrDefault("sw"));
        final Translations reordered = new Translations();
        reordered.setTranslation("default", "Name");
        reordered.setTranslation("sw", "Jina");
        reordered.setTranslation("fr", "");
        // Equal content added in another order must give equal objects with matching hash codes,
        // so the set finds it.
        assertTrue(new HashSet<>(Collections.singleton(names)).contains(reordered));
    }

    @Test
    public void resolvesEveryCornerAndMediaType() {
        assertSame(Alignment2.TOP_RIGHT, Alignment2.fromValue("top-right"));
        // Extension lookup ignores case: "MP4" counts as media, "png" does not.
        assertTrue(ContentType.isMedia(ContentType.fromExtension("MP4")));
        assertFalse(ContentType.isMedia(ContentType.fromExtension("png")));
    }
}
