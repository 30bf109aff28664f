/*
 * Fixed name and value pairs for the junk cleaner's logging. Every event name carries the junk_
 * prefix, which keeps it apart from AnalyticsEvent names such as view_created.
 */
package app.cleaner;

/**
 * Events of the junk cleaner screen: the event name and the value logged with it.
 */
public enum JunkEvent {
    CleanButtonClicked("junk_clean_button", "clicked"),
    CleanSuccess("junk_clean_success", "cleaned"),
    AlreadyCleaned("junk_already_cleaned", "nothing_to_clean"),
    ViewCreated("junk_view_created", "shown");

    private final String eventName;
    private final String eventValue;

    JunkEvent(String eventName, String eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }
}
