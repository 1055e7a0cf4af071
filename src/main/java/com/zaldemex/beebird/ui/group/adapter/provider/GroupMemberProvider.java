/*
 * Binds a member row (view type 1001) of the group detail list. It loads the avatar through the
 * stored fragment, shows the member's display nickname and sets the owner badge from the member's
 * userType.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.entity.GroupDetailAdapterMultipleEntity;

public class GroupMemberProvider extends BaseItemProvider<GroupDetailAdapterMultipleEntity, BaseViewHolder> {
    private Fragment fragment;

    public GroupMemberProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 1001;
    }

    @Override
    public int layout() {
        return R.layout.item_group_detail_member;
    }

    @Override
    public void convert(BaseViewHolder helper, GroupDetailAdapterMultipleEntity item, int position) {
        helper.setGone(R.id.img_owner_badge, false);
        // getMember() must be non-null for rows of this view type.
        ImageLoader.loadAvatar(fragment, (ImageView) helper.getView(R.id.img_avatar),
                Uri.parse(item.getMember().getAvatar()));
        helper.setText(R.id.txt_nickname, item.getMember().getDisplayNickname());
        // The badge shows for userType 1 and is removed for any other value, so a recycled owner
        // row does not keep its badge.
        helper.setGone(R.id.img_owner_badge, item.getMember().getUserType() == 1);
    }
}
