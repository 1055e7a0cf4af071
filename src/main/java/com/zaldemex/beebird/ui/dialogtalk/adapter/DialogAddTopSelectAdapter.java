/*
 * Binds the strip of members already chosen for adding. It uses the same avatar, online ring and
 * tag view ids as the member list, but sets no check icon and no name. Each bind reads the group
 * member wrapped inside the adapter entity.
 */
package com.zaldemex.beebird.ui.dialogtalk.adapter;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddAdapterEntity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogAddEntity;

import java.util.List;

public class DialogAddTopSelectAdapter extends BaseQuickAdapter<DialogAddAdapterEntity, BaseViewHolder> {
    private Activity activity;

    public DialogAddTopSelectAdapter(Activity activity, int layoutResId, List<DialogAddAdapterEntity> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogAddAdapterEntity item) {
        DialogAddEntity dialogAddEntity = item.getDialogAddEntity();

        //设置头像
        ImageLoader.loadAvatar(activity, (ImageView) helper.getView(R.id.iv_dialog_add_member_head), Uri.parse(dialogAddEntity.getMemberEntity().getAvatar()));
        //设置在线标志背景
        helper.setBackgroundRes(R.id.iv_dialog_add_member_online, R.drawable.bg_light_blue_ring_1dp_radius_5dp);
        //用户类型为1时显示标志
        helper.setVisible(R.id.tv_dialog_add_member_tag, dialogAddEntity.getMemberEntity().getUserType() == 1);
    }
}
