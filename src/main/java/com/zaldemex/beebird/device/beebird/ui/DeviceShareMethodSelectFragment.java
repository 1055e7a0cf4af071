/*
 * Shows a choice screen with two ways to share a device: pick a friend, or find a user by
 * searching an ID. `newInstance` packs the contacts already added and the device entity into the
 * arguments, and `parseArguments` reads them back into fields. Each option then starts the next
 * fragment with those same two values unchanged. The back button in the top bar pops this
 * fragment.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

public class DeviceShareMethodSelectFragment extends BaseFragment {

    /**
     * Contacts that already have the device shared with them. They are not used here, only passed
     * on to whichever sharing fragment is chosen.
     */
    private ArrayList<ShareContactEntity> addedShareContacts;
    private BindDeviceEntity bindDeviceEntity;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.ll_share_to_friend)
    LinearLayout llShareToFriend;
    @BindView(R.id.ll_share_to_search_id)
    LinearLayout llShareToSearchId;

    /**
     * The bundle keys here must match the ones read in `parseArguments`, or both fields end up
     * null.
     */
    public static BaseFragment newInstance(
        ArrayList<ShareContactEntity> addedShareContacts,
        BindDeviceEntity bindDeviceEntity) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_added_share_list", addedShareContacts);
        args.putParcelable("key_bind_device_entity", bindDeviceEntity);
        DeviceShareMethodSelectFragment fragment = new DeviceShareMethodSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both layout rows route here, and the view id picks the target. Both targets get the same
     * list and entity, so they see the same existing shares.
     */
    @OnClick({R.id.ll_share_to_friend, R.id.ll_share_to_search_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_share_to_friend:
                start(
                    ShareContactAddFragment.newInstance(
                        addedShareContacts, bindDeviceEntity
                    )
                );
                break;
            case R.id.ll_share_to_search_id:
                start(
                    ShareDeviceBySearchIdFragment.newInstance(
                        addedShareContacts, bindDeviceEntity
                    )
                );
                break;
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // With a null bundle both fields stay null, and null is then passed on to the next
        // fragment.
        if (bundle != null) {
            addedShareContacts = bundle.getParcelableArrayList("key_added_share_list");
            bindDeviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_share_method_select;
    }

    @Override
    protected void initViews(View rootView) {
        // 0xFF makes the top bar's bottom divider fully opaque.
        topbar.setBottomDividerAlpha(0xFF);
        topbar.setTitle(R.string.device_share);
        // `generateViewId` gives the back button a fresh id, so it cannot clash with ids from the
        // layout.
        topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId())
            .setOnClickListener(v -> pop());
    }
}
