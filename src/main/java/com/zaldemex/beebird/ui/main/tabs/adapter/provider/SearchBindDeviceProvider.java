/*
 * Shows a bound device among search results as view type 102, reusing the contact row layout
 * item_contact. convert fills the avatar, device name and user id and passes true for the device
 * marker. A tap on a device row calls ContactFragment.onDeviceItemClick. Unlike the contact-list
 * version, it has no divider logic and no long-click handler.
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
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;

public class SearchBindDeviceProvider extends BaseItemProvider<SearchResultAdapterMultipleEntity, BaseViewHolder> {

    /**
     * Fragment used as the image-loading context and the click target.
     */
    private ContactFragment fragment;

    public SearchBindDeviceProvider(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 102;
    }

    @Override
    public int layout() {
        return R.layout.item_contact;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchResultAdapterMultipleEntity item, int position) {
        // Data that is not a BindDeviceEntity leaves the row untouched.
        if (item.getData() instanceof BindDeviceEntity) {

            BindDeviceEntity bindDeviceEntity = (BindDeviceEntity) item.getData();

            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_contact_avatar),
                    Uri.parse(bindDeviceEntity.getDeviceAvatar()));
            holder.setText(R.id.tv_contact_display_name, bindDeviceEntity.getDeviceName());
            holder.setText(R.id.tv_contact_uid, String.valueOf(bindDeviceEntity.getUserId()));

            // true marks the row as a device; the user provider passes false on the same layout.
            holder.setGone(R.id.iv_is_device, true);
        }
    }

    @Override
    public void onClick(BaseViewHolder holder, SearchResultAdapterMultipleEntity data, int position) {
        // The click is forwarded only when the item holds a device.
        if (data.getData() instanceof BindDeviceEntity) {
            BindDeviceEntity bindDeviceEntity = (BindDeviceEntity) data.getData();
            fragment.onDeviceItemClick(holder, bindDeviceEntity, position);
        }
    }
}
