/*
 * Renders one row per share request, choosing divider, device icon, text, status label and cancel
 * button from four things: the request type, whether the current account started or received it,
 * its status and its validity. Type 2 rows are friend requests and type 3 rows are device shares.
 * A received pending request that has not expired is the only case that shows the cancel button,
 * registered as a child click for the adapter's listener. Every row ends with its last processing
 * time.
 */
package com.zaldemex.beebird.ui.my.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.my.ShareMsgFragment;
import com.zaldemex.beebird.util.DateUtils;
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout;

import java.util.List;

public class ShareMsgAdapter extends BaseQuickAdapter<ShareContactEntity, BaseViewHolder> {

    public ShareMsgAdapter(ShareMsgFragment shareMsgFragment, int layoutResId, List<ShareContactEntity> data) {
        super( layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareContactEntity item) {
        // Only the last row shows the bottom divider in place of the inner one; with three items,
        // position 2 gets the bottom line.
        if(helper.getAdapterPosition() == getData().size()-1){
            helper.setGone(R.id.line_share_device_list, false);
            helper.setGone(R.id.line_share_device_list_bottom, true);
        }else{
            helper.setGone(R.id.line_share_device_list, true);
            helper.setGone(R.id.line_share_device_list_bottom, false);
        }
        // A colour of 1 selects the white icon; 0 and any other value fall back to the black one.
        if(item.getDeviceColor() ==0 ) {
            helper.setImageResource(R.id.img_device,R.drawable.ic_launcher_bee_bird_black);
        }else if(item.getDeviceColor() ==1){
            helper.setImageResource(R.id.img_device,R.drawable.ic_launcher_bee_bird_white);
        }else{
            helper.setImageResource(R.id.img_device,R.drawable.ic_launcher_bee_bird_black);
        }

        // layout1 holds a single name and status line; layout2 is used only for an accepted friend
        // request sent by this account.
        LinearLayout layout1 = (QMUIPriorityLinearLayout) helper.getView(R.id.layout_contacts_1);
        LinearLayout layout2 = (QMUIPriorityLinearLayout) helper.getView(R.id.layout_contacts_2);

        TextView contactName1 = helper.getView(R.id.tv_contact_name_1);
        TextView contactStatus1 = helper.getView(R.id.tv_contact_status_1);
        TextView contactStatus2 = helper.getView(R.id.tv_contact_status_2);
        TextView contactName2 = helper.getView(R.id.tv_contact_name_2);
        // Row holders are reused, so each branch sets the visibility of every view it depends on
        // rather than relying on layout defaults.
        if(item.getType() == 2){ //好友
            // The initiator is checked first, so if both ids match the account, the sent branch
            // wins. The initiator id must be non-null here.
            if(item.getInitiatorId().equals(UserCache.getAccount())){//我发送的
                // Requests sent by this account never offer cancel, whatever their status.
                helper.setGone(R.id.tv_cancel, false);
                switch (item.getStatus()){
                    case 2://待接受
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        contactName1.setVisibility(View.VISIBLE);
                        contactName1.setText(item.getReceiverName());
                        contactStatus1.setVisibility(View.VISIBLE);
                        contactStatus1.setText(UIUtils.getString(R.string.bee_wait_for_receiving));
                        helper.setGone(R.id.tv_msg_status,false);
                        break;
                    case 0://拒绝
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        contactName1.setVisibility(View.VISIBLE);
                        contactName1.setText(item.getReceiverName());
                        contactStatus1.setVisibility(View.VISIBLE);
                        contactStatus1.setText(UIUtils.getString(R.string.bee_be_rejected_you));
                        helper.setGone(R.id.tv_msg_status,false);
                        break;
                    case 1://接受
                        layout1.setVisibility(View.GONE);

                        layout2.setVisibility(View.VISIBLE);
                        contactStatus2.setVisibility(View.VISIBLE);
                        contactStatus2.setText(UIUtils.getString(R.string.bee_dual_adding_good_friends));
                        contactName2.setVisibility(View.VISIBLE);
                        contactName2.setText(item.getReceiverName());
                        // A null validity counts as current; only an explicit 0 shows the overdue
                        // label, for example an accepted request with valid 0.
                        if (item.getValid()!=null&&item.getValid()==0){
                            helper.setGone(R.id.tv_msg_status,true);
                            helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.overdue));
                        }else {
                            helper.setGone(R.id.tv_msg_status,false);
                        }
                        break;
                }
            }else if(item.getReceiverId().equals(UserCache.getAccount())){//他人发送的
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                contactName1.setVisibility(View.VISIBLE);
                contactName1.setText(item.getInitiatorName());
                contactStatus1.setVisibility(View.VISIBLE);
                contactStatus1.setText(UIUtils.getString(R.string.bee_requests_add_as_contact));
                switch (item.getStatus()){
                    // For received requests, status 1 shows the added label and 0 the rejection
                    // label. Only status 2 that is not overdue shows the cancel button.
                    case 1://同意
                        helper.setGone(R.id.tv_msg_status,true);
                        helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.bee_added));
                        helper.setGone(R.id.tv_cancel, false);
                        break;
                    case 0://拒绝
                        helper.setGone(R.id.tv_msg_status,true);
                        helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.bee_rejected_others));
                        helper.setGone(R.id.tv_cancel, false);
                        break;
                    case 2:
                        if (item.getValid()!=null&&item.getValid()==0){
                            helper.setGone(R.id.tv_msg_status,true);
                            helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.overdue));
                            helper.setGone(R.id.tv_cancel, false);
                        }else {
                            helper.setGone(R.id.tv_msg_status,false);
                            //待处理
                            helper.setGone(R.id.tv_cancel, true);
                            // Registering the child click is what lets the adapter's item-child
                            // listener receive taps on this button; it happens only while the
                            // button is shown.
                            helper.addOnClickListener(R.id.tv_cancel);
                        }
                        break;

                }
            }
        }else if(item.getType() == 3){//设备
            // For device shares sent by this account no contact name is shown; the status line
            // alone carries the message.
            if(item.getInitiatorId().equals(UserCache.getAccount())){
                helper.setGone(R.id.tv_cancel, false);
                switch (item.getStatus()){
                    case 2://待接受
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        contactName1.setVisibility(View.GONE);
                        contactStatus1.setVisibility(View.VISIBLE);
                        contactStatus1.setText(UIUtils.getString(R.string.bee_wait_for_processing));
                        helper.setGone(R.id.tv_msg_status,false);
                        break;
                    case 0://拒绝
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        contactName1.setVisibility(View.GONE);
                        contactStatus1.setVisibility(View.VISIBLE);
                        contactStatus1.setText(UIUtils.getString(R.string.bee_you_rejected_has_shared_device));
                        helper.setGone(R.id.tv_msg_status,false);

                        break;
                    // Unlike an accepted friend request, an accepted device share stays in the
                    // single-line layout1.
                    case 1://接受
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.GONE);
                        contactName1.setVisibility(View.GONE);
                        contactStatus1.setVisibility(View.VISIBLE);
                        contactStatus1.setText(UIUtils.getString(R.string.bee_you_shared_device));

                        // The same rule as for friends applies here: only valid equal to 0 marks
                        // the accepted share as overdue.
                        if (item.getValid()!=null&&item.getValid()==0){
                            helper.setGone(R.id.tv_msg_status,true);
                            helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.overdue));
                        }else {
                            helper.setGone(R.id.tv_msg_status,false);
                        }
                        break;
                }
            }else if(item.getReceiverId().equals(UserCache.getAccount())){//他人分享
                // A received device share names the initiator and reuses the same status handling
                // as a received friend request.
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                contactName1.setVisibility(View.VISIBLE);
                contactName1.setText(item.getInitiatorName());
                contactStatus1.setVisibility(View.VISIBLE);
                contactStatus1.setText(UIUtils.getString(R.string.bee_shared_a_device_to_you));
                switch (item.getStatus()){
                    case 1:
                        helper.setGone(R.id.tv_msg_status,true);
                        helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.bee_added));
                        helper.setGone(R.id.tv_cancel, false);
                        break;
                    case 0:
                        helper.setGone(R.id.tv_msg_status,true);
                        helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.bee_rejected_others));
                        helper.setGone(R.id.tv_cancel, false);
                        break;
                    case 2://待处理
                        // An expired pending share shows the overdue label without cancel; a
                        // current one hides the label and offers cancel.
                        if (item.getValid()!=null&&item.getValid()==0){
                            helper.setGone(R.id.tv_msg_status,true);
                            helper.setText(R.id.tv_msg_status,UIUtils.getString(R.string.overdue));
                            helper.setGone(R.id.tv_cancel, false);
                        }else {
                            helper.setGone(R.id.tv_msg_status,false);
                            helper.setGone(R.id.tv_cancel, true);
                            helper.addOnClickListener(R.id.tv_cancel);
                        }
                        break;
                }
            }
        }
        // The formatted update time fills the placeholder in the last processing time string
        // resource.
        helper.setText(R.id.tv_msg_time,UIUtils.getString(R.string.bee_last_processing_time,DateUtils.formatDate(item.getUpdateTime())));
    }
}
