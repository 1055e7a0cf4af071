/*
 * Category row of item type 0 and level 0 for a multi-type list. It uses the shared category base
 * fields and differs from the level-1 row only in those two values.
 */
package com.zaldemex.beebird.ui.group.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;

public class PublicChCategory0Entity extends PublicChCategoryBaseEntity implements MultiItemEntity {
    public PublicChCategory0Entity() {
    }

    public PublicChCategory0Entity(String cid, String name, long gid, String cover, String intro,
                                    long onlineCount, int pwd_flag) {
        // This constructor always passes null as the base constructor's eighth argument.
        super(cid, name, gid, cover, intro, onlineCount, pwd_flag,null);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
