/*
 * Category and action pairs for the threat list screen. Every constant shares the category
 * threat_list, and the action tells what happened, matching the two string parameters of
 * BaseFragment.logListEvent.
 */
package app.cleaner;

/**
 * Events of the threat list screen: the category and the action logged.
 */
public enum ThreatListEvent {
    LoadInterstitialAdFailure("threat_list", "load_interstitial_ad_failure"),
    ViewCreated("threat_list", "view_created"),
    ItemClicked("threat_list", "item_clicked");

    private final String eventCategory;
    private final String eventAction;

    ThreatListEvent(String eventCategory, String eventAction) {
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
