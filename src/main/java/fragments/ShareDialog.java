/*
 * Builds a column with the share text, its variables expanded by the configuration, and a button.
 * It starts the system chooser for a plain-text ACTION_SEND intent that carries that text.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.MainConfig;
import app.ui.R;
import app.ui.base.AppState;

/**
 * Shares the app's share text through a send intent, once as it opens and again with its
 * button.
 */
public class ShareDialog extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(this.requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView text = new TextView(this.requireContext());
        text.setText(this.getShareText());
        layout.addView(text);
        final Button share = new Button(this.requireContext());
        share.setText(R.string.share);
        share.setOnClickListener(view -> this.refreshShare());
        layout.addView(share);
        // Only when there is no saved state, so recreating the fragment, as on rotation, doesn't
        // open the chooser again.
        if (savedInstanceState == null)
            this.refreshShare();
        return layout;
    }

    private String getShareText() {
        final MainConfig config = AppState.of(this.requireContext()).getConfig();
        // Expanded afresh on each call, so both the shown text and the sent text reflect the
        // configuration at that moment.
        return config.expandVariables(config.getShareText());
    }

    /**
     * Share the text.
     */
    public void refreshShare() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, this.getShareText());
        // The chooser asks the user to pick a target each time instead of going to a remembered
        // default app.
        this.startActivity(Intent.createChooser(intent, this.getString(R.string.share)));
    }
}
