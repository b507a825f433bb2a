/*
 * Maps each lower-case ASCII letter to the upper-case letter at the same index; only the display
 * changes, and the text itself keeps the typed case.
 */
package unnamed;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a unified social credit code in capitals: typed lower-case letters appear upper-case.
 */
public class UnifiedCodeTransformationMethod extends ReplacementTransformationMethod {

    /**
     * LOWER and UPPER must keep the same length and order, since index i of one is shown as index
     * i of the other.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
