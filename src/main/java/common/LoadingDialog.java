package common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A dialog with a progress wheel, shown while the app waits.
 */
public class LoadingDialog {

    private final Dialog dialog;

    private LoadingDialog(Activity activity) {
        this.dialog = new Dialog(activity);
        this.dialog.setContentView(new ProgressBar(activity));
        // Back presses and outside taps can't close it; only dismiss() does.
        this.dialog.setCancelable(false);
    }

    /**
     * Create the dialog and show it.
     */
    public static LoadingDialog create(Activity activity) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.dialog.show();
        return loadingDialog;
    }

    public void dismiss() {
        // A dialog no longer showing is left alone, so dismiss() can be called twice.
        if (this.dialog.isShowing())
            this.dialog.dismiss();
    }
}
