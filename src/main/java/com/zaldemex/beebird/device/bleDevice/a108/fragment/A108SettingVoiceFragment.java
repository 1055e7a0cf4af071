/*
 * Shows and edits an A108 device's startup beep, key beep and prompt language. onCreateView
 * inflates the layout, binds the views with ButterKnife, then sets up the top bar before observing
 * the A108ViewModel. Each user action sends a request through the view model and shows a loading
 * dialog. That dialog is closed when new device parameters arrive, or when a non-null message
 * arrives, which also brings up a tip dialog.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldemex.baselib.ui.widget.view.ItemView;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.A108ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class A108SettingVoiceFragment extends BaseFragment {
    /**
     * Display names in the order used by languageTypeToIndex: 0 is Chinese, 1 is English and 2 is
     * the CLOSE setting. The CLOSE label is a string resource read once when the class is loaded.
     */
    private static final String[] languageNames = new String[]{"中文", "English", UIUtils.getString(R.string.language_none)};

    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.item_startup_beep)
    ItemView mItemStartupBeep;
    @BindView(R.id.item_key_beep)
    ItemView mItemKeyBeep;
    @BindView(R.id.item_voice)
    ItemView mItemVoice;

    private A108ViewModel viewModel;

    public static A108SettingVoiceFragment newInstance() {
        return new A108SettingVoiceFragment();
    }

    private void initViews() {
        mTopBar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        mTopBar.setTitle(R.string.setting_voice);

        // Both switches start on, but observeViewModel overwrites them with the device values
        // right after.
        mItemStartupBeep.getSwitch().setChecked(true);
        mItemKeyBeep.getSwitch().setChecked(true);
    }

    private void observeViewModel() {
        // The view model comes from the activity's provider rather than the fragment's, so this
        // fragment shares that instance and its device state with the activity.
        viewModel = ViewModelProviders.of(this.getActivity()).get(A108ViewModel.class);
        // Runs whenever the device parameters change. It refreshes all three rows and ends any
        // pending loading dialog, which is how a finished set request clears the spinner.
        viewModel.getDeviceParam().observe(this, params -> {
            mItemStartupBeep.getSwitch().setChecked(params.isBootVoice());
            mItemKeyBeep.getSwitch().setChecked(params.isKeyVoice());
            A108Protos.LANGUAGE_TYPE languageType = params.getLangType();
            mItemVoice.setValueText(languageNames[languageTypeToIndex(languageType)]);
            dismissLoadingDialog();
        });
        // Null messages are ignored; a non-null one ends the spinner and shows a tip instead.
        viewModel.getMessage().observe(this, message -> {
            if (message != null) {
                dismissLoadingDialog();
                showTipDialog();
            }
        });
        // Fills the rows at once from the current parameters, so they are right before the
        // observer first fires.
        mItemStartupBeep.getSwitch().setChecked(viewModel.getDeviceParam().isBootVoice());
        mItemKeyBeep.getSwitch().setChecked(viewModel.getDeviceParam().isKeyVoice());
        A108Protos.LANGUAGE_TYPE languageType = viewModel.getDeviceParam().getLangType();
        mItemVoice.setValueText(languageNames[languageTypeToIndex(languageType)]);
    }

    /**
     * Maps a language to its index in languageNames. Null falls back to 1 (English), and anything
     * other than ENGLISH or CLOSE, such as CHINESE, gives 0.
     */
    private int languageTypeToIndex(A108Protos.LANGUAGE_TYPE langType) {
        if (langType == null) {
            return 1;
        }
        switch (langType) {
            case ENGLISH:
                return 1;
            case CLOSE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Turns a dialog position back into a language: 0 gives CHINESE, 1 gives ENGLISH, and any
     * other value, such as 2, gives CLOSE.
     */
    private A108Protos.LANGUAGE_TYPE indexToLanguageType(int idx) {
        A108Protos.LANGUAGE_TYPE langType;
        switch (idx) {
            case 0:
                langType = A108Protos.LANGUAGE_TYPE.CHINESE;
                break;
            case 1:
                langType = A108Protos.LANGUAGE_TYPE.ENGLISH;
                break;
            default:
                langType = A108Protos.LANGUAGE_TYPE.CLOSE;
                break;
        }
        return langType;
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_setting_voice, null);
        ButterKnife.bind(this, root);

        initViews();
        observeViewModel();

        return root;
    }

    @OnClick({R.id.item_startup_beep, R.id.item_key_beep, R.id.item_voice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_startup_beep:
                // The negation of the switch's current state is sent as the requested value. The
                // switch is set again from the device parameters when the observer next fires.
                viewModel.setSquelchEnabled(!mItemStartupBeep.getSwitch().isChecked());
                showLoadingDialog();
                break;
            case R.id.item_key_beep:
                viewModel.setSquelchMode(!mItemKeyBeep.getSwitch().isChecked());
                showLoadingDialog();
                break;
            case R.id.item_voice:
                // The device's current language picks which entry starts checked in the dialog.
                A108Protos.LANGUAGE_TYPE langType = viewModel.getDeviceParam().getLangType();
                int idx = languageTypeToIndex(langType);
                showLanguageDialog(languageNames, idx);
                break;
        }
    }

    private void showLanguageDialog(String[] availableGroups, int currentIdx) {
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext(), true);
        builder.setTitle(R.string.language);
        // position is the tapped row's index. indexToLanguageType decodes it, so the items added
        // below must keep the languageNames order.
        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            A108Protos.LANGUAGE_TYPE langType = indexToLanguageType(position);
            viewModel.setLanguage(langType);
            showLoadingDialog();
        });
        builder.setCheckedIndex(currentIdx);
        for (String groupName : availableGroups) {
            builder.addItem(groupName);
        }
        QMUIDialog dialog = builder.create(R.style.QMUI_BottomSheet);
        dialog.show();
    }
}
