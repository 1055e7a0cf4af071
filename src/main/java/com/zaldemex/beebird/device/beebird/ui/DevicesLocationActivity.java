/*
 * Shows the user's bound devices on an AMap map as clustered markers, alongside the user's own
 * location. Once the views are ready, loadDevices reads the devices from the local database and
 * sends each device's user a type 14 message with content 1. It then starts a 30-second timer that
 * sends the same message with content 2, builds the clusters and fits the camera to them. The
 * shared devices, clusterItems and deviceBounds are rebuilt whenever a device-list refresh event
 * arrives. Tapping a cluster opens a device dialog or a device list, and from there a two-member
 * chat group is found or created before TalkActivity opens.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;
import com.zaldemex.beebird.ble.send.DeviceMarkerDialog;
import com.zaldemex.beebird.device.beebird.ui.cluster.Cluster;
import com.zaldemex.beebird.device.beebird.ui.cluster.ClusterClickListener;
import com.zaldemex.beebird.device.beebird.ui.cluster.ClusterItem;
import com.zaldemex.beebird.device.beebird.ui.cluster.ClusterManager;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.util.PermissionUtils;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.ChangeDeviceGpsStatusMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class DevicesLocationActivity extends BaseActivity implements ClusterClickListener, AMap.OnMyLocationChangeListener {
    private static final String TAG = DevicesLocationActivity.class.getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.gao_de_map_view)
    MapView mapView;
    @BindView(R.id.map_icon_locate_self)
    ImageView mapIconLocateSelf;
    @BindView(R.id.map_icon_locate_device)
    ImageView mapIconLocateDevice;
    @BindView(R.id.map_icon_switch_type)
    LinearLayout mapIconSwitchType;

    private AMap aMap;

    private RxPermissions rxPermissions;
    private QMUIDialog locationDialog;
    private PopupWindow switchTypePopup;

    /**
     * Cleared and refilled in place by loadDevices and onEvent, so every method that reads it sees
     * the latest database load.
     */
    private ArrayList<BindDeviceEntity> devices = new ArrayList<>();

    /**
     * Cleared after the first successful location fix, so the camera centers on the user at most
     * once.
     */
    private boolean firstLocate = true;
    private ClusterManager clusterManager;
    /**
     * Rebuilt in place by buildClusterItems; setupClusters hands this same list instance to
     * ClusterManager.
     */
    private ArrayList<ClusterItem> clusterItems = new ArrayList<>();
    /**
     * Bounds of all devices that have coordinates. It stays null until a load yields at least one
     * such device, and keeps its previous value when a later load yields none.
     */
    private LatLngBounds deviceBounds;

    /**
     * One timer for the activity's whole life; refreshTask is scheduled on it once, and both are
     * cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, every 30 s after startGpsReporting
            // schedules it.
            showForceLogoutDialog();
        }
    };

    /**
     * Starts the screen with no extras; all device data is loaded from the database afterwards.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DevicesLocationActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_devices_location;
    }

    @Override
    protected void initViews() {
        // Paired with unregister in onDestroy; without it onEvent never receives device-list
        // refreshes.
        EventBus.getDefault().register(this);
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setTitle(UIUtils.getString(R.string.many_bee_bird));
        mTopbar.addLeftImageButton(R.drawable.nav_back_dark_icon, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> {
                    finish();
                });

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Caps zoom at level 20 for gestures and camera updates alike.
        aMap.setMaxZoomLevel(20);
        aMap.setOnMyLocationChangeListener(this);
        // 读取上次使用地图类型
        int mapType = AppPrefs.getMapLastUseType();
        // Restores the type the user last chose in showMapTypePopup, so the map reopens in
        // standard or satellite mode as it was left.
        aMap.setMapType(mapType);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void onViewReady() {
        loadDevices();
    }

    /**
     * Only checks the location permission. When it is missing, it shows a dialog whose confirm
     * action calls requestLocationPermission; when it is held, nothing happens.
     */
    private void loadUserInfo() {
        if (!PermissionUtils.hasPermissions(this, AppConstants.locationPermissions)) {
            // Built lazily once and then reused, so later calls show the same dialog instead of
            // creating another.
            if (locationDialog == null) {
                locationDialog = new AppMessageDialogBuilder(this)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setMessage(R.string.location_permission_request)
                        .addAction(R.string.cancel, (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction(R.string.confirm, (dialog, index) -> {
                            dialog.dismiss();
                            requestLocationPermission();
                        })
                        .create(R.style.QMUI_Dialog);
            }

            // Keeps the dialog from stacking when onResume and the locate-self button both call
            // this method.
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The custom style file is applied only in standard mode; satellite mode is left unstyled.
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            applyCustomMapStyle();
        }
        // 设置标记样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // Requests location updates every 2000 ms, which drives onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.device_location_user_icon));
        // Anchors the icon at its horizontal center and 65% down its height, so that point sits on
        // the fix.
        myLocationStyle.anchor(0.5f, 0.65f);
        // Transparent fill and stroke, with zero width, hide the accuracy circle around the icon.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.showMapText(true);
        aMap.showBuildings(true);
        UiSettings uiSettings = aMap.getUiSettings();
        // 屏蔽地图操作
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setLogoBottomMargin(UIUtils.dp2px(10));
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Runs on every resume, so coming back from the settings screen without granting the
        // permission prompts again.
        loadUserInfo();
    }

    /**
     * Builds the same message as startGpsReporting but with content 2, and sends it to each
     * device's user. No dialog is shown. It is called only from refreshTask, on the timer thread.
     */
    private void showForceLogoutDialog() {
        EventMessage<ChangeDeviceGpsStatusMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(14);
        // Each run stamps the message with the current time in milliseconds, as a string.
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        ChangeDeviceGpsStatusMsgContent contentObj = new ChangeDeviceGpsStatusMsgContent(2);
        eventMessage.setMsgContent(contentObj);
        // Iterates a snapshot of devices rather than the live list that loadDevices and onEvent
        // refill.
        List<BindDeviceEntity> deviceEntities = new ArrayList<>(devices);
        for (BindDeviceEntity entity : deviceEntities) {
            // The message is serialized to JSON and addressed by the device's user id.
            TlManager.getInstance().sendMessage(entity.getUserId(), new Gson().toJson(eventMessage), null);
        }
    }

    /**
     * Created lazily, once per activity.
     */
    private RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /**
     * Converts devices into cluster items and their combined bounds. For each device with both
     * coordinates it adds one ClusterItem and widens the bounds builder.
     */
    private void buildClusterItems() {
        clusterItems.clear();
        LatLngBounds.Builder builder = null;
        LatLng item;
        for (BindDeviceEntity entity : devices) {
            DeviceLocationEntity location = entity.getLocation();
            if (location != null) {
                // Devices with no location, or with an empty latitude or longitude, are skipped. A
                // non-numeric string would make parseDouble throw.
                if (!TextUtils.isEmpty(location.getLatitude()) && !TextUtils.isEmpty(location.getLongitude())) {
                    // The builder is created only when the first usable device appears, so
                    // deviceBounds is left untouched when none qualifies.
                    if (builder == null) {
                        builder = new LatLngBounds.Builder();
                    }
                    item = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                    builder.include(item);
                    clusterItems.add(new ClusterItem(item, entity));
                }
            }
        }
        if (builder != null) {
            deviceBounds = builder.build();
        }
    }

    /**
     * Needs devices to be filled first. It builds the items, creates a ClusterManager over them
     * with a 30 dp value, and fits the camera to all devices with 80 dp of padding.
     */
    private void setupClusters() {
        buildClusterItems();
        clusterManager = new ClusterManager(aMap, clusterItems, UIUtils.dp2px(30), this);
        clusterManager.setOnClusterClickListener(this);
        if (deviceBounds != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(deviceBounds, UIUtils.dp2px(80)));
        }
    }

    @SuppressLint("CheckResult")
    private void loadDevices() {
        // defer postpones the database query until subscription, so it runs on whatever schedulers
        // Transformer.applySchedulers sets up.
        Observable.defer(() -> Observable.just(AppDBInterface.instance().loadBeeBirdDevices(true)))
                .compose(Transformer.applySchedulers())
                .subscribe(data -> {
                    devices.clear();
                    devices.addAll(data);
                    // Reporting starts before the clusters are built; both read the devices list
                    // that was just filled.
                    startGpsReporting();
                    setupClusters();
                }, throwable -> {

                });
    }

    /**
     * Sends a type 14 message with content 1 to each device's user. It then schedules refreshTask,
     * which repeats the message with content 2.
     */
    private void startGpsReporting() {
        EventMessage<ChangeDeviceGpsStatusMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(14);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        ChangeDeviceGpsStatusMsgContent contentObj = new ChangeDeviceGpsStatusMsgContent(1);
        eventMessage.setMsgContent(contentObj);
        List<BindDeviceEntity> deviceEntities = new ArrayList<>(devices);
        for (BindDeviceEntity entity : deviceEntities) {
            TlManager.getInstance().sendMessage(entity.getUserId(), new Gson().toJson(eventMessage), null);
        }
        try {
            // First run after 30 s, then every 30 s. Timer.schedule throws IllegalStateException
            // if the task is already scheduled or the timer is cancelled; that exception is caught
            // and printed.
            timer.schedule(refreshTask, 30000L, 30000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        getRxPermissions().request(AppConstants.locationPermissions)
                .subscribe(granted -> {
                    if (!granted) {
                        new AlertDialog.Builder(this).setTitle(R.string.request_permission)
                                .setMessage(R.string.location_permission_modify)
                                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                                .setPositiveButton(R.string.go_settings, (dialog1, which) -> {
                                    dialog1.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package URI points the settings screen at this app's
                                    // details page.
                                    intent.setData(Uri.fromParts("package", UIUtils.getPackageName(), null));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }).show();
                    }
                });
    }

    private void applyCustomMapStyle() {
        // The style is loaded only when this file exists; otherwise the map keeps its current
        // look.
        String loadPath = FileUtils.getAppFilePath() + "GaoDeMapStyle" + File.separator + "style_extra.data";
        if (new File(loadPath).exists()) {
            CustomMapStyleOptions style = new CustomMapStyleOptions().setStyleDataPath(loadPath).setEnable(true);
            aMap.setCustomMapStyle(style);
        }
    }

    @OnClick({R.id.map_icon_locate_self, R.id.map_icon_locate_device, R.id.map_icon_switch_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_icon_locate_self: // 定位自己
                loadUserInfo();
                // Uses the last fix saved by onMyLocationChange: latitude, then longitude, joined
                // by the split_mark token. The camera does not move if no fix has been saved yet.
                String lastLocation = AppPrefs.getSelfLastLocation();
                if (!TextUtils.isEmpty(lastLocation)) {
                    String[] split = lastLocation.split("split_mark");
                    aMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])), 17f));
                }
                break;
            case R.id.map_icon_locate_device: // 定位蜜蜂鸟
                // Refits all devices with the same 80 dp padding as setupClusters, and does
                // nothing before any device has coordinates.
                if (deviceBounds != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(deviceBounds, UIUtils.dp2px(80)));
                }
                break;
            case R.id.map_icon_switch_type: // 切换地图类型
                showMapTypePopup();
                break;
        }
    }

    /**
     * Shows a popup for choosing standard or satellite mode. Each choice dismisses the popup and
     * changes and saves the type only when it differs from the current one.
     */
    private void showMapTypePopup() {
        View view = View.inflate(this, R.layout.popup_switch_map_type, null);
        ImageView standardIcon = (ImageView) view.findViewById(R.id.iv_standard_icon);
        TextView standardText = view.findViewById(R.id.tv_standard_text);
        ImageView satelliteIcon = (ImageView) view.findViewById(R.id.iv_satellite_icon);
        TextView satelliteText = view.findViewById(R.id.tv_satellite_text);
        // Highlights whichever type is active; any type other than standard counts as satellite.
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            standardIcon.setImageResource(R.drawable.map_standard_selected_icon);
            standardText.setTextColor(UIUtils.getColor(R.color.color_main_icon));
        } else {
            satelliteIcon.setImageResource(R.drawable.map_satellite_selected_icon);
            satelliteText.setTextColor(UIUtils.getColor(R.color.color_main_icon));
        }
        standardIcon.setOnClickListener(v -> {
            if (switchTypePopup != null) {
                switchTypePopup.dismiss();
            }
            int mapType = aMap.getMapType();
            if (mapType != AMap.MAP_TYPE_NORMAL) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                // 保存本次使用类型
                AppPrefs.setMapLastUseType(AMap.MAP_TYPE_NORMAL);
                // Switching back to standard reapplies the custom style, just as onResume does in
                // standard mode.
                applyCustomMapStyle();
            }
        });
        satelliteIcon.setOnClickListener(v -> {
            if (switchTypePopup != null) {
                switchTypePopup.dismiss();
            }
            int mapType = aMap.getMapType();
            if (mapType != AMap.MAP_TYPE_SATELLITE) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                // 保存本次使用类型
                AppPrefs.setMapLastUseType(AMap.MAP_TYPE_SATELLITE);
            }
        });

        switchTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchTypePopup.setAnimationStyle(R.style.animBottomPopup);
        // Focusable, outside-touchable and given a background, the popup is dismissed by a tap
        // outside it or by Back.
        switchTypePopup.setFocusable(true);
        switchTypePopup.setOutsideTouchable(true);
        switchTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        mapIconSwitchType.getLocationOnScreen(location);
        // Measures with unspecified specs so the popup's natural width is known before it is
        // placed.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // x centers the popup on screen: for a 1080 px screen and a 400 px popup, 540 - 200 = 340.
        // y lines up the popup's top with the switch button's top.
        switchTypePopup.showAtLocation(mapIconSwitchType, Gravity.NO_GRAVITY, UIUtils.getScreenWidth() / 2 - view.getMeasuredWidth() / 2, location[1]);
    }

    @Override
    public void onClusterClick(Marker marker, Cluster cluster) {
        if (cluster.getClusterCount() == 1) {
            ClusterItem item = (ClusterItem) cluster.getClusterItems().get(0);
            DeviceMarkerDialog dialog = new DeviceMarkerDialog(this, item.getDevice());
            dialog.setOnMarkerDialogListener((dlg, deviceEntity) -> {
                openChat(deviceEntity);
                dlg.dismiss();
            });
            dialog.show();
        } else {
            ArrayList<ClusterItem> items = (ArrayList<ClusterItem>) cluster.getClusterItems();
            View popupView = View.inflate(this, R.layout.popup_multi_devices, null);
            ListView listView = popupView.findViewById(R.id.lv_devices);
            listView.setAdapter(new DeviceAdapter(items, this));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                ClusterItem item = items.get(position);
                DeviceMarkerDialog dialog = new DeviceMarkerDialog(this, item.getDevice());
                dialog.setOnMarkerDialogListener((dlg, deviceEntity) -> {
                    openChat(deviceEntity);
                    dlg.dismiss();
                });
                dialog.show();
            });
            // Holds the full height of the marker icon, used below as extra upward lift.
            int markerSizeHalf = marker.getOptions().getIcon().getHeight();

            int maxListViewHeight = UIUtils.dp2px(135);
            int maxPopupViewWidth = UIUtils.dp2px(230);
            // The popup is 230 dp wide and 145 dp tall (a 135 dp list plus 10 dp). With exactly
            // two devices the height drops to 100 dp.
            int maxPopupViewHeight = maxListViewHeight + UIUtils.dp2px(10);

            if (items.size() == 2) {
                int listViewHeight = UIUtils.dp2px(90);
                maxPopupViewHeight = listViewHeight + UIUtils.dp2px(10);
            }
            PopupWindow itemClickPop = new PopupWindow(popupView, maxPopupViewWidth, maxPopupViewHeight);
            itemClickPop.setTouchable(true);
            itemClickPop.setFocusable(true);
            itemClickPop.setOutsideTouchable(true);
            itemClickPop.setBackgroundDrawable(new BitmapDrawable());
            // The offsets are relative to the map's bottom-left. For a 1600 px tall map, a 400 px
            // popup and a 100 px icon, yoff = -(800 + 400 + 100) = -1300. The popup then spans 300
            // to 700 px from the map's top, ending 100 px above its center.
            itemClickPop.showAsDropDown(mapView, (int) (mapView.getWidth() / 2f - maxPopupViewWidth / 2f), -(int) (mapView.getHeight() / 2f + maxPopupViewHeight + markerSizeHalf));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is used right after super.onCreate, so the base class must already have bound it
        // by then.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the cluster markers, the map view and the event subscription. Cancelling the
        // timer stops any later refreshTask runs.
        super.onDestroy();
        if (clusterManager != null) {
            clusterManager.onDestroy();
        }
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        timer.cancel();
        refreshTask.cancel();
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        if (event.getEvent() == SimpleEvent.DEVICE_LIST_INFO_REFRESH_SUCCESS) {
            Observable.defer(() -> Observable.just(AppDBInterface.instance().loadBeeBirdDevices(true)))
                    .compose(Transformer.applySchedulers())
                    .subscribe(data -> {
                        devices.clear();
                        devices.addAll(data);
                        buildClusterItems();
                        if (clusterManager != null) {
                            clusterManager.updateClusters();
                        }
                        if (deviceBounds != null) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(deviceBounds, UIUtils.dp2px(80)));
                        }
                    }, throwable -> {

                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // 定位回调监听
            Bundle bundle = location.getExtras();
            // An errorCode of 0 in the extras marks a usable fix. Missing extras or any other code
            // take the else branch.
            if (bundle != null && bundle.getInt("errorCode") == 0) {
                AppPrefs.setSelfLastLocation(location.getLatitude(), location.getLongitude());
                if (firstLocate) {
                    firstLocate = false;
                    // Devices take priority: if their bounds exist, the camera stays on them and
                    // only the saved location is updated.
                    if (deviceBounds == null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17f));
                    }
                }
            } else {
                Logger.e(TAG, "onMyLocationChange bundle is null");
            }
        } else {
            Logger.e(TAG, "onMyLocationChange 定位失败");
        }
    }

    @SuppressLint("CheckResult")
    private void openChat(BindDeviceEntity entity) {
        showDefaultLoading();
        List<GroupEntity> groups = GroupManager.getInstance().getTwoMemberGroups();
        GroupEntity chatGroup = null;
        // The label lets the break leave both loops at the first matching group.
        aa:
        for (GroupEntity group : groups) {
            for (GroupMemberEntity member : group.getMemberInfos()) {
                if (member.getUserId().equals(entity.getUserId())) {
                    chatGroup = group;
                    break aa;
                }
            }
        }
        final GroupEntity finalChatGroup = chatGroup;
        if (finalChatGroup != null) {
            dismissTip();
            TalkActivity.start(this, chatGroup);
        } else {
            JSONArray array = new JSONArray();
            array.put(entity.getUserId());
            // Sends the account, 1, and a JSON array holding only the device's user id.
            // bindUntilEvent drops the result if the activity is destroyed first.
            ApiHolder.getApi().createGroup(UserCache.getAccount(), 1, array.toString())
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(group -> {
                        Logger.d(TAG, "createGroup success");
                        // Registers the new group with GroupManager before opening it.
                        GroupManager.getInstance().addGroup(group);
                        dismissTip();
                        TalkActivity.start(this, group);
                    }, throwable -> {
                        Logger.e(TAG, "createGroup failed," + throwable.getMessage());
                        dismissTip();
                        // Error 23 shows the server's own message. Other API errors show a fixed
                        // failure text, and any non-API error shows the network-unavailable
                        // string.
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            if (apiException.getErrno() == ErrorMessages.ERROR_23) {
                                showFailTip(false, apiException.getMessage());
                            } else {
                                showFailTip(false, "发起对讲失败");
                            }
                        } else {
                            showFailTip(false, UIUtils.getString(R.string.error_network_unavailable));
                        }
                    });
        }
    }

    /**
     * Feeds a cluster's items into the multi-device popup list, one row per device.
     */
    private class DeviceAdapter extends BaseAdapter {
        private List<ClusterItem> items;
        private Activity activity;

        public DeviceAdapter(List<ClusterItem> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; the click handler in onClusterClick reads items
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = View.inflate(UIUtils.getContext(), R.layout.item_single_device, null);
            }
            BindDeviceEntity item = items.get(position).getDevice();
            TextView deviceNameTv = convertView.findViewById(R.id.tv_device_name);
            QMUIRadiusImageView deviceAvatarIv = convertView.findViewById(R.id.qiv_device_avatar);
            deviceNameTv.setText(item.getDeviceName());
            ImageLoader.loadAvatar(activity, deviceAvatarIv, Uri.parse(item.getDeviceAvatar()));
            // An online status of 1 gives the main icon color as the avatar border; any other
            // value gives the alternate color.
            int borderColor = item.getOnlineStatus() == 1 ? R.color.color_main_icon : R.color.color_603d77ea;
            deviceAvatarIv.setBorderColor(UIUtils.getColor(borderColor));
            return convertView;
        }
    }
}
