/*
 * Shows where a device user raised an SOS. The map centres on the location carried in a
 * SosMsgRecordEntity and marks it with the sender's avatar, and a bottom bar gives the sender's
 * name, the age of the fix and its distance from this phone. The record arrives through start or
 * startFromMsgContent and is read back in checkArguments. The AMap my-location layer, switched on
 * in onResume, reports this phone's position to onMyLocationChange, which saves it in AppPrefs and
 * calls updateDistanceAndTime. The MapView lifecycle calls are forwarded from the matching
 * activity callbacks, and while location permission is missing a dialog offering to request it
 * appears on each resume.
 */
package com.zaldemex.beebird.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;
import com.zaldemex.beebird.device.beebird.ui.t4.MarkerBitmapCallback;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.http.entity.SosMsgRecordEntity;
import com.zaldemex.beebird.util.PermissionUtils;
import com.zaldemex.beebird.util.DateUtils;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContentLocation;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.util.Locale;

public class DeviceSosLocationActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {
    private static final String TAG = DeviceSosLocationActivity.class.getSimpleName();
    /**
     * Bundle key shared by start, which puts the record in, and checkArguments, which reads it
     * back.
     */
    private static final String KEY_SOS_MSG_RECORD_ENTITY = "key_sos_msg_record_entity";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.device_location_distance)
    TextView deviceLocationDistance;
    @BindView(R.id.device_update_time_right)
    TextView deviceUpdateTimeRight;
    @BindView(R.id.iv_device_avatar)
    QMUIRadiusImageView ivDeviceAvatar;
    @BindView(R.id.device_user_name)
    TextView deviceUserName;
    @BindView(R.id.layout_bottom_device_info)
    LinearLayout layoutBottomDeviceInfo;

    private RxPermissions rxPermissions;
    /**
     * Built once on first need and reused, so repeated resumes show one dialog instead of stacking
     * new ones.
     */
    private QMUIDialog locationPermissionDialog;

    /**
     * Set only from the launch bundle in checkArguments; read by the views, the distance text, the
     * marker and the bottom-bar click handler.
     */
    private SosMsgRecordEntity sosMsgRecord;

    /**
     * Taken from mapView in initViews; onResume and onViewReady use it without a null check, so
     * they rely on initViews having run before them.
     */
    private AMap aMap;

    /**
     * Avatar size in pixels, converted once from 40 dp; used as both width and height of the Glide
     * request, so the marker avatar is square.
     */
    private int avatarSize = UIUtils.dp2px(40);

    /**
     * Does nothing while location permission is held. Otherwise it shows a cancelable dialog whose
     * confirm action calls requestLocationPermission; the isShowing check stops a second show
     * while the dialog is already up.
     */
    private void showForceLogoutDialog() {
        if (!PermissionUtils.hasPermissions(this, AppConstants.locationPermissions)) {
            if (locationPermissionDialog == null) {
                locationPermissionDialog = new AppMessageDialogBuilder(DeviceSosLocationActivity.this)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setMessage(R.string.open_location_permissions_use_location_dialog_message)
                        .addAction(R.string.common_cancel, (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction(R.string.common_open, (dialog, index) -> {
                            dialog.dismiss();
                            requestLocationPermission();
                        })
                        .create(R.style.AppDialog);
            }
            if (!locationPermissionDialog.isShowing()) {
                locationPermissionDialog.show();
            }
        }
    }

    /**
     * Lazily creates one RxPermissions bound to this activity and returns the same instance
     * afterwards.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /**
     * Blocks on futureTarget.get() until Glide finishes, so it must run off the main thread.
     * getMarkerBitmap defers it onto the schedulers from applySchedulers. It throws when the load
     * fails. The target is cleared once the load ends, whether it succeeded or failed.
     */
    private Bitmap loadAvatarBitmap() throws Exception {
        Bitmap bitmap;
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        Uri uri = Uri.parse(sosMsgRecord.getInitiatorAvatar());
        builder.load(uri);
        FutureTarget<Bitmap> futureTarget = builder.submit(avatarSize, avatarSize);
        try {
            bitmap = futureTarget.get();
        } finally {
            Glide.with(this).clear(futureTarget);
        }
        return bitmap;
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // RxPermissions emits a single true only when every permission in the group is granted.
        // Any refusal leads to a dialog that opens this app's system settings page, because after
        // a permanent denial the runtime prompt may no longer appear.
        getRxPermissions().request(AppConstants.locationPermissions).subscribe(granted -> {
            if (!granted) {
                new AlertDialog.Builder(DeviceSosLocationActivity.this)
                        .setTitle(R.string.permission_apply)
                        .setMessage(R.string.open_location_permissions_at_setting_describe)
                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", UIUtils.getPackageName(), null);
                            intent.setData(uri);
                            // NEW_TASK starts the settings screen in its own task instead of on
                            // this activity's stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        })
                        .show();
            }
        });
    }

    /**
     * 加载自定义样式
     */
    private void loadCustomMapStyle() {
        // The style file lives in a GaoDeMapStyle folder under the app file directory; when it is
        // absent the call is skipped and the map keeps the default style.
        String customStylePath = FileUtils.getAppFilePath() + "GaoDeMapStyle" + File.separator + "style_extra.data";
        File file = new File(customStylePath);
        if (file.exists()) {
            aMap.setCustomMapStyle(new CustomMapStyleOptions().setStyleDataPath(customStylePath).setEnable(true));
        }
    }

    /**
     * Refreshes both bottom-bar texts. The distance needs both this phone's saved position and the
     * SOS coordinates; when either is missing the distance text is left as it was, but the
     * time-ago text is still set from the SOS fix time.
     */
    private void updateDistanceAndTime() {
        if (sosMsgRecord.getLocation() != null) {
            DeviceLocationEntity infoLocation = sosMsgRecord.getLocation();
            String selfLastLocation = AppPrefs.getSelfLastLocation();
            if (!TextUtils.isEmpty(selfLastLocation) && !TextUtils.isEmpty(infoLocation.getLatitude()) && !TextUtils.isEmpty(infoLocation.getLongitude())) {
                // The saved position is one string with latitude and longitude joined by the
                // literal "split_mark", so split[0] is the latitude and split[1] the longitude.
                String[] split = selfLastLocation.split("split_mark");
                // calculateLineDistance returns the straight-line distance between the two points
                // in metres.
                double distance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])),
                        new LatLng(Double.parseDouble(infoLocation.getLatitude()), Double.parseDouble(infoLocation.getLongitude())));
                // Metres become kilometres with one decimal: 1234 m gives 1.234, shown as "1.2";
                // in locales that use a decimal comma the text becomes "1,2".
                String formatDistance = String.format(Locale.getDefault(), "%.1f", distance / 1000);
                deviceLocationDistance.setText(buildDistanceText(formatDistance));
            }
            deviceUpdateTimeRight.setText(DateUtils.formatTimeAgo(infoLocation.getLocateTime()));
        }
    }

    /**
     * Inflates the marker layout, puts the loaded avatar into it and turns the whole view into a
     * BitmapDescriptor. The callback gets a descriptor either way: with the avatar and false on
     * success, or with the layout as inflated and true when the load fails. bindUntilEvent drops
     * the result if the activity is destroyed first, and the callback is then not called.
     */
    @SuppressLint("CheckResult")
    private void getMarkerBitmap(MarkerBitmapCallback callback) {
        View view = View.inflate(UIUtils.getContext(), R.layout.sos_location_marker, null);
        QMUIRadiusImageView ivAvatar = view.findViewById(R.id.iv_device_avatar);
        try {
            // defer makes an exception thrown by loadAvatarBitmap reach the error handler below as
            // an error instead of escaping into this try block.
            Observable.defer(() -> Observable.just(loadAvatarBitmap()))
                    .compose(Transformer.applySchedulers())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(avatarBitmap -> {
                        ivAvatar.setImageBitmap(avatarBitmap);
                        // fromView captures the view as it is at this moment, so the avatar has to
                        // be set on it first.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                        callback.onBitmapReady(bitmapDescriptor, false);
                    }, throwable -> {
                        // 头像加载失败时使用默认头像
                        callback.onBitmapReady(BitmapDescriptorFactory.fromView(view), true);
                    });
        } catch (Exception e) {
            // Reached only if building or subscribing the chain throws; the marker then falls back
            // to the unchanged inflated layout.
            e.printStackTrace();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            callback.onBitmapReady(bitmapDescriptor, true);
        }
    }

    /**
     * Enlarges and colours the number and greys the text after it. If the number is not found,
     * the text is returned unstyled. For example, in "about 1.2 km" the number spans 6 to
     * 9 and the suffix spans 9 to 12.
     */
    private SpannableString buildDistanceText(String distance) {
        String originText = UIUtils.getString(R.string.device_location_distance, distance);
        SpannableString spannableString = new SpannableString(originText);
        // indexOf takes the first place the number appears in the formatted sentence.
        int prefixStartIndex = originText.indexOf(distance);
        if (prefixStartIndex >= 0) {
            int suffixStartIndex = prefixStartIndex + distance.length();
            // 26 sp is converted to pixels because AbsoluteSizeSpan is given a pixel size here.
            spannableString.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(26)), prefixStartIndex, suffixStartIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_primary)), prefixStartIndex, suffixStartIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(com.zaldemex.baselib.R.color.black60)), suffixStartIndex, originText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_sos_location;
    }

    @Override
    protected void initViews() {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(UIUtils.getString(R.string.my_system_msg_device_help));
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> finish());
        // The map object is fetched once, and later callbacks reuse it.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setMaxZoomLevel(20.0F);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // Name and avatar are filled in only when a record arrived.
        if (sosMsgRecord != null) {
            ImageLoader.loadAvatar(this, ivDeviceAvatar, Uri.parse(sosMsgRecord.getInitiatorAvatar()));
            deviceUserName.setText(sosMsgRecord.getInitiatorName());
        }

        // Opens the sender's profile. When the sender's user id matches a locally bound device,
        // the nickname is replaced by that device's name and the profile is flagged as one of this
        // user's bound devices.
        layoutBottomDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailEntity userDetail = new UserDetailEntity();
                userDetail.setUserId(sosMsgRecord.getInitiatorId());
                userDetail.setNickname(sosMsgRecord.getInitiatorName());
                userDetail.setAvatar(sosMsgRecord.getInitiatorAvatar());
                userDetail.setUserType(1);

                BindDeviceEntity bindDevice = AppDBInterface.instance().loadDeviceByUserId(sosMsgRecord.getInitiatorId());
                if (bindDevice != null) {
                    userDetail.setNickname(bindDevice.getDeviceName());
                    userDetail.setMyBindDevice(true);
                }

                UserDetailActivity.start(DeviceSosLocationActivity.this, 1, userDetail);
            }
        });
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();

        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate because mapView must already be bound, and AMap needs its own
        // onCreate, with any saved state, before the map is drawn.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources; each MapView call in these callbacks mirrors the activity
        // callback of the same name.
        mapView.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Bundle bundle = location.getExtras();
            if (bundle != null && bundle.getInt("errorCode") == 0) {
                AppPrefs.setSelfLastLocation(location.getLatitude(), location.getLongitude());
                updateDistanceAndTime();
            } else {
                Logger.e(TAG, "onMyLocationChange bundle is null");
            }
        } else {
            Logger.e(TAG, "onMyLocationChange 定位失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        // Everything below is redone on each resume: the custom style, the my-location style and
        // UI settings, and then the permission check.
        super.onResume();
        mapView.onResume();
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            // load custom map style
            loadCustomMapStyle();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // ROTATE_NO_CENTER keeps locating and turns the icon with the phone's heading but does not
        // move the camera, so the view stays on the SOS spot set in onViewReady.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // A new fix is requested every 2000 ms, so onMyLocationChange and the distance text update
        // about every two seconds.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));
        myLocationStyle.anchor(0.50f, 0.65f);
        // Transparent fill and stroke with zero width hide the accuracy circle around the icon.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // Turning the layer on starts the location updates that feed onMyLocationChange.
        aMap.setMyLocationEnabled(true);
        aMap.showMapText(true);
        aMap.showBuildings(true);

        UiSettings settings = aMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        settings.setLogoBottomMargin(UIUtils.dp2px(10));
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);

        // Checked on every resume, so after returning from the settings screen with permission
        // granted the dialog no longer shows.
        showForceLogoutDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView keep its own state across recreation; that state comes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onViewReady() {
        // The distance stays blank here if no position has been saved yet; the first good fix
        // fills it in.
        updateDistanceAndTime();
        DeviceLocationEntity infoLocation = sosMsgRecord.getLocation();
        if (infoLocation != null && !TextUtils.isEmpty(infoLocation.getLatitude()) && !TextUtils.isEmpty(infoLocation.getLongitude())) {
            LatLng infoLatLng = new LatLng(Double.parseDouble(infoLocation.getLatitude()), Double.parseDouble(infoLocation.getLongitude()));
            // Zoom 17 centres the camera close in on the SOS point; initViews caps the map's
            // maximum zoom at 20.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(infoLatLng, 17.0F));
            // 显示 marker
            MarkerOptions markerOptions = new MarkerOptions();
            // Anchor (0.5, 1) puts the bottom centre of the icon on the point, so the icon sits
            // above the location.
            markerOptions.anchor(0.5f, 1f)
                    .position(infoLatLng)
                    .infoWindowEnable(false)
                    .draggable(false);

            // The marker is added only once the avatar bitmap is ready, which happens
            // asynchronously; the default-avatar flag is not used here.
            getMarkerBitmap((markerIcon, isDefaultAvatar) -> {
                markerOptions.icon(markerIcon);
                aMap.addMarker(markerOptions);
            });
        }
    }

    /**
     * The record travels as a Parcelable extra, and the activity reads it back in checkArguments.
     */
    public static void start(Context context, SosMsgRecordEntity sosMsgRecord) {
        Intent intent = new Intent(context, DeviceSosLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SOS_MSG_RECORD_ENTITY, sosMsgRecord);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Converts a DeviceSosMsgContent into the record type that start takes. The content must carry
     * a location, because its fields are read without a check; the second DeviceLocationEntity
     * argument is passed as null.
     */
    public static void startFromMsgContent(Context context, DeviceSosMsgContent sosMsgRecordEntity) {
        DeviceSosMsgContentLocation location = sosMsgRecordEntity.getLocation();
        DeviceLocationEntity infoLocation = new DeviceLocationEntity(location.getId(), null,
                location.getCoordType(), location.getLatitude(), location.getLongitude(),
                location.getFormattedAddress(), location.getLocateTime());

        SosMsgRecordEntity sosMsgRecord = new SosMsgRecordEntity(sosMsgRecordEntity.getId(), sosMsgRecordEntity.getInitiatorId(),
                sosMsgRecordEntity.getInitiatorAvatar(), sosMsgRecordEntity.getInitiatorName(), sosMsgRecordEntity.getType(),
                sosMsgRecordEntity.getUpdateTime(), infoLocation);
        start(context, sosMsgRecord);
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        // Stores whatever the bundle holds under the key, null included, and always reports the
        // arguments as valid.
        sosMsgRecord = arguments.getParcelable(KEY_SOS_MSG_RECORD_ENTITY);
        return true;
    }
}
