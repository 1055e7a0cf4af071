/*
 * Shows a user among search results as view type 103 on the shared item_contact layout, filling
 * the avatar, display name and user id from a UserEntity and passing false for the device marker.
 * A tap on such a row goes to ContactFragment.onUserItemClick; there is no long-click handling.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

public class SearchUserProvider extends BaseItemProvider<SearchResultAdapterMultipleEntity, BaseViewHolder> {
    /**
     * Fragment used for avatar loading and as the click target.
     */
    private ContactFragment fragment;

    public SearchUserProvider(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int viewType() {
        return 103;
    }

    @Override
    public int layout() {
        return R.layout.item_contact;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchResultAdapterMultipleEntity item, int position) {
        // Only UserEntity data is bound; other data leaves the row as it was.
        if (item.getData() instanceof UserEntity) {
            UserEntity user = (UserEntity) item.getData();
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(R.id.iv_contact_avatar), Uri.parse(user.getAvatar()));
            holder.setText(R.id.tv_contact_display_name, user.getDisplayName());
            holder.setText(R.id.tv_contact_uid, String.valueOf(user.getUserId()));

            // false distinguishes user rows from device rows, which pass true on the same layout.
            holder.setGone(R.id.iv_is_device, false);
        }
    }

    @Override
    public void onClick(BaseViewHolder holder, SearchResultAdapterMultipleEntity data, int position) {
        if (data.getData() instanceof UserEntity) {
            UserEntity userEntity = (UserEntity) data.getData();
            fragment.onUserItemClick(holder, userEntity, position);
        }
    }
}
