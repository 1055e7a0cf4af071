package com.cymero.sdk;

import com.cymero.sdk.entity.Contact;
import com.cymero.sdk.entity.UserProfile;

import java.util.List;

/**
 * Account events of the talk SDK (login, own state, friends, user messages).
 */
public interface OnAccountListener {
    void onSelfStateChange(int userId, int state);

    void onSelfLocationReported(int result);

    void onFriendStatusUpdate(int userId, int friendId, int state);

    void onFriendDeleted(int userId, int friendId);

    void onChangePassWord(int result, boolean ok);

    void onLogin(int userId, int result, UserProfile profile);

    void onLogger(int level, String text);

    void onHiberModeSet(int mode);

    void onSmsRequestReply(int result);

    void onHearbeatLost(int userId, int count);

    void onFriendsSectionGet(int userId, int total, int begin, int end, List<Contact> friends);

    void onU2uMessage(int fromUid, String content);

    void onM2uMessage(String from, String content);

    void onFriendsAdded(int userId, List<Contact> friends);

    void onFriendAdded(int userId, int result, Contact friend);

    void onPrelogin(int enterpriseId, int result, String info);

    void onKickedOut(int userId, int reason);

    void onSendU2uMessage(int userId, boolean ok);
}
