/*
 * findRequiredView and castView hold the checks, and findRequiredViewAsType chains them; who only
 * shapes the error message. Views are searched from source downward with findViewById.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View look-ups used by the checked-in *_ViewBinding classes (the ButterKnife runtime helpers).
 * The required forms throw IllegalStateException naming the field or method when the view is
 * missing or of another type.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... views) {
        // Copied into a new ArrayList, so unlike the fixed-size Arrays.asList the result can grow.
        return new ArrayList<>(Arrays.asList(views));
    }

    public static View findOptionalView(View source, int id, String who) {
        // May return null; who is not used.
        return source.findViewById(id);
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        // Ids are printed in hex, e.g. 255 as 0xff.
        throw new IllegalStateException("Required view with ID 0x" + Integer.toHexString(id) + " for " + who
                + " was not found.");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            // A null view passes cls.cast and comes back null, so only the required path
            // guarantees a non-null view.
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View with ID 0x" + Integer.toHexString(id) + " for " + who
                    + " was of the wrong type.", e);
        }
    }
}
