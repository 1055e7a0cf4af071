/*
 * Binds an event row of type 103. The time label follows the same rule as audio rows: it is shown
 * on the first row, or when the gap from the previous entry is more than 300000 in getMsgTime
 * units. The message text is the history entity's event text.
 */
package com.zaldemex.beebird.ui.talk.adapter.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.talk.TalkMessagesFragment;
import com.zaldemex.beebird.ui.talk.entity.TalkMessagesAdapterMultipleEntity;
import com.zaldemex.beebird.util.DateUtils;

public class TalkMessageEventProvider extends BaseItemProvider<TalkMessagesAdapterMultipleEntity, BaseViewHolder> {
    public TalkMessageEventProvider(TalkMessagesFragment fragment) {

    }

    @Override
    public int viewType() {
        return 103;
    }

    @Override
    public int layout() {
        return R.layout.item_talk_message_event;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkMessagesAdapterMultipleEntity data, int position) {
        TextView tvMessageTime = helper.getView(R.id.tv_message_time);
        // Reads mData at position - 1, so it compares against whatever type sits above, audio or
        // event. For example, an event at 700000 after an audio message at 500000 differs by
        // 200000, so its time is hidden.
        if (position > 0) {
            TalkMessagesAdapterMultipleEntity pre = mData.get(position - 1);
            if (data.getMsgTime() - pre.getMsgTime() > 300000) {
                tvMessageTime.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message_time, DateUtils.formatChatTime(data.getMsgTime()));
            } else {
                tvMessageTime.setVisibility(View.GONE);
            }
        } else {
            tvMessageTime.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_message_time, DateUtils.formatChatTime(data.getMsgTime()));
        }
        // getHistoryEntity must return non-null, because it is dereferenced here without a check.
        helper.setText(R.id.tv_message, data.getHistoryEntity().getEventText());
    }
}
