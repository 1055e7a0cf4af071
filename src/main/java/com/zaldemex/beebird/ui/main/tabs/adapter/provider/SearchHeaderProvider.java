/*
 * Shows a section title row (view type 101) in search results, writing the item's String into
 * item_contact_header; it has no click handling.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.SearchResultAdapterMultipleEntity;

public class SearchHeaderProvider extends BaseItemProvider<SearchResultAdapterMultipleEntity, BaseViewHolder> {
    /**
     * The fragment parameter is not used.
     */
    public SearchHeaderProvider(ContactFragment fragment) {
    }

    @Override
    public int viewType() {
        return 101;
    }

    @Override
    public int layout() {
        return R.layout.item_contact_header;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchResultAdapterMultipleEntity data, int position) {
        // Non-String data leaves the title text unchanged.
        if (data.getData() instanceof String) {
            holder.setText(R.id.tv_section_index, (String) data.getData());
        }
    }
}
