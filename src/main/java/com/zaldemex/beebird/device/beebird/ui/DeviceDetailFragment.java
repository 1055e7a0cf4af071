/*
 * Shows one bound device on a map, with a draggable bottom sheet that holds the device's name,
 * avatar, online status, battery level, distance from the user and group list, and lets the user
 * start a talk with it. newInstance packs the device into arguments, parseArguments restores it
 * along with its last stored location from the database, and initViews then builds the map, the
 * device header, the group list and the sheet in that order. onLazyInit hands the device to the
 * presenter and starts GPS reporting, which onDestroyView stops. deviceEntity and devicePosition
 * are shared state that the EventBus handlers replace or update as device, group, status, power
 * and location events arrive, and the sheet's state listener re-aims the map camera at the device.
 * The MapView receives its lifecycle calls from the fragment's onViewCreated, onResume, onPause,
 * onSaveInstanceState and onDestroyView.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceDetailGroupAdapter;
import com.zaldemex.beebird.device.beebird.ui.behavior.MyScrollLayoutBehavior;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceGroupAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.GroupListPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceDetailView;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.BeeBirdDeviceUpdatedEvent;
import com.zaldemex.beebird.eventbus.BeeBirdLoadSuccessEvent;
import com.zaldemex.beebird.eventbus.BindDeviceGroupUpdatedEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.beebird.util.DateUtils;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.util.PermissionUtils;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.msgevent.eventbus.BeeBirdPowerChangeEvent;
import com.zaldemex.talkie.msgevent.eventbus.BeeBirdStatusOnlineChangeEvent;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Acts as the presenter's DeviceDetailView, as the map's marker-click listener and as its
 * my-location listener; initMap registers both map listeners on aMap.
 */
public class DeviceDetailFragment extends BaseMvpFragment<DeviceDetailView, GroupListPresenter> implements DeviceDetailView, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener {

