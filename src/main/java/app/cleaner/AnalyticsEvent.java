/*
 * Fixed name and value pairs for logging, read through the two getters. The junk screen's
 * constants in JunkEvent use the same words with a junk_ prefix, so names such as view_created and
 * clean_success here do not clash with them.
 */
package app.cleaner;

/**
 * Events of the main, running apps and cleaning screens: the event name and the value logged with it.
 */
public enum AnalyticsEvent {
    ViewCreated("view_created", "shown"),
    StartScanning("start_scanning", "clicked"),
    ResolveProblem("resolve_problem", "clicked"),
    RunningApps("running_apps", "clicked"),
    MemoryBoosterStorage("memory_booster_storage", "clicked"),
    CleanCancel("clean_cancel", "back_pressed"),
    AlreadyCleaned("already_cleaned", "nothing_to_clean"),
    CleanSuccess("clean_success", "cleaned");

    private final String eventName;
    private final String eventValue;

    AnalyticsEvent(String eventName, String eventValue) {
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
