/*
 * Base for device-setting problems. Subclasses pass icon, title and description resources and a
 * settings action to the constructor, and the base resolves them against a Context only when
 * asked. Availability and resolution both come from one isPresent check, so isAvailable and
 * isResolved always give opposite answers. Because equals and hashCode go by class alone, a set
 * such as the report keeps one entry per kind.
 */
package app.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import items.IgnoredItem;

/**
 * A device setting that puts the device at risk. Each kind is one class, so two problems are equal
 * when they are of the same class.
 */
public abstract class SystemProblem implements IgnoredItem {
    private final int iconId;
    private final int titleId;
    private final int descriptionId;
    private final String settingsAction;

    protected SystemProblem(int iconId, int titleId, int descriptionId, String settingsAction) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
        this.settingsAction = settingsAction;
    }

    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, iconId);
    }

    public String getTitle(Context context) {
        return context.getString(titleId);
    }

    public String describe(Context context) {
        return context.getString(descriptionId);
    }

    /**
     * Opens the settings screen where the user turns the setting off.
     */
    public void fix(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start the settings screen from a context that is not an
        // activity, such as a service.
        context.startActivity(new Intent(settingsAction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * True once the setting is no longer detected.
     */
    public boolean isResolved(Context context) {
        return !isPresent(context);
    }

    @Override
    public ItemType getType() {
        return ItemType.SystemProblem;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isPresent(context);
    }

    @Override
    public boolean isDangerous() {
        return isHighRisk();
    }

    @Override
    public boolean equals(Object o) {
        // Fields play no part: two instances of one subclass are equal even if they were given
        // different resources.
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
