/*
 * Binds the row of selected items at the top of a picker. Each entry wraps a user, a bound device
 * or a group member, and the adapter checks which type it is before choosing the avatar field and
 * the owner badge state. Any other payload leaves the row unbound.
 */
package com.zaldemex.beebird.ui.group.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

import java.util.List;

public class TopSelectAdapter extends BaseQuickAdapter<CheckableAdapterEntity, BaseViewHolder> {

    /**
     * Passed to ImageLoader on every bind as the context for the avatar load.
     */
    private Fragment fragment;

    public TopSelectAdapter(Fragment fragment, int layoutResId, @Nullable List<CheckableAdapterEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckableAdapterEntity item) {
        if (item.getData() instanceof UserEntity) {
            UserEntity entity = (UserEntity) item.getData();
            // Plain users never show the owner badge.
            holder.setGone(R.id.iv_owner, false);
            //加载用户头像
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_avatar), Uri.parse(entity.getAvatar()));
        } else if (item.getData() instanceof BindDeviceEntity) {
            BindDeviceEntity entity = (BindDeviceEntity) item.getData();
            // true is passed here, so the badge view stays visible for devices.
            holder.setGone(R.id.iv_owner, true);
            // For devices the image comes from the device avatar field, not from a user avatar.
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_avatar), Uri.parse(entity.getDeviceAvatar()));
        } else if (item.getData() instanceof GroupMemberEntity) {
            GroupMemberEntity entity = (GroupMemberEntity) item.getData();
            // The badge is visible only when the member's userType is 1.
            holder.setGone(R.id.iv_owner, entity.getUserType() == 1);
            //加载用户头像
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_avatar), Uri.parse(entity.getAvatar()));
        }
    }
}
