/*
 * Immutable wrapper around one activity name; ItemSerializer rebuilds it from that name alone.
 */
package scan;

/**
 * An activity of an app whose name matched an activity pattern of the rules.
 */
public class ActivityItem {
    private final String name;

    public ActivityItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
