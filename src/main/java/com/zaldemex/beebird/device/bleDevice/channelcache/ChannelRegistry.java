/*
 * Keeps a second static map of ConfigChannelEntity by Integer key, separate from ChannelCache's
 * map, with its own enabled flag and only put, snapshot and clear operations.
 */
package com.zaldemex.beebird.device.bleDevice.channelcache;

import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelRegistry {

    private static final ConcurrentHashMap<Integer, ConfigChannelEntity> entities = new ConcurrentHashMap<>();

    private static boolean enabled;

    public static void put(Integer integer, ConfigChannelEntity entity) {
        entities.put(integer, entity);
    }

    /**
     * Copies the values into a new list, ordered by the map's iteration order, not by put order.
     */
    public static ArrayList<ConfigChannelEntity> values() {
        return new ArrayList<>(entities.values());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void clear() {
        entities.clear();
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
