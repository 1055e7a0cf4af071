/*
 * Callbacks MessageManager invokes on each registered listener with apply-message lists loaded
 * from the database, received device SOS content and unread-cleared notices.
 */
package com.zaldemex.talkie.manager;

import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;

import java.util.List;

public interface MessageListener {
    void onUnreadApplyMsgs(List<ApplyU2uMsgEntity> msgs);

    void onAllApplyMsgs(List<ApplyU2uMsgEntity> msgs);

    void onSosReceived(DeviceSosMsgContent msgContent);

    void onUnreadCleared();
}
