package app.ui.base;

import app.ui.R;

/**
 * The ids of the theme attributes the base activity uses.
 */
final class Attrs {
    static final int actionBarSize = R.attr.actionBarSize;

    private Attrs() {
    }
}
