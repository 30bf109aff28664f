/*
 * Callback through which a result list reports which item was tapped.
 */
package results;

import items.IgnoredItem;

public interface ResultListener {
    void onResultClick(IgnoredItem item);
}
