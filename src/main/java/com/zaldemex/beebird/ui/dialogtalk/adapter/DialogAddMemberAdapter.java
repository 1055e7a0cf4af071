/*
 * Binds each candidate row in the add-member list. The check icon reflects the row's enable and
 * check flags. The avatar, online ring, name and tag come from the group member wrapped inside the
 * row's DialogAddEntity. The adapter library calls convert once for each row it shows, passing the
 * entity at that position.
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

public class DialogAddMemberAdapter extends BaseQuickAdapter<DialogAddAdapterEntity, BaseViewHolder> {
    private Activity activity;

    public DialogAddMemberAdapter(Activity activity, int layoutResId, List<DialogAddAdapterEntity> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogAddAdapterEntity item) {
        DialogAddEntity dialogAddEntity = item.getDialogAddEntity();

        //设置是否可选
        ImageView selectView = helper.getView(R.id.iv_dialog_add_member_select);
        // The same drawable is set on every bind; what it shows depends on the enabled and
        // selected state that the branches below set on the view.
        selectView.setImageResource(R.drawable.ic_contact_check);
        if (item.isEnable()) {
            selectView.setEnabled(true);
            selectView.setSelected(item.isCheck());
        } else {
            // A disabled row does not read isCheck at all, so its selected state is not updated by
            // this bind.
            selectView.setEnabled(false);
        }
        //设置头像
        ImageLoader.loadAvatar(activity, (ImageView) helper.getView(R.id.iv_dialog_add_member_head), Uri.parse(dialogAddEntity.getMemberEntity().getAvatar()));
        //设置在线标志背景
        helper.setBackgroundRes(R.id.iv_dialog_add_member_online, R.drawable.bg_light_blue_ring_1dp_radius_5dp);
        //设置显示名称
        helper.setText(R.id.tv_dialog_add_member_name, dialogAddEntity.getMemberEntity().getDisplayNickname());
        //用户类型为1时显示标志
        helper.setVisible(R.id.tv_dialog_add_member_tag, dialogAddEntity.getMemberEntity().getUserType() == 1);
    }
}