    private static final String TAG = DeviceDetailFragment.class.getSimpleName();
    @BindView(R.id.iv_device_big_avatar)
    QMUIRadiusImageView ivDeviceBigAvatar;
    @BindView(R.id.topbar_layout)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.mapview)
    MapView mapView;
    @BindView(R.id.map_icon_switch_type)
    LinearLayout mapIconSwitchType;
    @BindView(R.id.map_icon_locate_device)
    ImageView mapIconLocateDevice;
    @BindView(R.id.map_icon_locate_self)
    ImageView mapIconLocateSelf;
    @BindView(R.id.ll_scroll_layout)
    LinearLayout llScrollLayout;
    @BindView(R.id.start_talk_with_device_layout)
    LinearLayout startTalkWithDeviceLayout;
    @BindView(R.id.iv_is_u4)
    ImageView ivIsDevice;
    @BindView(R.id.device_user_name)
    TextView deviceUserName;
    @BindView(R.id.device_update_time)
    TextView deviceUpdateTime;
    @BindView(R.id.device_update_time_right)
    TextView deviceUpdateTimeRight;
    @BindView(R.id.device_location_distance)
    TextView deviceLocationDistance;
    @BindView(R.id.iv_device_status_icon)
    ImageView ivDeviceStatusIcon;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    @BindView(R.id.iv_device_power_icon)
    ImageView ivDevicePowerIcon;
    @BindView(R.id.tv_device_power)
    TextView tvDevicePower;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scroll_top_layout_bottom_bg)
    RelativeLayout scrollTopLayoutBottomBg;
    @BindView(R.id.scroll_top_layout_top_bg)
    LinearLayout scrollTopLayoutTopBg;
    @BindView(R.id.layout_big_avatar)
    QMUIRelativeLayout layoutBigAvatar;
    @BindView(R.id.layout_right_distance)
    LinearLayout layoutRightDistance;
    @BindView(R.id.top_container_layout)
    RelativeLayout topContainerLayout;

    /**
     * The device being shown. It is filled from the arguments, replaced whole by a
     * BeeBirdDeviceUpdatedEvent for the same device ID, and changed in place by status, power,
     * authorization and location updates.
     */
    private BindDeviceEntity deviceEntity;
    /**
     * When true, onLazyInit posts a request for an online check and
     * onEvent(BeeBirdLoadSuccessEvent) acts on the result; when false that handler does nothing.
     */
    private boolean needCheckOnlineStatus;

    /**
     * Title view inside the list header, assigned by createHeaderView. refreshGroupCount writes
     * into it, so the header must be created before the presenter reports a group count.
     */
    TextView groupCountView;

    private AMap aMap;
    /**
     * Stays null unless a device position was already known when initMap ran; the location refresh
     * event only moves an existing marker.
     */
    private Marker deviceMarker;
    /**
     * The device's last known coordinates. It stays null until a stored location with non-empty
     * latitude and longitude is loaded, and every camera and distance step checks it first.
     */
    private LatLng devicePosition;
    private DeviceDetailGroupAdapter groupAdapter;
    /**
     * The most recent popup built by showMapTypePopup. Each call creates a new popup and
     * overwrites this reference, and the option clicks dismiss whichever popup it holds.
     */
    private PopupWindow mapTypePopup;
    /**
     * Kept so onEvent(BeeBirdDeviceUpdatedEvent) can read the current sheet state before it
     * changes the top bar title.
     */
    private MyScrollLayoutBehavior<LinearLayout> scrollBehavior;
    private RxPermissions permissions;
    private QMUIDialog permissionDialog;
    /**
     * Cleared on the first valid self-location fix, so the camera jumps to the user at most once
     * per fragment instance.
     */
    private boolean firstLocationPending = true;
    /**
     * Half of the map view's height in pixels. It is measured in the first global layout of
     * bindDeviceInfo and is zero before that.
     */
    private float mapHalfHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_detail;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // These keys must match the ones newInstance writes, or the device and the flag come
            // back as null and false.
            deviceEntity = bundle.getParcelable("key_bind_device_entity");
            needCheckOnlineStatus = bundle.getBoolean("key_is_need_check_device_online_status");
            // The stored location is used only when both coordinates are non-empty. Otherwise
            // devicePosition stays null and getDeviceLatLng falls back to other positions.
            DeviceLocationEntity lastLocation = AppDBInterface.instance().loadDeviceLastLocation(deviceEntity.getDeviceId());
            if (lastLocation != null && !TextUtils.isEmpty(lastLocation.getLatitude()) && !TextUtils.isEmpty(lastLocation.getLongitude())) {
                deviceEntity.setLocation(lastLocation);
                devicePosition = new LatLng(Double.parseDouble(lastLocation.getLatitude()), Double.parseDouble(lastLocation.getLongitude()), true);
            }
        }
    }

    public static BaseFragment newInstance(BindDeviceEntity entity, boolean isNeedCheckDeviceStatus) {
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_bind_device_entity", entity);
        args.putBoolean("key_is_need_check_device_online_status", isNeedCheckDeviceStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View root) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while the view exists.
        EventBus.getDefault().register(this);

        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        mTopbar.addLeftImageButton(R.drawable.mz_titlebar_ic_back_light, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> _mActivity.finish());
        mTopbar.addRightImageButton(R.drawable.mz_titlebar_ic_setting_light, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> start(DeviceSettingFragment.newInstance(deviceEntity)));

        // initMap must run before bindDeviceInfo, because the layout callback that bindDeviceInfo
        // installs animates aMap.
        initMap();
        bindDeviceInfo();

        // init scrollView list
        groupAdapter = new DeviceDetailGroupAdapter(this, 0,
                R.layout.item_device_detail_group, presenter.getGroupAdapterList());
        // The adapter was built on the presenter's own group list, so changes the presenter makes
        // to that list reach the RecyclerView through it.
        groupAdapter.addHeaderView(createHeaderView());
        groupAdapter.addFooterView(createFooterView());
        groupAdapter.setHeaderFooterEmpty(true, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(groupAdapter);

        setupBottomSheet();
        // Runs after the sheet is set up and shows a dialog only for a device whose authorized
        // flag is 0.
        showUnauthorizedDialog();
        // The click position is used directly as an index into the presenter's group list, and
        // that group's detail screen opens together with this device.
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceGroupAdapterEntity adapterEntity = presenter.getGroupAdapterList().get(position);
            start(DeviceGroupDetailFragment.newInstance(adapterEntity.getGroupData(), deviceEntity));
        });
    }

    @Override
    protected void onLazyInit() {
        // Without a device, neither the presenter setup nor GPS reporting starts.
        if (deviceEntity != null) {
            if (needCheckOnlineStatus) {
                // DEVICE_NEED_CHECK_ONLINE_STATUS is posted only when an online check was
                // requested. The result is handled in onEvent(BeeBirdLoadSuccessEvent).
                EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_NEED_CHECK_ONLINE_STATUS));
            }
            presenter.setBindDevice(deviceEntity);
            // startGpsReport is paired with presenter.stopGpsReport in onDestroyView.
            presenter.startGpsReport();
        }
    }

    /**
     * Does nothing when the location permissions are already granted. Otherwise it builds the
     * dialog once, reuses it on later calls and shows it only if it isn't already showing, so
     * repeated calls from onResume and the locate-self button never stack copies.
     */
    private void showLocationPermissionDialog() {
        if (!PermissionUtils.hasPermissions(getContext(), AppConstants.locationPermissions)) {
            if (permissionDialog == null) {
                permissionDialog = new AppMessageDialogBuilder(getContext())
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setMessage(R.string.no_location_permission_discription)
                        .addAction(R.string.lable_cancel, (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction(R.string.lable_ok, (dialog, index) -> {
                            dialog.dismiss();
                            // OK starts the system permission request; Cancel only closes the
                            // dialog.
                            requestLocationPermission();
                        }).create(R.style.app_message_dialog);
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Created lazily on first use and cached in the field, so every request goes through the same
     * RxPermissions instance bound to this fragment.
     */
    private RxPermissions getPermissions() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        return permissions;
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        getPermissions()
                .request(AppConstants.locationPermissions)
                .subscribe(granted -> {
                    // A grant needs no further action. A denial opens a dialog whose positive
                    // button leads to this app's details page in system settings, where the
                    // permission can be granted by hand.
                    if (!granted) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.no_permission)
                                .setMessage(R.string.location_permission_denied_discription)
                                .setNegativeButton(R.string.lable_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.lable_settings, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    String packageName = UIUtils.getPackageName();
                                    // A "package" URI carrying the app's package name makes the
                                    // settings screen open this app's entry and not a generic
                                    // list.
                                    intent.setData(Uri.fromParts("package", packageName, null));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                });
    }

    /**
     * aMap is fetched from the MapView once and reused. The map type saved in AppPrefs restores
     * the user's last choice from showMapTypePopup.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setMaxZoomLevel(20);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setMapType(AppPrefs.getMapLastUseType());
        // The marker exists only if a position was known at parse time.
        // DEVICE_LIST_INFO_REFRESH_SUCCESS later moves an existing marker but never creates one.
        addDeviceMarker();
    }

    /**
     * The anchor (0.5, 0.65) pins the icon's horizontal center, at 65% of its height, to the
     * coordinate; onResume uses the same anchor for the self-location icon.
     */
    private void addDeviceMarker() {
        if (devicePosition != null) {
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.loc_icon))
                    .position(devicePosition)
                    .anchor(0.5f, 0.65f)
                    .draggable(false);
            deviceMarker = aMap.addMarker(options);
        }
    }

    /**
     * Picks a camera target without changing the field: the device position first, then the stored
     * self location, then AppConstants.DEFAULT_LOCATION. The stored string holds latitude then
     * longitude around "split_mark", so "30.5split_mark114.3" gives LatLng(30.5, 114.3).
     */
    private LatLng getDeviceLatLng() {
        LatLng devicePosition = this.devicePosition;
        if (devicePosition == null) {
            String lastLocation = AppPrefs.getSelfLastLocation();
            if (!TextUtils.isEmpty(lastLocation)) {
                String location[] = lastLocation.split("split_mark");
                devicePosition = new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
            } else {
                devicePosition = AppConstants.DEFAULT_LOCATION;
            }

        }
        return devicePosition;
    }

    /**
     * Applies a custom style only when the style data file exists under the app file path;
     * otherwise the map keeps its current look. onResume calls it in normal mode, and it also runs
     * after a switch to normal.
     */
    private void applyCustomMapStyle() {
        String style_ext_path = FileUtils.getAppFilePath()
                + "GaoDeMapStyle"
                + File.separator
                + "style_extra.data";
        File file = new File(style_ext_path);
        if (file.exists()) {
            CustomMapStyleOptions options = new CustomMapStyleOptions();
            options.setStyleDataPath(style_ext_path);
            options.setEnable(true);
            aMap.setCustomMapStyle(options);
        }
    }

    /**
     * Inflates the chooser again on each call, marks one option, wires both options and opens the
     * popup centered horizontally at the switch button's screen Y.
     */
    private void showMapTypePopup() {
        View view = View.inflate(getActivity(), R.layout.layout_map_selector, null);
        ImageView mapHybrid = view.findViewById(R.id.mapview_hybrid);
        TextView mapHybridText = view.findViewById(R.id.mapview_hybrid_text);

        ImageView mapNormal = view.findViewById(R.id.mapview_normal);
        TextView mapNormalText = view.findViewById(R.id.mapview_normal_text);
        int uiMapType = aMap.getMapType();
        // In normal mode the hybrid option gets its unselect image and primary-colored text; in
        // any other mode the normal option does.
        if (uiMapType == AMap.MAP_TYPE_NORMAL) {
            mapHybrid.setImageResource(R.drawable.ic_img_map_hybrid_unselect);
            mapHybridText.setTextColor(UIUtils.getColor(R.color.colorPrimary));
        } else {
            mapNormal.setImageResource(R.drawable.ic_img_map_normal_unselect);
            mapNormalText.setTextColor(UIUtils.getColor(R.color.colorPrimary));
        }
        // The mapview_hybrid option sets MAP_TYPE_NORMAL, saves it and re-applies the custom
        // style. Nothing changes when the map is already in normal mode.
        mapHybrid.setOnClickListener(v -> {
            if (mapTypePopup != null) {
                mapTypePopup.dismiss();
            }
            if (aMap.getMapType() != AMap.MAP_TYPE_NORMAL) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                AppPrefs.setMapLastUseType(AMap.MAP_TYPE_NORMAL);
                applyCustomMapStyle();
            }
        });
        // The mapview_normal option sets MAP_TYPE_SATELLITE and saves it; no custom style is
        // applied for this type.
        mapNormal.setOnClickListener(v -> {
            if (mapTypePopup != null) {
                mapTypePopup.dismiss();
            }
            if (aMap.getMapType() != AMap.MAP_TYPE_SATELLITE) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                AppPrefs.setMapLastUseType(AMap.MAP_TYPE_SATELLITE);
            }
        });
        mapTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapTypePopup.setAnimationStyle(R.style.popup_anim_style);
        mapTypePopup.setFocusable(true);
        mapTypePopup.setOutsideTouchable(true);
        // Focusable, outside-touchable and a non-null background together let a touch outside the
        // popup dismiss it.
        mapTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        mapIconSwitchType.getLocationOnScreen(location);
        // Measuring with UNSPECIFIED specs gives the content width before the popup is shown,
        // which the centering needs: on a 1080 px wide screen a 400 px popup starts at x = 540 -
        // 200 = 340.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mapTypePopup.showAtLocation(mapIconSwitchType,
                Gravity.NO_GRAVITY,
                UIUtils.getScreenWidth() / 2 - view.getMeasuredWidth() / 2,
                location[1]
        );
    }

    /**
     * Sizes the custom sheet behavior on llScrollLayout and maps its states to top bar, overlay
     * and camera changes; it depends on views that can already report measured heights.
     */
    private void setupBottomSheet() {
        int headerHeight = UIUtils.getMeasuredHeight(mTopbar);
        int draggingLayoutHeight = UIUtils.getMeasuredHeight(scrollTopLayoutBottomBg);
        int startTalkHeight = UIUtils.getMeasuredHeight(startTalkWithDeviceLayout);
        // The peek height is 65% of the screen height minus the talk button: a 2000 px screen and
        // a 150 px button give (2000 - 150) * 0.65 = 1202.5, truncated to 1202.
        int peekHeight = (int) ((QMUIDisplayHelper.getScreenHeight(_mActivity) - startTalkHeight) * 0.65);
        scrollTopLayoutBottomBg.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
        final MyScrollLayoutBehavior<LinearLayout> behavior = MyScrollLayoutBehavior.from(llScrollLayout);
        scrollBehavior = behavior;
        behavior.setPeekHeight(peekHeight);
        behavior.setDraggingLayoutHeight(draggingLayoutHeight);
        // Top offset is top bar plus status bar minus the drag strip, for example 120 + 60 - 40 =
        // 140 px.
        int topOffset = headerHeight + QMUIStatusBarHelper.getStatusbarHeight(getContext()) - draggingLayoutHeight;
        behavior.setTopOffset(topOffset);
        // The listener is attached after this call, and its lastState starts at 4 to match, so the
        // first report of state 4 doesn't redo the initial setup.
        behavior.setState(4);

        behavior.setStateChangeListener(new MyScrollLayoutBehavior.StateChangeListener() {

            // Records the last of states 3, 4 or 5 that was handled. State 1 leaves it alone, so a
            // 4 to 1 to 4 sequence skips the state 4 block, while 3 to 1 to 4 runs it.
            private int lastState = 4;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Logger.d(TAG, "onStateChanged: " + newState);
                switch (newState) {
                    // Clears the title, places the distance badge just above the top background
                    // layer, hides the map-type switch and re-centers on the device, with the same
                    // vertical pan bindDeviceInfo uses.
                    case 4: {
                        if (lastState != newState) {
                            mTopbar.setTitle(null);
                            mTopbar.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
                            int[] locations = new int[2];
                            scrollTopLayoutTopBg.getLocationOnScreen(locations);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, locations[1] - UIUtils.getMeasuredHeight(layoutRightDistance), UIUtils.dp2px(15), 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_END);
                            layoutRightDistance.setLayoutParams(params);
                            layoutRightDistance.setVisibility(View.VISIBLE);
                            mapIconSwitchType.setVisibility(View.GONE);
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getDeviceLatLng(), 17), new AMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    // Uses the values measured in the first layout pass; if they
                                    // are still zero, the pan is zero.
                                    aMap.moveCamera(CameraUpdateFactory.scrollBy(0, mapHalfHeight - topBgHalfY));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            lastState = newState;
                        }
                        break;
                    }
                    // In state 1 the rounded background moves to the top layer, the device badge
                    // shows, and the time and distance labels hide.
                    case 1: {
                        scrollTopLayoutBottomBg.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                        scrollTopLayoutTopBg.setBackgroundResource(R.drawable.bottom_sheet_top_bg);
                        ivIsDevice.setVisibility(View.VISIBLE);
                        deviceUpdateTime.setVisibility(View.GONE);
                        layoutRightDistance.setVisibility(View.GONE);
                        break;
                    }
                    // State 3 puts the device name on a white top bar.
                    // onEvent(BeeBirdDeviceUpdatedEvent) checks for this state before renaming the
                    // title.
                    case 3: {
                        if (deviceEntity != null) {
                            mTopbar.setTitle(deviceEntity.getDeviceName());
                        }
                        mTopbar.setBackgroundColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                        lastState = newState;
                        break;
                    }
                    // State 5 restores the transparent bar and the time label, moves the rounded
                    // background to the lower layer and places the distance badge above that lower
                    // layer. It centers the camera on the device without the extra pan, and unlike
                    // state 4 it runs on every entry.
                    case 5: {
                        mTopbar.setTitle(null);
                        mTopbar.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
                        deviceUpdateTime.setVisibility(View.VISIBLE);
                        ivIsDevice.setVisibility(View.GONE);
                        mapIconSwitchType.setVisibility(View.VISIBLE);
                        scrollTopLayoutBottomBg.setBackgroundResource(R.drawable.bottom_sheet_top_bg);
                        scrollTopLayoutTopBg.setBackgroundColor(UIUtils.getColor(com.zaldemex.baselib.R.color.transparent));
                        int[] locations = new int[2];
                        scrollTopLayoutBottomBg.getLocationOnScreen(locations);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, locations[1] - UIUtils.getMeasuredHeight(layoutRightDistance), UIUtils.dp2px(15), 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutRightDistance.setLayoutParams(params);
                        layoutRightDistance.setVisibility(View.VISIBLE);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getDeviceLatLng(), 17));
                        lastState = newState;
                        break;
                    }
                }
            }

            @Override
            public void onSlideOffset(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Fills the sheet header from deviceEntity and does nothing at all when no device was passed
     * in.
     */
    private void bindDeviceInfo() {
        if (deviceEntity != null) {
            updateLocationInfo();
            // Screen positions only exist after layout, so this work waits for the first global
            // layout, and the listener removes itself so it runs once.
            scrollTopLayoutTopBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollTopLayoutTopBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] locations = new int[2];
                    scrollTopLayoutTopBg.getLocationOnScreen(locations);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The top margin sets the badge's bottom at the layer's top: a layer at y =
                    // 1000 and an 80 px badge give a margin of 920. The badge is aligned to the
                    // parent's end with a 15 dp inset.
                    params.setMargins(0, locations[1] - UIUtils.getMeasuredHeight(layoutRightDistance), UIUtils.dp2px(15), 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutRightDistance.setLayoutParams(params);
                    layoutRightDistance.setVisibility(View.VISIBLE);
                    int mapHeight = mapView.getHeight();
                    // After centering, the camera pans by mapHalfHeight minus topBgHalfY, the gap
                    // between the map's center and the midpoint from the screen top to the sheet
                    // top. A 1600 px map and a sheet top at 1000 give 800 - 500 = 300 px.
                    mapHalfHeight = mapHeight / 2f;
                    topBgHalfY = locations[1] / 2f;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getDeviceLatLng(), 17), new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            aMap.moveCamera(CameraUpdateFactory.scrollBy(0, mapHalfHeight - topBgHalfY));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            // Loads the avatar from the device's avatar string parsed as a Uri.
            ImageLoader.loadDeviceAvatar(this, ivDeviceBigAvatar, Uri.parse(deviceEntity.getDeviceAvatar()));
            deviceUserName.setText(deviceEntity.getDeviceName());
            // Also called again by the status and power event handlers after they change
            // deviceEntity.
            refreshPowerAndStatus();
        }
    }

    /**
     * Half of the top background layer's screen Y, set together with mapHalfHeight in the first
     * layout; it is zero before then.
     */
    private float topBgHalfY;

    /**
     * Power text has three bands: 6 and up, 3 to 5, and below 3. For example, power 4 online shows
     * the over_30 text with ic_power_4. Status 0 takes the offline icons and black60 text, and any
     * other status takes the online icons and black80.
     */
    private void refreshPowerAndStatus() {
        int power = deviceEntity.getDevicePower();
        if (power >= 6) {
            tvDevicePower.setText(UIUtils.getString(R.string.device_power_is_over_70));
        } else if (power >= 3) {
            tvDevicePower.setText(UIUtils.getString(R.string.device_power_is_over_30));
        } else {
            tvDevicePower.setText(UIUtils.getString(R.string.device_power_is_over_0));
        }

        if (deviceEntity.getOnlineStatus() == 0) {//离线
            ivDeviceStatusIcon.setImageResource(R.drawable.ic_device_offline);
            tvDeviceStatus.setText(UIUtils.getString(R.string.device_status_offline));
            tvDeviceStatus.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black60));
            tvDevicePower.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black60));
            setOfflinePowerIcon(power);
        } else {
            ivDeviceStatusIcon.setImageResource(R.drawable.ic_device_online);
            tvDeviceStatus.setText(UIUtils.getString(R.string.device_status_online));
            tvDeviceStatus.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black80));
            tvDevicePower.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black80));
            setOnlinePowerIcon(power);
        }
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public DeviceDetailGroupAdapter getAdapter() {
        return groupAdapter;
    }

    @Override
    protected GroupListPresenter createPresenter() {
        return new GroupListPresenter();
    }

    /**
     * Not cancelable by back press or outside touch; acknowledging it finishes the host activity.
     * It is reached from onEvent(BeeBirdLoadSuccessEvent).
     */
    public void showDeviceRemovedDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(UIUtils.getString(R.string.beebird_offline_need_unbind))
                .addAction(R.string.i_know, (dialog, index) -> {
                    dialog.dismiss();
                    _mActivity.finish();
                }).create(R.style.app_message_dialog).show();
    }

    /**
     * Only a device with authorized equal to 0 gets this dialog. Cancel finishes the activity;
     * Confirm calls bindDevice, which closes the dialog only after the request succeeds.
     */
    public void showUnauthorizedDialog() {
        if (deviceEntity != null) {
            if (deviceEntity.getAuthorized() == 0) {
                new AppMessageDialogBuilder(getActivity())
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessage(linkifyMessage(UIUtils.getString(R.string.u4_unauthorized_notice)))
                        .addAction(R.string.lable_cancel, (dialog, index) -> {
                            dialog.dismiss();
                            _mActivity.finish();
                        })
                        .addAction(R.string.lable_confirm, (dialog, index) -> {
                            bindDevice(dialog);
                        })
                        .create(R.style.app_message_dialog)
                        .show();
            }
        }
    }

    /**
     * Turns the first occurrence of the mini_PoC_br text inside the message into a
     * primary-colored, underlined touch target that opens ServerUrls.pocUrlThree in WebActivity;
     * without a match the message is returned unstyled.
     */
    private SpannableString linkifyMessage(String messageStr) {
        String pocBr = getString(R.string.mini_PoC_br);
        int indexOfBr = messageStr.indexOf(pocBr, 0);
        SpannableString spannableString = new SpannableString(messageStr);
        // A span is added only when the text is found. It covers the first occurrence, from
        // indexOfBr to indexOfBr plus its length.
        if (indexOfBr >= 0) {
            int lastIndexOfBr = indexOfBr + pocBr.length();
            spannableString.setSpan(new QMUITouchableSpan(
                            UIUtils.getColor(R.color.colorPrimary),
                            UIUtils.getColor(R.color.colorPrimary),
                            0,
                            0) {
                        @Override
                        public void onSpanClick(View widget) {
                            WebActivity.start(_mActivity, ServerUrls.pocUrlThree);
                        }
                    },
                    indexOfBr, lastIndexOfBr, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), indexOfBr, lastIndexOfBr, 0);
        }
        return spannableString;
    }

    /**
     * Sends authorization value 1 for the current account and device. On success the entity is
     * marked authorized, saved to the database and broadcast with updateWhat 1, which this
     * fragment's own handler also receives. On failure the dialog stays open with an error tip, so
     * the user can confirm again or cancel.
     */
    @SuppressLint("CheckResult")
    private void bindDevice(QMUIDialog dialog) {
        ApiProvider
                .getService()
                .authorizeDevice(UserCache.getAccount(), deviceEntity.getDeviceId(), 1)
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(data -> {
                    deviceEntity.setAuthorized(1);
                    AppDBInterface.instance().insertOrUpdateBeeBirdDevice(deviceEntity);
                    EventBus.getDefault().post(new BeeBirdDeviceUpdatedEvent(deviceEntity, 1));
                    dismissTip();
                    dialog.dismiss();
                }, throwable -> {
                    Logger.e(TAG, "bindDevice error " + throwable.toString());
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.loading_authorized_failed));
                });
    }

    /**
     * Inflated against the list's parent for layout parameters without being attached. Tapping
     * create_new_group_text opens group creation with the presenter's current groups and this
     * device.
     */
    public View createFooterView() {
        View footer = getLayoutInflater().inflate(R.layout.layout_device_detail_group_footer,
                (ViewGroup) recyclerView.getParent(), false);
        footer.findViewById(R.id.create_new_group_text).setOnClickListener((view) ->
                start(DeviceGroupAddFragment.newInstance(presenter.getGroupEntities(), deviceEntity)));
        return footer;
    }

    /**
     * Besides wiring group_setting to the group manager screen, it stores the title view in
     * groupCountView for refreshGroupCount.
     */
    public View createHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.layout_device_detail_group_header,
                (ViewGroup) recyclerView.getParent(), false);
        groupCountView = header.findViewById(R.id.group_setting_title);
        header.findViewById(R.id.group_setting).setOnClickListener((view) ->
                start(DeviceGroupManagerFragment.newInstance(presenter.getGroupEntities(), deviceEntity)));
        return header;
    }

    /**
     * Requires devicePosition. The distance text updates only when a self location is stored,
     * while both time labels refresh either way. AMapUtils returns meters and the label shows
     * kilometers to one decimal, so 2360 m becomes "2.4".
     */
    private void updateLocationInfo() {
        if (devicePosition != null) {
            String lastLocation = AppPrefs.getSelfLastLocation();
            if (!TextUtils.isEmpty(lastLocation)) {
                String location[] = lastLocation.split("split_mark");
                double distance = AMapUtils.calculateLineDistance(
                        new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1])), devicePosition);
                String format = String.format(Locale.getDefault(), "%.1f", distance / 1000);
                deviceLocationDistance.setText(buildDistanceText(format));
            }
            // deviceEntity.getLocation() is set together with devicePosition in parseArguments and
            // on DEVICE_LIST_INFO_REFRESH_SUCCESS. A non-null position therefore implies a
            // location.
            deviceUpdateTime.setText(DateUtils.formatTimeAgo(deviceEntity.getLocation().getLocateTime()));
            deviceUpdateTimeRight.setText(DateUtils.formatTimeAgo(deviceEntity.getLocation().getLocateTime()));
        }
    }

    /**
     * Enlarges the number to 26 sp in the primary color and paints the text after it black60; text
     * before it keeps the default style. For "2.4" the first two spans cover its three characters.
     */
    private SpannableString buildDistanceText(String distanceStr) {
        String tips = UIUtils.getString(R.string.device_distance_current_ove, distanceStr);
        SpannableString spannableString = new SpannableString(tips);
        // The same formatted string is searched for, so a locale-specific decimal separator still
        // matches. Spans apply only when it is found.
        int indexOfDistance = tips.indexOf(distanceStr);
        if (indexOfDistance >= 0) {
            int lastIndexOfDistance = indexOfDistance + distanceStr.length();
            spannableString.setSpan(new AbsoluteSizeSpan(UIUtils.sp2px(26f)), indexOfDistance, lastIndexOfDistance, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.colorPrimary)), indexOfDistance, lastIndexOfDistance, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(com.zaldemex.baselib.R.color.black60)), lastIndexOfDistance, tips.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The count is the size of the presenter's group list, so the header and footer views don't
     * add to it.
     */
    @Override
    public void refreshGroupCount() {
        String title = UIUtils.getString(R.string.device_group_setting, presenter.getGroupAdapterList().size());
        groupCountView.setText(title);
    }

    /**
     * Returning true marks the click as handled, so AMap skips its default marker behavior.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    @OnClick({R.id.start_talk_with_device_layout,
            R.id.map_icon_locate_self,
            R.id.map_icon_locate_device,
            R.id.map_icon_switch_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_talk_with_device_layout:
                openOrCreateChat();
                break;
            case R.id.map_icon_locate_self:
                // The permission prompt and the camera move are independent: the camera still
                // flies to a stored self location, at zoom 17, even while the prompt is showing.
                showLocationPermissionDialog();
                String lastLocation = AppPrefs.getSelfLastLocation();
                if (!TextUtils.isEmpty(lastLocation)) {
                    String location[] = lastLocation.split("split_mark");
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(Double.parseDouble(location[0]), Double.parseDouble(location[1])), 17));
                }
                break;
            case R.id.map_icon_locate_device:
                // The camera doesn't move when the device location is unknown.
                if (devicePosition != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(devicePosition, 17));
                }
                break;
            case R.id.map_icon_switch_type:
                showMapTypePopup();
                break;
        }
    }

    /**
     * Reuses a two-member group that already includes the device's user; otherwise it creates one
     * through the API. Either way the talk screen opens once a group is available.
     */
    @SuppressLint("CheckResult")
    private void openOrCreateChat() {
        showDefaultLoading();
        GroupEntity groupEntity = null;
        List<GroupEntity> twoMemberGroups = GroupManager.getInstance().getTwoMemberGroups();
        // reuse the first existing group that already contains the device
        for (GroupEntity group : twoMemberGroups) {
            List<GroupMemberEntity> memberInfos = group.getMemberInfos();
            for (GroupMemberEntity member : memberInfos) {
                // Members are matched by the device's user ID. The inner break ends the member
                // scan, and the null check below ends the group scan at the first match.
                if (member.getUserId().equals(deviceEntity.getUserId())) {
                    groupEntity = group;
                    break;
                }
            }
            if (groupEntity != null) {
                break;
            }
        }
        if (groupEntity != null) {
            dismissTip();
            TalkActivity.start(_mActivity, groupEntity);
        } else {
            // The create request sends type 1 and a JSON array string that holds only the device's
            // user ID.
            JSONArray members = new JSONArray();
            members.put(deviceEntity.getUserId());
            ApiHolder.getApi()
                    .createGroup(UserCache.getAccount(), 1, members.toString())
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .subscribe(group -> {
                        Logger.d(TAG, "createGroup success");
                        // The new group is registered with GroupManager before the talk screen
                        // opens with it.
                        GroupManager.getInstance().addGroup(group);
                        dismissTip();
                        TalkActivity.start(_mActivity, group);
                    }, throwable -> {
                        Logger.e(TAG, "createGroup failed," + throwable.getMessage());
                        dismissTip();
                        // Error ERROR_23 shows the server's own message, other API errors show a
                        // fixed message, and non-API failures show loading_group_failed. Every
                        // path dismisses the loading tip first.
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException) throwable;
                            if (e.getErrno() == ErrorMessages.ERROR_23) {
                                showFailTip(false, e.getMessage());
                            } else {
                                showFailTip(false, "\u53d1\u8d77\u5bf9\u8bb2\u5931\u8d25");
                            }
                        } else {
                            showFailTip(false, UIUtils.getString(R.string.loading_group_failed));
                        }
                    });
        }
    }

    /**
     * Levels 0 and 1 share ic_power_0. Any value outside 0 to 10 matches no case and leaves the
     * previous icon in place.
     */
    private void setOnlinePowerIcon(int power) {
        switch (power) {
            case 0:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_0);
                break;
            case 1:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_0);
                break;
            case 2:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_2);
                break;
            case 3:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_3);
                break;
            case 4:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_4);
                break;
            case 5:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_5);
                break;
            case 6:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_6);
                break;
            case 7:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_7);
                break;
            case 8:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_8);
                break;
            case 9:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_9);
                break;
            case 10:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_10);
                break;
        }
    }

    /**
     * Same mapping as setOnlinePowerIcon with the offline drawables: 0 and 1 share one image, and
     * values outside 0 to 10 leave the icon unchanged.
     */
    private void setOfflinePowerIcon(int power) {
        switch (power) {
            case 0:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_0);
                break;
            case 1:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_0);
                break;
            case 2:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_2);
                break;
            case 3:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_3);
                break;
            case 4:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_4);
                break;
            case 5:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_5);
                break;
            case 6:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_6);
                break;
            case 7:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_7);
                break;
            case 8:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_8);
                break;
            case 9:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_9);
                break;
            case 10:
                ivDevicePowerIcon.setImageResource(R.drawable.ic_power_off_10);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView is destroyed, EventBus is unregistered and GPS reporting stops, which ends
        // the pairs started in onViewCreated, initViews and onLazyInit.
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.stopGpsReport();
    }

    /**
     * Only fixes whose extras carry error code 0 are used. They are saved as the self location and
     * refresh the distance text. On the first such fix, and only if the device position is
     * unknown, the camera centers on the user with the same vertical pan used elsewhere.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Bundle bundle = location.getExtras();
            if (bundle != null && bundle.getInt(MyLocationStyle.ERROR_CODE) == 0) {
                AppPrefs.setSelfLastLocation(location.getLatitude(), location.getLongitude());
                updateLocationInfo();
                if (firstLocationPending) {
                    firstLocationPending = false;
                    if (devicePosition == null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), 17),
                                new AMap.CancelableCallback() {
                                    @Override
                                    public void onFinish() {
                                        aMap.moveCamera(CameraUpdateFactory.scrollBy(0, mapHalfHeight - topBgHalfY));
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
            } else {
                Logger.e(TAG, "onMyLocationChange bundle is null");
            }
        } else {
            Logger.e(TAG, "onMyLocationChange \u5b9a\u4f4d\u5931\u8d25");
        }
    }

    @Subscribe
    public void onEvent(BindDeviceGroupUpdatedEvent event) {
        if (event.getEntity() != null) {
            GroupEntity entity = event.getEntity();
            switch (event.getUpdateWhat()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    presenter.updateGroup(entity);
                    break;
                case 5:
                    presenter.removeGroup(entity);
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(BeeBirdDeviceUpdatedEvent event) {
        if (event.getEntity() != null && (deviceEntity == null
                || deviceEntity.getDeviceId().equals(event.getEntity().getDeviceId()))) {
            // For the same device, the entity is replaced for every updateWhat, including 1 posted
            // by bindDevice in this fragment. Only 2 and 3 also refresh views.
            this.deviceEntity = event.getEntity();
            switch (event.getUpdateWhat()) {
                case 2:
                    // Kind 2 reloads the groups and the displayed name, and it changes the title
                    // only in state 3, the one state that shows a title.
                    presenter.loadDeviceGroups();
                    deviceUserName.setText(deviceEntity.getDeviceName());
                    if (scrollBehavior.getState() == 3) {
                        mTopbar.setTitle(deviceEntity.getDeviceName());
                    }
                    break;
                case 3:
                    // Kind 3 reloads only the avatar, from the replaced entity.
                    ImageLoader.loadDeviceAvatar(this, ivDeviceBigAvatar, Uri.parse(deviceEntity.getDeviceAvatar()));
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        switch (event.getEvent()) {
            // DEVICE_LIST_INFO_REFRESH_SUCCESS reloads the device's last location from the
            // database. The four device group events reload the group list.
            case SimpleEvent.DEVICE_LIST_INFO_REFRESH_SUCCESS:
                DeviceLocationEntity locationEntity = AppDBInterface.instance().loadDeviceLastLocation(deviceEntity.getDeviceId());
                if (locationEntity != null && !TextUtils.isEmpty(locationEntity.getLatitude()) && !TextUtils.isEmpty(locationEntity.getLongitude())) {
                    deviceEntity.setLocation(locationEntity);
                    devicePosition = new LatLng(Double.parseDouble(locationEntity.getLatitude()), Double.parseDouble(locationEntity.getLongitude()), true);
                    // The marker moves only if initMap created one; either way the distance and
                    // time labels refresh below.
                    if (deviceMarker != null) {
                        deviceMarker.setPosition(devicePosition);
                    }
                    updateLocationInfo();
                }
                break;
            case SimpleEvent.UNBIND_AND_DELETE_MULI_GROUP_FOR_DEVICE:
            case SimpleEvent.DEVICE_GROUP_SORT_SUCCESS:
            case SimpleEvent.DEVICE_ADD_MY_GROUP_SUCCESS:
            case SimpleEvent.DEVICE_CREATE_NEW_GROUP_SUCCESS:
                presenter.loadDeviceGroups();
                break;
        }
    }

    @Subscribe
    public void onEvent(BeeBirdLoadSuccessEvent event) {
        List<BindDeviceEntity> entityList = event.getDeviceEntityList();

        for (BindDeviceEntity deviceEntity : entityList) {
            if (needCheckOnlineStatus) {
                if (deviceEntity.getDeviceId().equals(this.deviceEntity.getDeviceId())) {
                    if (deviceEntity.getOnlineStatus() == 0) {
                        showDeviceRemovedDialog();
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(BeeBirdStatusOnlineChangeEvent event) {
        if (deviceEntity.getUserId().equals(event.getMsgContent().getUserId())) {
            if (deviceEntity.getOnlineStatus() != event.getMsgContent().getState()) {
                this.deviceEntity.setOnlineStatus(event.getMsgContent().getState());
                refreshPowerAndStatus();
            }
        }
    }

    @Subscribe
    public void onEvent(BeeBirdPowerChangeEvent event) {
        if (this.deviceEntity.getUserId().equals(event.getMsgContent().getUserId())) {
            if (this.deviceEntity.getDevicePower() != event.getMsgContent().getPower()) {
                this.deviceEntity.setDevicePower(event.getMsgContent().getPower());
                refreshPowerAndStatus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        aMap.setMyLocationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            applyCustomMapStyle();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_self_position));
        myLocationStyle.anchor(0.5f, 0.65f);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.showMapText(true);
        aMap.showBuildings(true);
        UiSettings uiSettings = aMap.getUiSettings();
        // Rotation, tilt, the built-in location button, scale and zoom controls are turned off, so
        // the fragment's own buttons drive the camera.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(0);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // The permission prompt is checked on every resume, so returning from settings without a
        // grant shows it again.
        showLocationPermissionDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state so the MapView can restore itself along with the fragment.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the saved state to MapView.onCreate, the first of the lifecycle calls this
        // fragment forwards to the map.
        mapView.onCreate(savedInstanceState);
    }
}
