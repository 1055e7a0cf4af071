/*
 * Shows a system-message menu with two entries, device share messages and SOS messages, each with
 * a red-dot unread marker. The dot flags arrive as a boolean array in the fragment arguments, and
 * parseArguments reads them before initViews applies them. Tapping an entry opens that category's
 * message list, hides its dot and posts an EventBus event marking that category as read.
 */
package com.zaldemex.beebird.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

public class SystemMsgFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.layout_device_share_msg)
    LinearLayout layoutDeviceShareMsg;
    @BindView(R.id.layout_device_sos_msg)
    LinearLayout layoutDeviceSosMsg;
    @BindView(R.id.tv_device_share_red_point)
    View tvDeviceShareRedPoint;
    @BindView(R.id.tv_sos_red_point)
    View tvSosRedPoint;

    /**
     * Index 0 drives the share dot and index 1 the SOS dot; a null or shorter array leaves the
     * dots as the layout defines them.
     */
    private boolean[] msgTypeArray;

    /**
     * The bundle key must match the one read in parseArguments, or the flags are silently lost.
     */
    public static BaseFragment newInstance(boolean[] msgTypeArray) {
        SystemMsgFragment fragment = new SystemMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putBooleanArray("key_system_msg_type_array", msgTypeArray);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dot is hidden locally at once, and the event carries the read state to any subscribers;
     * the two entries use different event codes.
     */
    @OnClick({R.id.layout_device_share_msg, R.id.layout_device_sos_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_device_share_msg:
                start(ShareMsgFragment.newInstance());
                tvDeviceShareRedPoint.setVisibility(View.GONE);
                EventBus.getDefault().post(new SimpleEvent(SimpleEvent.MY_SYSTEM_MSG_SHARE_OR_APPLY_DEVICE_READ));
                break;
            case R.id.layout_device_sos_msg:
                start(SosMsgFragment.newInstance());
                tvSosRedPoint.setVisibility(View.GONE);
                EventBus.getDefault().post(new SimpleEvent(SimpleEvent.MY_SYSTEM_MSG_DEVICE_SOS_READ));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_msg;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // With a null bundle the array stays null and initViews skips dot setup entirely.
        if (bundle != null) {
            msgTypeArray = bundle.getBooleanArray("key_system_msg_type_array");
        }
    }

    @Override
    protected void initViews(View view) {
        topbar.setBottomDividerAlpha(0);
        topbar.setBackgroundColor(UIUtils.getColor(R.color.bg_main));
        topbar.setTitle(R.string.system_message);
        // The back button finishes the hosting activity rather than popping this fragment.
        topbar.addLeftImageButton(R.drawable.ic_title_back, QMUIViewHelper.generateViewId()).setOnClickListener(v -> _mActivity.finish());

        // Elements past index 1 are ignored. False uses INVISIBLE, which keeps the dot's space,
        // while a click uses GONE. For example, {true, false} shows the share dot and hides the
        // SOS dot.
        if (msgTypeArray != null) {
            for (int i = 0; i < msgTypeArray.length; i++) {
                if (i == 0) {
                    tvDeviceShareRedPoint.setVisibility(msgTypeArray[i] ? View.VISIBLE: View.INVISIBLE);
                }
                if (i == 1) {
                    tvSosRedPoint.setVisibility(msgTypeArray[i]? View.VISIBLE: View.INVISIBLE);
                }
            }
        }
    }

}
