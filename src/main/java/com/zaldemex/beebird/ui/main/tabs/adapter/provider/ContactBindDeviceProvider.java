/*
 * Draws a bound device as a contact row (view type 200) in the contact list, whose items hold
 * either a String section title or an entity in their data field. convert fills item_contact from
 * the device's avatar, name and user id, and sets the device marker flag. Taps are forwarded to
 * ContactFragment.onDeviceItemClick, and long presses are answered by
 * ContactFragment.isItemEnabled.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;

public class ContactBindDeviceProvider extends BaseItemProvider<ContactAdapterMultipleEntity, BaseViewHolder> {
    /**
     * Owning fragment, used as the image-loading context and as the target of click callbacks.
     */
    private ContactFragment fragment;

    public ContactBindDeviceProvider(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.item_contact;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactAdapterMultipleEntity item, int position) {
        // Rows whose data is not a BindDeviceEntity are left as they are.
        if (item.data instanceof BindDeviceEntity) {
            // Divider is hidden only when the next item belongs to the same section
            if (position == mData.size() - 1) {
                holder.setGone(R.id.bottom_line, false);
            } else if (mData.get(position + 1).data instanceof String) {
                holder.setGone(R.id.bottom_line, false);
            } else {
                holder.setGone(R.id.bottom_line, true);
            }

            BindDeviceEntity bindDeviceEntity = (BindDeviceEntity) item.data;

            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_contact_avatar),
                    Uri.parse(bindDeviceEntity.getDeviceAvatar()));
            holder.setText(R.id.tv_contact_display_name, bindDeviceEntity.getDeviceName());
            holder.setText(R.id.tv_contact_uid, String.valueOf(bindDeviceEntity.getUserId()));

            // Device rows pass true for iv_is_device, while ContactUserProvider passes false on
            // the same layout.
            holder.setGone(R.id.iv_is_device, true);
        }
    }

    @Override
    public void onClick(BaseViewHolder holder, ContactAdapterMultipleEntity data, int position) {
        Object object = data.data;
        if (object instanceof BindDeviceEntity) {
            BindDeviceEntity bindDeviceEntity = (BindDeviceEntity) object;
            fragment.onDeviceItemClick(holder, bindDeviceEntity, position);
        }
    }

    @Override
    public boolean onLongClick(BaseViewHolder baseViewHolder, ContactAdapterMultipleEntity data, int position) {
        // The fragment's answer is returned unchanged as the long-click result.
        return fragment.isItemEnabled(baseViewHolder, data, position);
    }
}
