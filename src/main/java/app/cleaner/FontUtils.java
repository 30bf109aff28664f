/*
 * Walks a view tree depth-first and sets one typeface on every TextView leaf.
 */
package app.cleaner;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class FontUtils {
    private FontUtils() {
    }

    /**
     * Sets the typeface on the view, if it is a TextView, and on every TextView below it.
     */
    public static void applyFont(View view, Typeface typeface) {
        // A ViewGroup is only descended into and never styled itself; a TextView is not a
        // ViewGroup, so every TextView reaches the else branch.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}
