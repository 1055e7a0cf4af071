/*
 * Renders a member row of type 1003 with a grayscale avatar, the creator badge when the user type
 * is 1, and the display nickname, and forwards row clicks to the fragment.
 */
package com.zaldemex.beebird.ui.talk.adapter.provider;

import android.net.Uri;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.talk.TalkMembersFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;

public class TalkMemberOfflineProvider extends BaseItemProvider<TalkMembersAdapterMultipleEntity, BaseViewHolder> {

    private TalkMembersFragment fragment;

    public TalkMemberOfflineProvider(TalkMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 1003;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_member_offline;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMembersAdapterMultipleEntity data, int position) {
        // setVisible(false) makes the selection mark invisible but keeps its space, so the row's
        // layout stays the same as in the other member types.
        helper.setVisible(R.id.iv_select, false);
        // 是否为创建者
        helper.setGone(R.id.tv_created, data.getMember().getUserType() == 1);
        // Uri.parse throws on null, so the member's avatar must be non-null here.
        ImageLoader.loadGrayscaleAvatar(fragment, helper.getView(R.id.iv_avatar), Uri.parse(data.getMember().getAvatar()));
        // 设置昵称
        helper.setText(R.id.tv_nickname, data.getMember().getDisplayNickname());
    }

    @Override
    public void onClick(BaseViewHolder helper, TalkMembersAdapterMultipleEntity item, int position) {
        // Passes its own viewType, so the fragment's handler can tell an offline row from the
        // other member row types.
        fragment.handleItemAction(item, position, viewType());
    }
}
