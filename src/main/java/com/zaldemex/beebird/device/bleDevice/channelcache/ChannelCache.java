/*
 * Keeps one static, process-wide map of ConfigChannelEntity objects keyed by Integer, plus a
 * separate enabled flag that the map operations never read or change.
 */
package com.zaldemex.beebird.device.bleDevice.channelcache;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelCache {

    private static final ConcurrentHashMap<Integer, ConfigChannelEntity> entities = new ConcurrentHashMap<>();

    private static boolean enabled;

    /**
     * A put with a key already present replaces the earlier entity, and ConcurrentHashMap throws
     * NullPointerException for a null key or entity.
     */
    public static void put(Integer integer, ConfigChannelEntity entity) {
        entities.put(integer, entity);
    }

    public static void remove(Integer integer) {
        entities.remove(integer);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int size() {
        return entities.size();
    }

    public static void clear() {
        entities.clear();
    }

    /**
     * Returns a new list of the current entities, so later changes to the list and the cache do
     * not affect each other.
     */
    public static ArrayList<ConfigChannelEntity> values() {
        return new ArrayList<>(entities.values());
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean contains(Integer channelSeq) {
        return entities.containsKey(channelSeq);
    }
}
