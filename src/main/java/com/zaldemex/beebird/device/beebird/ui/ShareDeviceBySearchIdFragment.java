/*
 * Shares a bound device with one user found by the ID or phone number typed into a number-only
 * field. The screen has two states, switched by layout visibility. Before a search, submit rejects
 * the user's own account or phone and receivers already listed with status 1, then queries the
 * user. A found user swaps in the after-search layout with avatar, name and device name, and is
 * kept in currentUser. In that state, submit sends an addDeviceManager request for currentUser,
 * posts a success event and shows a dialog that returns to DeviceShareContactFragment.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.util.ErrorMessages;
import com.zaldemex.beebird.util.SimpleTextWatcher;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class ShareDeviceBySearchIdFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.et_search)
    FixedEditText etSearch;
    @BindView(R.id.layout_before_search)
    LinearLayout layoutBeforeSearch;
    @BindView(R.id.iv_user_avatar)
    QMUIRadiusImageView ivUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_share_to_user)
    TextView tvShareToUser;
    @BindView(R.id.layout_after_search)
    LinearLayout layoutAfterSearch;
    @BindView(R.id.btn_action)
    TextView btnAction;

    /**
     * Existing share entries, checked before both the search and the share so that duplicates are
     * refused locally.
     */
    private ArrayList<ShareContactEntity> addedShareList;
    private BindDeviceEntity bindDeviceEntity;
    /**
     * The user found by the last successful search, set only in the search callback. The
     * after-search branch of submit relies on it.
     */
    private UserEntity currentUser;

    @SuppressLint("CheckResult")
    private void submit() {
        // The branch is chosen by which layout is visible, so one button first searches and then
        // shares.
        if (layoutBeforeSearch.getVisibility() == View.VISIBLE) {
            if (etSearch.getText() != null) {
                String searchString = etSearch.getText().toString();
                // The own account ID is turned into a string so that it compares as exact text
                // with the query, as the phone number does.
                if (searchString.equals(String.valueOf(UserCache.getAccount())) || searchString.equals(UserCache.getUserInfo().getPhone())) {
                    showMessageDialog(R.string.cannot_add_yourself);
                    return;
                }
                for (ShareContactEntity shareContactEntity : addedShareList) {
                    // Only entries with status 1 block the search; entries with any other status
                    // do not.
                    if (searchString.equals(String.valueOf(shareContactEntity.getReceiverId())) && shareContactEntity.getStatus() == 1) {
                        showMessageDialog(R.string.already_add_to_share_manager);
                        return;
                    }
                }
                // The loading tip shows on subscribe, and each callback dismisses it before
                // reacting.
                ApiHolder.getApi().queryUser(UserCache.getAccount(), searchString)
                        .compose(Transformer.applyFuncAndSchedulers())
                        .doOnSubscribe(disposable -> showDefaultLoading())
                        .subscribe(userEntity -> {
                            dismissTip();
                            // A userType of 1 gets the same not-found dialog as ERROR_7 below.
                            if (userEntity.getUserType() == 1) {
                                showMessageDialog(R.string.user_received_share_no_exist);
                            } else {
                                layoutBeforeSearch.setVisibility(View.GONE);
                                layoutAfterSearch.setVisibility(View.VISIBLE);
                                ImageLoader.loadAvatar(this, ivUserAvatar, Uri.parse(userEntity.getAvatar()));
                                tvUserName.setText(userEntity.getNickname());
                                tvShareToUser.setText(UIUtils.getString(R.string.tip_who_to_share_who, bindDeviceEntity.getDeviceName()));
                                currentUser = userEntity;
                            }
                        }, error -> {
                            Logger.e("SearchFriend", error.getMessage());
                            dismissTip();
                            if (error instanceof ApiException) {
                                ApiException apiException = (ApiException) error;
                                // ERROR_7 shows the not-found dialog, other API errors toast a
                                // failed add, and non-API errors toast a failed operation.
                                if (apiException.getErrno() == ErrorMessages.ERROR_7) {
                                    showMessageDialog(R.string.user_received_share_no_exist);
                                } else {
                                    UIUtils.toast(UIUtils.getString(R.string.tip_add_failed));
                                }
                            } else {
                                UIUtils.toast(UIUtils.getString(R.string.tip_operation_failed));
                            }
                        });
            }
        } else if (layoutAfterSearch.getVisibility() == View.VISIBLE) {
            // Re-checks the chosen user against the list, this time by numeric ID.
            for (ShareContactEntity shareContactEntity : addedShareList) {
                if (currentUser.getUserId() == shareContactEntity.getReceiverId() && shareContactEntity.getStatus() == 1) {
                    showMessageDialog(R.string.already_add_to_share_manager);
                    return;
                }
            }
            // The receiver goes as a one-element JSON array string; a user ID of 12345 becomes
            // "[12345]".
            ApiProvider.getService().addDeviceManager(UserCache.getAccount(), bindDeviceEntity.getDeviceId(), (new JSONArray()).put(currentUser.getUserId()).toString(), 2)
                    .compose(Transformer.applyFuncAndSchedulers())
                    .doOnSubscribe(disposable -> showDefaultLoading())
                    .subscribe(entities -> {
                        // The event is posted before the tip is dismissed and the success dialog
                        // opens.
                        EventBus.getDefault().post(new SimpleEvent(SimpleEvent.DEVICE_SHARE_CONTACT_SEND_SUCCESS));
                        dismissTip();
                        showShareSuccessDialog();
                    }, error -> {
                        Logger.e("deviceManagerAdd", error.getMessage());
                        dismissTip();
                        if (error instanceof ApiException) {
                            ApiException apiException = (ApiException) error;
                            // ERROR_24 gets the error dialog; other failures are toasted as in the
                            // search branch.
                            if (apiException.getErrno() == ErrorMessages.ERROR_24) {
                                showErrorDialog();
                            } else {
                                UIUtils.toast(UIUtils.getString(R.string.tip_add_failed));
                            }
                        } else {
                            UIUtils.toast(UIUtils.getString(R.string.tip_operation_failed));
                        }
                    });
        }
    }

    /**
     * 分享设备成功提示框
     */
    private void showShareSuccessDialog() {
        // Cannot be cancelled by back or an outside touch, so its button, which also returns to
        // DeviceShareContactFragment, is the only way out.
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(R.string.share_manager_add_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(R.string.known, (dialog, index) -> {
                    dialog.dismiss();
                    popTo(DeviceShareContactFragment.class, false);
                })
                .create(R.style.MyDialogStyleActivity).show();
    }

    /**
     * 分享设备异常提示框
     */
    private void showErrorDialog() {
        new AppMessageDialogBuilder(getActivity())
                .setTitle(UIUtils.getString(R.string.friend_request_error))
                .setMessage(UIUtils.getString(R.string.friend_add_failed_message))
                .addAction(R.string.known, (dialog, index) -> {
                    dialog.dismiss();
                })
                .create(R.style.MyDialogStyleActivity).show();
    }

    public static BaseFragment newInstance(ArrayList<ShareContactEntity> addedShareList, BindDeviceEntity bindDeviceEntity) {
        ShareDeviceBySearchIdFragment fragment = new ShareDeviceBySearchIdFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_added_share_list", addedShareList);
        args.putParcelable("key_bind_device_entity", bindDeviceEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_by_search_id;
    }

    /**
     * A one-button dialog for a single message string; the button only dismisses it.
     */
    private void showMessageDialog(int strId) {
        new AppMessageDialogBuilder(getActivity())
                .setMessage(UIUtils.getString(strId))
                .addAction(R.string.known, (dialog, index) -> dialog.dismiss())
                .create(R.style.MyDialogStyleActivity).show();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            bindDeviceEntity = bundle.getParcelable("key_bind_device_entity");
            addedShareList = bundle.getParcelableArrayList("key_added_share_list");
        }
    }

    @Override
    protected void initViews(View view) {
        topbar.setBottomDividerAlpha(255);
        topbar.setTitle(R.string.search_id);
        topbar.addLeftImageButton(R.drawable.topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
        // Digits only, at most 11 characters.
        etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Sets the starting state from whatever text is already present.
        btnAction.setEnabled(etSearch.length() != 0);
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // "1234" keeps the button disabled; "12345" enables it.
                btnAction.setEnabled(editable.length() >= 5);
            }
        });
        btnAction.setOnClickListener(v -> {
            // The button hides the keyboard before submitting; the search key on the keyboard
            // submits directly.
            hideSoftInput();
            submit();
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submit();
            }
            // Returning false leaves the keyboard's default handling of the action in place.
            return false;
        });
    }

}
