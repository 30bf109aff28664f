/*
 * Persists the user's ignored items in "userwhitelist.json" through ItemSerializer. It also
 * answers whether a system problem of one exact class is already ignored.
 */
package com.meldalio.OsDefenderBooster;

import android.content.Context;

import items.IgnoredItem;

import app.resources.IgnoredAppsStore;
import core.ItemSerializer;

public class UserWhitelist extends IgnoredAppsStore<IgnoredItem> {
    public UserWhitelist(Context context) {
        super(context, "userwhitelist.json",
                new ItemSerializer());
    }

    /**
     * Compares with getClass() == clazz, so an instance of a subclass does not match. The loop
     * stops at the first hit.
     */
    boolean containsSystemProblemOfType(Class<?> clazz) {
        boolean matching = false;
        for(IgnoredItem item : getItems()) {
            if(item.getType() == IgnoredItem.ItemType.SystemProblem && item.getClass() == clazz ) {
                matching = true;
                break;
            }
        }
        return matching;
    }

}
