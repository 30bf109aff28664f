/*
 * Immutable base that holds a package name, which AppProblem extends and uses for both equality
 * and hashing.
 */
package scan;

/**
 * A package name; from the rules file it is an activity-name prefix, with a trailing ".*" allowed.
 */
public class AppDataItem {
    private final String packageName;

    public AppDataItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
