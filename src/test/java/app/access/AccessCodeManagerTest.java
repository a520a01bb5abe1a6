/*
 * Tests the access code manager in three ways: which style items its registry holds in each access
 * mode, how its settings yield the code length and the users-database location with defaults and
 * fallbacks, and which modes need an access code. Each test gets a new manager from the field.
 * names() lists the registry's style names in their order.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import style.Style;

public class AccessCodeManagerTest {
    private final AccessCodeManager manager = new AccessCodeManager();

    @Test
    public void registryHoldsTheItemsOfTheMode() {
        manager.setMode(AccessMode.CODE_REQUIRED);
        final List<String> code = names();
        // Code-required mode gives 30 items, including the access-code span, but not the skip
        // button that register mode has.
        assertEquals(30, code.size());
        assertTrue(code.containsAll(Arrays.asList("span.access-code", "div.title")));
        assertFalse(code.contains("#skip-button"));
        manager.setMode(AccessMode.REGISTER);
        assertEquals(25, names().size());
        assertTrue(names().containsAll(Arrays.asList("#skip-button", "div.title")));
        assertFalse(names().contains("span.access-code"));
        // Switching back and calling refreshConfig must give the same items as the first time, by
        // count and by set, so a refresh neither duplicates nor loses entries.
        manager.setMode(AccessMode.CODE_REQUIRED);
        manager.refreshConfig();
        assertEquals(code.size(), names().size());
        assertEquals(new HashSet<>(code), new HashSet<>(names()));
        // The other three modes offer no style items at all; the mode name is the failure message.
        for (AccessMode mode : Arrays.asList(AccessMode.ANY_DEVICE, AccessMode.RESTRICTED_DEVICES, AccessMode.CALCULATOR)) {
            manager.setMode(mode);
            assertEquals(mode.toString(), 0, names().size());
        }
    }

    @Test
    public void settingsHaveDefaultsAndFallbacks() {
        assertEquals(8, manager.getAccessCodeLength());
        manager.getSettings().putSetting("access-code-length", "6");
        assertEquals(6, manager.getAccessCodeLength());
        assertEquals(DatabaseLocation.APP_SPECIFIC, manager.getUsersDatabaseLocation());
        manager.getSettings().putSetting("users-database-path", "top-level");
        assertEquals(DatabaseLocation.TOP_LEVEL, manager.getUsersDatabaseLocation());
        // A value that names no known location falls back to APP_SPECIFIC, the same as no value.
        manager.getSettings().putSetting("users-database-path", "elsewhere");
        assertEquals(DatabaseLocation.APP_SPECIFIC, manager.getUsersDatabaseLocation());
    }

    @Test
    public void codeIsNeededOnlyWhereDevicesAreChecked() {
        for (AccessMode mode : AccessMode.values()) {
            manager.setMode(mode);
            // Over every mode, a code is needed only for CODE_REQUIRED and RESTRICTED_DEVICES.
            assertEquals(mode.toString(), mode == AccessMode.CODE_REQUIRED || mode == AccessMode.RESTRICTED_DEVICES,
                    manager.isCodeNeeded());
        }
    }

    private List<String> names() {
        final List<String> names = new ArrayList<>();
        for (Style style : manager.getRegistry())
            names.add(style.getName());
        return names;
    }
}
