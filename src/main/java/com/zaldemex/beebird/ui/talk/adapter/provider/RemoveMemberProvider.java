/*
 * Renders the remove-member action cell in the group member list and hands taps on it to the
 * owning fragment. It reuses the member item layout, hiding the nickname and owner label, dropping
 * the delete badge and showing the remove icon as the avatar.
 */
package com.zaldemex.beebird.ui.talk.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.talk.TalkMembersFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMembersAdapterMultipleEntity;

/**
 * 删除群成员
 */
public class RemoveMemberProvider extends BaseItemProvider<TalkMembersAdapterMultipleEntity, BaseViewHolder> {
    private TalkMembersFragment fragment;

    public RemoveMemberProvider(TalkMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMembersAdapterMultipleEntity item, int position) {
        helper.setVisible(R.id.tv_nickname, false);
        helper.setVisible(R.id.tv_owner, false);
        helper.setGone(R.id.iv_delete, false);
        helper.setImageResource(R.id.iv_avatar, R.drawable.ic_member_remove);
    }

    @Override
    public void onClick(BaseViewHolder helper, TalkMembersAdapterMultipleEntity data, int position) {
        // Reports the remove view type, so the fragment's shared handler can tell this tap apart
        // from an add tap.
        fragment.handleItemAction(data, position, viewType());
    }

    @Override
    public int viewType() {
        return TalkMembersAdapterMultipleEntity.TYPE_OPERATE_REMOVE;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_member;
    }
}
