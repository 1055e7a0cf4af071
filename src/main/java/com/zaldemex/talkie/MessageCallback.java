/*
 * Callback for a message send, receiving the server message ID or an error.
 */
package com.zaldemex.talkie;

/**
 * 消息发送结果回调
 */
public interface MessageCallback {
    void onError();

    void onSuccess(String msgID);
}
