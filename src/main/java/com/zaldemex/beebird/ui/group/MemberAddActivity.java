/*
 * Activity that only hosts MemberAddFragment. The start overloads pack an action type, group,
 * bound device, public-channel name and category id into Intent extras. The shorter overloads fill
 * in null and 0 for what they omit. initViews unpacks the same keys and loads the fragment as the
 * root, unless one is already present.
 */
package com.zaldemex.beebird.ui.group;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.qmuiteam.qmui.R;

public class MemberAddActivity extends BaseActivity {

    public static void start(Context context, int actionType, GroupEntity group, BindDeviceEntity bindDevice) {
        // Delegates with no group name and category id 0.
        start(context, actionType, group, bindDevice, null, 0L);
    }

    public static void start(Context context, int actionType, GroupEntity group) {
        start(context, actionType, group, null, null, 0L);
    }

    /**
     * All three overloads end here. A null group or device is stored as a null extra, and
     * initViews reads that back as null.
     */
    public static void start(Context context, int actionType, GroupEntity group, BindDeviceEntity bindDevice, String name, long categoryId) {
        Intent intent = new Intent(context , MemberAddActivity.class);
        intent.putExtra("key_enter_member_add_pager_action", actionType);
        intent.putExtra("key_group_entity", group);
        intent.putExtra("key_bind_device_entity", bindDevice);
        intent.putExtra("key_public_ch_group_name", name);
        intent.putExtra("key_public_ch_category_id", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.zaldemex.beebird.R.layout.activity_container;
    }

    protected int getContainerId() {
        // R here is the imported library R, so this id must be the container id used in the
        // activity_container layout.
        return R.id.container;
    }

    @Override
    protected void initViews() {
        // The action type given to start, or 0 when the extra is missing.
        int requestCode = getIntent().getIntExtra("key_enter_member_add_pager_action", 0);
        GroupEntity group = getIntent().getParcelableExtra("key_group_entity");
        BindDeviceEntity bindDevice = getIntent().getParcelableExtra("key_bind_device_entity");
        String publicChGroupName = getIntent().getStringExtra("key_public_ch_group_name");
        // Defaults to 0 when absent, matching what the shorter overloads store.
        long publicChCategoryId = getIntent().getLongExtra("key_public_ch_category_id", 0L);

        MemberAddFragment memberAddFragment =  findFragment(MemberAddFragment.class);
        // When the activity is recreated with an existing MemberAddFragment, it is reused rather
        // than a second one being loaded.
        if (memberAddFragment == null) {
            loadRootFragment(this.getContainerId(), MemberAddFragment.newInstance(requestCode, group, bindDevice, publicChGroupName, publicChCategoryId));
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();

        StatusBarHelper.setStatusBarLightMode(this);

        // With the keyboard open, the window pans to keep the focused field visible instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
