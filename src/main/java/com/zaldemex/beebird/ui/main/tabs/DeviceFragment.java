/*
 * Shows the user's bound devices in a pull-to-refresh list and narrows them by a device-type
 * filter picked from a dropdown under the title. filterType maps each choice to presenter load
 * calls. List reloads are driven by pull-to-refresh, EventBus and RxBus events, and a repeating
 * timer that posts through a Handler back to the fragment's looper. Long-pressing a row confirms
 * and then removes the device: type 7 is unbound on the server, and types 8, 10 and 12 are
 * disconnected if connected and deleted locally by MAC. The presenter owns the device list that
 * the adapter displays, and this fragment implements DeviceBindView so the presenter can call back
 * into the UI.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.ble.cmd.model.BleConnInfo;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.device.beebird.ui.BeeBirdDeviceAddActivity;
import com.zaldemex.beebird.device.beebird.ui.DeviceDetailActivity;
import com.zaldemex.beebird.device.beebird.ui.DeviceWifiAddActivity;
import com.zaldemex.beebird.device.beebird.ui.DevicesLocationActivity;
import com.zaldemex.beebird.device.bleDevice.a108.activity.A108SettingActivity;
import com.zaldemex.beebird.device.bleDevice.a308.activity.A308SettingActivity;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelIndex;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelOffset;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.eventbus.BeeBirdDeviceUpdatedEvent;
import com.zaldemex.beebird.eventbus.BeeBirdLoadSuccessEvent;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.AddDeviceActivity;
import com.zaldemex.beebird.ui.WebActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.main.tabs.adapter.DeviceTitleSelectPopAdapter;
import com.zaldemex.beebird.ui.main.tabs.adapter.DevicesAdapter;
import com.zaldemex.beebird.ui.main.tabs.contact.DeviceListPresenter;
import com.zaldemex.beebird.ui.main.tabs.entity.DeviceTitleSelectPopEntity;
import com.zaldemex.beebird.ui.main.tabs.view.DeviceBindView;
import com.zaldemex.talkie.msgevent.eventbus.BeeBirdPowerChangeEvent;
import com.zaldemex.talkie.msgevent.eventbus.BeeBirdStatusOnlineChangeEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Device tab. Lists bound devices, narrows them by a type filter chosen from the title popup, and
 * reloads on pull-to-refresh, bus events and a 30 s timer once restartReloadTimer has run.
 */
public class DeviceFragment extends BaseTabFragment<DeviceBindView, DeviceListPresenter> implements DeviceBindView {

