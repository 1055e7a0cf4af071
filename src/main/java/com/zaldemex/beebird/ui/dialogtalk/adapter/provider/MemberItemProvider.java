/*
 * Draws one member cell of the talk grid. The member's dialog status chooses the background,
 * overtime icon and speaking animation. For entered members, the row's speak status then chooses
 * the background, status label and name colour. Name, tag and avatar are filled afterwards from
 * the wrapped group member. Clicks go to the activity with TYPE_MEMBER.
 */
package com.zaldemex.beebird.ui.dialogtalk.adapter.provider;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkActivity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogGroupMemberEntity;
import com.zaldemex.beebird.ui.dialogtalk.entity.DialogMemberAdapterMultipleEntity;
import com.zaldemex.beebird.ui.widget.SquareRelativeLayout;

/**
 * @Description: 普通讨论组成员提供者
 */
public class MemberItemProvider
        extends BaseItemProvider<DialogMemberAdapterMultipleEntity, BaseViewHolder> {

    private DialogTalkActivity activity;

    public MemberItemProvider(DialogTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return DialogMemberAdapterMultipleEntity.TYPE_MEMBER;
    }

    @Override
    public int layout() {
        return R.layout.item_dialog_group_member;
    }

    @Override
    public void convert(BaseViewHolder helper, DialogMemberAdapterMultipleEntity item, int position) {

        DialogGroupMemberEntity member = item.getMemberEntity();
        SquareRelativeLayout memberLayout = helper.getView(R.id.fl_item_dialog_member);
        //初始化麦序状态
        if (member.getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_UNOPERATED) {
            helper.setVisible(R.id.tv_item_dialog_member_status, false);
            memberLayout.setBackground(UIUtils.getDrawable(R.drawable.bg_dialog_unoperation));
            helper.setGone(R.id.iv_item_dialog_member_overtime, true);
            ImageView speakImg = helper.getView(R.id.iv_dialog_member_state);
            // The state image must hold an AnimationDrawable or this cast throws. The isRunning
            // check leaves an animation that a reused view already plays alone.
            if (!((AnimationDrawable) speakImg.getDrawable()).isRunning()) {
                ((AnimationDrawable) speakImg.getDrawable()).start();
            }
            helper.setVisible(R.id.tv_item_dialog_member_status, false);
            helper.setTextColor(R.id.tv_dialog_member_name, UIUtils.getColor(R.color.white));

        } else if (member.getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_ENTERED) {
            // An entered member has its overtime icon removed from the layout and its state
            // animation stopped before the speak status is applied.
            helper.setGone(R.id.iv_item_dialog_member_overtime, false);
            ImageView speakImg = helper.getView(R.id.iv_dialog_member_state);
            if (((AnimationDrawable) speakImg.getDrawable()).isRunning()) {
                ((AnimationDrawable) speakImg.getDrawable()).stop();
            }
            // Status 1 gives the normal background with white text and no label. Status 2 gives
            // the speaking background, shows the label and uses the speak text colour. Any other
            // value, such as the default 0, matches no case, and these views are left as they
            // were.
            switch (item.getSpeakStatus()) {
                case DialogMemberAdapterMultipleEntity.SPEAK_STATUS_NORMAL:
                    memberLayout.setBackground(UIUtils.getDrawable(R.drawable.bg_dialog_normal));
                    helper.setVisible(R.id.tv_item_dialog_member_status, false);
                    helper.setTextColor(R.id.tv_dialog_member_name, UIUtils.getColor(R.color.white));
                    break;
                case DialogMemberAdapterMultipleEntity.SPEAK_STATUS_SPEAKING:
                    memberLayout.setBackground(UIUtils.getDrawable(R.drawable.bg_dialog_speaking));
                    helper.setVisible(R.id.tv_item_dialog_member_status, true);
                    helper.setTextColor(R.id.tv_dialog_member_name, UIUtils.getColor(R.color.speak_text_color));
                    break;
            }
        } else if (member.getDialogStatus() == DialogGroupMemberEntity.DIALOG_STATUS_REFUSED) {

        } else {
            // DialogGroupMemberEntity.DIALOG_STATUS_TIMEOUTED

        }

        //给列表中的某一项赋值
        if (member.getGroupMemberEntity() != null) {
            helper.setText(R.id.tv_dialog_member_name, member.getGroupMemberEntity().getNickname());
            // Unlike the add adapters, this uses setGone, so for a user type other than 1 the tag
            // is removed from the layout rather than just hidden.
            helper.setGone(R.id.tv_dialog_member_tag, member.getGroupMemberEntity().getUserType() == 1);
            ImageLoader.loadAvatar(activity, (ImageView) helper.getView(R.id.iv_dialog_member_head), Uri.parse(member.getGroupMemberEntity().getAvatar()));
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, DialogMemberAdapterMultipleEntity data, int position) {
        // The activity receives 1101 here, the same code it gets from getViewType for member rows.
        activity.onMemberItemClick(data, position, viewType());
    }

}
