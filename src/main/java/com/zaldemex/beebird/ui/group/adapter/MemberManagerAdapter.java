/*
 * Binds group members in a selectable management list. The mode set in the constructor chooses
 * which selector drawable the check icon uses, and each item's check flag sets that icon's
 * selected state. Items whose data is not a GroupMemberEntity are left unbound.
 */
package com.zaldemex.beebird.ui.group.adapter;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.MemberManagerFragment;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;

import java.util.List;

public class MemberManagerAdapter extends BaseQuickAdapter<CheckableAdapterEntity, BaseViewHolder> {
    private MemberManagerFragment fragment;
    /**
     * Mode 1 gives the admin-setting selector and mode 2 gives the member-deletion selector. Any
     * other value keeps the layout's own drawable.
     */
    private int mode;

    public MemberManagerAdapter(MemberManagerFragment fragment, int mode, int layoutResId, @Nullable List<CheckableAdapterEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckableAdapterEntity item) {
        if (item.getData() instanceof GroupMemberEntity) {
            GroupMemberEntity entity = (GroupMemberEntity) item.getData();
            ImageView ivCheck = holder.getView(R.id.iv_check);
            switch (mode) {
                case 1: {
                    ivCheck.setImageResource(R.drawable.selector_set_admin);
                    break;
                }
                case 2: {
                    ivCheck.setImageResource(R.drawable.selector_del_member_list_check);
                    break;
                }
            }
            // The icon is a selector drawable, so setting the selected state switches it between
            // its checked and unchecked images.
            ivCheck.setSelected(item.isCheck());

            //加载用户头像
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_avatar), Uri.parse(entity.getAvatar()));
            holder.setText(R.id.tv_nick, entity.getDisplayNickname());
            // The owner badge is visible only when userType is 1.
            holder.setGone(R.id.iv_owner, entity.getUserType() == 1);
        }
    }
}
