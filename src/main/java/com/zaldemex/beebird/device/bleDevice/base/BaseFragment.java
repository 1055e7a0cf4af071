/*
 * Base fragment that allows swipe-back and shows short success or error tips that close on their
 * own. Loading and tip dialogs go to the host activity, and only when that host is a
 * BaseFragmentActivity.
 */
package com.zaldemex.beebird.device.bleDevice.base;

import android.content.Context;

import androidx.annotation.StringRes;

import com.zaldemex.baselib.utils.UIUtils;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {

    public BaseFragment() {
        getClass().getSimpleName();
    }

    @Override
    protected boolean canDragBack(Context mContext, int dragDirectMode, int moveDistance) {
        return true;
    }

    protected void showTipDialog() {
        // With any other host activity, this call and the loading calls below do nothing.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showTipDialog();
        }
    }

    protected void showLoadingDialog() {
        // Plain loading dialogs can be cancelled by the user.
        showCancelableLoadingDialog(true);
    }

    protected void showCancelableLoadingDialog(boolean isCancelable) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingDialog(isCancelable);
        }
    }

    @Override
    protected int backViewInitOffset(Context context, int dragDirection, int moveDirection) {
        // For move directions 4 and 8 the back view starts with no offset. For any other direction
        // it starts 100 dp away, converted to pixels for the screen density.
        if (moveDirection == 4 ||
                moveDirection == 8) {
            return 0;
        }
        return QMUIDisplayHelper.dp2px(context, 100);
    }

    protected void showSuccessTip(@StringRes int stringRes) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(getContext().getString(stringRes))
                .create(false);
        dialog.show();

        // The tip closes on its own about 1000 ms after it is shown, through a task posted by
        // UIUtils.
        UIUtils.postTaskDelayed(dialog::dismiss, 1000);
    }

    protected void showErrorTip(int stringRes) {
        // Unlike the success tip, this one is built on the activity and reads its text through
        // UIUtils.
        QMUITipDialog dialog = new QMUITipDialog.Builder(this.getActivity())
                .setTipWord(UIUtils.getString(stringRes))
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .create(false);
        dialog.show();

        UIUtils.postTaskDelayed(dialog::dismiss, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void dismissLoadingDialog() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
