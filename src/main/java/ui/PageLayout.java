package ui;

import app.ui.base.BaseDrawerActivity;

import layout.Layout;

import search.SearchConfig;

import values.Sizes;

/**
 * A layout whose default height is the shared default height value.
 */
public class PageLayout extends Layout {
    
    public PageLayout(final BaseDrawerActivity activity, final SearchConfig config) {
        super(activity, config);
    }

    @Override
    protected int getDefaultHeight() {
        return Sizes.defaultHeight;
    }
}
