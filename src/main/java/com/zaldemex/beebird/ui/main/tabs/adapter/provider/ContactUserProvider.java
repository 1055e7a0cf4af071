/*
 * Draws a user as a row (view type 300) in the contact list, sharing item_contact with
 * ContactBindDeviceProvider. convert fills the avatar, display name and user id from a UserEntity
 * and passes false for the device marker. Taps go to ContactFragment.onUserItemClick, and long
 * presses are answered by ContactFragment.isItemEnabled.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

public class ContactUserProvider extends BaseItemProvider<ContactAdapterMultipleEntity, BaseViewHolder> {

    /**
     * Fragment used both for avatar loading and as the receiver of click events.
     */
    private ContactFragment fragment;

    public ContactUserProvider(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 300;
    }

    @Override
    public int layout() {
        return R.layout.item_contact;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactAdapterMultipleEntity item, int position) {
        // Items holding anything other than a UserEntity are skipped.
        if (item.data instanceof UserEntity) {
            // Divider is hidden only when the next item belongs to the same section
            if (position == mData.size() - 1) {
                holder.setGone(R.id.bottom_line, false);
            } else if (mData.get(position + 1).data instanceof String) {
                holder.setGone(R.id.bottom_line, false);
            } else {
                holder.setGone(R.id.bottom_line, true);
            }

            UserEntity userEntity = (UserEntity) item.data;

            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_contact_avatar),
                    Uri.parse(userEntity.getAvatar()));
            holder.setText(R.id.tv_contact_display_name, userEntity.getDisplayName());
            holder.setText(R.id.tv_contact_uid, String.valueOf(userEntity.getUserId()));

            // false here versus true in the device provider is what tells user rows and device
            // rows apart on the shared layout.
            holder.setGone(R.id.iv_is_device, false);
        }
    }

    @Override
    public void onClick(BaseViewHolder holder, ContactAdapterMultipleEntity data, int position) {
        Object object = data.data;
        if (object instanceof UserEntity) {
            UserEntity userEntity = (UserEntity) object;
            fragment.onUserItemClick(holder, userEntity, position);
        }
    }

    @Override
    public boolean onLongClick(BaseViewHolder baseViewHolder, ContactAdapterMultipleEntity data, int position) {
        return fragment.isItemEnabled(baseViewHolder, data, position);
    }
}
