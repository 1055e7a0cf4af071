/*
 * Identifies a contact by a Long user id, a string key, or both. Two instances are equal when both
 * carry the same non-null user id or, failing that, the same non-null key. For example, (7, "a")
 * equals (7, "b") by id and (null, "a") by key.
 */
package com.zaldemex.talkie.manager.key;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactKey {

    private Long userId;
    private String key;

    public ContactKey(Long userId, @NonNull String key) {
        this.userId = userId;
        this.key = key;
    }

    public ContactKey(@NonNull String key) {
        this.key = key;
    }

    public Long getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }

    /**
     * A null or non-ContactKey argument is unequal, and the user ids are compared before the keys.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof ContactKey)) {
            return false;
        }

        ContactKey contactKey = (ContactKey) obj;
        if (getUserId() != null && contactKey.getUserId() != null
                && getUserId().equals(contactKey.getUserId())) {
            return true;
        }

        if (getKey() != null && contactKey.getKey() != null && getKey().equals(contactKey.getKey())) {
            return true;
        }
        return false;
    }

    /**
     * Constant, since equals may match on either userId or key, so neither can be hashed
     * consistently with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
