package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

/**
 * Search-result row for a user. It uses the contact row layout but has no divider handling.
 */
public class SearchUserProvider extends BaseItemProvider<SearchResultAdapterMultipleEntity, BaseViewHolder> {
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
        return 2131493052;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchResultAdapterMultipleEntity item, int position) {
        if (item.getData() instanceof UserEntity) {
            UserEntity user = (UserEntity) item.getData();
            // Uri.parse rejects null, so the user avatar must be non-null.
            ImageLoader.loadAvatar(fragment, (ImageView) holder.getView(2131296718), Uri.parse(user.getAvatar()));
            holder.setText(2131297259, user.getDisplayName());
            holder.setText(2131297260, String.valueOf(user.getUserId()));

            // This view is removed for users, while the device search row shows it.
            holder.setGone(2131296731, false);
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
