/*
 * Binds public channel search results. Each row shows the group avatar, a formatted name with
 * member count, the group id and the full category name. The last data row swaps its divider for a
 * lineless spacer. Groups already joined show a label, while the others show an add view whose
 * clicks go through the adapter's child-click listener.
 */
package com.zaldemex.beebird.ui.group.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.entity.PublicChSearchResultAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;

import java.util.List;

public class PublicChSearchResultAdapter extends BaseQuickAdapter<PublicChSearchResultAdapterEntity, BaseViewHolder> {

    /**
     * Passed to ImageLoader when a group avatar is present.
     */
    private final Fragment fragment;

    public PublicChSearchResultAdapter(Fragment fragment, int layoutResId, @Nullable List<PublicChSearchResultAdapterEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChSearchResultAdapterEntity item) {
        GroupEntity entity = item.getGroupEntity();
        // The last data row sits at header count plus data size minus one. For example, with 1
        // header and 3 results the rows are at positions 1 to 3, and 1 + 3 - 1 = 3 marks the last
        // one.
        if (helper.getAdapterPosition() == getHeaderLayoutCount() + getData().size() - 1) {
            helper.setVisible(R.id.vDivider, false);
            helper.setVisible(R.id.v_divider_no_line, true);
        } else {
            helper.setVisible(R.id.vDivider, true);
            helper.setVisible(R.id.v_divider_no_line, false);
        }

        // When the avatar string is empty, no load call is made for this row.
        if (!TextUtils.isEmpty(entity.getGroupAvatar())) {
            ImageLoader.loadGroupAvatar(fragment, (ImageView) helper.getView(R.id.ivAvatar), Uri.parse(entity.getGroupAvatar()));
        }
        // The group_chat_member_count string resource formats the group name and the member count
        // into one line.
        helper.setText(R.id.tvName, UIUtils.getString(R.string.group_chat_member_count, entity.getGroupName(), entity.getMemberCount()));
        helper.setText(R.id.tv_uid, String.valueOf(entity.getGroupId()));
        // A missing category shows as an empty string instead of failing on null.
        helper.setText(R.id.tv_category_name, entity.getPublicChCategory() != null ? entity.getPublicChCategory().getFullName() : "");

        if (item.isAdded()) {
            helper.setVisible(R.id.tvAddGroup, true);
            helper.setVisible(R.id.vAdd, false);
            helper.setText(R.id.tvAddGroup, R.string.group_add_result_group_already);
        } else {
            helper.setVisible(R.id.tvAddGroup, false);
            helper.setVisible(R.id.vAdd, true);
            // addOnClickListener registers vAdd, so taps reach the adapter's item-child click
            // listener with this row's position. Only rows that are not yet added get it.
            helper.addOnClickListener(R.id.vAdd);
        }
    }

}
