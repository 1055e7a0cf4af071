/*
 * Lists the account's SOS records with pull-to-refresh, opens a map screen for type-2 records, and
 * deletes a record after a long press. Loading follows the share-list pattern: onLazyInit or the
 * refresh gesture calls loadSosList, which sorts the result and refills sosList in place for the
 * adapter built on it. Deletion runs from long press to showDeleteMenu to deleteRecord, which
 * shows a loading tip while the server call is in flight.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.http.entity.SosMsgRecordEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.my.adapter.SosMsgAdapter;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.Collections;

public class SosMsgFragment extends BaseFragment {

    private static final String TAG = SosMsgFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_my_share_msg)
    RecyclerView rvMySosMsg;

    private SosMsgAdapter adapter;
    /**
     * Shared with SosMsgAdapter and only changed in place, so the adapter keeps seeing the current
     * records.
     */
    private ArrayList<SosMsgRecordEntity> sosList = new ArrayList<>();

    private void refreshData() {
        loadSosList();
    }

    @SuppressLint("CheckResult")
    private void deleteRecord(int position) {
        // The entity is taken before the request, so the success handler removes that object
        // rather than relying on a position that may have shifted by then.
        SosMsgRecordEntity sosMsgRecordEntity = sosList.get(position);
        ApiProvider.getService().deleteSosRecord(sosMsgRecordEntity.getId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(dataList -> {
                    Logger.d(TAG, "deleteSosRecord Success");
                    dismissTip();
                    showDoneTip(false, "删除成功");
                    // The record is removed locally by that same entity only after the server
                    // confirms. The list is not reloaded.
                    sosList.remove(sosMsgRecordEntity);
                    adapter.notifyDataSetChanged();
                }, e -> {
                    Logger.e(TAG, "deleteSosRecord error:" + e);
                    dismissTip();
                    // An ApiException gets the delete-failed tip and other errors get the generic
                    // tip. The list stays unchanged in both cases.
                    if (e instanceof ApiException) {
                        showFailTip(false, "删除失败");
                    } else {
                        showFailTip(false, UIUtils.getString(R.string.doing_error_tips));
                    }
                });
    }

    private void showDeleteMenu(int position) {
        // The menu has a single item, so which is 0 only for Delete. Any selection dismisses the
        // dialog.
        String[] items = new String[]{UIUtils.getString(R.string.delete)};
        new QMUIDialog.MenuDialogBuilder(getActivity())
                .addItems(items, (dialog, which) -> {
                    if (which == 0) {
                        deleteRecord(position);
                    }
                    dialog.dismiss();
                }).create(R.style.QMUI_Dialog).show();
    }

    public static BaseFragment newInstance() {
        return new SosMsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_track_not_list;
    }

    @Override
    protected void onLazyInit() {
        // The first load runs 200 ms later on the app handler.
        BaseApp.getAppHandler().postDelayed(() -> loadSosList(), 200);
    }

    @SuppressLint("CheckResult")
    public void loadSosList() {
        ApiProvider.getService().getSosRecordList(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(dataList -> {
                    Logger.d(TAG, "getDeviceSosMsgFromNet Success");
                    // Display order comes from SosMsgRecordEntity's compareTo.
                    Collections.sort(dataList);
                    sosList.clear();
                    sosList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }, e -> {
                    // Failure keeps the old records and only stops the spinner.
                    Logger.e(TAG, "getDeviceSosMsgFromNet error:" + e.getMessage());
                    refreshLayout.setRefreshing(false);
                });
    }

    public View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.layout_no_msg_view, (ViewGroup) rvMySosMsg.getParent(), false);
        ((ImageView) view.findViewById(R.id.iv_no_msg)).setImageResource(R.mipmap.icon_sos_no_msg);
        ((TextView) view.findViewById(R.id.tv_no_msg)).setText(getString(R.string.sos_no_record));
        return view;
    }

    public void setItemListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SosMsgRecordEntity sosMsg = sosList.get(position);
            // Only type 2 records open DeviceSosLocationActivity; taps on other types do nothing.
            if (sosMsg.getType() == 2) {
                // 跳转到SOS求救记录地图定位界面
                DeviceSosLocationActivity.start(_mActivity, sosMsg);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteMenu(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    protected void initViews(View view) {
        // 配置 TopBar
        mTopbar.setBottomDividerAlpha(0xFF);
        mTopbar.setTitle(R.string.modify_sos_title);
        mTopbar.addLeftImageButton(R.mipmap.icon_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        // 初始化列表
        adapter = new SosMsgAdapter(R.layout.item_sos_msg, sosList);
        adapter.setEmptyView(createEmptyView());
        rvMySosMsg.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvMySosMsg.setAdapter(adapter);

        // 配置 SwipeRefreshLayout
        refreshLayout.setProgressViewOffset(true, 0, 100);
        refreshLayout.setProgressViewEndTarget(true, 180);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this::refreshData);

        // Runs last because both listeners use the adapter created above.
        setItemListeners();
    }
}
