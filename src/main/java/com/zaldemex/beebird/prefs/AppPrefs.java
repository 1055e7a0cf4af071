/*
 * Stores small app-wide settings as static getter and setter pairs over the SPUtils store named
 * "sp_app". Each pair owns one key, and each getter supplies its own default for when nothing has
 * been saved, mostly false. One setting works differently: the users who skipped setting a
 * password are kept as one space-separated string of ids, which addSkipSetPwdUser appends to and
 * isSkipSetPwdClicked searches.
 */
package com.zaldemex.beebird.prefs;

import com.zaldemex.baselib.utils.SPUtils;

public class AppPrefs {

    /**
     * 是否已经点击跳过设置密码的用户id列表（空格分隔）
     */
    private static final String KEY_USER_IDS_THAT_CLICKED_SKIP_SET_PWD = "key_user_ids_that_clicked_skip_set_pwd";
    /**
     * Searches for the id as a whole token. The stored list starts with a space because each add
     * prefixes one, and a space is appended here. With " 12 345" stored, 345 and 12 match but 34
     * does not. If nothing is stored yet, the result is false.
     */
    public static boolean isSkipSetPwdClicked(long userId) {
        // Every method fetches the same "sp_app" instance; a getter and its setter must use the
        // same store name and key, or reads will not see writes.
        String ids = SPUtils.getInstance("sp_app").getString(KEY_USER_IDS_THAT_CLICKED_SKIP_SET_PWD, null);
        return ids != null && (ids + " ").contains(" " + String.valueOf(userId) + " ");
    }
    /**
     * Appends a space and the id to the existing list, starting from "" when none exists, so the
     * first call stores " 42". Duplicates are not checked; adding 42 twice gives " 42 42", which
     * still matches.
     */
    public static void addSkipSetPwdUser(long userId) {
        String ids = SPUtils.getInstance("sp_app").getString(KEY_USER_IDS_THAT_CLICKED_SKIP_SET_PWD, "");
        SPUtils.getInstance("sp_app").put(KEY_USER_IDS_THAT_CLICKED_SKIP_SET_PWD, ids + " " + String.valueOf(userId));
    }

