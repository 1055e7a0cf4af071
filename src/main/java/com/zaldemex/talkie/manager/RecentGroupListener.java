/*
 * Callbacks from RecentGroupManager. onRecentGroupsLoaded delivers the whole map with ope 1 from
 * the cache or 2 from the database, and a null map when loading fails; the other callbacks pass
 * one changed entry.
 */
package com.zaldemex.talkie.manager;

import com.zaldemex.talkie.DB.entity.RecentGroupEntity;
import com.zaldemex.talkie.manager.key.ContactKey;

import java.util.HashMap;

public interface RecentGroupListener {

    void onRecentGroupsLoaded(HashMap<ContactKey, RecentGroupEntity> groups, int ope);

    void onRecentGroupMsgUpdated(RecentGroupEntity entity, boolean isNewItem);

    void onRecentGroupAdded(RecentGroupEntity entity);

    void onRecentGroupNameUpdated(RecentGroupEntity entity, boolean isNewItem);

    void onRecentGroupInfoChanged(RecentGroupEntity entity);
}
