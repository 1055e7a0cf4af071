/*
 * Shows the current account's feedback entries in a list and lets a long press delete one after
 * confirmation. Loading starts 200 ms after lazy init. The fragment and its adapter share the
 * entries list. loadFeedbackList clears and refills it, and deleteFeedback removes the entry with
 * a matching id. Each then calls notifyDataSetChanged so the adapter redraws from the same list.
 * initViews creates the adapter, so it must run before either network callback fires.
 */
package com.zaldemex.beebird.ui.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.http.entity.FeedbackEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.my.adapter.MyFeedbackAdapter;
import com.zaldemex.beebird.ui.my.entity.MyFeedbackAdapterEntity;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

public class FeedbackHistoryFragment extends BaseFragment {

    private static final String TAG = FeedbackHistoryFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_my_feedback)
    RecyclerView rvMyFeedback;

    private MyFeedbackAdapter adapter;

    /**
     * Passed to the adapter by reference, so changes made here appear only after the adapter is
     * notified.
     */
    private ArrayList<MyFeedbackAdapterEntity> entries = new ArrayList<>();

    /**
     * CheckResult is suppressed because the returned Disposable is not kept; nothing here disposes
     * the request.
     */
    @SuppressLint("CheckResult")
    private void loadFeedbackList() {
        // Cleared before the request is sent. On failure the backing list stays empty, but the
        // adapter is notified only on success.
        entries.clear();
        ApiProvider.getService().getFeedbackList(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(feedbackList -> {
                    Logger.d(TAG, "getFeedbackList Success");
                    for (FeedbackEntity entity : feedbackList) {
                        // Each entity is wrapped together with its id so that deleteFeedback can
                        // find it by id later.
                        entries.add(new MyFeedbackAdapterEntity(entity, entity.getFeedbackId()));
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    Logger.e(TAG, "getFeedbackList error:" + throwable.getMessage());
                    showFailTip(false, UIUtils.getString(R.string.net_error));
                });
    }

    /**
     * The loading indicator shown on subscribe is dismissed in both the success branch and the
     * error branch.
     */
    @SuppressLint("CheckResult")
    private void deleteFeedback(int feedbackId) {
        // The integer id is sent to the service as a string.
        ApiProvider.getService().deleteFeedback(UserCache.getAccount(), String.valueOf(feedbackId))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(result -> {
                    // A linear scan removes only the first entry with this id. If the list was
                    // reloaded and no longer holds it, nothing is removed, but the adapter is
                    // still refreshed.
                    for (int i = 0; i < entries.size(); i++) {
                        if (entries.get(i).getFeedbackId() == feedbackId) {
                            entries.remove(i);
                            break;
                        }
                    }
                    dismissTip();
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    Logger.e(TAG, "deviceSosContactDelete failed," + throwable.getMessage());
                    dismissTip();
                    // An ApiException gets a fixed delete-failure message; any other throwable
                    // gets the net_error resource.
                    if (throwable instanceof ApiException) {
                        showFailTip(false, "删除失败");
                    } else {
                        showFailTip(false, UIUtils.getString(R.string.net_error));
                    }
                });
    }

    /**
     * The deletion request is sent only from the confirm action; cancel simply closes the dialog.
     */
    private void confirmDelete(int feedbackId) {
        AppMessageDialogBuilder builder = new AppMessageDialogBuilder(getActivity());
        builder.setMessage(UIUtils.getString(R.string.my_feedback_delete_tip))
                .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.confirm, (dialog, index) -> {
                    deleteFeedback(feedbackId);
                    dialog.dismiss();
                }).create(R.style.QMUI_Dialog).show();
    }

    public static BaseFragment newInstance() {
        return new FeedbackHistoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_feedback;
    }

    @Override
    protected void onLazyInit() {
        // The list is loaded on the app-wide handler 200 ms after lazy init.
        BaseApp.getAppHandler().postDelayed(() -> {
            loadFeedbackList();
        }, 200L);
    }

    @Override
    protected void initViews(View v) {
        // 0xFF gives the top bar's bottom divider full opacity.
        mTopbar.setBottomDividerAlpha(0xFF);
        mTopbar.setTitle(R.string.my_feedback);
        mTopbar.addLeftImageButton(R.drawable.ic_back, QMUIViewHelper.generateViewId()).setOnClickListener(view -> pop());
        adapter = new MyFeedbackAdapter(R.layout.item_my_feedback, entries);
        // The adapter shows this view while entries is empty.
        adapter.setEmptyView(createEmptyView());
        rvMyFeedback.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvMyFeedback.setAdapter(adapter);

        // Long press on an entry asks to delete it
        adapter.setOnItemLongClickListener((quickAdapter, itemView, i) -> {
            // The position i indexes straight into entries, so each row's position must match its
            // index in the list.
            confirmDelete(entries.get(i).getFeedbackId());
            return true;
        });
    }

    public View createEmptyView() {
        // Inflated against the RecyclerView's parent with attachToRoot false, so it takes that
        // parent's layout params but is attached by the adapter. rvMyFeedback must already be
        // bound and inside a parent.
        View rootView = getLayoutInflater().inflate(R.layout.layout_empty_tip, (ViewGroup) rvMyFeedback.getParent(), false);
        ((ImageView) rootView.findViewById(R.id.iv_view_empty_tip)).setImageResource(R.drawable.empty_bee);
        ((TextView) rootView.findViewById(R.id.tv_view_empty_tip)).setText(UIUtils.getString(R.string.my_feedback_empty_tip));
        return rootView;
    }
}
