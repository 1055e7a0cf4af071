/*
 * Shows a dialog anchored to the bottom of the screen with one bound device's details: distance
 * from the user's last saved location, time since the last fix, avatar, name, online status and
 * battery level. onCreate sizes the window, inflates the layout, binds the views and fills them
 * once through refreshInfo from the entity given to the constructor. show plays a slide-up fade-in
 * on the content. dismiss instead starts a slide-down fade-out, and Dialog's real dismiss runs
 * only when that animation ends; a flag drops further dismiss calls while it plays. The locate
 * button passes the dialog and entity to the registered listener.
 */
package com.zaldemex.beebird.ble.send;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.util.DateUtils;
import com.qmuiteam.qmui.QMUILog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.Locale;

/**
 * 设备详情对话框，显示和隐藏时带动画
 */
public class DeviceMarkerDialog extends Dialog {

    private Activity activity;

    private BindDeviceEntity bindEntity;
    private TextView distanceView;
    private TextView timeView;
    private QMUIRadiusImageView avatarView;
    private TextView nameView;
    private TextView locateTimeView;
    private ImageView statusIcon;
    private TextView statusView;
    private ImageView powerIcon;
    private TextView powerView;

    /**
     * Duration in milliseconds, shared by the show and hide animations.
     */
    private int animDuration = 200;
    private View contentView;
    private OnMarkerDialogListener listener;
    /**
     * True from the start to the end of the hide animation; dismiss checks it so repeated calls
     * during that time do nothing.
     */
    private boolean dismissing = false;

    public interface OnMarkerDialogListener {
        void onConfirm(Dialog dialog, BindDeviceEntity bindEntity);
    }

    /**
     * 电量图标 - 离线
     */
    private int[] offlinePowerIcons = {
            R.drawable.ic_power_0_offline,
            R.drawable.ic_power_0_offline,
            R.drawable.ic_power_1_offline,
            R.drawable.ic_power_2_offline,
            R.drawable.ic_power_3_offline,
            R.drawable.ic_power_4_offline,
            R.drawable.ic_power_5_offline,
            R.drawable.ic_power_6_offline,
            R.drawable.ic_power_7_offline,
            R.drawable.ic_power_8_offline,
            R.drawable.ic_power_charging_offline};

    /**
     * 电量图标 - 在线
     */
    private int[] onlinePowerIcons = {
            R.drawable.ic_power_0_online,
            R.drawable.ic_power_0_online,
            R.drawable.ic_power_1_online,
            R.drawable.ic_power_2_online,
            R.drawable.ic_power_3_online,
            R.drawable.ic_power_4_online,
            R.drawable.ic_power_5_online,
            R.drawable.ic_power_6_online,
            R.drawable.ic_power_7_online,
            R.drawable.ic_power_8_online,
            R.drawable.ic_power_charging_online};

