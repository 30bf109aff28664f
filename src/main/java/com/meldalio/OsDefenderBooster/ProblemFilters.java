/*
 * Static filters over collections of ignored items. They select or test entries by ItemType,
 * casting AppProblem and SystemProblem entries to their classes. removeResolvedProblems drops
 * whitelist entries that isPresent reports as gone and signals when that happened.
 */
package com.meldalio.OsDefenderBooster;

import android.content.Context;

import items.IgnoredItem;
import items.ItemSource;

import scan.AppDataItem;
import scan.AppProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.resources.SystemProblem;

public class ProblemFilters {
    public static boolean hasAppProblem(String packageName, Collection<IgnoredItem> whiteListItems) {
        Iterator<IgnoredItem> iterator = whiteListItems.iterator();
        IgnoredItem item;
        boolean hasProblem = false;
        // Stops at the first AppProblem whose package matches; an empty collection returns false.
        while (!hasProblem && iterator.hasNext()) {
            item = iterator.next();
            if (item.getType() != IgnoredItem.ItemType.AppProblem) continue;
            hasProblem = ((AppProblem) item).getPackageName().equals(packageName);
        }
        return hasProblem;
    }

    /**
     * Appends every AppProblem-typed item to appWhitelist and returns that same collection.
     * Duplicates depend on what kind of collection it is.
     */
    public static Collection<? extends IgnoredItem> collectAppProblems(Collection<? extends IgnoredItem> bothWhitelistTypes, Collection<IgnoredItem> appWhitelist) {
        IgnoredItem item;
        Iterator<? extends IgnoredItem> iterator = bothWhitelistTypes.iterator();
        do {
            if (!iterator.hasNext()) break;
            item = iterator.next();
            if (item.getType() != IgnoredItem.ItemType.AppProblem) continue;
            appWhitelist.add(item);
        } while (true);
        return appWhitelist;
    }

    public static Set<AppDataItem> toAppProblemSet(ItemSource<? extends IgnoredItem> ignoredItems) {
        HashSet<AppDataItem> appProblems = new HashSet<>();
        Iterator<? extends IgnoredItem> iterator = ignoredItems.getItems().iterator();
        // The outer loop runs only once, because the return follows the first full pass of the
        // inner loop.
        while (true) {
            while (iterator.hasNext()) {
                IgnoredItem item = iterator.next();
                if (item.getType() == IgnoredItem.ItemType.AppProblem)
                    appProblems.add((AppProblem) item);
            }
            return appProblems;
        }
    }

    /**
     * Same walk as collectAppProblems, but it keeps SystemProblem-typed items.
     */
    public static Collection<? extends IgnoredItem> collectSystemProblems(Collection<? extends IgnoredItem> bothWhitelistTypes, Collection<IgnoredItem> systemWhitelist) {
        IgnoredItem item;
        Iterator<? extends IgnoredItem> iterator = bothWhitelistTypes.iterator();
        do {
            if (!iterator.hasNext()) break;
            item = iterator.next();
            if (item.getType() != IgnoredItem.ItemType.SystemProblem) continue;
            systemWhitelist.add(item);
        } while (true);
        return systemWhitelist;
    }

    public static void processProblems(ItemSource<IgnoredItem> problems) {
        Iterator<IgnoredItem> iterator = problems.getItems().iterator();
        while (iterator.hasNext()) {
            IgnoredItem item = iterator.next();
            // The casts fail for an item whose class does not match its type
            if (item.getType() == IgnoredItem.ItemType.AppProblem) {
                AppProblem appProblem = (AppProblem) item;
            } else {
                SystemProblem systemProblem = (SystemProblem) item;
            }
        }
    }

    static boolean removeResolvedProblems(Context context, ItemSource<IgnoredItem> whitelist) {
        boolean restartProtection = false;
        Collection<IgnoredItem> resolvedProblems = new ArrayList<>();
        Set<IgnoredItem> items = whitelist.getItems();
        Iterator<IgnoredItem> iterator = items.iterator();

        while(iterator.hasNext()) {
            IgnoredItem whitelistItem = iterator.next();
            // Items are only collected while iterating and removed afterwards. Removing them
            // inside the loop would break the iterator with ConcurrentModificationException.
            if (!whitelistItem.isPresent(context)) {
                resolvedProblems.add(whitelistItem);
                restartProtection = true;
            }
        }

        // Removes from the set returned by getItems; whether that change is stored depends on
        // ItemSource.
        items.removeAll(resolvedProblems);
        // True when at least one entry was removed.
        return restartProtection;
    }
}
