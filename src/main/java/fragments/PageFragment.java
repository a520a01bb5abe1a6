/*
 * A page that shows the configuration's default name in large centred text and keeps its page
 * index in its arguments.
 */
package fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.base.AppState;

/**
 * A page of the app, showing its name.
 */
public class PageFragment extends Fragment {

    public static PageFragment create(int pageIndex) {
        final PageFragment fragment = new PageFragment();
        final Bundle arguments = new Bundle();
        // Kept in the arguments so the index survives the fragment being recreated.
        arguments.putInt("page-index", pageIndex);
        fragment.setArguments(arguments);
        return fragment;
    }

    public int getPageIndex() {
        // Without arguments, as when the fragment is made by the plain constructor instead of
        // create, the index is 0.
        return this.getArguments() != null ? this.getArguments().getInt("page-index") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView view = new TextView(this.requireContext());
        view.setText(AppState.of(this.requireContext()).getConfig().getDefaultName());
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
