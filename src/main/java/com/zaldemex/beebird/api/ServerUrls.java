/*
 * Builds page addresses by appending string resources to one of three fixed roots: a web host, the
 * app's bundled html assets folder, or its improveplan assets folder. The fields are static but
 * not compile-time constants, so each UIUtils.getString call runs once, when the class is first
 * initialized. From then on the text stays fixed for the process, and a later resource or locale
 * change does not rebuild it.
 */
package com.zaldemex.beebird.api;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;

public class ServerUrls {

    // 内部POC服务器请求的地址
    public static final String pocUrlOne = "https://poc.example" + UIUtils.getString(R.string.server_url_chat);
    /**
     * The resource text is appended directly with no separator, so any leading slash must come
     * from the resource itself.
     */
    public static final String pocUrlTwo = "https://poc.example" + UIUtils.getString(R.string.server_url_address_book);
    public static final String pocUrlThree = "https://poc.example" + UIUtils.getString(R.string.server_url_about);
    public static final String pocUrlFour = "https://poc.example" + UIUtils.getString(R.string.server_url_setting);
    public static final String pocUrlFive = "https://poc.example" + UIUtils.getString(R.string.server_url_personal_data);
    public static final String pocUrlSix = "https://poc.example" + UIUtils.getString(R.string.server_url_product_intro);
    public static final String pocUrlSeven = "https://poc.example" + UIUtils.getString(R.string.server_url_privacy_agreement);
    public static final String pocUrlEight = "https://poc.example" + UIUtils.getString(R.string.server_url_beebird_intro);
    public static final String pocUrlNine = "https://poc.example" + UIUtils.getString(R.string.server_url_change_history);
    public static final String A308_AGREEMENT_URL = "https://poc.example" + UIUtils.getString(R.string.server_url_a308_agreement);
    public static final String deviceHelpUrl = "https://poc.example" + UIUtils.getString(R.string.server_url_device_help);

    // Assets路径的地址
    public static final String assetHtmlUrlOne = "file:///android_asset/html" + UIUtils.getString(R.string.server_url_setting);
    /**
     * Each of these asset addresses reuses a resource that also forms a web address: the setting
     * resource appears in pocUrlFour and assetHtmlUrlOne, and the personal data resource appears
     * in pocUrlFive and here, so editing one resource changes both addresses.
     */
    public static final String assetHtmlUrlTwo = "file:///android_asset/html" + UIUtils.getString(R.string.server_url_personal_data);
    public static final String assetHtmlUrlThree = "file:///android_asset/html" + UIUtils.getString(R.string.server_url_product_intro);
    public static final String assetHtmlUrlFour = "file:///android_asset/html" + UIUtils.getString(R.string.server_url_privacy_agreement);
    /**
     * Uses a different assets root and its own html_url resource, which no web address above
     * shares.
     */
    public static final String assetImproveplanUrl = "file:///android_asset/improveplan" + UIUtils.getString(R.string.html_url_user_improve_plan);
}
