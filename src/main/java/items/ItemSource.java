/*
 * Exposes a collection of items through one accessor that returns a mutable set.
 */
package items;

import java.util.Set;

/**
 * Hands out its live set of items; changes made to the set change the source.
 */
public interface ItemSource<T> {
    Set<T> getItems();
}
