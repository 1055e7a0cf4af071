/*
 * Binds one user row in a checkable contact list and passes taps on that row to the hosting
 * fragment. convert looks at the next entry of the adapter's shared list (mData) to decide on the
 * divider. It fills the avatar, display name and user id from the UserEntity and copies the item's
 * enable and check flags onto the selection marker. onClick hands the row, with the selectable
 * flag given at construction, to MemberAddFragment, SosContactAddFragment or
 * ShareContactAddFragment.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.ShareContactAddFragment;
import com.zaldemex.beebird.device.beebird.ui.SosContactAddFragment;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.MemberAddFragment;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

public class UserCheckableProvider<F extends BaseFragment> extends BaseItemProvider<CheckableAdapterEntity, BaseViewHolder> {
    private F fragment;
    /**
     * Only handed on to the fragment callback in onClick; convert never reads it.
     */
    private boolean selectable;

    public UserCheckableProvider(F fragment, boolean selectable) {
        this.fragment = fragment;
        this.selectable = selectable;
    }

    @Override
    public int viewType() {
        // Must differ from the header (100) and device row (200) view types in the same adapter.
        return 300;
    }

    @Override
    public int layout() {
        return R.layout.item_checkable_contact;
    }

    @Override
    public void convert(BaseViewHolder helper, CheckableAdapterEntity item, int position) {
        // Rows whose payload is not a UserEntity are skipped, so a recycled view keeps its old
        // content.
        if (!(item.data instanceof UserEntity)) {
            return;
        }
        // The divider is hidden on the last row and on a row followed by a String header. In
        // [header, user, header, user, user], index 1 and index 4 hide it and index 3 shows it.
        if (position == mData.size() - 1) {
            helper.setGone(R.id.divider_line, false);
        } else {
            if (mData.get(position + 1).data instanceof String) {
                helper.setGone(R.id.divider_line, false);
            } else {
                helper.setGone(R.id.divider_line, true);
            }
        }
        UserEntity user = (UserEntity) item.data;
        ImageLoader.loadAvatar(fragment, (ImageView) helper.getView(R.id.iv_contact_avatar), Uri.parse(user.getAvatar()));
        helper.setText(R.id.tv_nick_name, user.getDisplayName());
        helper.setText(R.id.tv_account, String.valueOf(user.getUserId()));
        // selector contact
        if (item.isEnable()) {
            helper.getView(R.id.tv_selected).setEnabled(true);
            helper.getView(R.id.tv_selected).setSelected(item.isCheck());
        } else {
            helper.getView(R.id.tv_selected).setEnabled(false);
        }
        // The owner badge is always removed on user rows.
        helper.setGone(R.id.img_owner_badge, false);
    }

    @Override
    public void onClick(BaseViewHolder helper, CheckableAdapterEntity data, int position) {
        // The branches are checked in order; a fragment of none of these types gets no callback.
        if (fragment instanceof MemberAddFragment) {
            ((MemberAddFragment) fragment).bindItem(helper, data, position, selectable);
        } else if (fragment instanceof SosContactAddFragment) {
            ((SosContactAddFragment) fragment).onItemChecked(helper, data, position, selectable);
        } else if (fragment instanceof ShareContactAddFragment) {
            ((ShareContactAddFragment) fragment).convertItem(helper, data, position, selectable);
        }
    }
}
