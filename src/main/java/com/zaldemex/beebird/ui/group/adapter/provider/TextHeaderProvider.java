/*
 * Binds section header rows (view type 100) of the checkable contact list; their payload is the
 * header text as a String. The device and user row providers detect these String payloads to end
 * their dividers.
 */
package com.zaldemex.beebird.ui.group.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.group.entity.CheckableAdapterEntity;

public class TextHeaderProvider extends BaseItemProvider<CheckableAdapterEntity, BaseViewHolder> {

    public TextHeaderProvider() {
    }

    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.item_text_header;
    }

    @Override
    public void convert(BaseViewHolder helper, CheckableAdapterEntity item, int position) {
        // A non-String payload leaves the header text as the layout or a recycled row had it.
        if (item.data instanceof String) {
            helper.setText(R.id.txt_header, (String) item.data);
        }
    }
}
