/*
 * Binds each searched group-member result to a row: the avatar is loaded into iv_avatar, the
 * display nickname and numeric user id are written as text, and the owner badge's visibility is
 * decided by whether the member's userType is 1.
 */
package com.zaldemex.beebird.ui.group.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.AllMemberFragment;
import com.zaldemex.beebird.ui.group.entity.MemberSearchedAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

import java.util.List;

public class AllMemberSearchAdapter extends BaseQuickAdapter<MemberSearchedAdapterEntity, BaseViewHolder> {

    /**
     * Passed to ImageLoader on every bind as the context for the avatar load.
     */
    private AllMemberFragment fragment;

    public AllMemberSearchAdapter(AllMemberFragment fragment, int layoutResId, @Nullable List<MemberSearchedAdapterEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberSearchedAdapterEntity item) {
        // The row's member record is read from the wrapper's public data field, not through a
        // getter.
        GroupMemberEntity entity = item.data;

        //加载用户头像
        ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_avatar), Uri.parse(entity.getAvatar()));
        holder.setText(R.id.tv_nick, entity.getDisplayNickname());
        // The user id is a number, so it is turned into a string before setText, which otherwise
        // could take it for a resource id.
        holder.setText(R.id.tv_uid, String.valueOf(entity.getUserId()));
        // setGone receives the userType == 1 test, so the owner badge is visible only for members
        // whose userType is 1.
        holder.setGone(R.id.iv_owner, entity.getUserType() == 1);
    }

}
