/*
 * Shows a paged list of public channels for either a keyword query or a category id, both read
 * from the fragment arguments. queryGroups relies on searchAction and searchKey being set by
 * parseArguments before it runs. Each page asks the server for 15 rows, with the count already
 * shown as the offset, and appendResults adds them to the adapter and says whether more remain.
 * resultList is the adapter's backing list, so its size tracks what is displayed and drives both
 * the offset and the end-of-data check. Tapping a child view of a row not yet joined calls
 * joinGroup, which either joins at once or sends a join request to the channel owner.
 */
package com.zaldemex.beebird.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.group.adapter.PublicChSearchResultAdapter;
import com.zaldemex.beebird.ui.group.entity.PublicChSearchResultAdapterEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.MessageCallback;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.http.entity.GroupQueryPagingEntity;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.JoinPublicChRequestMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

public class PublicChSearchResultFragment extends BaseFragment {

    private static final String TAG = PublicChSearchResultFragment.class.getSimpleName();

    /**
     * Bundle keys shared by createInstance and parseArguments.
     */
    private static final String PUBLIC_CH_SEARCH_ACTION_KEY = "public_ch_search_action_key";
    private static final String PUBLIC_CH_SEARCH_KEY = "public_ch_search_key";

    /**
     * Query modes; any other value makes queryGroups send nothing.
     */
    public static final int QUERY_BY_SID = 1;
    public static final int QUERY_BY_CATEGORY_ID = 2;

    @BindView(R.id.search_public_group_rv)
    RecyclerView recyclerView;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    private PublicChSearchResultAdapter adapter;
    /**
     * Passed to the adapter as its data list, so adapter.addData grows this same list.
     */
    private ArrayList<PublicChSearchResultAdapterEntity> resultList = new ArrayList<>();

    /**
     * Stays 0 if the argument is missing, which matches neither query mode.
     */
    private int searchAction;
    private String searchKey;

