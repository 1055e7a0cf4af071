/*
 * Pairs a feedback record with an integer feedback id in one mutable holder. The constructor sets
 * both fields and the setters can replace them later. Neither value is checked, so the record may
 * be null.
 */
package com.zaldemex.beebird.ui.my.entity;

import com.zaldemex.beebird.http.entity.FeedbackEntity;

public class MyFeedbackAdapterEntity {
    private FeedbackEntity feedbackEntity;
    private int feedbackId;

    public MyFeedbackAdapterEntity(FeedbackEntity feedbackEntity, int feedbackId) {
        this.feedbackEntity = feedbackEntity;
        this.feedbackId = feedbackId;
    }


    public FeedbackEntity getFeedbackEntity() {
        return feedbackEntity;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackEntity(FeedbackEntity feedbackEntity) {
        this.feedbackEntity = feedbackEntity;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }
}
