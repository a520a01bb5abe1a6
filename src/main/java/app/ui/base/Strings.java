package app.ui.base;

import app.ui.R;

/**
 * The ids of the texts the base activity uses.
 */
final class Strings {
    static final int drawerOpen = R.string.drawer_open;
    static final int drawerClose = R.string.drawer_close;

    private Strings() {
    }
}
