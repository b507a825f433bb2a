/*
 * Builds single-element InputFilter arrays that cap text length; the tip variant wraps
 * LengthFilter and shows a toast whenever it trims or rejects input. The factory keeps only the
 * application context, which the toast uses.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

/**
 * Length limits for EditText.setFilters. With a tip, input cut at the limit shows the tip as a
 * toast; a "%d" in the tip is replaced by the limit.
 */
public class InputFilterFactory {

    private final Context context;

    private InputFilterFactory(Context context) {
        // The application context keeps a long-lived filter from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static InputFilterFactory getInstance(Context context) {
        // Every call makes a new factory; nothing is shared between them.
        return new InputFilterFactory(context);
    }

    public InputFilter[] lengthFilters(int max) {
        return new InputFilter[]{new InputFilter.LengthFilter(max)};
    }

    public InputFilter[] createLengthFilters(final int max, final String tip) {
        return new InputFilter[]{new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                // LengthFilter returns null when the change fits, so a non-null result means the
                // input was cut, e.g. pasting 5 characters into 8 with max 10 keeps 2.
                if (result != null && tip != null) {
                    // With the tip "At most %d characters" and max 10 the toast reads "At most 10
                    // characters".
                    ToastUtils.show(context, tip.contains("%d") ? String.format(Locale.getDefault(), tip, max) : tip);
                }
                return result;
            }
        }};
    }
}
