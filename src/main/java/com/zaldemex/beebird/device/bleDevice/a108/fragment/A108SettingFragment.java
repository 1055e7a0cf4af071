/*
 * Settings screen for a bound A108 device: it shows the current channel, the device name and id,
 * and a firmware-update marker, and sends taps to sub-screens, dialogs or a web page. onCreateView
 * binds views, then observeViewModels registers observers on an activity-scoped A108ViewModel and
 * a fragment-scoped UpgradeViewModel, subscribes to RxBus events and starts the loads, and
 * initViews seeds the current channel from the arguments. The bindDevice field is filled by the
 * bind-device observer and read by the upgrade tap. onStart refreshes the channel each time the
 * screen starts, and onDestroy removes the RxBus subscription.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.api.ServerUrls;
import com.zaldemex.beebird.device.bleDevice.a108.dto.UpgradeInfoDTO;
import com.zaldemex.beebird.device.bleDevice.a108.event.A108Event;
import com.zaldemex.beebird.device.bleDevice.a108.upgrade.UpgradeViewModel;
import com.zaldemex.beebird.device.bleDevice.a108.upgrade.LiteFirmwareUpdater;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.A108ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.ByteLengthFilter;
import com.zaldemex.beebird.device.bleDevice.helper.FontHelper;
import com.zaldemex.beebird.device.bleDevice.helper.NameCharFilter;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.WebActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.functions.Consumer;

public class A108SettingFragment extends BaseFragment {

    @BindView(R.id.item_config)             ItemView mItemConfig;
    @BindView(R.id.tv_channel_name)         TextView mTvChannelName;
    @BindView(R.id.item_name)               ItemView mItemName;
    @BindView(R.id.item_id)                 ItemView mItemId;
    @BindView(R.id.btn_unbind)              QMUIAlphaButton mBtnUnbind;
    @BindView(R.id.top_bar)                     QMUITopBarLayout mTopBar;
    @BindView(R.id.item_voice)                  ItemView mItemVoice;
    @BindView(R.id.item_deploy)                 ItemView mItemDeploy;
    @BindView(R.id.item_more)                   ItemView mItemMore;
    @BindView(R.id.item_upgrade)                ItemView mItemUpdate;
    @BindView(R.id.tv_receive_freq)             TextView mTvReceiveFreq;
    @BindView(R.id.tv_send_freq)                TextView mTvSendFreq;
    @BindView(R.id.board_content)               RelativeLayout mContentBoard;
    @BindView(R.id.board_empty)                 LinearLayout mEmptyBoard;

    private A108ViewModel viewModel;
    private UpgradeViewModel upgradeViewModel;


    @Override
    protected View onCreateView() {
        // Inflated with no parent; ButterKnife.bind must run before the init calls below because
        // they all touch the bound view fields.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_setting,null);
        ButterKnife.bind(this, root);

        // Order matters: observeViewModels assigns viewModel, which initViews dereferences, so
        // swapping these calls would hit a null viewModel.
        initTopBar();
        observeViewModels();
        initViews();

        return root;
    }

    private void showAgreementDialog() {
        // Shown only until the flag is saved; the dialog cannot be dismissed by back or outside
        // touch, so the user must agree or leave the screen.
        if (!AppPrefs.isAgreeA108UserAgreement()) {
            new AppMessageDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(buildAgreementText(UIUtils.getString(R.string.device_alert_user_agreement)))
                    .addAction(R.string.common_cancel, (dialog, index) -> {
                        dialog.dismiss();
                        popBackStack();
                    })
                    .addAction(R.string.common_agree, (dialog, index) -> {
                        dialog.dismiss();
                        AppPrefs.setAgreeA108UserAgreement(true);
                    })
                    .create(R.style.AppMessageDialog).show();
        }
    }

    private void observeViewModels() {
        // Scoped to the activity, so other fragments in the same activity share this channel and
        // device state.
        viewModel = ViewModelProviders.of(getActivity()).get(A108ViewModel.class);
        viewModel.getCurrentChannel().observe(this, configChannel -> {
            updateChannelView(configChannel);
        });

        // Device parameters also end the loading dialog opened by a rename; name and id here
        // overwrite the bind-record values set below, whichever arrives last wins.
        viewModel.getDeviceParam().observe(this, deviceParamLiveData -> {
            dismissLoadingDialog();
            mItemName.setValueText(deviceParamLiveData.getName());
            mItemId.setValueText(String.valueOf(deviceParamLiveData.getDeviceId()));
        });

        viewModel.getMessage().observe(this, msg -> {
            // Only non-null messages count, so resetting the message to null does not reopen the
            // tip dialog.
            if (msg != null) {
                dismissLoadingDialog();
                showTipDialog();
            }
        });

        viewModel.getBindDevice().observe(this, new androidx.lifecycle.Observer<BindDeviceEntity>() {
            @Override
            public void onChanged(BindDeviceEntity bindDevice) {
                // A null record is ignored, leaving bindDevice unchanged, which is null until a
                // record first arrives.
                if (bindDevice != null) {
                    A108SettingFragment.this.bindDevice = bindDevice;
                    // Starts the firmware check and the upgrade-info load; the result comes back
                    // through upgradeViewModel's LiveData observed below, which relies on
                    // upgradeViewModel being assigned by the time this callback runs.
                    LiteFirmwareUpdater.getInstance().checkFirmwareUpdate(A108SettingFragment.this.bindDevice);
                    upgradeViewModel.loadFirmwareInfo(A108SettingFragment.this.bindDevice);
                    mItemName.setValueText(bindDevice.getDeviceName());
                    mItemId.setValueText(bindDevice.getDeviceId());
                }
            }
        });

        // Scoped to this fragment, unlike viewModel, so upgrade state is not shared with sibling
        // fragments.
        upgradeViewModel = ViewModelProviders.of(this).get(UpgradeViewModel.class);
        upgradeViewModel.getUpgradeInfoLiveData().observe(this, new Observer<UpgradeInfoDTO>() {
            @Override
            public void onChanged(UpgradeInfoDTO upgradeInfoDTO) {
                // The update item shows the "new" icon only when a newer version is reported;
                // otherwise it shows the plain icon.
                if (upgradeInfoDTO.isNewVersion()) {
                    Drawable icon_new = getResources().getDrawable(R.drawable.icon_new);
                    mItemUpdate.setImageDrawable(icon_new);
                } else {
                    Drawable icon_no_new = getResources().getDrawable(R.drawable.icon_no_new);
                    mItemUpdate.setImageDrawable(icon_no_new);
                }
            }
        });

        RxBus.getInstance().register(this, A108Event.class, new Consumer<A108Event>() {
            @Override
            public void accept(A108Event a108Event) throws Exception {
                // A successful upgrade resets the icon at once without reloading upgrade info;
                // this subscription is keyed on this fragment and removed in onDestroy.
                if (a108Event == A108Event.UPGRADE_SUCCESS) {
                    Drawable icon_no_new = getResources().getDrawable(R.drawable.icon_no_new);
                    mItemUpdate.setImageDrawable(icon_no_new);
                }
            }
        });

        // Starts both loads; their results arrive through the bind-device and device-param
        // observers above.
        viewModel.loadBindDevice();
        viewModel.queryDeviceParam();
    }

    private void showRenameDialog() {
        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());
        // Prefills the dialog with the name currently shown, which may come from the device or the
        // bind record.
        String defaultText = mItemName.getValueText().toString();
        Dialog dialog = builder.setTitle(R.string.common_rename)
                .setPlaceholder(R.string.common_please_input_nickname)
                .setDefaultText(defaultText)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.common_cancel, (dialog1, index) -> dialog1.dismiss())
                .addAction(0, R.string.common_confirm, (dialog12, index) -> {
                    CharSequence text = builder.getEditText().getText().toString().trim();
                    // Input is trimmed first, so empty or whitespace-only text keeps the dialog
                    // open and sends nothing.
                    if (text.length() > 0) {
                        dialog12.dismiss();
                        viewModel.setDeviceName(text.toString());
                        // The loading dialog stays up until the device-param or message observer
                        // dismisses it.
                        showLoadingDialog();
                    }
                })
                .setMaxPercent(1.f)
                .create(R.style.AppMessageDialog);
        EditText editText = builder.getEditText();
        // Restricts the characters allowed and applies ByteLengthFilter with a limit of 15.
        InputFilter[] filters = {new NameCharFilter(), new ByteLengthFilter(15)};
        editText.setFilters(filters);
        // Puts the cursor after the prefilled name.
        editText.setSelection(defaultText.length());
        dialog.show();
    }

    private void showUnbindDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.device_alert_unbind_message)
                .addAction(0, R.string.common_cancel, (dialog1, index) -> dialog1.dismiss())
                .addAction(0, R.string.common_confirm, (dialog12, index) -> {
                    dialog12.dismiss();
                    // Disconnects before unbinding, then leaves the screen since no device remains
                    // bound.
                    clearDeviceBinding();
                    popBackStack();
                })
                .create(R.style.AppMessageDialog).show();
    }

    private void clearDeviceBinding() {
        DeviceConnectManager.getInstance().disconnect();
        DeviceConnectManager.getInstance().unbindDevice();
    }


    // Makes the agreement link inside the message underlined and clickable
    private SpannableString buildAgreementText(String msg) {
        final String link = getString(R.string.device_alert_user_agreement_span);
        SpannableString spannedString = new SpannableString(msg);
        // If the link text is absent the message is returned with no spans; e.g. message "Read the
        // User Agreement" with link "User Agreement" gives start 9 and end 9 + 14 = 23.
        int startIndex = msg.indexOf(link, 0);
        if (startIndex >= 0) {
            int endIndex = startIndex + link.length();
            // White for both normal and pressed text, with zero for both background colours.
            QMUITouchableSpan span = new QMUITouchableSpan(UIUtils.getColor(R.color.white), UIUtils.getColor(R.color.white),0,0) {
                @Override
                public void onSpanClick(View widget) {
                    WebActivity.start(getContext(), ServerUrls.pocUrlEight);
                }
            };
            // Both spans cover the same range, so the clickable part is exactly the underlined
            // part.
            spannedString.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannedString.setSpan(underlineSpan, startIndex, endIndex, 0);
        }
        return spannedString;
    }

    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the channel passed under the key "channel"; if it is null, updateChannelView
            // returns early and the board is left as is.
            ConfigChannelEntity bundleChannel = bundle.getParcelable("channel");
            viewModel.getCurrentChannel().setValue(bundleChannel);
        }

        // Checked on every view creation, so the agreement reappears each time until accepted.
        showAgreementDialog();
    }

    public void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        mTopBar.setTitle(R.string.device_activity_title_A108_setting);
    }

    private BindDeviceEntity bindDevice;

    @OnClick({R.id.item_config, R.id.item_name, R.id.item_id, R.id.item_voice, R.id.item_deploy, R.id.item_more, R.id.item_upgrade    , R.id.btn_unbind, R.id.layout_channel, R.id.help_text})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.item_config:
                startFragment(A108ConfigFileListFragment.newInstance());
                break;

            case R.id.item_name:
                showRenameDialog();
                break;

            case R.id.btn_unbind:
                showUnbindDialog();
                break;

            case R.id.item_voice:
                startFragment(A108SettingVoiceFragment.newInstance());
                break;

            case R.id.item_deploy:
                startFragment(A108BatchConfigFragment.newInstance());
                break;

            case R.id.item_more:
                startFragment(A108SettingMoreFragment.newInstance());
                break;

            case R.id.item_upgrade:
                // Passes bindDevice as last delivered by the observer, which is null if no bind
                // record has arrived yet.
                startFragment(FirmwareUpgradeFragment.newInstance(bindDevice, null));
                break;

            case R.id.layout_channel:
                // Passes the current channel value, which may be null before any channel is set or
                // queried.
                startFragment(A108ChannelFragment.newInstance(viewModel.getCurrentChannel().getValue()));
                break;

            case R.id.help_text:
                WebActivity.start(getContext(), ServerUrls.pocUrlEight);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus events from reaching this fragment's update icon after destruction.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Queries the channel on every start, so changes made in sub-screens show when returning
        // here.
        viewModel.queryCurrentChannel();
    }

    private void updateChannelView(ConfigChannelEntity channelEntity) {
        // Null channels are ignored and the previous display is kept.
        if (channelEntity == null) {
            return;
        }

        // An empty channel shows only its sequence label and the placeholder board; frequencies
        // are filled only for non-empty channels.
        if (channelEntity.isEmpty()) {
            mTvChannelName.setText(UIUtils.getString(R.string.home_text_common_channel, channelEntity.getDisplaySeq()));
            mEmptyBoard.setVisibility(View.VISIBLE);
            mContentBoard.setVisibility(View.GONE);
        } else {
            mTvChannelName.setText(UIUtils.getString(R.string.home_text_common_channel, channelEntity.getDisplaySeq()));
            mEmptyBoard.setVisibility(View.GONE);
            mContentBoard.setVisibility(View.VISIBLE);
            mTvReceiveFreq.setText(channelEntity.getDisplayReceiveFreq());
            mTvSendFreq.setText(channelEntity.getDisplaySendFreq());
            // The medium font is applied after the text, only to the two frequency views.
            FontHelper.setTypeface(AppConstants.mediumFont, mTvReceiveFreq, mTvSendFreq);
        }
    }
}
