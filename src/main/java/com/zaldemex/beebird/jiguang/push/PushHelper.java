package com.zaldemex.beebird.jiguang.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushHelper {

    /**
     * Every tag and alias call takes the next number. JPush returns it in the operator-result
     * callbacks, so a result can be matched to its call.
     */
    private static int sequence = 0;

    public static void clearTagsAndAlias() {
        JPushInterface.cleanTags(getContext(), (++sequence));
        JPushInterface.deleteAlias(getContext(), (++sequence));
    }

    public static Context getContext() {
        return BaseApp.getInstance();
    }

    public static void initPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getContext());
        // Tags are cleared on every start. setTagsAndAlias sets them again later.
        JPushInterface.cleanTags(getContext(), (++sequence));
    }

    public static void setTagsAndAlias() {
        Set<String> set = new LinkedHashSet<>();
        // The only tag is the app's version name. The alias is the account.
        set.add(CommonUtils.packageVersionName(getContext()));
        JPushInterface.setTags(getContext(), ++sequence, set);
        JPushInterface.setAlias(getContext(), ++sequence, String.valueOf(UserCache.getAccount()));
    }

}
