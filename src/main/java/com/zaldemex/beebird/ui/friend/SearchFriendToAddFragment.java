/*
 * Search screen for finding a user to add by numeric id or phone number, typed into a field placed
 * in the top bar. Typing mirrors the text into a tappable result row. Tapping that row or pressing
 * the keyboard search key runs searchUser, which checks the length and rejects the own account and
 * local devices. It then tries the local friend store and queries the server only on a miss. A
 * found user is copied into a UserDetailEntity and opened in UserDetailActivity, and the field is
 * then cleared; a failure shows the no-such-user panel or a network error tip.
 */
package com.zaldemex.beebird.ui.friend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.FixedEditText;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.friend.entity.UserDetailEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SearchFriendToAddFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    /**
     * Not bound by annotation: initViews assigns it from the inflated search layout, so it is null
     * until initViews runs.
     */
    FixedEditText inputEdit;
    @BindView(R.id.layout_input_result)
    RelativeLayout layoutInputResult;
    @BindView(R.id.tv_input_result)
    TextView tvInputResult;
    @BindView(R.id.tv_top_not_add)
    TextView tvTopNotAdd;
    @BindView(R.id.ll_no_this_user)
    LinearLayout llNoThisUser;

    public static BaseFragment newInstance() {
        SearchFriendToAddFragment fragment = new SearchFriendToAddFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_friend_to_add;
    }

    /**
     * Leaving the screen hides both tips and the keyboard, so coming back shows no stale message.
     */
    @Override
    public void onSupportInvisible() {
        tvTopNotAdd.setVisibility(View.GONE);
        llNoThisUser.setVisibility(View.GONE);
        hideSoftInput();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews(View rootView) {
        mTopbar.setBackgroundColor(UIUtils.getColor(R.color.color_topbar_white));
        mTopbar.setBottomDividerAlpha(255);
        mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> pop());
        // Inflates the search field and sets it as the top bar's center view: full width and 36dp
        // tall, with a 48dp left and 20dp right margin, aligned to the parent's right.
        View inputView = getLayoutInflater().inflate(R.layout.layout_topbar_search, mTopbar, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.dp2px(36.0F));
        params.setMargins(UIUtils.dp2px(48.0F), 0, UIUtils.dp2px(20.0F), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inputView.setLayoutParams(params);
        inputEdit = inputView.findViewById(R.id.fixed_edit_text);
        inputEdit.setHint(R.string.search_friend_id_or_phone);
        // Number-only input; searchUser parses inputs shorter than 11 characters with
        // Long.parseLong.
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mTopbar.setCenterView(inputView);
        tvTopNotAdd.setVisibility(View.GONE);
        llNoThisUser.setVisibility(View.GONE);

        // Returning false lets the default editor action handling continue after the search
        // starts.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                layoutInputResult.setVisibility(View.GONE);
                searchUser();
            }
            return false;
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit mirrors the text into the result row (hidden when empty) and clears both
            // tips. The setText(null) after a successful search also runs this and hides the row.
            @Override
            public void afterTextChanged(Editable s) {
                String text = inputEdit.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    layoutInputResult.setVisibility(View.GONE);
                    tvInputResult.setText(null);
                } else {
                    layoutInputResult.setVisibility(View.VISIBLE);
                    tvInputResult.setText(text);
                }
                tvTopNotAdd.setVisibility(View.GONE);
                llNoThisUser.setVisibility(View.GONE);
            }
        });
        showSoftInput(inputEdit);

        // Tapping the mirrored row runs the same search as the keyboard search key.
        layoutInputResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutInputResult.setVisibility(View.GONE);
                searchUser();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void searchUser() {
        // Only 5 to 11 characters after trimming are searched: "1234" (4 characters) or a
        // 12-character string shows the no-such-user panel with no lookup.
        String searchString = inputEdit.getText().toString().trim();
        if (searchString.length() > 11 || searchString.length() < 5) {
            tvTopNotAdd.setVisibility(View.GONE);
            llNoThisUser.setVisibility(View.VISIBLE);
            return;
        }
        // Input equal to the cached account id or cached phone shows the cannot-add-self tip and
        // stops.
        if (searchString.equals(String.valueOf(UserCache.getAccount())) ||
                searchString.equals(UserCache.getUserInfo().getPhone())) {
            tvTopNotAdd.setVisibility(View.VISIBLE);
            tvTopNotAdd.setText(R.string.can_not_add_self_to_contacts);
            llNoThisUser.setVisibility(View.GONE);
            return;
        }
        // 11 characters are treated as a phone number, anything shorter as a user id
        Object deviceEntity = null;
        // For example, "12345" is looked up as device user id 12345, while an 11-character input
        // goes to the phone lookup.
        if (searchString.length() == 11) {
            deviceEntity = AppDBInterface.instance().loadDeviceByUserPhone(searchString);
        } else {
            deviceEntity = AppDBInterface.instance().loadDeviceByUserId(Long.parseLong(searchString));
        }
        // A match in the local device store shows the cannot-add-own-device tip and stops before
        // any loading indicator appears.
        if (deviceEntity != null) {
            tvTopNotAdd.setVisibility(View.VISIBLE);
            tvTopNotAdd.setText(R.string.can_not_add_self_device_to_contacts);
            llNoThisUser.setVisibility(View.GONE);
            return;
        }
        // Loading starts here, and each later path ends with dismissTip, on success or on error.
        showDefaultLoading();
        UserEntity localEntity = null;
        // The local friend store is tried first with the same length rule. A hit opens the detail
        // screen with no network call and keeps the stored alias and friend flag.
        if (searchString.length() == 11) {
            localEntity = FriendManager.getInstance().getUserByPhone(searchString);
        } else {
            localEntity = FriendManager.getInstance().loadUserById(Long.parseLong(searchString));
        }
        final UserDetailEntity userDetailEntity = new UserDetailEntity();
        if (localEntity != null) {
            userDetailEntity.setUserId(localEntity.getUserId());
            userDetailEntity.setThirdUid(localEntity.getThirdUid());
            userDetailEntity.setNickname(localEntity.getNickname());
            userDetailEntity.setAlias(localEntity.getAlias());
            userDetailEntity.setAvatar(localEntity.getAvatar());
            userDetailEntity.setPhone(localEntity.getPhone());
            userDetailEntity.setUserType(localEntity.getUserType());
            userDetailEntity.setMyFriend(localEntity.getIsMyFriend());
            dismissTip();
            UserDetailActivity.start(getContext(), 1, userDetailEntity);
            inputEdit.setText(null);
            return;
        }
        // Server query with the current account and the trimmed search text. A remote result is
        // always marked as not a friend and not a bound device, and it carries no alias.
        ApiHolder.getApi()
                .queryUser(UserCache.getAccount(), searchString)
                .compose(Transformer.applyFuncAndSchedulers())
                .subscribe(userEntity -> {
                    userDetailEntity.setUserId(userEntity.getUserId());
                    userDetailEntity.setThirdUid(userEntity.getThirdUid());
                    userDetailEntity.setNickname(userEntity.getNickname());
                    userDetailEntity.setAvatar(userEntity.getAvatar());
                    userDetailEntity.setPhone(userEntity.getPhone());
                    userDetailEntity.setUserType(userEntity.getUserType());
                    userDetailEntity.setMyFriend(false);
                    userDetailEntity.setMyBindDevice(false);
                    dismissTip();
                    UserDetailActivity.start(getContext(), 1, userDetailEntity);
                    inputEdit.setText(null);
                }, error -> {
                    Logger.e("SearchFriend", error.getMessage());
                    dismissTip();
                    // An API error number of 7 shows the no-such-user panel; any other API error
                    // or non-API failure shows a generic network error tip.
                    if (error instanceof ApiException) {
                        if (((ApiException) error).getErrno() == 7) {
                            tvTopNotAdd.setVisibility(View.GONE);
                            llNoThisUser.setVisibility(View.VISIBLE);
                        } else {
                            showFailTip(true, UIUtils.getString(R.string.common_error_network));
                        }
                    } else {
                        showFailTip(true, UIUtils.getString(R.string.common_error_network));
                    }
                });
    }
}
