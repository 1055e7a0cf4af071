/*
 * Wraps one recent-group row for an adapter, holding the group entity, member avatar strings, last
 * update time and group id, and orders rows so locked ones come first and the rest newest first.
 */
package com.zaldemex.beebird.ui.main.tabs.entity;

import com.zaldemex.talkie.DB.entity.RecentGroupEntity;

public class RecentGroupAdapterEntity implements Comparable<RecentGroupAdapterEntity> {

    public static final int TYPE_NORMAL = 200;
    public static final int TYPE_LOCKED = 201;

    /**
     * Public and also settable, so changing it alters where the row lands on the next sort.
     */
    public int type;
    private RecentGroupEntity recentGroupEntity;
    private String[] groupAvatarArr;
    private long lastUpdateTime;
    private long groupId;

    public RecentGroupAdapterEntity(int type, RecentGroupEntity recentGroupEntity,
                                    String[] groupAvatarArr, long lastUpdateTime,
                                    long groupId) {
        this.type = type;
        this.recentGroupEntity = recentGroupEntity;
        this.groupAvatarArr = groupAvatarArr;
        this.lastUpdateTime = lastUpdateTime;
        this.groupId = groupId;
    }

    @Override
    public int compareTo(RecentGroupAdapterEntity o) {
        if (getType() == TYPE_LOCKED) {
            return o.getType() == TYPE_LOCKED ? 0 : -1;
        } else if (o.getType() == TYPE_LOCKED) {
            return 1;
        } else {
            return Long.compare(o.getLastUpdateTime(), getLastUpdateTime());
        }
    }

    public String[] getGroupAvatarArr() {
        return groupAvatarArr;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public RecentGroupEntity getRecentGroupEntity() {
        return recentGroupEntity;
    }

    public int getType() {
        return type;
    }

    public void setGroupAvatarArr(String[] groupAvatarArr) {
        this.groupAvatarArr = groupAvatarArr;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setRecentGroupEntity(RecentGroupEntity recentGroupEntity) {
        this.recentGroupEntity = recentGroupEntity;
    }

    public void setType(int type) {
        this.type = type;
    }

}
