/*
 * Shows a group invite code and the members who have joined with it, in one of several modes
 * chosen by the integer action passed at launch. checkArguments reads the launch extras, initViews
 * sets the titles and the member grid for that action, and onViewReady asks the presenter for the
 * code or member data, which comes back through the view callbacks below. While open, the screen
 * listens on the default EventBus and hands group updates and member changes for its own code to
 * the presenter.
 */
package com.zaldemex.beebird.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseMvpActivity;
import com.zaldemex.beebird.ui.group.adapter.CodeCreateGroupAdapter;
import com.zaldemex.beebird.ui.group.presenter.CodeCreateGroupPresenter;
import com.zaldemex.beebird.ui.group.view.CodeCreateGroupView;
import com.zaldemex.beebird.ui.talk.TalkActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.http.entity.CodeCreateGroupMemberEntity;
import com.zaldemex.talkie.msgevent.eventbus.GroupAddedEvent;
import com.zaldemex.talkie.msgevent.eventbus.GroupInviteCodeMemberChangeEvent;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupInviteCodeMemberChangeMsgContent;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CodeCreateGroupActivity extends BaseMvpActivity<CodeCreateGroupView, CodeCreateGroupPresenter>
        implements CodeCreateGroupView {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.top_prompt)
    TextView topPrompt;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.btn_bottom_enter_group)
    TextView btnBottomEnterGroup;

    /**
     * Mode of the screen: 1 creates a new code, 2 and 3 load the code of an existing group (3
     * without the enter button), and 4 shows a code the user typed with its members. If the key is
     * absent from the extras it reads as 0, which gets the default title and no data request.
     */
    private int action;
    /**
     * Code currently shown. It comes from the extras for action 4 or from showCodeText, and it is
     * also the key used to filter member-change events.
     */
    private String inputCode;
    private GroupEntity groupEntity;
    private ArrayList<CodeCreateGroupMemberEntity> memberList;

    private CodeCreateGroupAdapter adapter;

    private void showForceLogoutDialog() {
        finish();
    }

    /**
     * Does nothing until a code is known. Actions 1 and 4 ask the presenter to join by code,
     * action 2 opens the group passed at launch, and action 3 has the button hidden.
     */
    private void enterGroup() {
        if (inputCode != null) {
            if (action == 1) {
                presenter.joinGroupByCode(inputCode);
            } else if (action == 2) {
                showGroupInfo(groupEntity);
            } else if (action == 4) {
                presenter.joinGroupByCode(inputCode);
            }
        }
    }

    public static void startWithGroup(Context context, int action, GroupEntity groupEntity) {
        Intent intent = new Intent(context, CodeCreateGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_action", action);
        bundle.putParcelable("key_group_entity", groupEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithCode(Context context, int action, String inviteCode, ArrayList<CodeCreateGroupMemberEntity> memberEntities) {
        Intent intent = new Intent(context, CodeCreateGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_action", action);
        bundle.putString("key_inputted_code", inviteCode);
        bundle.putParcelableArrayList("key_inputted_member_list", memberEntities);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkArguments(Bundle bundle) {
        // Always accepts the launch. With a null bundle every field keeps its default, so action
        // stays 0.
        if (bundle != null) {
            action = bundle.getInt("key_action");
            groupEntity = bundle.getParcelable("key_group_entity");
            inputCode = bundle.getString("key_inputted_code");
            memberList = bundle.getParcelableArrayList("key_inputted_member_list");
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_create_group;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so events reach the screen only while its
        // views exist.
        EventBus.getDefault().register(this);

        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.app_color_theme_1));
        if (action == 1) {
            topbar.setTitle(UIUtils.getString(R.string.create_group2));
            topPrompt.setText(UIUtils.getString(R.string.people_dial_in_to_enter_the_group));
        } else if (action == 4) {
            topbar.setTitle(UIUtils.getString(R.string.how_to_enter_the_group));
            topPrompt.setText(UIUtils.getString(R.string.Press_the_green_button_to_enter_the_group_in_group_members));
        } else {
            topbar.setTitle(UIUtils.getString(R.string.more_create_group));
            topPrompt.setText(UIUtils.getString(R.string.people_dial_in_to_enter_the_group));
        }

        topbar.addLeftImageButton(R.drawable.nav_btn_back, QMUIViewHelper.generateViewId())
                .setOnClickListener(v -> showForceLogoutDialog());

        // The adapter wraps the presenter's entity list, so the grid shows whatever the presenter
        // puts there, five members per row.
        adapter = new CodeCreateGroupAdapter(this, presenter.getEntities());
        rvList.setLayoutManager(new GridLayoutManager(this, 5));
        rvList.setAdapter(adapter);
        btnBottomEnterGroup.setOnClickListener(v -> enterGroup());
        tvCode.setTypeface(AppConstants.mediumFont);

        // For action 4 the typed code is already known, so it is shown at once. Action 3 only
        // views the code and hides the enter button.
        if (action == 4) {
            // Space out the characters of the code
            tvCode.setText(inputCode.replace("", " "));
        } else if (action == 3) {
            btnBottomEnterGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupCreated() {
        UIUtils.toast("进入群组失败");
    }

    @Override
    public void showGroupCode(GroupEntity groupEntity) {
        TalkActivity.start(this, groupEntity);
    }

    @Override
    public void showCodeText(String inputCode) {
        this.inputCode = inputCode;
        // With an empty target, replace inserts a space before, between and after each character,
        // so "1234" becomes " 1 2 3 4 ".
        tvCode.setText(inputCode.replace("", " "));
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    protected void onViewReady() {
        // Loading waits until the views are ready. Action 1 requests a new code, actions 2 and 3
        // need the group passed at launch for its id, and action 4 passes the member list from the
        // extras to the presenter.
        if (action == 1) {
            presenter.createGroupCode();
        } else if (action == 2 || action == 3) {
            presenter.loadCodeByGroupId(groupEntity.getGroupId());
        } else if (action == 4) {
            presenter.showMembers(memberList);
        }
    }

    @Override
    protected CodeCreateGroupPresenter createPresenter() {
        return new CodeCreateGroupPresenter();
    }

    @Override
    public void showGroupInfo(GroupEntity groupEntity) {
        // MainActivity is started first, so TalkActivity is the one launched last.
        MainActivity.start(this, null);
        TalkActivity.start(this, groupEntity);
    }

    @Override
    public void showCodeExpired() {
        UIUtils.toast("邀请码建群失败");
        finish();
    }

    @Override
    public CodeCreateGroupAdapter getCodeAdapter() {
        return adapter;
    }

    @Override
    public void hideProgress() {
        UIUtils.toast(UIUtils.getString(R.string.the_code_has_expired));
    }

    @Override
    public void onBackPressedSupport() {
        // Back press and the top bar's back button both close the screen through the same method.
        showForceLogoutDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(GroupAddedEvent groupAddedEvent) {
        presenter.onGroupUpdated(groupAddedEvent.getGroupEntity());
    }

    @Subscribe
    public void onEvent(GroupInviteCodeMemberChangeEvent groupInviteCodeMemberChangeEvent) {
        GroupInviteCodeMemberChangeMsgContent msgContent = groupInviteCodeMemberChangeEvent.getMsgContent();
        // Only member changes for the code this screen shows are passed on. An event with an empty
        // code, or one that arrives before any code is set, is ignored.
        if (!TextUtils.isEmpty(msgContent.getCode()) && msgContent.getCode().equals(inputCode)) {
            presenter.onMemberAdded(msgContent);
        }
    }
}
