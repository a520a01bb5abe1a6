/*
 * Changes the typeface, and optionally the size, of the text it covers. The same paint changes are
 * made when the text is measured and when it is drawn, so layout widths match what appears on
 * screen.
 */
package common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Sets the typeface and, when one is given, the text size (in sp) of the text it spans.
 */
public class FontSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    /**
     * Zero means no size was given. Otherwise it holds the sp size converted to pixels for the
     * display, e.g. 16sp at a scaled density of 2.0 gives 32px.
     */
    private final float textSizePx;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0f;
    }

    public FontSpan(Typeface typeface, Context context, float textSize) {
        this.typeface = typeface;
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        this.apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        this.apply(paint);
    }

    private void apply(TextPaint paint) {
        // A null typeface or a size of zero leaves the paint's own value in place.
        if (this.typeface != null)
            paint.setTypeface(this.typeface);
        if (this.textSizePx > 0)
            paint.setTextSize(this.textSizePx);
    }
}
