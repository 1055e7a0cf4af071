/*
 * Binds SOS records to list rows. Type 1 shows the recorded text with no address and a hidden
 * location icon; type 2 shows the triggered text plus the formatted address from the record's
 * location. Every row shows the initiator name and update time.
 */
package com.zaldemex.beebird.ui.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.http.entity.SosMsgRecordEntity;
import com.zaldemex.beebird.util.DateUtils;

import java.util.List;

public class SosMsgAdapter extends BaseQuickAdapter<SosMsgRecordEntity, BaseViewHolder> {

    public SosMsgAdapter(int layoutResId, List<SosMsgRecordEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SosMsgRecordEntity item) {
        // Types other than 1 and 2 set neither the content text nor the address, so a reused row
        // keeps its earlier values.
        if (item.getType() == 1) {
            helper.setGone(R.id.tv_sos_msg_detail_addr, false);
            // The address is collapsed with GONE while the icon only turns invisible, so the
            // icon's space stays in the row.
            helper.setVisible(R.id.img_location, false);
            helper.setText(R.id.tv_sos_content, UIUtils.getString(R.string.sos_recorded));
        } else if (item.getType() == 2) {
            helper.setGone(R.id.tv_sos_msg_detail_addr, true);
            helper.setVisible(R.id.img_location, true);
            helper.setText(R.id.tv_sos_content, UIUtils.getString(R.string.sos_triggered));
            // A type 2 record must carry a non-null location, because its address is read
            // directly.
            helper.setText(R.id.tv_sos_msg_detail_addr, item.getLocation().getFormattedAddress());
        }
        helper.setText(R.id.tv_sos_nickname, item.getInitiatorName());
        helper.setText(R.id.tv_sos_msg_time, DateUtils.formatDate(item.getUpdateTime()));
    }

}