    public static BaseFragment createInstance(int searchAction, String searchKey) {
        Bundle args = new Bundle();
        args.putInt(PUBLIC_CH_SEARCH_ACTION_KEY, searchAction);
        args.putString(PUBLIC_CH_SEARCH_KEY, searchKey);

        PublicChSearchResultFragment searchResultFragment = new PublicChSearchResultFragment();
        searchResultFragment.setArguments(args);
        return searchResultFragment;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onLazyInit() {
        // The loading tip shows at once and the first request goes out 500 ms later on the app
        // handler, with offset 0 because resultList is still empty.
        showDefaultLoading();
        BaseApp.getAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryGroups();
            }
        }, 500);
    }

    @SuppressLint("CheckResult")
    private void queryGroups() {
        if (searchAction == QUERY_BY_SID) {
            // The second argument is the number of rows already loaded and the third the page
            // size, both as strings; with 30 rows shown the request sends "30" and "15".
            ApiHolder.getApi().searchGroups(
                    searchKey,
                    String.valueOf(resultList.size()),
                    String.valueOf(15))
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .subscribe(groupQueryPagingEntity -> {
                        Logger.d(TAG, "queryGroupByInputKey success");
                        dismissTip();
                        appendResults(groupQueryPagingEntity);

                    }, throwable -> {
                        Logger.e(TAG, "queryGroupByInputKey error:" + throwable.getMessage());
                        dismissTip();
                        // A failure on the first page replaces the screen with a failure tip,
                        // while a failure on a later page only marks the load-more footer as
                        // failed.
                        if (resultList.size() == 0) {
                            showFailTip(false, "频道获取失败");
                        } else {
                            adapter.loadMoreFail();
                        }
                    });

        } else if (searchAction == QUERY_BY_CATEGORY_ID) {
            // Same paging as the keyword branch, with the category id as the key.
            ApiHolder.getApi().queryGroupsByCategory(
                    searchKey,
                    String.valueOf(resultList.size()),
                    String.valueOf(15))
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .subscribe(groupQueryPagingEntity -> {
                        Logger.d(TAG, "queryGroupByCategoryId success");
                        dismissTip();
                        appendResults(groupQueryPagingEntity);

                    }, throwable -> {
                        Logger.e(TAG, "queryGroupByCategoryId error:" + throwable.getMessage());
                        dismissTip();
                        if (resultList.size() == 0) {
                            showFailTip(false, "频道获取失败");
                        } else {
                            adapter.loadMoreFail();
                        }
                    });
        }
    }

    /**
     * The view is inflated against the list's parent for layout params but not attached; the
     * adapter shows it when there are no rows.
     */
    public View createEmptyView() {
        View emptyView = getLayoutInflater()
                .inflate(R.layout.ifly_layout_public_ch_empty_view, (ViewGroup) recyclerView.getParent(), false);
        ((ImageView) emptyView.findViewById(R.id.public_ch_empty_view_iv))
                .setImageResource(R.drawable.ic_empty_view_public_group);
        ((TextView) emptyView.findViewById(R.id.public_ch_empty_view_tv))
                .setText(getString(R.string.public_ch_search_empty_view));
        return emptyView;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // A null bundle leaves both fields at their defaults.
            searchAction = bundle.getInt(PUBLIC_CH_SEARCH_ACTION_KEY);
            searchKey = bundle.getString(PUBLIC_CH_SEARCH_KEY);
        }
    }

    @Override
    protected void initViews(View rootView) {
        mTopbar.setBottomDividerAlpha(0xff);
        mTopbar.setTitle(R.string.ifly_search_result_layout_title);
        mTopbar.addLeftImageButton(R.drawable.ifly_finish_icon, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());

        adapter = new PublicChSearchResultAdapter(
                this,
                R.layout.ifly_adapter_public_ch_search_result,
                resultList);

        View headerView = getLayoutInflater()
                .inflate(R.layout.ifly_layout_public_ch_header_view, (ViewGroup) recyclerView.getParent(), false);
        // The header is added before the data, so it sits above every result row.
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(createEmptyView());

        // Scrolling to the end calls queryGroups again, and the offset has already moved forward
        // because appendResults grew resultList.
        adapter.setOnLoadMoreListener(() -> {
            queryGroups();
        }, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // The position is used directly as an index into resultList; rows already marked added
            // ignore the tap.
            PublicChSearchResultAdapterEntity searchEntity = resultList.get(i);
            if (!searchEntity.isAdded()) {
                joinGroup(searchEntity);
            }
        });
    }

    private void appendResults(GroupQueryPagingEntity groupQueryPagingEntity) {
        ArrayList<PublicChSearchResultAdapterEntity> adapterEntities = new ArrayList<>();
        // A row is marked added when a local group with the same third-party gid exists and the
        // user has not been removed from it.
        for (GroupEntity item : groupQueryPagingEntity.getItems()) {
            GroupEntity groupEntity = GroupManager.getInstance().getGroupByThirdGid(item.getThirdGid());
            adapterEntities.add(
                    new PublicChSearchResultAdapterEntity(
                            item,
                            groupEntity != null && !groupEntity.getIsSelfBeRemoved()
                    )
            );
        }

        adapter.addData(adapterEntities);

        // With a total of 32, pages of 15, 15 and 2 bring the size to 32, so the third page ends
        // paging; before that, loadMoreComplete keeps the footer active.
        if (resultList.size() >= groupQueryPagingEntity.getTotal()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @SuppressLint("CheckResult")
    private void joinGroup(PublicChSearchResultAdapterEntity searchEntity) {
        GroupEntity groupEntity = searchEntity.getGroupEntity();
        if (groupEntity.getJoinMode() == 0) { // 自由加入
            showDefaultLoading();
            ApiHolder.getApi()
                    .joinGroup(String.valueOf(groupEntity.getGroupId()))
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .subscribe(ack -> {
                        // Only the local row flag changes; the full refresh redraws the row so it
                        // shows as joined and further taps are ignored.
                        searchEntity.setAdded(true);
                        adapter.notifyDataSetChanged();
                        dismissTip();
                        showDoneTip(false, "已加入");

                    }, throwable -> {
                        Logger.e(TAG, "addSelfToGroup failed," + throwable.getMessage());
                        dismissTip();
                        if (throwable instanceof ApiException) {
                            ApiException ae = (ApiException) throwable;
                            // ERROR_22 shows a fixed dialog, ERROR_23 shows the server's own
                            // message, and any other error, including non-API ones, shows the
                            // generic failure tip.
                            if (ae.getErrno() == ErrorMessages.ERROR_22) {
                                showErrorDialog();
                            } else if (ae.getErrno() == ErrorMessages.ERROR_23)  {
                                showMessageDialog(ae.getMessage());
                            } else {
                                showFailTip(false, "加入失败");
                            }
                        } else {
                            showFailTip(false, "加入失败");
                        }
                    });

        } else if (groupEntity.getJoinMode() == 1) { // 需要审批
            showDefaultLoading();
            // Builds a version-1 event with message type 21, the current time in milliseconds as a
            // string and the current account as sender, carrying the group id as content.
            EventMessage<JoinPublicChRequestMsgContent> eventMessage = new EventMessage<>();
            eventMessage.setVersion(1);
            eventMessage.setMsgType(21);
            eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
            eventMessage.setFromId(String.valueOf(UserCache.getAccount()));

            JoinPublicChRequestMsgContent messageContent = new JoinPublicChRequestMsgContent(String.valueOf(groupEntity.getGroupId()));
            eventMessage.setMsgContent(messageContent);

            // The event is serialised with Gson and sent to the group owner; the row is not marked
            // added on success, only a tip is shown. A join mode other than 0 or 1 does nothing.
            TlManager.getInstance().sendMessage(
                    groupEntity.getOwner(),
                    new Gson().toJson(eventMessage),
                    new MessageCallback() {
                        @Override
                        public void onSuccess(String msgId) {
                            dismissTip();
                            showDoneTip(false, UIUtils.getString(R.string.public_ch_join_request_has_been_send));
                        }

                        @Override
                        public void onError() {
                            dismissTip();
                            showFailTip(false, UIUtils.getString(R.string.public_ch_join_request_send_fail));
                        }
                    });
        }
    }

    /**
     * Shows the fixed project-invalid message with a single button that closes the dialog.
     */
    private void showErrorDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(R.string.dialog_message_project_invalid))
                .addAction(R.string.dialog_button_known, (dialog, index) -> dialog.dismiss())
                .create(R.style.MyDialogTheme).show();
    }

    /**
     * Same dialog shape as showErrorDialog, but with a caller-supplied message.
     */
    private void showMessageDialog(String message) {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(message)
                .addAction(R.string.dialog_button_known, (dialog, index) -> dialog.dismiss())
                .create(R.style.MyDialogTheme).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifly_fragment_public_ch_search_result;
    }
}
