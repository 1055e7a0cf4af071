/*
 * Fills each feedback list row with the entry's creation time, formatted by DateUtils, and its
 * message text. The row layout and the data list come from the caller through the constructor.
 */
package com.zaldemex.beebird.ui.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.my.entity.MyFeedbackAdapterEntity;
import com.zaldemex.beebird.util.DateUtils;

import java.util.List;

public class MyFeedbackAdapter extends BaseQuickAdapter<MyFeedbackAdapterEntity, BaseViewHolder> {

    public MyFeedbackAdapter(int layoutResId, List<MyFeedbackAdapterEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFeedbackAdapterEntity item) {
        // Each item must hold a non-null feedback entity, because both lines dereference it.
        helper.setText(R.id.tv_feedback_time, DateUtils.formatDate(item.getFeedbackEntity().getCreateTime()));
        helper.setText(R.id.tv_feedback_content, item.getFeedbackEntity().getMessage());
    }
}
