/*
 * Keeps the signed-in user's info in memory and stores it as a serialized string under one key of
 * the sp_user preferences store. getUserInfo loads from storage lazily, and setUserInfo writes
 * storage and memory together. Each field setter reads the current info, changes one field and
 * saves it back through setUserInfo. clear empties the store and both caches.
 */
package com.zaldemex.baselib.user;

import com.zaldemex.baselib.utils.SPUtils;
import com.zaldemex.baselib.utils.SerializeUtils;

import java.util.HashMap;

public class UserCache {
    private static final String SP_NAME = "sp_user";
    private static final String KEY_USER_INFO = "key_user_info";

    /**
     * Set only when the info has both a user id and an api key, and never reset by setUserInfo.
     * New info lacking either key therefore leaves any earlier account in place.
     */
    private static Long sAccount;
    private static UserInfo sUserInfo;

    /**
     * 初始化
     */
    public static void init() {
        String userInfoJson = SPUtils.getInstance(SP_NAME).getString(KEY_USER_INFO, null);
        // With nothing stored the caches stay unchanged, so getUserInfo retries the load on its
        // next call.
        if (userInfoJson == null) {
            return;
        }
        sUserInfo = (UserInfo) SerializeUtils.deSerialize(userInfoJson);

        if (sUserInfo != null && sUserInfo.getUserId() != null && sUserInfo.getApiKey() != null) {
            sAccount = sUserInfo.getUserId();
        }
    }

    /**
     * 清除用户信息
     */
    public static void clear() {
        // Clears every key in the sp_user store, not just the user-info key.
        SPUtils.getInstance(SP_NAME).clear();

        sUserInfo = null;
        sAccount = null;
    }

    /**
     * 获取设备账号
     *
     * @return 账号
     */
    public static Long getAccount() {
        if (sAccount != null) {
            return sAccount;
        }
        // Falls back to the user id even when the api key is missing, a case that sAccount never
        // caches.
        if (getUserInfo() != null) {
            return getUserInfo().getUserId();
        }
        return null;
    }

    public static UserInfo getUserInfo() {
        if (sUserInfo == null) {
            init();
        }
        return sUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        // A null argument changes nothing, so clear is the way to drop the stored info.
        if (userInfo != null) {
            SPUtils.getInstance(SP_NAME).put(KEY_USER_INFO, SerializeUtils.serialize(userInfo));
            sUserInfo = userInfo;

            if (sUserInfo.getUserId() != null && sUserInfo.getApiKey() != null) {
                sAccount = sUserInfo.getUserId();
            }
        }
    }

    public static void setNickname(String nickname) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setNickname(nickname);
            setUserInfo(userInfo);
        }
    }

    public static void setPhone(String phone) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setPhone(phone);
            setUserInfo(userInfo);
        }
    }

    public static void setGender(int gender) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setGender(gender);
            setUserInfo(userInfo);
        }
    }

    public static void setAvatar(String avatarUrl) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setAvatar(avatarUrl);
            setUserInfo(userInfo);
        }
    }

    public static void setTLAccount(String thirdUid) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setThirdUid(thirdUid);
            setUserInfo(userInfo);
        }
    }

    public static int getTLAccount() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // Throws NumberFormatException if the third uid is null or not a decimal int string.
            // The method returns 0 only when no user info exists.
            return Integer.parseInt(userInfo.getThirdUid());
        }
        return 0;
    }

    public static void bindSocialAccount(String bindType, BindInfoEntity bindInfoEntity) {
        UserInfo userInfo = UserCache.getUserInfo();
        if (userInfo != null) {
            // The map is changed in place and must already exist; a null map throws
            // NullPointerException here.
            HashMap<String, BindInfoEntity> bindInfoMap = userInfo.getBindInfoMap();
            bindInfoMap.put(bindType, bindInfoEntity);

            userInfo.setBindInfoMap(bindInfoMap);
            UserCache.setUserInfo(userInfo);
        }
    }

    public static void unBindSocialAccount(String bindTye) {
        UserInfo userInfo = UserCache.getUserInfo();
        if (userInfo != null) {
            HashMap<String, BindInfoEntity> bindInfoMap = userInfo.getBindInfoMap();
            // A missing key leaves the map unchanged, but the info is still saved again.
            bindInfoMap.remove(bindTye);
            userInfo.setBindInfoMap(bindInfoMap);
            UserCache.setUserInfo(userInfo);
        }
    }
}
