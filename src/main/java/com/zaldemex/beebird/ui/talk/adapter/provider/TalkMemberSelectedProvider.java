/*
 * Renders a member row of type 1002. It is like the plain member row, with a full-color avatar,
 * the creator badge for user type 1 and the nickname, but the select mark is shown. Clicks go to
 * the fragment tagged with this type.
 */
package com.zaldemex.beebird.ui.talk.adapter.provider;

import android.net.Uri;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.talk.TalkMembersFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;

public class TalkMemberSelectedProvider extends BaseItemProvider<TalkMembersAdapterMultipleEntity, BaseViewHolder> {

    private TalkMembersFragment fragment;

    public TalkMemberSelectedProvider(TalkMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 1002;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_member_selected;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMembersAdapterMultipleEntity data, int position) {
        // The visible select mark is the only binding that differs from the plain member row.
        helper.setVisible(R.id.iv_select, true);
        // 是否为创建者
        helper.setGone(R.id.tv_created, data.getMember().getUserType() == 1);
        // Uri.parse throws on null, so the member's avatar must be non-null for this row to bind.
        ImageLoader.loadAvatar(fragment, helper.getView(R.id.iv_avatar), Uri.parse(data.getMember().getAvatar()));
        // 设置昵称
        helper.setText(R.id.tv_nickname, data.getMember().getDisplayNickname());
    }

    @Override
    public void onClick(BaseViewHolder helper, TalkMembersAdapterMultipleEntity item, int position) {
        // Passes 1002, so the fragment's handler can identify this row type among the member rows.
        fragment.handleItemAction(item, position, viewType());
    }
}
