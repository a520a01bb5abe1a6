package color;

import java.util.ArrayList;

import menu.MenuEntry;

/**
 * The entries of the drawer's menu, in order.
 */
public class ColorSettings extends ArrayList<MenuEntry> {
}
