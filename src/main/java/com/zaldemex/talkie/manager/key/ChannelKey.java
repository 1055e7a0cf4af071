/*
 * Identifies a channel by a Long id, a string key, or both. Two instances are equal when both have
 * the same non-null id or, failing that, the same non-null key. For example, (5, "a") equals (5,
 * "b") by id and (null, "a") by key.
 */
package com.zaldemex.talkie.manager.key;

import androidx.annotation.Nullable;

public class ChannelKey {
    private Long channelId;
    private String key;

    public ChannelKey(Long channelId, String key) {
        this.channelId = channelId;
        this.key = key;
    }

    public ChannelKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Long getChannelId() {
        return channelId;
    }

    /**
     * A null or non-ChannelKey argument is unequal, and the ids are compared before the keys.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof ChannelKey)) {
            return false;
        }

        ChannelKey channelKey = (ChannelKey) obj;
        if (getChannelId() != null && channelKey.getChannelId() != null
                && getChannelId().equals(channelKey.getChannelId())) {
            return true;
        }

        if (getKey() != null && channelKey.getKey() != null && getKey().equals(channelKey.getKey())) {
            return true;
        }
        return false;
    }

    /**
     * Constant, because equals may match on either channelId or key, so no field-based hash
     * stays consistent with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
