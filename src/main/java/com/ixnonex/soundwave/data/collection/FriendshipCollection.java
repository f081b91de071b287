/*
 * Maps lazily loaded friendship rows to Friendship models and flags each model as the head of its
 * bucket or not. The first model mapped for a bucket, in whatever order positions are read, is
 * stored in firstInBuckets. Later models for that bucket are compared against the stored head with
 * equals.
 */
package com.ixnonex.soundwave.data.collection;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.dao.DbFriendship;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.query.LazyList;

import java.util.HashMap;
import java.util.Map;

public class FriendshipCollection extends LazyCollection<Friendship, DbFriendship> {

    /**
     * Head for each bucket, filled as rows are mapped and never cleared, so heads follow read
     * order: reading position 5 before position 0 makes row 5 the head.
     */
    private final Map<String, Friendship> firstInBuckets = new HashMap<>();

    public FriendshipCollection(LazyList<DbFriendship> data) {
        super(data);
    }

    @Override
    protected Friendship dbToModel(DbFriendship dbFriendship) {
        Friendship result = ModelMapper.aFriendship().from(dbFriendship);

        // the first friendship seen in a bucket is remembered as that bucket's head
        boolean isFirstInBucket;
        String bucket = result.getBucket();
        if (!firstInBuckets.containsKey(bucket)) {
            firstInBuckets.put(bucket, result);
            isFirstInBucket = true;
        } else {
            // Re-reading the head's own position yields true again when equals matches the stored
            // head.
            isFirstInBucket = firstInBuckets.get(bucket).equals(result);
        }
        result.setFirstInBucket(isFirstInBucket);

        return result;
    }

}
