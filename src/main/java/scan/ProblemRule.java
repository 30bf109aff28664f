/*
 * Immutable key, title and description of one rule, as ItemSerializer.ruleFromJson reads it. It
 * keeps Object's identity equality, so a set treats two rules with the same key as different
 * entries.
 */
package scan;

/**
 * A package rule of the rules file. The key is a permission name or a package name.
 */
public class ProblemRule {
    private final String key;
    private final String title;
    private final String description;

    public ProblemRule(String key, String title, String description) {
        this.key = key;
        this.title = title;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
