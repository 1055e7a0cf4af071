/*
 * Base host activity that owns three dialogs: loading, confirm and tip. Each is built on first use
 * and reused after that. On creation it subscribes to ChannelOffset events on the RxBus. An offset
 * equal to ChannelOffset.multiplier hides the confirm dialog; any other offset hides the loading
 * dialog and shows the confirm dialog. On destroy it closes all dialogs, drops pending delayed
 * tasks and unsubscribes, so posted dismissals and bus callbacks do not reach a destroyed
 * activity.
 */
package com.zaldemex.beebird.device.bleDevice.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.BleDeviceConnectActivity;
import com.zaldemex.beebird.device.bleDevice.channelvalue.ChannelOffset;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.ui.MainActivity;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    /**
     * These dialogs stay null until first shown and are then reused, so show and dismiss calls
     * only toggle their visibility.
     */
    private QMUITipDialog loadingDialog;
    private QMUIDialog confirmDialog;
    private QMUITipDialog tipDialog;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper; delayed
     * dismissals run there.
     */
    private Handler handler = new Handler();

    protected void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The user cannot cancel this dialog by back or outside touch; only OK closes it, and OK also
     * starts MainActivity.
     */
    protected void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AppMessageDialogBuilder(this)
                    .setMessage(R.string.confirm_bluetooth_mode_to_normal)
                    .addAction(0, R.string.ok, (dialog, index) -> {
                        dialog.dismiss();
                        startActivity(new Intent(this, MainActivity.class));
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false).create(R.style.Theme_DarkTransparent);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    protected void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(this)
                    .setTipWord(UIUtils.getString(R.string.send_param_ok))
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .create(false);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
            // The auto-dismiss is posted only when the dialog was just shown, so repeated calls
            // while it is visible add no extra timers.
            getHandler().postDelayed(this::dismissTipDialog, 1500);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    protected void showLoadingDialog(boolean isCancelable) {
        if (null == loadingDialog) {
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setTipWord(UIUtils.getString(R.string.sending_param))
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create();
        }

        // Cancelability is applied on every call, so a reused dialog takes the latest setting.
        loadingDialog.setCancelable(isCancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do not use skin manager
        setSkinManager(null);
        // The subscription is keyed by this activity; the matching unregister in onDestroy removes
        // it.
        RxBus.getInstance().register(this, ChannelOffset.class, (channelOffset) -> {
            // The connect screen ignores these events and keeps its own dialogs.
            if (getLocalClassName().endsWith(BleDeviceConnectActivity.class.getSimpleName())) {
                return;
            }
            if (channelOffset.getOffset() == ChannelOffset.multiplier) {
                dismissConfirmDialog();
            } else {
                dismissLoadingDialog();
                showConfirmDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        dismissConfirmDialog();
        dismissLoadingDialog();
        dismissTipDialog();
        // Removes the pending tip dismissal and any other queued tasks so none run after destroy.
        getHandler().removeCallbacksAndMessages(null);

        RxBus.getInstance().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void performTranslucent() {
        super.performTranslucent();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    protected void dismissConfirmDialog() {
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    protected void dismissTipDialog() {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
