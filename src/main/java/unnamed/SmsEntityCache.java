/*
 * An LRU cache of SmsEntity keyed by id and capped at 1024 entries. A synchronized set of ids sits
 * alongside it. cacheEntry records the id and then stores the entity. entryRemoved drops the id
 * when an entry leaves without being replaced, and clearAll empties both the cache and the set.
 * containsId answers from the set, so checking for an id does not change the LRU order.
 */
package unnamed;

import android.util.LruCache;

import com.calrorix.android.data.SmsEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 缓存结构
 * 缓存对象为 {@link SmsEntity}
 */
public class SmsEntityCache extends LruCache<Long, SmsEntity> {
    private static final String TAG = SmsEntityCache.class.getSimpleName();

    private static SmsEntityCache instance;

    /**
     * Mirrors the cache keys for containsId. It is synchronized because cacheEntry, entryRemoved
     * and clearAll may run on different threads.
     */
    private final Set<Long> cachedIds = Collections.synchronizedSet(new HashSet<Long>(1024));

    private SmsEntityCache() {
        // The maximum is 1024 entries, because the default sizeOf counts each entry as 1.
        super(1024);
    }

    public static SmsEntityCache getInstance() {
        if (null == instance) {
            synchronized (SmsEntityCache.class) {
                if (null == instance) {
                    instance = new SmsEntityCache();
                }
            }
        }
        return instance;
    }

    public void cacheEntry(Long id, SmsEntity entity) {
        // The id is recorded before the null check, so containsId reports true for it even when
        // entity is null and nothing is stored.
        if (!cachedIds.contains(id)) {
            cachedIds.add(id);
        }
        if(null == id || null == entity) {
            return;
        }
        put(id, entity);
    }

    public void clearAll() {
        evictAll();
        cachedIds.clear();
    }

    @Override
    protected void entryRemoved(boolean evicted, Long key, SmsEntity oldValue, SmsEntity newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // newValue is null when an entry is evicted or removed. When a put replaces the value
        // under the same key, newValue is not null, so the id stays in the set.
        if (cachedIds.contains(key) && null == newValue) {
            cachedIds.remove(key);
        }
    }

    /**
     * Reads only the id set. Unlike get, it never moves an entry in the LRU order.
     */
    public boolean containsId(Long id) {
        return cachedIds.contains(id);
    }
}
