/*
 * Renders a member row of type 1001 with a full-color avatar, the creator badge for user type 1,
 * and the display nickname. Clicks go to the fragment tagged with this type.
 */
package com.zaldemex.beebird.ui.talk.adapter.provider;

import android.net.Uri;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.talk.TalkMembersFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;

public class TalkMemberProvider extends BaseItemProvider<TalkMembersAdapterMultipleEntity, BaseViewHolder> {

    private TalkMembersFragment fragment;

    public TalkMemberProvider(TalkMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 1001;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_member;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMembersAdapterMultipleEntity data, int position) {
        // The select mark is made invisible rather than gone, so it still takes up its space in
        // the layout.
        helper.setVisible(R.id.iv_select, false);
        // 是否为创建者
        helper.setGone(R.id.tv_created, data.getMember().getUserType() == 1);
        // The avatar string is parsed as a Uri, which throws on null, so every member bound here
        // needs an avatar value.
        ImageLoader.loadAvatar(fragment, helper.getView(R.id.iv_avatar), Uri.parse(data.getMember().getAvatar()));
        // 设置昵称
        helper.setText(R.id.tv_nickname, data.getMember().getDisplayNickname());
    }

    @Override
    public void onClick(BaseViewHolder helper, TalkMembersAdapterMultipleEntity item, int position) {
        // Sends 1001 with the item, so handleItemAction can treat these rows apart from the 1002
        // and 1003 rows.
        fragment.handleItemAction(item, position, viewType());
    }
}
