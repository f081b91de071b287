/*
 * Turns an Action into a bucket-typed copy.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.ActionType;

public class BucketItem extends Action {
    /**
     * Copies only id, song, user and time, and forces the type to BUCKET. Source, comment and both
     * user-id fields stay unset. A null action throws.
     */
    public static BucketItem createFromAction(Action action) {
        BucketItem bucketItem = new BucketItem();
        bucketItem.setId(action.getId());
        bucketItem.setActionType(ActionType.BUCKET);
        bucketItem.setSong(action.getSong());
        bucketItem.setUser(action.getUser());
        bucketItem.setTime(action.getTime());
        return bucketItem;
    }
}
