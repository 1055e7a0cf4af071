/*
 * Holds one feedback entry, with plain getters and setters: its creation time, its id, an issue
 * type code, the message text and a product id.
 */
package com.zaldemex.beebird.http.entity;

public class FeedbackEntity {

    private long createTime;
    private int feedbackId;
    private int issueType;
    private String message;
    private String productId;

    /**
     * All five values must be supplied because there is no empty constructor. Nothing is
     * validated, so a null message or productId is kept as given.
     */
    public FeedbackEntity(long createTime, int feedbackId, int issueType, String message, String productId) {
        this.createTime = createTime;
        this.feedbackId = feedbackId;
        this.issueType = issueType;
        this.message = message;
        this.productId = productId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getIssueType() {
        return issueType;
    }

    public String getMessage() {
        return message;
    }

    public String getProductId() {
        return productId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
