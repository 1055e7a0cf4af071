/*
 * Lists the incoming application messages (friend requests, group creation requests and public
 * group join requests) and lets the user accept or reject them. initViews registers the fragment
 * as a MessageManager listener and builds the adapter. onLazyInit asks MessageManager for every
 * stored apply message, which comes back through onAllApplyMsgs and is rebuilt into the shared
 * entries list the adapter shows. Accepting dispatches by message type to a server call; on
 * success the message is marked processed, saved through MessageManager and the list refreshed.
 * onAllApplyMsgs and every handler use adapter, so they rely on initViews having run first, and
 * onDestroyView removes the listener.
 */
package com.zaldemex.beebird.ui.main.other;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.dialog.ConfirmDialogBuilder;
import com.zaldemex.beebird.ui.main.other.adapter.NewApplyAdapter;
import com.zaldemex.beebird.ui.main.other.entity.NewApplyAdapterEntity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.MessageCallback;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.MessageListener;
import com.zaldemex.talkie.manager.MessageManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.DeviceSosMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.AddFriendRequestMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.AddFriendResponseMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.ApplyCreateGroupMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.JoinPublicChRequestMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewApplyFragment extends BaseFragment implements MessageListener {
    /**
     * Tag passed to Logger by the group request handlers.
     */
    private static final String TAG = NewApplyFragment.class.getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.rv_my_apply)
    RecyclerView mRvMyApply;

    private NewApplyAdapter adapter;
    /**
     * Passed to the adapter's constructor and indexed by position in the click handlers;
     * onAllApplyMsgs clears and refills this same list rather than assigning a new one.
     */
    private ArrayList<NewApplyAdapterEntity> entries = new ArrayList<>();

    public static BaseFragment newInstance() {
        return new NewApplyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_apply;
    }

    @Override
    protected void onLazyInit() {
        // Results come back through onAllApplyMsgs on this listener, which needs adapter already
        // built by initViews.
        MessageManager.getInstance().notifyAllApplyMsgs();
    }

    @Override
    protected void initViews(View view) {
        // Paired with removeListener in onDestroyView so the manager stops calling into a fragment
        // whose views are gone.
        MessageManager.getInstance().addListener(this);
        // 0XFF is alpha 255, a fully opaque divider under the top bar.
        mTopbar.setBottomDividerAlpha(0XFF);
        mTopbar.setTitle(R.string.new_apply);
        mTopbar.addLeftImageButton(R.drawable.icon_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(view1 -> pop());

        // The adapter receives the entries list, which onAllApplyMsgs later fills.
        adapter = new NewApplyAdapter(this, R.layout.rv_item_new_apply, entries);

        // 头部
        View headerView = getLayoutInflater().inflate(R.layout.rv_item_new_apply_header, (ViewGroup) mRvMyApply.getParent(), false);
        // The header is added before setAdapter, so it is in place the first time the list is
        // drawn.
        adapter.addHeaderView(headerView);

        // 空视图
        adapter.setEmptyView(createEmptyView());
        mRvMyApply.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRvMyApply.setAdapter(adapter);

        setListeners();
    }

    public void setListeners() {
        // The position i is used directly as the index into entries.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            NewApplyAdapterEntity entity = entries.get(i);
            // 0: 未处理的申请
            if (entity.getU2uMsgEntity().getProcessedState() == 0) {
                showApplyDialog(entity);
            } else {
                openUserDetail(entity.getUserEntity());
            }
        });
        // A child click accepts straight away without the confirm dialog, through the same
        // dispatch the dialog's confirm uses.
        adapter.setOnItemChildClickListener((adapter, view, i) -> handleApply(entries.get(i)));
    }

    /**
     * EmptyView
     */
    public View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.rv_no_content, (ViewGroup) mRvMyApply.getParent(), false);
        ((ImageView) view.findViewById(R.id.iv_img)).setImageResource(R.drawable.handy_no_contacts_folder);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(getString(R.string.we_have_no_contacts_handy));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().removeListener(this);
    }

    // 处理好友请求、创建群组请求、群组加入请求
    private void handleApply(NewApplyAdapterEntity entity) {
        // Message types other than 1, 4 and 21 fall through all branches and nothing happens.
        if (entity.getU2uMsgEntity().getMsgType() == 1) {
            acceptFriendRequest(entity);
        } else if (entity.getU2uMsgEntity().getMsgType() == 4) {
            acceptCreateGroupRequest(entity);
        } else if (entity.getU2uMsgEntity().getMsgType() == 21) {
            acceptGroupJoinRequest(entity);
        }
    }

    @SuppressLint("CheckResult")
    private void acceptFriendRequest(NewApplyAdapterEntity entity) {
        // Sends the current account and the requester's id; the loading tip appears on subscribe
        // and both result paths dismiss it.
        ApiHolder.getApi().addFriend(UserCache.getAccount(), entity.getUserId(), 1)
                .compose(Transformer.applyFuncAndSchedulers())
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(msg -> {
                    dismissTip();
                    showDoneTip(false, UIUtils.getString(R.string.already_add_friend));

                    ApplyU2uMsgEntity applyU2uMsgEntity = entity.getU2uMsgEntity();
                    // Persisting state 1 makes the row open the profile on its next click and
                    // keeps it processed when the list is reloaded.
                    applyU2uMsgEntity.setProcessedState(1);
                    MessageManager.getInstance().updateApplyMsg(applyU2uMsgEntity);

                    // After the server accepts: store the user as a local friend, send a response
                    // message to the requester, redraw the row, then open their profile.
                    FriendManager.getInstance().addFriend(entity.getUserEntity());
                    sendFriendResponse(entity.getUserEntity().getUserId());
                    adapter.notifyDataSetChanged();
                    openUserDetail(entity.getUserEntity());
                }, e -> {
                    dismissTip();
                    showFailTip(false, UIUtils.getString(R.string.add_failed_create));
                });
    }

    @SuppressLint("CheckResult")
    private void acceptGroupJoinRequest(NewApplyAdapterEntity entity) {
        // Without a resolved user there is no member id to send.
        if (entity.getUserEntity() == null) {
            return;
        }
        // Only join requests carry the group id; any other content type returns before the loading
        // tip is shown.
        if (!(entity.getMsgContent() instanceof JoinPublicChRequestMsgContent)) return;

        showDefaultLoading();
        JSONArray memberArray = new JSONArray();
        memberArray.put(entity.getUserEntity().getUserId());
        // The group id is kept as a string in the message content and parsed to long here; a
        // non-numeric value throws before the request is sent.
        ApiHolder.getApi().addGroupMembers(UserCache.getAccount(), Long.parseLong(((JoinPublicChRequestMsgContent) entity.getMsgContent()).getGroupId()), memberArray.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(s -> {
                    dismissTip();

                    ApplyU2uMsgEntity applyU2uMsgEntity = entity.getU2uMsgEntity();
                    applyU2uMsgEntity.setProcessedState(1);
                    MessageManager.getInstance().updateApplyMsg(applyU2uMsgEntity);

                    adapter.notifyDataSetChanged();
                }, e -> {
                    Logger.e(TAG, "addFriendToGroup failed," + e.getMessage());
                    dismissTip();

                    // ApiException gets a fixed failure text; any other error shows the service
                    // error string.
                    if (e instanceof ApiException) {
                        showFailTip(false, "添加失败");
                    } else {
                        showFailTip(false, UIUtils.getString(R.string.service_error));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void acceptCreateGroupRequest(NewApplyAdapterEntity entity) {
        if (entity.getUserEntity() == null) {
            return;
        }
        showDefaultLoading();
        JSONArray memberArray = new JSONArray();
        memberArray.put(entity.getUserEntity().getUserId());
        // The requester is the only member placed in the JSON member array.
        ApiHolder.getApi().createGroup(UserCache.getAccount(), 1, memberArray.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(groupEntity -> {
                    Logger.d(TAG, "createGroup success");
                    dismissTip();

                    ApplyU2uMsgEntity u2uMsgEntity = entity.getU2uMsgEntity();
                    u2uMsgEntity.setProcessedState(1);
                    MessageManager.getInstance().updateApplyMsg(u2uMsgEntity);

                    // The returned group is registered with GroupManager before its chat screen is
                    // opened.
                    GroupManager.getInstance().addGroup(groupEntity);
                    TalkActivity.start(_mActivity, groupEntity);
                    adapter.notifyDataSetChanged();
                }, e -> {
                    Logger.e(TAG, "createGroup failed," + e.getMessage());
                    dismissTip();
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        // For error ERROR_23 the server's own message is shown; any other API
                        // error shows a fixed text.
                        if (exception.getErrno() == ErrorMessages.ERROR_23) {
                            showFailTip(false, exception.getMessage());
                        } else {
                            showFailTip(false, "创建失败");
                        }
                    } else {
                        showFailTip(false, UIUtils.getString(R.string.service_error));
                    }
                });
    }

    @Override
    public void onAllApplyMsgs(List<ApplyU2uMsgEntity> applyU2uMsgEntities) {
        // Rebuilds the list from scratch on each call. A message is skipped when FriendManager
        // cannot load its sender, so three messages with one unknown sender give two rows.
        entries.clear();
        for (int i = 0; i < applyU2uMsgEntities.size(); i++) {
            ApplyU2uMsgEntity applyU2uMsgEntity = applyU2uMsgEntities.get(i);
            long fromId = applyU2uMsgEntity.getFromId();
            if (applyU2uMsgEntity.getMsgType() == 1) {
                NewApplyAdapterEntity<AddFriendRequestMsgContent> item = new NewApplyAdapterEntity<>();
                item.setUserId(fromId);
                item.setU2uMsgEntity(applyU2uMsgEntity);

                // msgContent is a JSON string, parsed with Gson into the content class matching
                // the message type.
                AddFriendRequestMsgContent msgContent = new Gson().fromJson(applyU2uMsgEntity.getMsgContent(), AddFriendRequestMsgContent.class);
                item.setMsgContent(msgContent);
                UserEntity userEntity = FriendManager.getInstance().loadUserById(fromId);
                if (userEntity != null) {
                    item.setUserEntity(userEntity);
                    entries.add(item);
                }
            } else if (applyU2uMsgEntity.getMsgType() == 4) {
                NewApplyAdapterEntity<ApplyCreateGroupMsgContent> item = new NewApplyAdapterEntity<>();
                item.setUserId(fromId);
                item.setU2uMsgEntity(applyU2uMsgEntity);
                ApplyCreateGroupMsgContent msgContent = new Gson().fromJson(applyU2uMsgEntity.getMsgContent(), ApplyCreateGroupMsgContent.class);
                item.setMsgContent(msgContent);
                UserEntity userEntity = FriendManager.getInstance().loadUserById(fromId);
                if (userEntity != null) {
                    item.setUserEntity(userEntity);
                    entries.add(item);
                }
            } else if (applyU2uMsgEntity.getMsgType() == 21) {
                NewApplyAdapterEntity<JoinPublicChRequestMsgContent> item = new NewApplyAdapterEntity<>();
                item.setUserId(fromId);
                item.setU2uMsgEntity(applyU2uMsgEntity);

                JoinPublicChRequestMsgContent msgContent = new Gson().fromJson(applyU2uMsgEntity.getMsgContent(), JoinPublicChRequestMsgContent.class);
                // Fills the group name from the locally cached group for display; if the group is
                // not cached, whatever name came in the JSON is kept.
                GroupEntity groupEntity = GroupManager.getInstance().getGroupById(Long.parseLong(msgContent.getGroupId()));
                if (groupEntity != null) {
                    msgContent.setGroupName(groupEntity.getDisplayGroupName());
                }
                item.setMsgContent(msgContent);
                UserEntity userEntity = FriendManager.getInstance().loadUserById(fromId);
                if (userEntity != null) {
                    item.setUserEntity(userEntity);
                    entries.add(item);
                }
            }
        }
        // One refresh after the whole loop rather than one per row.
        adapter.notifyDataSetChanged();
    }

    /**
     * This screen leaves unread counts and SOS events to other listeners; only the full list
     * drives it.
     */
    @Override
    public void onUnreadApplyMsgs(List<ApplyU2uMsgEntity> applyU2uMsgEntities) {
    }

    @Override
    public void onUnreadCleared() {
    }

    @Override
    public void onSosReceived(DeviceSosMsgContent deviceSosMsgContent) {
    }


    // 回复添加好友请求
    private void sendFriendResponse(long id) {
        // Builds a response event stamped with this account and the current time in milliseconds,
        // serialises it with Gson and sends it to the requester's id through TlManager; both
        // callbacks are empty, so the outcome is not shown to the user.
        EventMessage<AddFriendResponseMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(2);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new AddFriendResponseMsgContent("", 1));
        TlManager.getInstance().sendMessage(id, new Gson().toJson(eventMessage), new MessageCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError() {
            }
        });
    }

    private void showApplyDialog(final NewApplyAdapterEntity entity) {
        // The dialog shows the requester's avatar, user type, nickname and a message built from
        // their user id.
        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(_mActivity, this);
        dialogBuilder.setAvatarUrl(entity.getUserEntity().getAvatar());
        dialogBuilder.setMode(entity.getUserEntity().getUserType());
        dialogBuilder.setTitleText(entity.getUserEntity().getNickname());
        dialogBuilder.setMessage(UIUtils.getString(R.string.request_add_friend_txt, entity.getUserId()));
        dialogBuilder.setPositiveText(UIUtils.getString(R.string.accept));
        dialogBuilder.setNegativeText(UIUtils.getString(R.string.reject));
        dialogBuilder.setListener(new ConfirmDialogBuilder.ConfirmListener() {
            @Override
            public void onConfirm(QMUIDialog dialog) {
                dialog.dismiss();
                // Confirm dismisses first, then runs the same type dispatch as the child click.
                handleApply(entity);
            }

            @Override
            public void onCancel(QMUIDialog dialog) {
                ApplyU2uMsgEntity applyU2uMsgEntity = entity.getU2uMsgEntity();
                // Rejecting only changes local state to 2; no server call and no response message
                // are made.
                applyU2uMsgEntity.setProcessedState(2);
                MessageManager.getInstance().updateApplyMsg(applyU2uMsgEntity);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialogBuilder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Starts from the row's user fields, then overrides them with local data: for user type 0 the
     * friend record (nickname, alias, friend flag) or the logged-in account's own info, for user
     * type 1 the bound device's name.
     */
    private void openUserDetail(UserEntity userEntity) {
        UserDetailEntity entity = new UserDetailEntity();
        entity.setUserId(userEntity.getUserId());
        entity.setThirdUid(userEntity.getThirdUid());
        entity.setNickname(userEntity.getNickname());
        entity.setAvatar(userEntity.getAvatar());
        entity.setPhone(userEntity.getPhone());
        entity.setUserType(userEntity.getUserType());
        if (userEntity.getUserType() == 0) {
            UserEntity friend = FriendManager.getInstance().loadUserById(userEntity.getUserId());
            if (friend != null) {
                entity.setNickname(friend.getNickname());
                entity.setAlias(friend.getAlias());
                entity.setMyFriend(friend.getIsMyFriend());
            } else if (userEntity.getUserId() == UserCache.getAccount()) {
                entity.setNickname(UserCache.getUserInfo().getNickname());
                entity.setPhone(UserCache.getUserInfo().getPhone());
                entity.setMyFriend(true);
            }
        } else if (userEntity.getUserType() == 1) {
            BindDeviceEntity bindDevice = AppDBInterface.instance().loadDeviceByUserId(userEntity.getUserId());
            if (bindDevice != null) {
                entity.setNickname(bindDevice.getDeviceName());
                entity.setMyBindDevice(true);
            }
        }
        UserDetailActivity.start(getContext(), 1, entity);
    }
}
