/*
 * Holds the activity and search config it is built with; getDefaultHeight returns 0 unless a
 * subclass overrides it.
 */
package layout;

import app.ui.base.BaseDrawerActivity;

import search.SearchConfig;

/**
 * The layout of a page in an activity.
 */
public class Layout {

    private final BaseDrawerActivity activity;
    private final SearchConfig config;

    public Layout(BaseDrawerActivity activity, SearchConfig config) {
        this.activity = activity;
        this.config = config;
    }

    protected int getDefaultHeight() {
        return 0;
    }
}
