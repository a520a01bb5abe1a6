/*
 * Offers the three generic font families as a single-choice list, with the option's current family
 * checked. Picking one writes it into the option, closes the dialog and passes the changed option
 * to the listener. The option is held only in a field, so a recreated dialog has none and closes
 * itself.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.List;

import fonts.FontOption;
import fonts.FontPicker;

/**
 * Picks one of the system's font families for a font option.
 */
public class FontChooserDialog extends DialogFragment {

    /**
     * A family outside this list gives index -1, so no item starts checked.
     */
    private static final List<String> FAMILIES = Arrays.asList("sans-serif", "serif", "monospace");

    private FontOption option;
    private FontPicker.Listener listener;

    public static FontChooserDialog create(FontOption option) {
        final FontChooserDialog fragment = new FontChooserDialog();
        fragment.option = option;
        return fragment;
    }

    public void setListener(FontPicker.Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.option == null) {
            // Recreated without its option: there is nothing to choose for
            this.dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return new AlertDialog.Builder(this.requireContext())
                .setSingleChoiceItems(FAMILIES.toArray(new String[0]), FAMILIES.indexOf(this.option.getFontFamily()),
                        (dialog, which) -> {
                            this.option.setFontFamily(FAMILIES.get(which));
                            this.dismiss();
                            this.listener.onFontSelected(this.option);
                        })
                .create();
    }
}
