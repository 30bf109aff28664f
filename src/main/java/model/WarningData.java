/*
 * Immutable holder for the icon, title and message of one row; callers read the public fields
 * directly.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One row of the warning list of the details screen.
 */
public class WarningData {
    public final Drawable icon;
    public final String title;
    public final String message;

    public WarningData(Drawable icon, String title, String message) {
        this.icon = icon;
        this.title = title;
        this.message = message;
    }
}
