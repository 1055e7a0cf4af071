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
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.A108ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * A108 radio settings: squelch level, wide/narrow band, VOX ("keyless talk") and busy-channel
 * lockout. Switches change only when the device reports its parameters back.
 */
public class A108SettingMoreFragment extends BaseFragment {

    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.item_keyless_talk)
    ItemView mItemKeylessTalk;
    @BindView(R.id.item_banned_on_busy)
    ItemView mItemBannedOnBusy;
    @BindView(R.id.item_squelch_level)
    ItemView mItemSquelchLevel;
    @BindView(R.id.item_wide_narrow_band)
    ItemView mItemWideNarrowBand;

    private A108ViewModel viewModel;

    public static A108SettingMoreFragment newInstance() {
        return new A108SettingMoreFragment();
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_setting_more, null);
        ButterKnife.bind(this, root);

        mTopBar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        mTopBar.setTitle(R.string.a108_more_setting);
        observeViewModel();
        return root;
    }

    private void observeViewModel() {
        // Shared with the other A108 setting pages of the activity.
        viewModel = ViewModelProviders.of(getActivity()).get(A108ViewModel.class);
        viewModel.getDeviceParam().observe(this, params -> {
            dismissLoadingDialog();
            mItemKeylessTalk.getSwitch().setChecked(params.isVox());
            mItemBannedOnBusy.getSwitch().setChecked(params.isPolite());
            String[] levels = UIUtils.getStringArr(R.array.a308_setting_more_levels);
            if (params.getSq() >= 0 && params.getSq() < levels.length) {
                mItemSquelchLevel.setValueText(levels[params.getSq()]);
            }
            String[] modes = UIUtils.getStringArr(R.array.a308_setting_more_modes);
            if (params.getBand() >= 0 && params.getBand() < modes.length) {
                mItemWideNarrowBand.setValueText(modes[params.getBand()]);
            }
        });
        viewModel.getMessage().observe(this, message -> {
            if (message != null) {
                dismissLoadingDialog();
                showTipDialog();
            }
        });
    }

    @OnClick({R.id.item_keyless_talk, R.id.item_banned_on_busy, R.id.item_squelch_level, R.id.item_wide_narrow_band})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_keyless_talk:
                // The inverse of the shown state is sent.
                viewModel.setVox(!mItemKeylessTalk.getSwitch().isChecked());
                showLoadingDialog();
                break;
            case R.id.item_banned_on_busy:
                viewModel.setPolite(!mItemBannedOnBusy.getSwitch().isChecked());
                showLoadingDialog();
                break;
            case R.id.item_squelch_level:
                // The level is the list index.
                showListDialog(R.string.noise_level_text, getString(R.string.noise_level_detail),
                        UIUtils.getStringArr(R.array.a308_setting_more_levels), viewModel.getDeviceParam().getSq(), true);
                break;
            case R.id.item_wide_narrow_band:
                showListDialog(R.string.wide_narrow_band_text, getString(R.string.a108_item_wide_narrow_title),
                        UIUtils.getStringArr(R.array.a308_setting_more_modes), viewModel.getDeviceParam().getBand(), false);
                break;
        }
    }

    private void showListDialog(int title, String tip, String[] items, int checkedIndex, boolean squelch) {
        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext(), true);
        builder.setTitle(title);
        builder.setSubtitle(tip);
        builder.setCheckedIndex(checkedIndex);
        builder.setOnItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            showLoadingDialog();
            if (squelch) {
                viewModel.setSquelchLevel(position);
            } else {
                viewModel.setBand(position);
            }
        });
        for (String item : items) {
            builder.addItem(item);
        }
        builder.create(R.style.QMUI_BottomSheet).show();
    }
}
