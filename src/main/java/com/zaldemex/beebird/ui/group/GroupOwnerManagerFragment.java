/*
 * Owner-only management screen for one group. It shows a join-mode switch only for groups of type
 * 5, plus a row that opens member management. The group arrives as a Parcelable under
 * "key_group_entity", is read back in parseArguments, and both initViews and the click handlers
 * use it. A tap on the join-mode item sends the opposite of the switch's current state to the
 * server as JSON. The switch is changed only from the server's reply, which is also passed to
 * GroupManager.
 */
package com.zaldemex.beebird.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.GroupManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupOwnerManagerFragment extends BaseFragment {
    private static final String TAG = GroupOwnerManagerFragment.class.getSimpleName();

    @BindView(R.id.mTopbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.layout_manager_group_join_mode)
    LinearLayout layoutManagerGroupJoinMode;
    @BindView(R.id.item_manager_group_join_mode)
    ItemView itemManagerGroupJoinMode;
    @BindView(R.id.ll_change_group_owner)
    LinearLayout llChangeGroupOwner;

    /**
     * Stays null when no arguments bundle was given, in which case updateJoinMode returns without
     * sending anything.
     */
    private GroupEntity group;

    public static BaseFragment newInstance(GroupEntity group) {
        Bundle args = new Bundle();
        // The key must match the one parseArguments reads, or group stays null.
        args.putParcelable("key_group_entity", group);
        GroupOwnerManagerFragment fragment = new GroupOwnerManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_owner_manager;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(View view) {
        // 255 makes the divider under the top bar fully opaque.
        mTopbar.setBottomDividerAlpha(255);
        mTopbar.setTitle(R.string.manage);
        mTopbar.addLeftImageButton(R.mipmap.ic_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> pop());

        // join mode can only be changed for public channel groups (type 5)
        layoutManagerGroupJoinMode.setVisibility(group.getGroupType() == 5 ? View.VISIBLE : View.GONE);
        // Only a stored joinMode of 1 shows the switch as on; 0 or any other value shows it off.
        itemManagerGroupJoinMode.getSwitch().setChecked(group.getJoinMode() == 1);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (null != bundle) {
            group = bundle.getParcelable("key_group_entity");
        }
    }

    @OnClick({R.id.ll_change_group_owner, R.id.item_manager_group_join_mode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_group_owner:
                // Opens MemberManagerFragment in action 2 with this group and no third argument.
                start(MemberManagerFragment.newInstance(2, group, null));
                break;
            case R.id.item_manager_group_join_mode:
                // The new value is the inverse of what the switch shows now: checked sends 0,
                // unchecked sends 1. The switch is not flipped here.
                int joinMode = !itemManagerGroupJoinMode.getSwitch().isChecked() ? 1 : 0;
                updateJoinMode(joinMode);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void updateJoinMode(int joinMode) {
        if (null == group) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The group id goes both into the body and, as a decimal string, into the call's first
            // argument below.
            jsonObject.put("groupId", group.getGroupId().longValue());
            jsonObject.put("joinMode", joinMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ApiHolder
                .getApi().updateGroup(String.valueOf(group.getGroupId().longValue()), requestBody)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .doOnSubscribe((Disposable d) -> {
                    // The loading indicator appears on subscribe, and both the success and error
                    // branches call dismissTip to remove it.
                    showDefaultLoading();
                }).subscribe(bindEntity -> {
            Logger.d(TAG, "create public ch Group success:" + bindEntity.getGroupId() + " " + bindEntity.getThirdGid());

            // Passes the server's returned entity, not the value requested, so listeners see the
            // stored join mode.
            GroupManager.getInstance().notifyJoinModeChanged(bindEntity);

            // The switch follows the reply: a reply joinMode of 1 checks it, anything else
            // unchecks it.
            itemManagerGroupJoinMode.getSwitch().setChecked(bindEntity.getJoinMode() == 1);

            dismissTip();
            showDoneTip(false, UIUtils.getString(R.string.set_join_mode_success));
        }, e -> {
            // On failure the switch is left untouched, so it keeps the state it had before the
            // tap.
            Logger.e(TAG, "createGroup failed," + e.getMessage());
            dismissTip();
            showFailTip(false,UIUtils.getString(R.string.set_join_mode_failure));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
