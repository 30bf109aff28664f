/*
 * Category and action pairs for the problem details screen, all under the category app_info. Each
 * action names what the user did, and the pair matches the parameters of
 * BaseFragment.logListEvent.
 */
package app.cleaner;

/**
 * Actions taken on the details screen of one problem: the category and the action logged.
 */
public enum UserActionEvent {
    UninstallApp("app_info", "uninstall_app"),
    TrustApp("app_info", "trust_app"),
    IgnoreApp("app_info", "ignore_app"),
    ViewCreated("app_info", "view_created");

    private final String eventCategory;
    private final String eventAction;

    UserActionEvent(String eventCategory, String eventAction) {
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventAction() {
        return eventAction;
    }
}
