package com.zaldemex.talkie.manager;

import com.zaldemex.talkie.DB.entity.UserEntity;

import java.util.HashMap;

/**
 * The map passed in is the manager's live instance, not a copy.
 */
public interface FriendListener {
    /**
     * ope: 1，数据更新； 2，数据加载完成； 3，sync friend from net
     */
    void onFriendsChanged(HashMap<Long, UserEntity> friends, int ope);
}
