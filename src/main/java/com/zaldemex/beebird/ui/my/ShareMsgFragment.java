/*
 * Shows the account's share-contact messages in a pull-to-refresh list and lets the receiver
 * answer a share. onLazyInit and the refresh gesture both call loadShareList, which refills
 * shareList in place and notifies the adapter that initViews built on that same list. Tapping a
 * type 2 or type 3 item with status 2, valid 1 and this account as receiver opens an accept or
 * cancel dialog. Tapping an item's child view sends the request at once. Every path ends in
 * ackDeviceManager with 1 or 0, and a success changes the item's status locally rather than
 * reloading.
 */
package com.zaldemex.beebird.ui.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.dialog.ConfirmDialogBuilder;
import com.zaldemex.beebird.ui.my.adapter.ShareMsgAdapter;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class ShareMsgFragment extends BaseFragment {

    private static final String TAG = ShareMsgFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_my_share_msg)
    RecyclerView rvMyShareMsg;

    private ShareMsgAdapter adapter;
    /**
     * The same list object is handed to the adapter. It is only changed in place (clear, addAll,
     * setStatus) and never reassigned, so the adapter always reads current data.
     */
    private ArrayList<ShareContactEntity> shareList = new ArrayList<>();

    /**
     * Callback for the pull-to-refresh gesture. loadShareList stops the spinner on both success
     * and failure.
     */
    private void refreshData() {
        loadShareList();
    }

    public static BaseFragment newInstance() {
        return new ShareMsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_track_not_list;
    }

    @Override
    protected void onLazyInit() {
        // The first load runs 200 ms later on the app handler, not directly inside onLazyInit.
        BaseApp.getAppHandler().postDelayed(() -> loadShareList(), 200);
    }

    @SuppressLint("CheckResult")
    public void loadShareList() {
        // No loading tip is shown here; only the refresh spinner is stopped when the call ends.
        ApiProvider.getService().getShareContactList(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(dataList -> {
                    Logger.d(TAG, "deviceManagerRecordList Success");
                    // Display order comes from ShareContactEntity's compareTo, not from the order
                    // the server returns.
                    Collections.sort(dataList);
                    // clear followed by addAll keeps the list object the adapter holds.
                    shareList.clear();
                    shareList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }, e -> {
                    // On failure the previous items stay on screen.
                    Logger.e(TAG, "deviceManagerRecordList error:" + e.getMessage());
                    refreshLayout.setRefreshing(false);
                });
    }

    public View createEmptyView() {
        // Inflated against the RecyclerView's parent but not attached. The adapter shows it while
        // the list has no items.
        View view = getLayoutInflater().inflate(R.layout.layout_no_msg_view, (ViewGroup) rvMyShareMsg.getParent(), false);
        ((ImageView) view.findViewById(R.id.iv_no_msg)).setImageResource(R.mipmap.icon_system_no_msg);
        ((TextView) view.findViewById(R.id.tv_no_msg)).setText(getString(R.string.msg_no_share_msg));
        return view;
    }

    public void setItemListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ShareContactEntity item = shareList.get(position);
            // Type 2 items open the accept dialog and type 3 items open the cancel dialog. Each
            // opens only when status is 2, receiverId equals the current account and valid is 1;
            // any other item ignores the tap.
            if (item.getType() == 2) {
                //处理分享信息的请求
                if (item.getStatus() == 2 && item.getReceiverId().equals(UserCache.getAccount())  && item.getValid() == 1) {
                    showAcceptDialog(item);
                }
            } else if (item.getType() == 3) {
                if (item.getStatus() == 2 && item.getReceiverId().equals(UserCache.getAccount()) && item.getValid() == 1) {
                    showCancelDialog(item);
                }
            }
        });
        // Child-view clicks do not apply the status, receiver and valid checks, and always send
        // true.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ShareContactEntity item = shareList.get(position);
            if (item.getType() == 2) {
                //处理分享信息的请求
                handleShareRequest(item, true);
            } else if (item.getType() == 3) {
                updateShareStatus(item, true);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        // 配置 TopBar
        mTopbar.setBottomDividerAlpha(0xFF);
        mTopbar.setTitle(R.string.modify_head_title);
        mTopbar.addLeftImageButton(R.mipmap.icon_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // 初始化列表
        adapter = new ShareMsgAdapter(this, R.layout.item_share_msg, shareList);
        // The header comes from its own layout and sits above the list items.
        View headerView = getLayoutInflater().inflate(R.layout.item_share_msg_header, (ViewGroup) rvMyShareMsg.getParent(), false);
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(createEmptyView());
        rvMyShareMsg.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvMyShareMsg.setAdapter(adapter);

        // 配置 SwipeRefreshLayout
        refreshLayout.setProgressViewOffset(true, 0, 100);
        // Spinner geometry in pixels: it starts within an offset of 0 to 100, settles at 180, and
        // needs a 200 pull to trigger a refresh.
        refreshLayout.setProgressViewEndTarget(true, 180);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this::refreshData);

        // Runs last because both listeners use the adapter created above.
        setItemListeners();
    }

    /**
     * 显示接受分享的确认对话框
     */
    private void showAcceptDialog(ShareContactEntity shareEntity) {
        // The dialog shows the initiator's avatar and name with the device name. The positive
        // button accepts and the negative button rejects.
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(_mActivity, this);
        confirmDialogBuilder.setAvatarUrl(shareEntity.getInitiatorAvatar());
        confirmDialogBuilder.setTitleText(UIUtils.getString(R.string.share_owner_send_share_msg, shareEntity.getInitiatorName()));
        confirmDialogBuilder.setMessage(shareEntity.getDeviceName());
        confirmDialogBuilder.setPositiveText(UIUtils.getString(R.string.sure));
        confirmDialogBuilder.setNegativeText(UIUtils.getString(R.string.reject));
        confirmDialogBuilder.setListener(new ConfirmDialogBuilder.ConfirmListener() {
            @Override
            public void onConfirm(QMUIDialog dialog) {
                dialog.dismiss();
                // Each button dismisses the dialog first, then sends the answer: true from
                // confirm, false from cancel.
                handleShareRequest(shareEntity, true);
            }

            @Override
            public void onCancel(QMUIDialog dialog) {
                dialog.dismiss();
                handleShareRequest(shareEntity, false);
            }
        });
        confirmDialogBuilder.create(R.style.QMUI_Dialog_MessageDialog).show();
    }

    /**
     * @param isAccept    true: 接受
     *                    false: 拒绝
     */
    @SuppressLint("CheckResult")
    private void handleShareRequest(ShareContactEntity shareEntity, boolean isAccept) {
        ApiProvider.getService().ackDeviceManager(UserCache.getAccount(), shareEntity.getDeviceId(), shareEntity.getInitiatorId(), (isAccept ? 1 : 0))
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(s -> {
                    // DEVICE_AGREED_SOMEONE_SHARE_DEVICE_SUCCESS is posted only here and only on
                    // success. updateShareStatus sends the same request without posting it.
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_AGREED_SOMEONE_SHARE_DEVICE_SUCCESS));
                    dismissTip();
                    // The local status becomes the same 1 or 0 that was sent. The item then no
                    // longer has status 2, so a later tap on it opens no dialog.
                    shareEntity.setStatus(isAccept ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }, e -> {
                    dismissTip();
                    // On failure the item's status is left unchanged.
                    showFailTip(false, "请求失败");
                });
    }

    /**
     * 撤销分享的对话框
     */
    private void showCancelDialog(ShareContactEntity shareEntity) {
        // Same content and button texts as the accept dialog but with the cancel title. Its
        // buttons call updateShareStatus.
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(_mActivity, this);
        confirmDialogBuilder.setAvatarUrl(shareEntity.getInitiatorAvatar());
        confirmDialogBuilder.setTitleText(UIUtils.getString(R.string.share_owner_cancel_share_msg, shareEntity.getInitiatorName()));
        confirmDialogBuilder.setMessage(shareEntity.getDeviceName());
        confirmDialogBuilder.setPositiveText(UIUtils.getString(R.string.sure));
        confirmDialogBuilder.setNegativeText(UIUtils.getString(R.string.reject));
        confirmDialogBuilder.setListener(new ConfirmDialogBuilder.ConfirmListener() {
            @Override
            public void onConfirm(QMUIDialog dialog) {
                dialog.dismiss();
                updateShareStatus(shareEntity, true);
            }

            @Override
            public void onCancel(QMUIDialog dialog) {
                dialog.dismiss();
                updateShareStatus(shareEntity, false);
            }
        });
        confirmDialogBuilder.create(R.style.QMUI_Dialog_MessageDialog).show();
    }


    /**
     * @param isAccept    true: 接受
     *                    false: 拒绝
     */
    @SuppressLint("CheckResult")
    private void updateShareStatus(ShareContactEntity shareEntity, boolean isAccept) {
        // On success it sets the local status and refreshes the adapter exactly as
        // handleShareRequest does. On failure the item is left untouched.
        ApiProvider.getService().ackDeviceManager(UserCache.getAccount(), shareEntity.getDeviceId(), shareEntity.getInitiatorId(), (isAccept ? 1 : 0))
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(s -> {
                    dismissTip();
                    shareEntity.setStatus(isAccept ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }, e -> {
                    dismissTip();
                    showFailTip(false, "请求失败");
                });
    }
}
