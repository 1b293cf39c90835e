/*
 * Predicate that decides whether to accept an Item, given an AnimationBackend and an int.
 */
package app.util;

import app.animation.AnimationBackend;
import app.model.Item;

public interface ItemFilter {
    boolean accept(Item item, AnimationBackend animationBackend, int i);
}
