package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

/**
 * Contact-list row for a user, with the same layout and divider rule as the bound-device row.
 */
public class ContactUserProvider extends BaseItemProvider<ContactAdapterMultipleEntity, BaseViewHolder> {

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
        return 2131493052;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactAdapterMultipleEntity item, int position) {
        // Items whose data is not a user bind nothing.
        if (item.data instanceof UserEntity) {
            // Divider is hidden only when the next item belongs to the same section
            if (position == mData.size() - 1) {
                holder.setGone(2131296383, false);
            } else if (mData.get(position + 1).data instanceof String) {
                holder.setGone(2131296383, false);
            } else {
                holder.setGone(2131296383, true);
            }

            UserEntity userEntity = (UserEntity) item.data;

            // Uri.parse rejects null, so the user avatar must be non-null.
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(2131296718),
                    Uri.parse(userEntity.getAvatar()));
            holder.setText(2131297259, userEntity.getDisplayName());
            holder.setText(2131297260, String.valueOf(userEntity.getUserId()));

            // This view is removed here and shown for device rows, so it is reset on every bind.
            holder.setGone(2131296731, false);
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
        // The fragment decides whether the long press is consumed.
        return fragment.isItemEnabled(baseViewHolder, data, position);
    }
}
