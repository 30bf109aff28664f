/*
 * Binds the generic store to the file report.json and a new ItemSerializer, holding items of any
 * ignored type.
 */
package app.resources;

import android.content.Context;

import core.ItemSerializer;
import items.IgnoredItem;

/**
 * The problems the last scan found, kept in report.json.
 */
public class Report extends IgnoredAppsStore<IgnoredItem> {
    public Report(Context context) {
        super(context, "report.json", new ItemSerializer());
    }
}
