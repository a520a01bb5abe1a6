/*
 * A keypad fragment that builds an expression string from the keys pressed and shows it. On "=" it
 * first hands the raw text to the listener. It then evaluates the text strictly left to right with
 * BigDecimal, with no operator precedence, and shows the result. That result becomes the start of
 * the next expression unless it is "Error". "C" clears both the text and the display.
 */
package fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A calculator. Each time "=" is pressed, what was typed is handed to the listener before
 * it is worked out.
 */
public class CalculatorDialog extends Fragment {

    /**
     * Told what was typed before "=".
     */
    public interface Listener {
        void onCodeEntered(String code);
    }

    /**
     * Laid out row by row in a four-column grid. The operators are the Unicode minus, times and
     * divide signs, which evaluate matches exactly.
     */
    private static final String[] KEYS = {
            "7", "8", "9", "÷",
            "4", "5", "6", "×",
            "1", "2", "3", "−",
            "C", "0", "=", "+"};

    private Listener listener;
    private TextView display;
    /**
     * Holds the expression since the last clear or "=". After a successful "=" it holds the
     * result, so typing can carry on from it.
     */
    private final StringBuilder typed = new StringBuilder();

    public static CalculatorDialog create() {
        return new CalculatorDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(this.requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        this.display = new TextView(this.requireContext());
        this.display.setGravity(Gravity.END);
        this.display.setTextSize(32);
        this.display.setText("0");
        layout.addView(this.display);

        final GridLayout keypad = new GridLayout(this.requireContext());
        keypad.setColumnCount(4);
        for (String key : KEYS) {
            final Button button = new Button(this.requireContext());
            button.setText(key);
            button.setOnClickListener(view -> this.press(key));
            keypad.addView(button);
        }
        layout.addView(keypad);
        return layout;
    }

    private void press(String key) {
        switch (key) {
            case "C":
                this.typed.setLength(0);
                this.display.setText("0");
                break;
            case "=":
                final String text = this.typed.toString();
                this.typed.setLength(0);
                // The listener is told before evaluation, so it gets exactly what was typed, even
                // text that fails to evaluate.
                if (this.listener != null)
                    this.listener.onCodeEntered(text);
                final String result = evaluate(text);
                this.display.setText(result);
                // After an error the text stays empty, so the next key starts a fresh expression.
                if (!result.equals("Error"))
                    this.typed.append(result);
                break;
            default:
                this.typed.append(key);
                this.display.setText(this.typed.toString());
                break;
        }
    }

    /**
     * Work out the typed numbers and operators from left to right; "Error" when that fails.
     */
    static String evaluate(String text) {
        // Pressing "=" with nothing typed shows 0.
        if (text.isEmpty())
            return "0";
        try {
            BigDecimal result = null;
            char operator = '+';
            int start = 0;
            // Runs one step past the end so the last number is also read and applied.
            for (int i = 0; i <= text.length(); i++) {
                // A minus sign at the start belongs to the first number
                if (i < text.length() && ("+−×÷".indexOf(text.charAt(i)) < 0 || i == 0 && text.charAt(0) == '−'))
                    continue;
                // Each number is the text between operators, with the Unicode minus turned into
                // '-' for BigDecimal. An empty piece, as from "5+" or "5+−3", throws
                // NumberFormatException and gives "Error".
                final BigDecimal number = new BigDecimal(text.substring(start, i).replace('−', '-'));
                // With no precedence, "2+3×4" gives 2, then 2+3=5, then 5×4=20.
                result = result == null ? number : apply(result, operator, number);
                if (i < text.length())
                    operator = text.charAt(i);
                start = i + 1;
            }
            // Trailing zeros are dropped, and plain form avoids exponents: 10÷4 gives 2.5000000000
            // and shows 2.5, and 20 stays 20 rather than 2E+1. A negative result gets the Unicode
            // minus back so it parses when typing continues.
            return result.stripTrailingZeros().toPlainString().replace('-', '−');
        } catch (ArithmeticException | NumberFormatException e) {
            // Division by zero throws ArithmeticException and also ends up here.
            return "Error";
        }
    }

    private static BigDecimal apply(BigDecimal left, char operator, BigDecimal right) {
        switch (operator) {
            case '−':
                return left.subtract(right);
            case '×':
                return left.multiply(right);
            case '÷':
                // Quotients keep ten decimal places, rounded half up, so a non-terminating one
                // such as 1÷3 gives 0.3333333333 instead of throwing.
                return left.divide(right, 10, RoundingMode.HALF_UP);
            default:
                // Only '+' reaches here. The operator starts as '+', and otherwise it is set only
                // from one of the four operator signs.
                return left.add(right);
        }
    }
}
