/*
 * Second-level category row with the same base fields as the type-0 row. Its item type and level
 * are both 1, so the list can tell the two kinds apart.
 */
package com.zaldemex.beebird.ui.group.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;

public class PublicChCategory1Entity extends PublicChCategoryBaseEntity implements MultiItemEntity {

    public PublicChCategory1Entity() {
    }

    public PublicChCategory1Entity(String cid, String name, long gid, String cover, String intro,
                                    long onlineCount, int pwd_flag) {
        // Like the type-0 row, this leaves the base constructor's final argument null.
        super(cid, name, gid, cover, intro, onlineCount, pwd_flag, null);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
