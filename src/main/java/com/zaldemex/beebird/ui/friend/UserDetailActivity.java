/*
 * Shows one user's profile (avatar, names, user id, phone) and the actions that fit that user, all
 * chosen from the launch extras that start() packs and checkArguments unpacks before initViews
 * runs. initViews sets up the top bar, info rows, device icon and bottom button from enterAction,
 * the user type and the friend or bound-device flags. It draws the data it was given at once, then
 * usually calls loadUserInfo. That call fetches the user from the server, syncs any change into
 * the local friend and group-member stores, and redraws through updateFriendViews. Clicks go
 * through onClick to chat, friend or group requests, alias editing or dialing. userDetailEntity is
 * the state most methods read and several of them change.
 */
package com.zaldemex.beebird.ui.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.eventbus.UserInfoChangeEvent;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.util.NameLengthFilter;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.base.rxlifecycle.ActivityEvent;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.MessageCallback;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupMemberManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.AddFriendRequestMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.ApplyCreateGroupMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.EmptyMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class UserDetailActivity extends BaseActivity {

    private static final String TAG = UserDetailActivity.class.getSimpleName();

    /**
     * The view fields below are filled by UserDetailActivity_ViewBinding when the layout is bound
     * and set back to null by its unbind, so they can only be used between those two points.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;

    @BindView(R.id.iv_friend_avatar)
    QMUIRadiusImageView ivFriendAvatar;
    @BindView(R.id.iv_is_device)
    ImageView ivIsDevice;
    @BindView(R.id.tv_friend_name_1)
    TextView tvFriendName1;
    @BindView(R.id.tv_friend_name_2)
    TextView tvFriendName2;
    @BindView(R.id.tv_friend_name_3)
    TextView tvFriendName3;
    @BindView(R.id.tv_friend_id)
    TextView tvFriendId;
    /**
     * Holds both the alias row and the phone section; initViews shows it only for a friend of user
     * type 0 opened with ACTION_USER_FRIEND.
     */
    @BindView(R.id.ll_alias_and_phone)
    LinearLayout llAliasAndPhone;
    @BindView(R.id.ll_set_friend_alias)
    LinearLayout llSetFriendAlias;
    /**
     * Outer phone section that is hidden as a whole, while llPhoneCall below is the clickable row
     * inside it.
     */
    @BindView(R.id.layout_phone_call)
    LinearLayout layoutPhoneCall;
    @BindView(R.id.ll_phone_call)
    LinearLayout llPhoneCall;
    @BindView(R.id.tv_friend_phone)
    TextView tvFriendPhone;
    @BindView(R.id.btn_bottom)
    TextView btnBottom;

    /**
     * Values for enterAction passed to start(); any other value matches no case in initViews, so
     * no bottom-button setup and no server refresh happen.
     */
    private static final int ACTION_USER_FRIEND = 1;
    private static final int ACTION_USER_DEVICE = 2;

    private int enterAction;
    /**
     * Profile being shown; loadUserInfo, updateFriendAlias and the views all read and change this
     * one instance.
     */
    private UserDetailEntity userDetailEntity;
    /**
     * Only read for ACTION_USER_DEVICE, to tell whether the viewed user is this bound device.
     */
    private BindDeviceEntity bindDeviceEntity;
    /**
     * Written with the id of the group that startChat creates, just before it is logged.
     */
    private long groupId;

    /**
     * Always returns true, even when extras are missing. A missing int gives 0, which matches
     * neither action, and missing parcelables give null, so a null userDetailEntity leaves only
     * the back button set up.
     */
    @Override
    protected boolean checkArguments(Bundle bundle) {
        enterAction = bundle.getInt("key_enter_user_detail_action");
        userDetailEntity = bundle.getParcelable("extra_user_detail_entity");
        bindDeviceEntity = bundle.getParcelable("extra_bind_device_entity");
        return true;
    }

    @Override
    protected void initViews() {
        mTopbar.setBottomDividerAlpha(0);
        mTopbar.addLeftImageButton(R.drawable.ic_app_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> finish());

        if (userDetailEntity != null) {
            // 右侧更多按钮
            if (enterAction == ACTION_USER_FRIEND && userDetailEntity.getUserId()
                    != UserCache.getAccount() && userDetailEntity.isMyFriend()) {
                mTopbar.addRightImageButton(R.drawable.ic_more,
                        QMUIViewHelper.generateViewId())
                        .setOnClickListener(v -> showMoreDialog());
            }
            // 头像下方信息栏
            if (enterAction == ACTION_USER_FRIEND && userDetailEntity.getUserType() == 0 && userDetailEntity.isMyFriend()) {
                llAliasAndPhone.setVisibility(View.VISIBLE);
                // On the signed-in user's own profile the alias row is hidden, since no alias can
                // be set for oneself.
                if (userDetailEntity.getUserId() == UserCache.getAccount()) {
                    llSetFriendAlias.setVisibility(View.GONE);
                }
                // Checks the signed-in user's own cached phone, not the viewed user's, and hides
                // the call section when it is empty.
                if (TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
                    layoutPhoneCall.setVisibility(View.GONE);
                }
            } else {
                llAliasAndPhone.setVisibility(View.GONE);
            }
            // 头像、昵称、用户名、手机号
            updateFriendViews();

            switch (enterAction) {
                case ACTION_USER_FRIEND:
                    if (userDetailEntity.getUserType() == 0) {
                        ivIsDevice.setVisibility(View.GONE);
                        // On one's own profile there is no bottom button and no server refresh, so
                        // only the passed-in data is shown.
                        if (userDetailEntity.getUserId() == UserCache.getAccount()) {
                            btnBottom.setVisibility(View.GONE);
                        } else {
                            btnBottom.setVisibility(View.VISIBLE);
                            if (userDetailEntity.isMyFriend()) {
                                btnBottom.setText(getString(R.string.send_message));
                            } else {
                                btnBottom.setText(getString(R.string.add_to_friend));
                            }
                            loadUserInfo();
                        }
                    } else {
                        // 对方是设备user
                        ivIsDevice.setVisibility(View.VISIBLE);
                        btnBottom.setVisibility(View.VISIBLE);
                        // Per the comment above, a non-zero user type is treated as a device: a
                        // bound device can be chatted with directly, any other device gets a
                        // group-creation request instead.
                        if (userDetailEntity.isMyBindDevice()) {
                            btnBottom.setText(getString(R.string.send_message));
                        } else {
                            btnBottom.setText(getString(R.string.text_apply_create_group));
                        }
                        loadUserInfo();
                    }
                    break;
                case ACTION_USER_DEVICE:
                    // Without a bound-device entity this action stops before loadUserInfo, so only
                    // the passed-in data is shown and the bottom button keeps its layout default.
                    if (bindDeviceEntity == null) {
                        break;
                    }
                    // Both branches hide the bottom button and refresh; they differ only in the
                    // device icon, which is forced visible for the bound device itself and
                    // otherwise follows userType == 1.
                    if (userDetailEntity.getUserId() == bindDeviceEntity.getUserId()) { // 查看的就是该绑定设备
                        btnBottom.setVisibility(View.GONE);
                        ivIsDevice.setVisibility(View.VISIBLE);
                        loadUserInfo();
                    } else {
                        btnBottom.setVisibility(View.GONE);
                        ivIsDevice.setVisibility(userDetailEntity.getUserType() == 1 ? View.VISIBLE : View.GONE);
                        loadUserInfo();
                    }
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
    }

    /**
     * Queries the viewed user with the own account and the target id as a string. bindUntilEvent
     * disposes the request on DESTROY so no callback touches views after the screen is gone.
     * doOnNext runs before the subscribe handler, so onUserEntityLoaded still compares against the
     * old nickname and avatar before they are overwritten; swapping the order would make every
     * comparison report no change. Errors are swallowed and the initial data stays on screen.
     */
    @SuppressLint("CheckResult")
    protected void loadUserInfo() {
        ApiHolder.getApi().queryUser(UserCache.getAccount(),
                String.valueOf(userDetailEntity.getUserId()))
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext(this::onUserEntityLoaded)
                .subscribe(entity -> {
                    // Copies only nickname, avatar and phone from the server; alias, user type and
                    // friend flags keep their launch values.
                    userDetailEntity.setNickname(entity.getNickname());
                    userDetailEntity.setAvatar(entity.getAvatar());
                    userDetailEntity.setPhone(entity.getPhone());
                    updateFriendViews();
                }, e -> {
                });
    }

    /**
     * Redraws the header from userDetailEntity alone, so callers change the entity first and then
     * call this.
     */
    private void updateFriendViews() {
        // An empty avatar skips loading, leaving whatever image the view already shows.
        if (!TextUtils.isEmpty(userDetailEntity.getAvatar())) {
            ImageLoader.loadAvatar(this, ivFriendAvatar,
                    Uri.parse(userDetailEntity.getAvatar()));
        }
        // 显示界面：昵称、昵称(活动内)、用户名
        if (TextUtils.isEmpty(userDetailEntity.getAlias()) || userDetailEntity.getUserType() != 0 || !userDetailEntity.isMyFriend()) {
            // 是否有昵称
            if (!TextUtils.isEmpty(userDetailEntity.getNickname())) {
                tvFriendName1.setText(userDetailEntity.getNickname());
            } else {
                // Clears the line rather than leaving text from an earlier draw.
                tvFriendName1.setText("");
            }
            // 是否有昵称(活动内)
            if (!TextUtils.isEmpty(userDetailEntity.getNicknameIn())) {
                tvFriendName2.setVisibility(View.VISIBLE);
                tvFriendName2.setText(UIUtils.getString(R.string.nickname_in_activity, userDetailEntity.getNicknameIn()));
            } else {
                tvFriendName2.setVisibility(View.GONE);
            }
            tvFriendName3.setVisibility(View.GONE);
        } else {
            // 显示界面：昵称(备注)、昵称(活动内)、昵称
            tvFriendName1.setText(userDetailEntity.getAlias());
            // 是否有昵称(活动内)
            if (!TextUtils.isEmpty(userDetailEntity.getNicknameIn())) {
                tvFriendName2.setVisibility(View.VISIBLE);
                tvFriendName2.setText(UIUtils.getString(R.string.nickname_in_activity, userDetailEntity.getNicknameIn()));
            } else {
                tvFriendName2.setVisibility(View.GONE);
            }
            // 是否有昵称
            if (!TextUtils.isEmpty(userDetailEntity.getNickname())) {
                tvFriendName3.setVisibility(View.VISIBLE);
                tvFriendName3.setText(UIUtils.getString(R.string.nickname_common, userDetailEntity.getNickname()));
            } else {
                tvFriendName3.setVisibility(View.GONE);
            }
        }

        // The id is boxed to Long so it can be passed as a format argument to the user_name
        // string.
        tvFriendId.setText(UIUtils.getString(R.string.user_name, Long.valueOf(userDetailEntity.getUserId())));

        // An empty phone leaves the previous text in place; onClick later reads the number from
        // this view.
        if (!TextUtils.isEmpty(userDetailEntity.getPhone())) {
            tvFriendPhone.setText(userDetailEntity.getPhone());
        }
    }

    /**
     * Runs inside the load pipeline with the server entity; a response for a different id is
     * ignored.
     */
    private void onUserEntityLoaded(UserEntity userEntity) {
        if (userDetailEntity.getUserId() != userEntity.getUserId()) { return; }

        int infoChanged = compareUserInfo(userEntity);
        if (infoChanged != 0) {
            // Only friends have a contact record to replace; other users only get their
            // group-member copies and the event below updated.
            if (userDetailEntity.isMyFriend()) {
                // 更新通讯录
                userEntity.setIsMyFriend(true);
                userEntity.initNicknameAndAliasSpelling();
                FriendManager.getInstance().updateUser(userEntity);
            } else {
                userDetailEntity.isMyBindDevice();
            }
            // Avatar and nickname are pushed into every group membership of this user, matched by
            // user id and third uid, whether only one or both of them changed.
            GroupMemberManager.getInstance().updateAvatarAcrossGroups(userEntity.getUserId(),
                    userEntity.getThirdUid(), userEntity.getAvatar());
            GroupMemberManager.getInstance().updateNicknameAcrossGroups(userEntity.getUserId(),
                    userEntity.getThirdUid(), userEntity.getNickname());
            // Carries the change code from compareUserInfo so listeners can tell whether the
            // avatar, the nickname or both changed.
            EventBus.getDefault().post(new UserInfoChangeEvent(infoChanged, userEntity.getUserId(),
                    userEntity.getNickname(), userEntity.getAvatar()));
        }
    }

    /** result=0 info don`t change; =1 avatar change; =2 nickname change; =3 both change */
    private int compareUserInfo(UserEntity userEntity) {
        // Calls equals on the server nickname and avatar, so those must not be null. When the
        // local nickname is null, only the avatar is compared and the result can only be 0 or 1.
        // Example: local "Ann"/"a.png" against server "Amy"/"a.png" gives 2, and against
        // "Amy"/"b.png" gives 3.
        int result = 0;
        if (userDetailEntity.getNickname() != null) {
            if (!userEntity.getNickname().equals(userDetailEntity.getNickname())
                    || !userEntity.getAvatar().equals(userDetailEntity.getAvatar())) {
                if (!userEntity.getNickname().equals(userDetailEntity.getNickname())
                        && !userEntity.getAvatar().equals(userDetailEntity.getAvatar())) {
                    result = 3;
                } else if (!userEntity.getNickname().equals(userDetailEntity.getNickname())) {
                    result = 2;
                } else if (!userEntity.getAvatar().equals(userDetailEntity.getAvatar())) {
                    result = 1;
                }
            }
        } else {
            if (!userEntity.getAvatar().equals(userDetailEntity.getAvatar())) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Builds a two-item bottom sheet; only position 0 (delete) does anything, and tapping cancel
     * just dismisses it through the shared listener.
     */
    private void showMoreDialog() {
        final String[] texts = {UIUtils.getString(R.string.delete_friend),
                UIUtils.getString(R.string.cancel)};
        BottomSheetListBuilder builder = new BottomSheetListBuilder(this);
        builder.setShowCheck(true);
        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            if (position == 0) {
                showDeleteConfirmDialog();
            }
        });
        for (String text : texts) {
            builder.addItem(text);
        }
        builder.create(R.style.DialogTheme2).show();
    }

    @SuppressLint("CheckResult")
    private void showDeleteConfirmDialog() {
        // The confirmation text uses the name currently on the first line, which is the alias when
        // one is shown.
        new AppMessageDialogBuilder(this)
                .setTitle(R.string.delete_friend)
                .setMessage(UIUtils.getString(R.string.delete_friend_confirm, tvFriendName1.getText().toString()))
                .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.delete, (dialog, index) -> {
                    // deleteFriend shows its own loading tip when its request is subscribed, so
                    // dismissing this dialog afterwards does not hide it.
                    deleteFriend();
                    dialog.dismiss();
                })
                .create(R.style.DialogTheme2)
                .show();
    }

    @SuppressLint("CheckResult")
    private void deleteFriend() {
        // Local state changes only after the server accepts. On success it cuts the local
        // friendship, posts SimpleEvent 34, messages the removed user, hides the loading tip and
        // closes the screen. On failure it only logs and hides the tip, with no message shown to
        // the user.
        ApiHolder.getApi().deleteFriend(UserCache.getAccount(), userDetailEntity.getUserId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(s -> {
                    Logger.d(TAG, "deleteFriendByUserId success");
                    FriendManager.getInstance().breakFriendConnection(userDetailEntity.getUserId());
                    EventBus.getDefault().post(new SimpleEvent(34));
                    notifyFriendDeleted(userDetailEntity.getUserId());
                    dismissTip();
                    finish();
                }, e -> {
                    Logger.e(TAG, "deleteFriendByUserId failed," + e.getMessage());
                    dismissTip();
                });
    }

    /**
     * Sends a version-1, type-3 EventMessage with empty content, serialized with Gson, to the
     * removed user through TlManager. Both callbacks are empty, so the send result has no effect.
     */
    private void notifyFriendDeleted(long userId) {
        EventMessage<EmptyMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(3);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new EmptyMsgContent());
        TlManager.getInstance().sendMessage(userId, new Gson().toJson(eventMessage), new MessageCallback() {

            @Override
            public void onSuccess(String messageId) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * A null alias becomes "" and a longer one is cut to its first 16 characters (a 20-character
     * alias keeps characters 0–15), so the preset text and the cursor index below stay in range.
     */
    private void showAliasDialog(String alias) {
        if (alias == null) {
            alias = "";
        }
        if (alias.length() > 16) {
            alias = alias.substring(0, 16);
        }
        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(this);
        QMUIDialog dialog = builder.setTitle(R.string.set_friend_alias)
                .setPlaceholder(R.string.enter_alias)
                .setDefaultText(alias)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.cancel, (dialogL, index) -> dialogL.dismiss())
                .addAction(0, R.string.confirm, (dialogL, index) -> {
                    // The trimmed text is sent as it is, including an empty string.
                    String alias_and = builder.getEditText().getText().toString().trim();
                    updateFriendAlias(alias_and);
                    dialogL.dismiss();
                })
                .setMaxPercent(1.0f)
                .create(R.style.DialogTheme2);
        EditText etAlias = builder.getEditText();
        // Filters set after the default text act only on later edits, not on the text already in
        // the field.
        etAlias.setFilters(new InputFilter[]{new NameLengthFilter()});
        // Places the cursor at the end of the preset text; its index is the truncated alias
        // length.
        etAlias.setSelection(alias.length());
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void updateFriendAlias(final String alias) {
        ApiHolder.getApi().updateFriend(UserCache.getAccount(), userDetailEntity.getUserId(), alias)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(UserDetailActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(disposable -> showDefaultLoading())
                .subscribe(s -> {
                    Logger.d(TAG, "updateFriendAlias success");
                    FriendManager.getInstance().updateAlias(userDetailEntity.getUserId(), alias);
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.SET_FRIEND_ALIAS_SUCCESS));
                    userDetailEntity.setAlias(alias);
                    updateFriendViews();
                    dismissTip();
                    showDoneTip(false, "设置成功");
                }, e -> {
                    Logger.e(TAG, "updateFriendAlias failed," + e.getMessage());
                    dismissTip();
                    showFailTip(false, "设置失败");
                });
    }

    @OnClick({R.id.ll_set_friend_alias, R.id.ll_phone_call, R.id.btn_bottom})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_set_friend_alias:
                showAliasDialog(userDetailEntity.getAlias());
                break;
            case R.id.ll_phone_call:
                // Reads the number from the text view, so it is whatever updateFriendViews last
                // wrote; an empty value makes the tap do nothing.
                final String phone = tvFriendPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    new AppMessageDialogBuilder(this)
                            .setTitle(R.string.call_phone)
                            .setMessage(UIUtils.getString(R.string.call_phone_confirm, phone))
                            .addAction(R.string.cancel, (dialog, index) -> dialog.dismiss())
                            .addAction(R.string.confirm, (dialog, index) -> {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                                dialog.dismiss();
                            })
                            .create(R.style.DialogTheme2)
                            .show();
                }
                break;
            case R.id.btn_bottom:
                // Only ACTION_USER_FRIEND acts here; for ACTION_USER_DEVICE initViews hides the
                // button in every case where it sets it up.
                if (enterAction == ACTION_USER_FRIEND) {
                    if (userDetailEntity.getUserType() == 0) {
                        if (userDetailEntity.isMyFriend()) {
                            startChat();
                        } else {
                            showForceLogoutDialog();
                        }
                    } else {
                        if (userDetailEntity.isMyBindDevice()) {
                            startChat();
                        } else {
                            requestApplyCreateGroup();
                        }
                    }
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void showForceLogoutDialog() {
        EventMessage<AddFriendRequestMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(1);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new AddFriendRequestMsgContent(""));
        TlManager.getInstance().sendMessage(userDetailEntity.getUserId(), new Gson().toJson(eventMessage), new MessageCallback() {

            @Override
            public void onSuccess(String messageId) {
                dismissTip();
                showDoneTip(false, UIUtils.getString(R.string.send_request_message_succ));
            }

            @Override
            public void onError() {
                dismissTip();
                showFailTip(false, UIUtils.getString(R.string.send_request_message_fail));
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestApplyCreateGroup() {
        EventMessage<ApplyCreateGroupMsgContent> eventMessage = new EventMessage<>();
        eventMessage.setVersion(1);
        eventMessage.setMsgType(4);
        eventMessage.setTimestamp(String.valueOf(System.currentTimeMillis()));
        eventMessage.setFromId(String.valueOf(UserCache.getAccount()));
        eventMessage.setMsgContent(new ApplyCreateGroupMsgContent(UserCache.getUserInfo().getNickname()));
        TlManager.getInstance().sendMessage(userDetailEntity.getUserId(), new Gson().toJson(eventMessage), new MessageCallback() {

            @Override
            public void onSuccess(String messageId) {
                dismissTip();
                showDoneTip(false, UIUtils.getString(R.string.send_request_message_succ));
            }

            @Override
            public void onError() {
                dismissTip();
                showFailTip(false, UIUtils.getString(R.string.send_request_message_fail));
            }
        });
    }

    @SuppressLint("CheckResult")
    private void startChat() {
        showDefaultLoading();

        List<GroupEntity> groupEntityList = GroupManager.getInstance().getTwoMemberGroups();

        boolean groupFind = false;
        GroupEntity groupEntity = null;
        for (GroupEntity group : groupEntityList) {
            List<GroupMemberEntity> memberInfos = group.getMemberInfos();
            for (GroupMemberEntity memberEntity : memberInfos) {
                if (memberEntity.getUserId().longValue() == userDetailEntity.getUserId()) {
                    groupFind = true;
                    groupEntity = group;
                    // This break only leaves the inner member loop; groupFind ends the outer group
                    // loop as well.
                    break;
                }
            }
            if (groupFind) {
                break;
            }
        }

        if (groupEntity != null) {
            dismissTip();
            TalkActivity.start(UserDetailActivity.this, groupEntity);
            finish();
        } else {
            // The member list is sent as a JSON array text, for example id 1005 becomes "[1005]".
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(userDetailEntity.getUserId());
            ApiHolder.getApi().createGroup(UserCache.getAccount(), 1, jsonArray.toString())
                    .compose(Transformer.applyFunc())
                    .compose(Transformer.applySchedulers())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(group -> {
                        groupId = group.getGroupId();
                        Logger.d(TAG, "createGroup success:" + groupId + " " + group.getThirdGid());
                        // Stores the new group locally so the next startChat finds it and does not
                        // create another.
                        GroupManager.getInstance().addGroup(group);
                        dismissTip();
                        TalkActivity.start(UserDetailActivity.this, group);
                        finish();
                    }, e -> {
                        Logger.e(TAG, "createGroup failed," + e.getMessage());
                        dismissTip();
                        // Error ERROR_23 shows the server's own message, other API errors show a
                        // fixed text, and any other failure shows request_failed.
                        if (e instanceof ApiException) {
                            if (((ApiException) e).getErrno() == ErrorMessages.ERROR_23) {
                                showFailTip(false, e.getMessage());
                            } else {
                                showFailTip(false, "发起对讲失败");
                            }
                        } else {
                            showFailTip(false, UIUtils.getString(R.string.request_failed));
                        }
                    });
        }

    }

    /**
     * Passes no bound device, so a launch with ACTION_USER_DEVICE through this overload stops
     * early in initViews.
     */
    public static void start(Context context, int action, UserDetailEntity entity) {
        UserDetailActivity.start(context, action, entity, null);
    }

    /**
     * The extra keys must match the ones checkArguments reads; both entities travel as Parcelable
     * extras.
     */
    public static void start(Context context, int action, UserDetailEntity entity, BindDeviceEntity bindDeviceEntity) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("key_enter_user_detail_action", action);
        intent.putExtra("extra_user_detail_entity", entity);
        intent.putExtra("extra_bind_device_entity", bindDeviceEntity);
        context.startActivity(intent);
    }

}
