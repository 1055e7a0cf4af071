/*
 * Gives tab fragments a shared "add" menu popup and a camera permission flow that leads to QR
 * scanning. showPopup builds the popup on first use, reapplies its display settings and shows it
 * at the anchor view. Picking an entry starts the matching screen, then dismisses the popup. The
 * scan entry asks for the camera runtime permission through a lazily created RxPermissions and
 * checks the app-op state before opening the scanner. Both objects are cached in fields.
 */
package com.zaldemex.beebird.ui.main.tabs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;

import com.zaldemex.baselib.utils.PermisssionUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.AddDeviceActivity;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.friend.AddFriendActivity;
import com.zaldemex.beebird.ui.group.MemberAddActivity;
import com.zaldemex.beebird.ui.group.PublicChCreateActivity;
import com.zaldemex.beebird.ui.group.PublicChSearchActivity;
import com.zaldemex.beebird.ui.qr.QrScanActivity;
import com.zaldemex.beebird.util.PermissionUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTabFragment<V extends MvpView, P extends BasePresenter> extends BaseMvpFragment<V, P> {

    private RxPermissions rxPermissions;

    /**
     * Null until the first showPopup call; after that createPopup keeps reusing it.
     */
    private QMUIPopup listPopup;

    /**
     * 构造添加菜单弹窗
     */
    private void createPopup() {
        if (listPopup == null) {
            // Icons pair by index with the string array entries. This order, the array resource
            // and the click switch positions must all agree.
            int[] iconArr = new int[]{R.drawable.ic_popup_add_device, R.drawable.ic_popup_add_friend, R.drawable.ic_popup_add_group,
                    R.drawable.ic_popup_create_public_channel, R.drawable.ic_popup_search_public_channel, R.drawable.ic_popup_scan_qr};

            String[] textArr = UIUtils.getStringArr(R.array.pop_add_list);

            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < textArr.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("image", iconArr[i]);
                map.put("str", textArr[i]);
                data.add(map);
            }

            // SimpleAdapter maps each row's "image" key to the icon view and its "str" key to the
            // text view, following the order of the two arrays.
            SimpleAdapter listAdapter = new SimpleAdapter(_mActivity, data, R.layout.list_item_add, new String[]{"image", "str"}, new int[]{R.id.icon_add, R.id.text_add});

            listPopup = QMUIPopups.listPopup(_mActivity,
                    UIUtils.dp2px(160),
                    UIUtils.dp2px(275),
                    listAdapter,
                    (parent, view, position, id) -> {

                        // The position is the row index in data, so each case matches the icon and
                        // string at that index.
                        switch (position) {
                            // 添加设备
                            case 0 :
                                startActivity(new Intent(_mActivity, AddDeviceActivity.class));
                                break;
                            // 添加好友
                            case 1:
                                startActivity(new Intent(_mActivity, AddFriendActivity.class));
                                break;
                            // 创建群聊
                            case 2:
                                MemberAddActivity.start(_mActivity, 1, null);
                                break;
                            // 创建频道聊天
                            case 3:
                                PublicChCreateActivity.start(_mActivity);
                                break;
                            // 搜索频道聊天
                            case 4:
                                PublicChSearchActivity.start(_mActivity);
                                break;
                            // 扫一扫
                            case 5:
                                requestCameraAndScan();
                                break;
                        }
                        // Runs for every position, so any selection closes the popup. The scan
                        // case only starts an asynchronous request, so the popup closes before the
                        // permission result arrives.
                        listPopup.dismiss();
                    });
        }
    }

    /**
     * 请求相机和扫一扫
     */
    @SuppressLint("CheckResult")
    private void requestCameraAndScan() {
        // The subscription is not kept, hence the suppressed CheckResult warning. A
        // single-permission request emits one boolean, and errors are only printed.
        getRxPermissions().request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        //判断是否开启应用的相机权限
                        boolean hasCameraPermission = PermisssionUtils.hasAppOpsPermission(getContext(), AppOpsManager.OPSTR_CAMERA);
                        if (!hasCameraPermission) {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.tip_open_camera_permission)
                                    .setMessage(R.string.tip_open_camera_permission_desc)
                                    .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.dismiss())
                                    .setPositiveButton(R.string.action_set, (dialog, which) -> {
                                        dialog.dismiss();
                                        startActivity(PermissionUtils.getAppSettingsIntent());
                                    })
                                    .show();
                        } else {
                            // 已有权限
                            QrScanActivity.start(getContext(), null);
                        }
                    } else {
                        // On denial, the positive button opens this app's details page in system
                        // settings. The intent is built from a package Uri and has
                        // FLAG_ACTIVITY_NEW_TASK set.
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.tip_open_camera_permission)
                                .setMessage(R.string.tip_open_camera_permission_not)
                                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(R.string.action_setting, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", UIUtils.getPackageName(), null);
                                    intent.setData(uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                })
                                .show();
                    }
                }, Throwable::printStackTrace);
    }

    protected RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            // The activity is captured on the first call, and later calls reuse the instance bound
            // to it.
            rxPermissions = new RxPermissions(getActivity());
        }
        return rxPermissions;
    }

    /**
     * 构造控制显示列表信息
     */
    protected void showPopup(View view) {
        // createPopup does nothing once the popup exists, so only the first call builds it. The
        // settings below are reapplied on every call before showing.
        createPopup();
        listPopup.preferredDirection(1);
        listPopup.animStyle(2);
        // Edge protection and both offsets are given in dp and converted to pixels.
        listPopup.edgeProtection(UIUtils.dp2px(8));
        listPopup.dimAmount(0.6f);
        listPopup.arrow(true);
        listPopup.shadow(true);
        listPopup.offsetX(UIUtils.dp2px(8));
        listPopup.offsetYIfBottom(UIUtils.dp2px(-10));
        listPopup.skinManager(QMUISkinManager.defaultInstance(getActivity()));
        listPopup.show(view);
    }

}
