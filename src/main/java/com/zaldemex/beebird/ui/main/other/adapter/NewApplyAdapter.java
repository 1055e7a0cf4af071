/*
 * Binds each application row with the applicant's nickname and avatar, a corner badge, a handle
 * button or result label, and one message line. The message line is chosen by the stored message
 * type, and each item's parsed content is cast to the class that matches that type. Child clicks
 * on the handle button are registered only for unprocessed rows.
 */
package com.zaldemex.beebird.ui.main.other.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.other.NewApplyFragment;
import com.zaldemex.beebird.ui.main.other.entity.NewApplyAdapterEntity;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.AddFriendRequestMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.JoinPublicChRequestMsgContent;

import java.util.List;

public class NewApplyAdapter extends BaseQuickAdapter<NewApplyAdapterEntity, BaseViewHolder> {

    private NewApplyFragment fragment;

    public NewApplyAdapter(NewApplyFragment fragment, int layoutResId, List<NewApplyAdapterEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewApplyAdapterEntity item) {

        // 底部灰色方块
        boolean last = helper.getAdapterPosition() == (getData().size() - 1);
        if (last) {
            helper.setGone(R.id.bottom_divider1, false);
            helper.setGone(R.id.bottom_divider2, true);
        } else {
            helper.setGone(R.id.bottom_divider1, true);
            helper.setGone(R.id.bottom_divider2, false);
        }

        helper.setText(R.id.my_contact_name_tv, item.getUserEntity().getNickname());

        // Uri.parse throws on a null string, so the user's avatar must be non-null here.
        ImageLoader.loadAvatar(fragment, (ImageView) helper.getView(R.id.my_contact_and_apply_avatar), Uri.parse(item.getUserEntity().getAvatar()));

        // 角标
        helper.setGone(R.id.my_contact_and_apply_avatar_corner, item.getUserEntity().getUserType() == 1);

        // 是否已处理
        if (item.getU2uMsgEntity().getProcessedState() == 0) {
            helper.setGone(R.id.tv_has_process, false);
            helper.setGone(R.id.my_contact_handle_btn, true);
            helper.addOnClickListener(R.id.my_contact_handle_btn);
        } else if (item.getU2uMsgEntity().getProcessedState() == 1) {
            helper.setGone(R.id.my_contact_handle_btn, false);
            helper.setGone(R.id.tv_has_process, true);
            helper.setText(R.id.tv_has_process, R.string.has_process_accept);
        } else if (item.getU2uMsgEntity().getProcessedState() == 2) {
            helper.setGone(R.id.my_contact_handle_btn, false);
            helper.setGone(R.id.tv_has_process, true);
            helper.setText(R.id.tv_has_process, R.string.has_process_reject);
        }

        // 验证消息、邀请消息
        if (item.getU2uMsgEntity().getMsgType() == 1) {
             AddFriendRequestMsgContent addFriendRequestMsgContent = (AddFriendRequestMsgContent) item.getMsgContent();
             String requestMsg = addFriendRequestMsgContent.getVerifyMsg();
             if (TextUtils.isEmpty(requestMsg)) {
                 helper.setText(R.id.my_contact_and_apply_verify_invite, UIUtils.getString(R.string.request_msg_require_for_contact));
             } else {
                 helper.setText(R.id.my_contact_and_apply_verify_invite, requestMsg);
             }
        } else if (item.getU2uMsgEntity().getMsgType() == 4) {
            helper.setText(R.id.my_contact_and_apply_verify_invite, UIUtils.getString(R.string.system_inform_invitation));
        } else if (item.getU2uMsgEntity().getMsgType() == 21) {
            JoinPublicChRequestMsgContent joinPublicChRequestMsgContent = (JoinPublicChRequestMsgContent) item.getMsgContent();
            helper.setText(R.id.my_contact_and_apply_verify_invite, UIUtils.getString(R.string.system_inform_join_public_ch, joinPublicChRequestMsgContent.getGroupName()));
        }
    }


}