    public DeviceMarkerDialog(Activity activity, BindDeviceEntity bindEntity) {
        super(activity, R.style.DeviceMarkerDialog);
        this.activity = activity;
        this.bindEntity = bindEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = QMUIDisplayHelper.getScreenWidth(getContext());
        int height = QMUIDisplayHelper.getScreenHeight(getContext());
        // The width is the shorter screen side, so on a 1080×2340 screen it is 1080 in either
        // orientation, and in landscape the dialog does not span the full width.
        layoutParams.width = width < height ? width : height;
        getWindow().setAttributes(layoutParams);
        // Back presses and taps outside end in the overridden dismiss, so they also get the hide
        // animation.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Inflated with no parent and kept in a field because both animations run on this view.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_device_marker, null);
        setContentView(contentView);

        distanceView = findViewById(R.id.device_location_distance);
        timeView = findViewById(R.id.device_location_time);

        avatarView = findViewById(R.id.device_marker_avatar);
        nameView = findViewById(R.id.device_marker_title);
        locateTimeView = findViewById(R.id.marker_locate_time);
        statusIcon = findViewById(R.id.marker_online_status_icon);
        statusView = findViewById(R.id.marker_online_status_tv);
        powerIcon = findViewById(R.id.marker_power_icon);
        powerView = findViewById(R.id.marker_power_tv);

        // Runs only after every view is bound, since refreshInfo writes to all of them.
        refreshInfo();

        findViewById(R.id.marker_locate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog stays open here; the listener decides whether to dismiss it.
                    listener.onConfirm(DeviceMarkerDialog.this, bindEntity);
                }
            }
        });
    }

    public void setOnMarkerDialogListener(OnMarkerDialogListener l) {
        listener = l;
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show so the content is attached when it runs.
        startShowAnimation();
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        // super.dismiss is not called here; the end of the hide animation triggers it.
        startHideAnimation();
    }

    private void startShowAnimation() {
        if (contentView == null) {
            return;
        }
        // Slides the content up from one full height of itself below its place while alpha goes
        // from 0 to 1, over 200 ms with deceleration.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(animDuration);
        // Keeps the final transform once the animation has ended.
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    private void refreshInfo() {
        // With no location, the distance and both time views keep their layout defaults.
        if (bindEntity.getLocation() != null) {
            DeviceLocationEntity location = bindEntity.getLocation();
            // 自身位置或设备位置为空时，不显示距离
            String selfLocation = AppPrefs.getSelfLastLocation();

            if (!TextUtils.isEmpty(selfLocation)
                    && !TextUtils.isEmpty(location.getLatitude())
                    && !TextUtils.isEmpty(location.getLongitude())) {
                // The saved self location is split on the literal "split_mark"; the first part is
                // used as latitude and the second as longitude.
                String[] split = selfLocation.split("split_mark");
                LatLng src = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                LatLng dst = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));

                double distance = AMapUtils.calculateLineDistance(src, dst);
                // calculateLineDistance returns meters; dividing by 1000 gives kilometers with one
                // decimal, so 1234 m shows "1.2". The decimal mark follows the default locale.
                String str = String.format(Locale.getDefault(), "%.1f", distance / 1000);
                distanceView.setText(buildDistanceText(str));
            }
            // Both time views show the same relative time, worked out from the fix time.
            locateTimeView.setText(DateUtils.formatTimeAgo(location.getLocateTime()));
            timeView.setText(DateUtils.formatTimeAgo(location.getLocateTime()));
        }

        // 设备头像
        ImageLoader.loadAvatar(activity, avatarView, Uri.parse(bindEntity.getDeviceAvatar()));

        nameView.setText(bindEntity.getDeviceName());

        // The power value indexes the 11-entry icon arrays directly, so it must lie in 0..10.
        // Values 0 and 1 both show the empty icon, 2 to 9 show levels 1 to 8, and 10 shows the
        // charging icon.
        int idx = bindEntity.getDevicePower();
        // Text bands: 6 and above is high, 3 to 5 is mid, and below 3 is low; so 10, the charging
        // icon, reads as high.
        if (idx >= 6) {
            powerView.setText(UIUtils.getString(R.string.device_oper_power_high)); } else if (idx >= 3) {
            powerView.setText(UIUtils.getString(R.string.device_oper_power_mid)); } else {
            powerView.setText(UIUtils.getString(R.string.device_oper_power_low)); }
        // 0-离线，其余为在线
        if (bindEntity.getOnlineStatus() == 0) {
            // The offline branch uses the default marker border and black60 text; the online
            // branch uses the theme-colored border and black80 text.
            avatarView.setBorderColor(UIUtils.getColor(R.color.border_marker_default));
            statusIcon.setImageResource(R.drawable.ic_marker_status_offline);
            statusView.setText(UIUtils.getString(R.string.device_status_offline));
            statusView.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black60));

            powerView.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black60));
            powerIcon.setImageResource(offlinePowerIcons[idx]);
        } else {
            avatarView.setBorderColor(UIUtils.getColor(R.color.text_theme));
            statusIcon.setImageResource(R.drawable.ic_marker_status_online);
            statusView.setText(UIUtils.getString(R.string.device_status_online));
            statusView.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black80));

            powerView.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black80));
            powerIcon.setImageResource(onlinePowerIcons[idx]);
        }
    }

    private SpannableString buildDistanceText(String distance) {
        // The formatted number is put into the string resource, and its position in the result is
        // then searched for.
        String location = UIUtils.getString(R.string.device_item_location, distance);
        SpannableString ss = new SpannableString(location);
        int pos = location.indexOf(distance);
        // Styling applies only when the number starts at index 2 or later; otherwise the text
        // comes back plain. The number is set to 26sp in the theme color, and everything after it
        // is black60.
        if (pos > 1) {
            ss.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(26)), pos, pos + distance.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.text_theme)), pos, pos + distance.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(UIUtils.getColor(com.zaldemex.baselib.R.color.black60)), pos + distance.length(), location.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    // 隐藏动画
    private void startHideAnimation() {
        if (contentView == null) {
            return;
        }
        // The reverse of the show animation: the content slides down by its own height while
        // fading out.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(animDuration);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dismissing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // The real dismiss is posted to the view's queue, so it runs after this animation
                // callback returns rather than inside it.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This calls Dialog's own dismiss and skips the override. Any
                            // exception is logged rather than thrown.
                            DeviceMarkerDialog.super.dismiss();
                        } catch (Exception e) {
                            QMUILog.w("DeviceMarkerDialog", "dismiss error\n" + Log.getStackTraceString(e));
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animationSet);
    }
}