    /**
     * app是否已同意用户协议和隐私政策
     */
    private static final String KEY_IS_AGREE_APP_PRIVACY = "key_is_agree_app_privacy";
    public static boolean isAgreePrivacy() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_AGREE_APP_PRIVACY, false);
    }
    public static void setAgreePrivacy(boolean isAgree) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_AGREE_APP_PRIVACY, isAgree);
    }

    /**
     * 用户是否允许改进计划
     */
    private static final String KEY_USER_IS_AGREE_IMPROVE_PLAN = "key_user_is_agree_improve_plan";
    /**
     * Defaults to true, so users count as agreeing until setAgreeImprovePlan(false) is saved;
     * every other boolean flag here defaults to false.
     */
    public static boolean isAgreeImprovePlan() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_USER_IS_AGREE_IMPROVE_PLAN, true);
    }
    public static void setAgreeImprovePlan(boolean isAgree) {
        SPUtils.getInstance("sp_app")
                .put(KEY_USER_IS_AGREE_IMPROVE_PLAN, isAgree);
    }

    /**
     * 用户是否已弹出过临时对讲提示弹窗
     */
    private static final String KEY_USER_IS_ALERTED_TALK_TEMPROARY_POP = "key_user_is_alerted_talk_temproary_pop";
    public static boolean isAlertedTalkPopup() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_USER_IS_ALERTED_TALK_TEMPROARY_POP, false);
    }
    public static void setAlertedTalkPopup(boolean isAlerted) {
        SPUtils.getInstance("sp_app")
                .put(KEY_USER_IS_ALERTED_TALK_TEMPROARY_POP, isAlerted);
    }

    /**
     * 是否已关闭"已锁定该群"提示
     */
    private static final String KEY_IS_CLOSE_HAD_LOCKED_THIS_GROUP_PROMPT = "key_is_close_had_locked_this_group_prompt";
    public static boolean isCloseHadLockedPrompt() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_CLOSE_HAD_LOCKED_THIS_GROUP_PROMPT, false);
    }
    public static void setCloseHadLockedPrompt(boolean close) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_CLOSE_HAD_LOCKED_THIS_GROUP_PROMPT, close);
    }

    /**
     * 是否已关闭群管理提示
     */
    private static final String KEY_IS_CLOSED_MANAGER_GROUP_PROMPT = "key_is_closed_manager_group_prompt";
    public static boolean isClosedManagerGroupPrompt() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_CLOSED_MANAGER_GROUP_PROMPT, false);
    }
    public static void setClosedManagerGroupPrompt(boolean close) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_CLOSED_MANAGER_GROUP_PROMPT, close);
    }

    /**
     * 是否可以显示前往锁定该群的提示
     */
    private static final String KEY_IS_CAN_SHOW_GOTO_LOCK_THIS_GROUP_PROMPT = "key_is_can_show_goto_lock_this_group_prompt";
    /**
     * Reads false until setCanShowGotoLockPrompt(true) has been saved.
     */
    public static boolean isCanShowGotoLockPrompt() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_CAN_SHOW_GOTO_LOCK_THIS_GROUP_PROMPT, false);
    }
    public static void setCanShowGotoLockPrompt(boolean can) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_CAN_SHOW_GOTO_LOCK_THIS_GROUP_PROMPT, can);
    }

    /**
     * 是否完成app 向导页查看
     */
    private static final String KEY_IS_USER_LOOKED_GUIDE_PAGER = "key_is_user_looked_guide_pager";
    public static boolean isLookedGuidePager() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_USER_LOOKED_GUIDE_PAGER, false);
    }
    public static void setLookedGuidePager(boolean isLooked) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_USER_LOOKED_GUIDE_PAGER, isLooked);
    }

    /**
     * 上次用户使用的地图是那个类型
     */
    private static final String KEY_USER_MAP_LAST_USE_IS_NORMAL_TYPE = "key_user_map_last_use_is_normal_type";
    /**
     * Returns 1 when no type has been saved yet.
     */
    public static int getMapLastUseType() {
        return SPUtils.getInstance("sp_app")
                .getInt(KEY_USER_MAP_LAST_USE_IS_NORMAL_TYPE, 1);
    }
    public static void setMapLastUseType(int type) {
        SPUtils.getInstance("sp_app")
                .put(KEY_USER_MAP_LAST_USE_IS_NORMAL_TYPE, type);
    }

    /**
     * 用户自己上次的位置
     */
    private static final String KEY_USER_SELF_LAST_LOCATION = "key_user_self_last_location";
    /**
     * Returns the raw joined string written by setSelfLastLocation; it must be split on
     * "split_mark" to recover the two numbers.
     */
    public static String getSelfLastLocation() {
        return SPUtils.getInstance("sp_app")
                .getString(KEY_USER_SELF_LAST_LOCATION);
    }
    /**
     * Joins both doubles around the literal marker "split_mark" using Java's default
     * double-to-string conversion, so lat 31.2 and lng 121.5 are stored as "31.2split_mark121.5".
     */
    public static void setSelfLastLocation(double lat, double lng) {
        SPUtils.getInstance("sp_app")
                .put(KEY_USER_SELF_LAST_LOCATION, lat + "split_mark" + lng);
    }

    /**
     * 上一次app 的versionCode
     */
    private static final String KEY_PRE_APP_VERSION_CODE = "key_pre_app_version_code";
    /**
     * Returns 0 until a version code has been saved, so 0 marks that none has been stored.
     */
    public static int getPreAppVersionCode() {
        return SPUtils.getInstance("sp_app")
                .getInt(KEY_PRE_APP_VERSION_CODE, 0);
    }
    public static void setPreAppVersionCode(int versionCode) {
        SPUtils.getInstance("sp_app")
                .put(KEY_PRE_APP_VERSION_CODE, versionCode);
    }

    /**
     * The A308 and A108 agreement flags are kept under separate keys, so agreeing for one device
     * does not set the other.
     */
    private static final String KEY_IS_AGREE_A308_USER_AGREEMENT = "key_is_agree_a308_user_agreement";
    public static boolean isAgreeA308UserAgreement() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_AGREE_A308_USER_AGREEMENT, false);
    }
    public static void setAgreeA308UserAgreement(boolean userAgreement) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_AGREE_A308_USER_AGREEMENT, userAgreement);
    }

    private static final String KEY_IS_AGREE_A108_USER_AGREEMENT = "key_is_agree_a108_user_agreement";
    public static boolean isAgreeA108UserAgreement() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_AGREE_A108_USER_AGREEMENT, false);
    }
    public static void setAgreeA108UserAgreement(boolean userAgreement) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_AGREE_A108_USER_AGREEMENT, userAgreement);
    }

    /**
     * Kept apart from the guide pager flag above, so each guide is marked as seen on its own.
     */
    private static final String KEY_IS_USER_LOOKED_MAIN_GUIDE = "key_is_user_looked_main_guide";
    public static boolean isLookedMainGuide() {
        return SPUtils.getInstance("sp_app")
                .getBoolean(KEY_IS_USER_LOOKED_MAIN_GUIDE, false);
    }
    public static void setLookedMainGuide(boolean look) {
        SPUtils.getInstance("sp_app")
                .put(KEY_IS_USER_LOOKED_MAIN_GUIDE, look);
    }
}