    /**
     * Static so the static nested BluetoothListenerReceiver can log with it without holding a
     * fragment reference.
     */
    private static final String TAG = DeviceFragment.class.getSimpleName();
    /**
     * Resolved once, when the class is initialized. The array index is the popup position, so
     * reordering entries also changes which filterType each choice sets in toggleTitlePopup.
     */
    private static final String[] FILTER_TITLES = {UIUtils.getString(R.string.all),
            UIUtils.getString(R.string.bluetooth_device),
            UIUtils.getString(R.string.device_a108),
            UIUtils.getString(R.string.device_a308),
            UIUtils.getString(R.string.dual_mode_device)};

    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.top_get_net_device_failed_tv)
    TextView topGetNetDeviceFailedTv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Filled only on the first toggleTitlePopup call, which is also the only call that builds the
     * popup, so entries are never added twice.
     */
    private ArrayList<DeviceTitleSelectPopEntity> popEntities = new ArrayList<>();
    /**
     * Null until the title is first tapped. Later taps reuse it and toggle between shown and
     * dismissed.
     */
    private PopupWindow popupWindow;
    /**
     * Custom title view added to the top bar's left side. It also serves as the anchor the filter
     * popup drops down from.
     */
    private View titleLeftView;
    private TextView titleTextView;
    private DeviceTitleSelectPopAdapter popAdapter;
    /**
     * Hidden when an A108, A308 or dual-mode filter is picked. It is shown again only by the
     * BeeBirdLoadSuccessEvent handler, and only under the all or BeeBird filters when that list is
     * non-empty.
     */
    private QMUIAlphaImageButton locationButton;
    /**
     * 1 means all types. Other values are device types (7, 8, 10, 12), the same codes checked in
     * removeDevice and openDeviceSettings. It starts at 1 to match title index 0, which is
     * preselected.
     */
    private int filterType = 1;
    /**
     * Wraps presenter.getDevices() directly, so the presenter's changes appear only after
     * notifyDevicesChanged.
     */
    private DevicesAdapter devicesAdapter;
    private View emptyView;
    /**
     * Registered on the hosting activity in initViews and unregistered in onDestroyView. Those two
     * calls must stay paired, or unregisterReceiver throws for a receiver that was never
     * registered.
     */
    private BluetoothListenerReceiver bluetoothReceiver;

    /**
     * Holds the fragment weakly so the registered receiver does not keep it alive. Only STATE_ON
     * acts: it dismisses the tip that askToEnableBluetooth shows while Bluetooth is being enabled.
     */
    public static final class BluetoothListenerReceiver extends BroadcastReceiver {
        WeakReference<DeviceFragment> fragmentRef;

        public BluetoothListenerReceiver(DeviceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The default 0 matches none of the BluetoothAdapter state constants, so an intent
                // without the extra falls through to default.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.i(TAG, "onReceive--ble opening");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.i(TAG, "onReceive--ble opened");
                        // The receiver can outlive the fragment's views, so a cleared reference
                        // ends handling quietly.
                        DeviceFragment fragment = fragmentRef.get();
                        if (fragment == null) {
                            return;
                        }
                        fragment.dismissTip();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.i(TAG, "onReceive--ble closing");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Keeps the banner from being shown more than once per instance. onDevicesLoaded hides the
     * banner but does not reset this flag.
     */
    private boolean netFailedShown;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. Messages with what 999 arrive on that thread and can touch
     * views.
     */
    private Handler handler = new DeviceHandler(this);

    /**
     * A TimerTask can be scheduled only once and a cancelled Timer cannot be reused, so
     * restartReloadTimer replaces both before scheduling.
     */
    private Timer timer = new Timer();
    // Posts a reload request to the main thread on every timer tick
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own background thread, so it only posts
            // message 999 and leaves the reload to the handler.
            handler.sendEmptyMessage(999);
        }
    };

    /**
     * Called once from initViews. The listeners are registered on RxBus with this fragment as the
     * subscriber key.
     */
    private void bindBleEvents() {
        // Any ChannelOffset emission reloads the lists that the current filter covers, and the
        // payload is ignored.
        RxBus.getInstance().register(this, ChannelOffset.class, aClass -> {
            reloadDevices();
        });
        RxBus.getInstance().register(this, ChannelIndex.class, channelIndex -> {
            int index = channelIndex.getIndex();
            // Index 3 leaves the current tip on screen. Every other index first dismisses it, so
            // failure indices 2, 4, 6 and 7 replace it with a failure tip, and any other index
            // simply clears it.
            if (index != 3) {
                dismissTip();
            }
            switch (index) {
                case 2:
                    showFailTip(false, UIUtils.getString(R.string.connect_device_failed));
                    break;
                case 3:
                    break;
                case 4:
                    showFailTip(false, UIUtils.getString(R.string.init_device_failed));
                    break;
                case 6:
                    showFailTip(false, UIUtils.getString(R.string.sync_GPS_failed));
                    break;
                case 7:
                    showFailTip(false, UIUtils.getString(R.string.setting_device_manager_failed));
                    break;
            }
        });
    }

    /**
     * Each device family loads when the filter is 1 or its own code. For example, filterType 10
     * calls only loadA308Devices, while 1 calls all four loads in the order A108, A308, A306,
     * BeeBird.
     */
    private void reloadDevices() {
        if (filterType == 1 || filterType == 8) {
            presenter.loadA108Devices();
        }
        if (filterType == 1 || filterType == 10) {
            presenter.loadA308Devices();
        }
        if (filterType == 1 || filterType == 12) {
            presenter.loadA306Devices();
        }
        if (filterType == 1 || filterType == 7) {
            presenter.loadBeeBirdDevices();
        }
    }

    /**
     * On the first call, builds the popup's entries, adapter and listeners and shows it. Later
     * calls only show or dismiss the same window.
     */
    private void toggleTitlePopup() {
        if (popupWindow == null) {
            // Position 0 (all) starts selected, matching the initial filterType of 1 and the title
            // set in initViews.
            for (int i = 0; i < FILTER_TITLES.length; i++) {
                popEntities.add(new DeviceTitleSelectPopEntity(FILTER_TITLES[i], i == 0));
            }

            View contentView = View.inflate(UIUtils.getContext(), R.layout.device_title_pop_layout, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rc_view);
            View backBtn = contentView.findViewById(R.id.back_btn);
            // The back button inside the popup only dismisses it, which also triggers the dismiss
            // listener that restores the transparent top bar.
            backBtn.setOnClickListener(v -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            popAdapter = new DeviceTitleSelectPopAdapter(R.layout.layout_pop_device_category_item_view, popEntities);
            recyclerView.setAdapter(popAdapter);
            popAdapter.setOnItemClickListener((adapter, view, position) -> {
                DeviceTitleSelectPopEntity item = popEntities.get(position);
                // Marks only the tapped position as selected. The switch sets filterType for that
                // position, clears the presenter's shared list, and starts the loads that filter
                // covers.
                for (int i1 = 0; i1 < popEntities.size(); i1++) {
                    popEntities.get(i1).setSelected(i1 == position);
                    switch (position) {
                        case 0:
                            filterType = 1;
                            // Clearing first keeps rows of the previous filter from staying in the
                            // list while the new loads run.
                            presenter.getDevices().clear();
                            presenter.loadA108Devices();
                            presenter.loadA308Devices();
                            presenter.loadA306Devices();
                            presenter.loadBeeBirdDevices();
                            break;
                        case 1:
                            filterType = 7;
                            presenter.getDevices().clear();
                            presenter.loadBeeBirdDevices();
                            break;
                        case 2:
                            filterType = 8;
                            presenter.getDevices().clear();
                            presenter.loadA108Devices();
                            // The A108, A308 and dual-mode filters hide the location button. The
                            // all and BeeBird filters leave its visibility to the
                            // BeeBirdLoadSuccessEvent handler.
                            locationButton.setVisibility(View.GONE);
                            break;
                        case 3:
                            filterType = 10;
                            presenter.getDevices().clear();
                            presenter.loadA308Devices();
                            locationButton.setVisibility(View.GONE);
                            break;
                        case 4:
                            filterType = 12;
                            presenter.getDevices().clear();
                            presenter.loadA306Devices();
                            locationButton.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Dismissal happens before the title and selection marks are refreshed, so the
                // next showAsDropDown displays the new selection.
                titleTextView.setText(item.getType());
                popAdapter.notifyDataSetChanged();
            });
            // Full width and as tall as its content. Being focusable and outside-touchable lets a
            // tap outside or the back key close it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // An empty ColorDrawable background is set together with setOutsideTouchable so that
            // outside touches reach the popup and dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Each show turns the top bar white, and every dismissal, whatever its cause, turns it
            // transparent again.
            popupWindow.setOnDismissListener(() -> {
                mTopbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
            });
            popupWindow.showAsDropDown(titleLeftView);
            mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
        } else {
            if (this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            } else {
                this.popupWindow.showAsDropDown(this.titleLeftView);
                mTopbar.setBackgroundColor(UIUtils.getColor(R.color.white));
            }
        }
    }

    /**
     * 初始化fragment方法
     *
     * @return BaseFragment
     */
    public static BaseFragment newInstance() {
        // Holds no arguments. All state is set up later in initViews.
        DeviceFragment contactFragment = new DeviceFragment();
        return contactFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_main_fragment;
    }

    @Override
    protected void onLazyInit() {
        // Runs on the base class's lazy-init hook and only asks the presenter to reset BLE
        // connection status.
        presenter.resetBleDeviceConnStatus();
    }

    @Override
    protected DeviceListPresenter createPresenter() {
        return new DeviceListPresenter();
    }

    @Override
    protected void initViews(View rootView) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // run while the view exists.
        EventBus.getDefault().register(this);

        bindBleEvents();

        // Inflated without a parent, then attached through addLeftView with wrap-content width and
        // full top-bar height.
        titleLeftView = LayoutInflater.from(getContext()).inflate(R.layout.title_view_layout, null, false);
        titleTextView = titleLeftView.findViewById(R.id.title);
        titleTextView.setText(FILTER_TITLES[0]);
        titleLeftView.setOnClickListener(v -> toggleTitlePopup());
        mTopbar.addLeftView(titleLeftView, R.id.device_tab_topbar_title, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Top padding equal to the status bar height keeps the top bar's content below the status
        // bar.
        mTopbar.setPadding(0, StatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        mTopbar.addRightImageButton(R.drawable.small_add_btn, QMUIViewHelper.generateViewId())
                .setOnClickListener(this::showPopup);
        // The add button opens the presenter-driven popup through showPopup. The location button
        // opens the device map screen.
        locationButton = mTopbar.addRightImageButton(R.drawable.map_location_btn, QMUIViewHelper.generateViewId());
        locationButton.setOnClickListener(v -> DevicesLocationActivity.start(_mActivity));

        devicesAdapter = new DevicesAdapter(presenter.getDevices());
        // Built once by createPopup and shown by the adapter whenever the presenter's list is
        // empty.
        emptyView = createPopup();
        devicesAdapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(devicesAdapter);
        // Moves the refresh spinner's start and end positions down to clear the padded top bar,
        // and requires a 200-pixel pull before a refresh fires.
        refreshLayout.setProgressViewOffset(true, 0, 100);
        refreshLayout.setProgressViewEndTarget(true, 180);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull reloads only the families that the current filterType covers. The spinner stops
        // in onDevicesLoaded or onDevicesLoadFailed.
        refreshLayout.setOnRefreshListener(() -> {
            reloadDevices();
        });
        // The position indexes presenter.getDevices(), the same list the adapter shows.
        devicesAdapter.setOnItemClickListener((adapter, view, position) -> presenter.onDeviceClick(position));
        // Returning true consumes the long press, so a click is not also delivered. The cast
        // assumes every list element is a BindDeviceEntity.
        devicesAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showDeleteConfirm((BindDeviceEntity) presenter.getDevices().get(position));
            return true;
        });
        bluetoothReceiver = new BluetoothListenerReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The filter takes only ACTION_STATE_CHANGED, which is the only action the receiver
        // checks.
        _mActivity.registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * Inflates the empty-state view once and then returns the cached instance. The recycler's
     * parent only supplies layout params, because attachToRoot is false.
     */
    public View createPopup() {
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.empty_device_frame_layout, (ViewGroup) recyclerView.getParent(), false);
            View addDeviceTv = emptyView.findViewById(R.id.add_device_tv);
            addDeviceTv.setOnClickListener(view -> {
                startActivity(new Intent(_mActivity, AddDeviceActivity.class));
            });
        }
        return emptyView;
    }

    /**
     * Type 7 devices pick their message by permission, with 1 choosing the first text. Every other
     * type gets the same message. The device is removed only from the OK action.
     */
    private void showDeleteConfirm(BindDeviceEntity entity) {
        int resId;
        if (entity.getDeviceType() == 7) {
            if (entity.getPermission() == 1) {
                resId = R.string.confirm_delete_beebird_device_msg;
            } else {
                resId = R.string.confirm_delete_beebird_device_msg2;
            }
        } else {
            resId = R.string.confirm_delete_force_pushtotalk_device_msg;
        }
        // Cancel only closes the dialog. OK closes it and then calls removeDevice, which acts on
        // device types 7, 8, 10 and 12.
        new AppMessageDialogBuilder(getActivity())
                .setTitle(R.string.confirm_delete_device_title)
                .setMessage(resId)
                .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.ok, (dialog, index) -> {
                    dialog.dismiss();
                    removeDevice(entity);
                })
                .create(R.style.AppTheme_Dialog_Message).show();
    }

    /**
     * Only a type 7 device is deleted on the server. The local row is removed after the server
     * call succeeds. UNBIND_A_DEVICE_BY_SELF makes onEvent reload the BeeBird list. The loading
     * tip is dismissed on both success and failure.
     */
    @SuppressLint("CheckResult")
    private void deleteNetDevice(BindDeviceEntity entity) {
        // A null entity makes the method return at once, with no request sent and no tip shown.
        if (entity == null) {
            return;
        }
        // The account value is sent as both of the first two arguments, and the device is
        // identified by its device ID. showDefaultLoading runs on subscription, before the request
        // completes.
        ApiProvider.getService().unbindDevice(UserCache.getAccount(), UserCache.getAccount(), entity.getDeviceId())
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(httpBaseEntity -> {
                    // The local row is deleted before the event is posted, so the BeeBird reload
                    // triggered by onEvent no longer sees it.
                    AppDBInterface.instance().removeBeeBirdDevice(entity);
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.UNBIND_A_DEVICE_BY_SELF));
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.delete_device_success));
                }, throwable -> {
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.delete_device_failed));
                });
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showScanLoading() {
        showLoadingTip(false, getString(R.string.loading_scan_ble_device));
    }

    @Override
    public void askToEnableBluetooth() {
        // The dialog cannot be cancelled by back or an outside tap, so the user must choose an
        // action.
        new AppMessageDialogBuilder(getActivity())
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setMessage(R.string.bluetooth_opened_please_try_again)
                .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.auth_ok, (dialog, index) -> {
                    dialog.dismiss();
                    // This loading tip stays on screen until the receiver sees STATE_ON and calls
                    // dismissTip.
                    showLoadingTip(false, getString(R.string.loading_start_ble));
                    BleManager.getInstance().enableBluetooth();
                })
                .create(R.style.AppTheme_Dialog_Message).show();
    }

    @Override
    public void showDeviceOperations() {
        // Clears any loading tip before the bottom sheet opens.
        dismissTip();
        String[] items = new String[]{
                UIUtils.getString(R.string.add_bluetooth_device),
                UIUtils.getString(R.string.supported_bluetooth_devices),
                UIUtils.getString(R.string.cancel),
        };
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);
        builder.setTitle(R.string.device_operations).setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            // Position 1 opens the supported-devices web page. Positions 0 and 2 only close the
            // sheet.
            if (position == 1) {
                WebActivity.start(_mActivity, ServerUrls.pocUrlSeven);
            }
        });
        for (String item : items) {
            builder.addItem(item);
        }
        builder.create(R.style.AppTheme_Dialog_Message).show();
    }

    @Override
    public void restartReloadTimer() {
        // Both the old task and the old timer are cancelled before new ones are made, so only one
        // 30-second schedule runs at a time.
        timerTask.cancel();
        timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(999);
            }
        };
        // A delay of 0 means the first reload is posted at once, then every 30,000 ms until
        // cancellation.
        timer.schedule(timerTask, 0, 30 * 1000);
    }

    @Override
    public void notifyDevicesChanged() {
        // Rebinds every row, because the presenter mutates the shared list without reporting
        // positions.
        devicesAdapter.notifyDataSetChanged();
    }

    @Override
    public void openDeviceDetail(BleDevice bleDevice, BindDeviceEntity entity) {
        dismissTip();
        // The BleDevice argument is not used. Only the bound entity is passed on.
        DeviceDetailActivity.start(_mActivity, entity, true);
    }

    @Override
    public void showConnectionRefused(BindDeviceEntity entity) {
        dismissTip();
        showFailTip(false, "设备拒绝连接");
    }

    @Override
    public void showBoundThenAddWifi(BleDevice bleDevice, BindDeviceEntity entity) {
        dismissTip();
        // The Wi-Fi setup screen opens from the tip's callback, after the success tip has been
        // shown, with mode 1, the BLE device and the entity.
        showDoneTipWithCallback(false, UIUtils.getString(R.string.binding_successfully), () -> {
            DeviceWifiAddActivity.startDeviceWifiAdd(_mActivity, 1, bleDevice, entity);
        });
    }

    @Override
    public void openDeviceSettings(BindDeviceEntity entity) {
        // Types 10 and 12 both open the A308 settings screen. Types 8 and 10/12 pass null. Any
        // type other than 7, 8, 10 or 12 does nothing.
        switch (entity.getDeviceType()) {
            case 8:
                A108SettingActivity.start(getContext(), null);
                break;
            case 10:
            case 12:
                A308SettingActivity.start(getContext(), null);
                break;
            case 7:
                DeviceDetailActivity.start(_mActivity, entity, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDevicesLoadFailed(int deviceType) {
        // Any failure report ends the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        // Only type 7 failures can show the banner, so failures of BLE-only types never show it.
        if (deviceType == 7 && !netFailedShown) {
            netFailedShown = true;
            topGetNetDeviceFailedTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDevicesLoaded(int deviceType) {
        // Any successful load stops the spinner. Only a type 7 success hides the banner.
        refreshLayout.setRefreshing(false);
        if (deviceType == 7) {
            topGetNetDeviceFailedTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeviceUnboundDialog() {
        dismissTip();
        new AppMessageDialogBuilder(getActivity())
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setMessage(R.string.current_device_unbind)
                .addAction(R.string.ok, (dialog, index) -> {
                    dialog.dismiss();
                    startActivity(new Intent(_mActivity, BeeBirdDeviceAddActivity.class));
                }).create(R.style.AppTheme_Dialog_Message).show();
    }

    /**
     * Subscribers use EventBus's default posting thread mode, so events that touch views must be
     * posted from the main thread. UNBIND_A_DEVICE_BY_SELF is also posted by deleteNetDevice.
     * DEVICE_AGREED_SOMEONE_SHARE_DEVICE_SUCCESS and DEVICE_NEED_CHECK_ONLINE_STATUS reload from
     * the network.
     */
    @Subscribe
    public void onEvent(SimpleEvent simpleEvent) {
        // Each name-change event reloads only its own family, even if the current filter excludes
        // it.
        switch (simpleEvent.getEvent()) {
            case SimpleEvent.BIND_A_DEVICE_BY_BLE:
            case SimpleEvent.UNBIND_A_DEVICE_BY_SELF:
                presenter.loadBeeBirdDevices();
                break;
            case SimpleEvent.A108_MODIFY_DEVICE_NAME_SUCCESS:
                presenter.loadA108Devices();
                break;
            case SimpleEvent.A308_MODIFY_DEVICE_NAME_SUCCESS:
                presenter.loadA308Devices();
                break;
            case SimpleEvent.A306_MODIFY_DEVICE_NAME_SUCCESS:
                presenter.loadA306Devices();
                break;
            case SimpleEvent.DEVICE_AGREED_SOMEONE_SHARE_DEVICE_SUCCESS:
            case SimpleEvent.DEVICE_NEED_CHECK_ONLINE_STATUS:
                // These events use the presenter's network load instead of the per-family loaders.
                presenter.loadDevicesFromNet();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors initViews: the receiver and EventBus registrations end here. Cancelling
        // the timer stops further posts of message 999.
        _mActivity.unregisterReceiver(bluetoothReceiver);
        EventBus.getDefault().unregister(this);
        timer.cancel();
        timerTask.cancel();
    }

    @Subscribe
    public void onEvent(BeeBirdDeviceUpdatedEvent deviceUpdatedEvent) {
        // Events without an entity are ignored, and any event with one reloads the whole BeeBird
        // list.
        if (deviceUpdatedEvent.getEntity() != null) {
            presenter.loadBeeBirdDevices();
        }
    }

    @Subscribe
    public void onEvent(BleConnInfo bleConnInfo) {
        // Handling of the BLE connection response is left entirely to the presenter.
        presenter.handleBeeBirdBleConnResp(bleConnInfo);
    }

    @Subscribe
    public void onEvent(BeeBirdStatusOnlineChangeEvent statusChangeEvent) {
        // Online-state changes are matched to a device by the message's user ID and applied by the
        // presenter.
        presenter.updateOnlineStatus(statusChangeEvent.getMsgContent().getUserId(), statusChangeEvent.getMsgContent().getState());
    }

    @Subscribe
    public void onEvent(BeeBirdPowerChangeEvent powerChangeEvent) {
        // Power updates are keyed by the message's user ID, the same way as online status.
        presenter.updateDevicePower(powerChangeEvent.getMsgContent().getUserId(), powerChangeEvent.getMsgContent().getPower());
    }

    @Subscribe
    public void onEvent(BeeBirdLoadSuccessEvent loadSuccessEvent) {
        // Under the A108, A308 and dual-mode filters the button stays as the filter handler left
        // it, hidden.
        if (filterType == 1 || filterType == 7) {
            locationButton.setVisibility(loadSuccessEvent.getDeviceEntityList().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static with a weak reference so queued or delayed messages do not keep a destroyed fragment
     * alive.
     */
    private final static class DeviceHandler extends Handler {

        WeakReference<DeviceFragment> fragmentRef;

        public DeviceHandler(DeviceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 999, sent by the reload timer task, is handled. Any other message is
            // ignored.
            switch (msg.what) {
                case 999:
                    DeviceFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.reloadDevices();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called only after the user confirms in showDeleteConfirm. Types 7, 8, 10 and 12 each have a
     * branch, and any other type is left untouched.
     */
    private void removeDevice(BindDeviceEntity deviceEntity) {
        switch (deviceEntity.getDeviceType()) {
            case 7:
                deleteNetDevice(deviceEntity);
                break;
            case 12:
            case 10:
                // Types 10 and 12 are disconnected through BleDeviceManager, but only when it is
                // connected to this very device, so another live connection is kept.
                if (BleDeviceManager.getInstance().isConnectedTo(deviceEntity)) {
                    BleDeviceManager.getInstance().disconnect();
                }
                // The local row is deleted by MAC, then reloadDevices refreshes the lists the
                // current filter covers so the row disappears.
                AppDBInterface.instance().removeDeviceByMac(deviceEntity.getDeviceMac());
                reloadDevices();
                break;
            case 8:
                // A108 devices use DeviceConnectManager, not BleDeviceManager, for the same
                // check-then-disconnect step before the local delete.
                if (DeviceConnectManager.getInstance().isConnectedTo(deviceEntity)) {
                    DeviceConnectManager.getInstance().disconnect();
                }
                AppDBInterface.instance().removeDeviceByMac(deviceEntity.getDeviceMac());
                reloadDevices();
                break;
            default:
                break;
        }
    }
}
