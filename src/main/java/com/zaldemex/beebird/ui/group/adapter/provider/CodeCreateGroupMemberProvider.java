/*
 * Binds one member row of the invite-code group list from the member carried by the row entity:
 * avatar, nickname and owner badge. Its view type 1105 is the value CodeCreateGroupPresenter uses
 * when it builds member rows.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.CodeCreateGroupActivity;
import com.zaldemex.beebird.ui.group.entity.CodeCreateGroupAdapterMultipleEntity;

public class CodeCreateGroupMemberProvider extends BaseItemProvider<CodeCreateGroupAdapterMultipleEntity, BaseViewHolder> {
    private CodeCreateGroupActivity activity;

    public CodeCreateGroupMemberProvider(CodeCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return 1105;
    }

    @Override
    public int layout() {
        return R.layout.item_code_create_group_member;
    }

    @Override
    public void convert(BaseViewHolder helper, CodeCreateGroupAdapterMultipleEntity item, int position) {
        // getMember() must be non-null here; the presenter builds its 1105 rows with a member
        // payload.
        ImageLoader.loadAvatar(activity, (ImageView) helper.getView(R.id.img_avatar),
                Uri.parse(item.getMember().getAvatar()));
        helper.setText(R.id.txt_nickname, item.getMember().getNickname());
        // The badge shows only for userType 1. The creator row built by setupInviteList passes 0,
        // so it shows no badge.
        helper.setGone(R.id.img_owner_badge, item.getMember().getUserType() == 1);
    }
}
