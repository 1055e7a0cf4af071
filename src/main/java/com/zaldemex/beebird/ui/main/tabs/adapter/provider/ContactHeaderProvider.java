/*
 * Shows the section title row (view type 100) of the contact list, writing the item's String into
 * item_contact_header.
 */
package com.zaldemex.beebird.ui.main.tabs.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.main.tabs.ContactFragment;
import com.zaldemex.beebird.ui.main.tabs.entity.ContactAdapterMultipleEntity;

public class ContactHeaderProvider extends BaseItemProvider<ContactAdapterMultipleEntity, BaseViewHolder> {

    /**
     * The fragment argument is accepted but not stored.
     */
    public ContactHeaderProvider(ContactFragment fragment) {
    }

    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_contact_header;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactAdapterMultipleEntity item, int position) {
        Object object = item.data;
        // Only String data sets the title; any other data leaves the label text unchanged.
        if (object instanceof String) {
            holder.setText(R.id.tv_section_index, (String) object);
        }
    }

}
