/*
 * Callbacks that GroupManager invokes on each registered listener when the group cache loads, a
 * group is updated, removed or edited, or a join mode changes.
 */
package com.zaldemex.talkie.manager;

import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.manager.key.ContactKey;

import java.util.HashMap;

public interface GroupListener {
    void onGroupsLoaded(HashMap<ContactKey, GroupEntity> data, int from);

    void onGroupUpdated(GroupEntity group, String thirdGid);

    void onGroupRemoved(GroupEntity group);

    void onJoinModeChanged(int joinMode);

    void onGroupInfoChanged(GroupEntity group, String thirdGid);
}
