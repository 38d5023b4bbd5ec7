package com.calrorix.sdk.yellow.cache;

import android.util.LruCache;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.HashMap;
import java.util.List;

/**
 * The look-ups' memory cache: the last item found for each number, where a null item means "asked,
 * nothing found", and whether the web service was asked (putInOnline) or only the local data
 * (putIn). An entry lasts NetEnv.MAX_CACHE_TIME seconds, then the number is looked up again.
 */
public class NumItemCache {

    private static final NumItemCache instance = new NumItemCache();

    private final LruCache<String, Entry> entries = new LruCache<String, Entry>(1000);

    private static class Entry {
        final NumItem item;
        final boolean online;
        final long time = System.currentTimeMillis();

        Entry(NumItem item, boolean online) {
            this.item = item;
            this.online = online;
        }
    }

    public static NumItemCache getInstance() {
        return instance;
    }

    public NumItem get(String number) {
        Entry entry = find(number);
        return entry == null ? null : entry.item;
    }

    public void putIn(String number, NumItem item) {
        entries.put(number, new Entry(item, false));
    }

    public void putInOnline(String number, NumItem item) {
        entries.put(number, new Entry(item, true));
    }

    /**
     * @return whether the number was looked up: with the web service when online, else at all
     */
    public boolean isQueried(boolean online, String number) {
        Entry entry = find(number);
        return entry != null && (entry.online || !online);
    }

    public HashMap<String, NumAllInfoItem> getItemFromCacheByNumbers(List<RequestData> requests) {
        HashMap<String, NumAllInfoItem> items = new HashMap<String, NumAllInfoItem>();
        for (RequestData request : requests) {
            Entry entry = find(request.getNumber());
            if (entry != null) {
                items.put(request.getNumber(), new NumAllInfoItem(request.getNumber(), entry.item));
            }
        }
        return items;
    }

    public void clearAll() {
        entries.evictAll();
    }

    private Entry find(String number) {
        Entry entry = entries.get(number);
        if (entry != null && System.currentTimeMillis() - entry.time > NetEnv.MAX_CACHE_TIME * 1000L) {
            entries.remove(number);
            return null;
        }
        return entry;
    }
}
