/*
 * Contract for an event cache: lookup by id, expiry check, insertion and full eviction.
 */
package com.solderen.app.android.data.cache;

import com.solderen.app.android.data.entity.EventEntity;

public interface EventCache {
    boolean isCached(int eventId);
    boolean isExpired();
    void put(EventEntity eventEntity);
    void evictAll();
}
