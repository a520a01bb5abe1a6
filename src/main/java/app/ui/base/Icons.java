package app.ui.base;

import app.ui.R;

/**
 * The ids of the icons the base activity uses.
 */
final class Icons {
    static final int menu = R.drawable.ic_menu;
    static final int menuRtl = R.drawable.ic_menu_rtl;

    private Icons() {
    }
}
