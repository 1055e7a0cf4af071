package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.BatchConfigViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * A108 batch configuration. As initiator the radio broadcasts its channel setup to other radios
 * while batch mode is on (the manager's encrypted flag); when the radio reports that it receives
 * a broadcast itself (FSK on), the page shows the receiver texts.
 */
public class A108BatchConfigFragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;
    private TextView mTitleText;
    private TextView mSubtitleText;
    private TextView mDetailText;
    private Button mActionButton;

    private BatchConfigViewModel viewModel;
    private boolean receiver;

    public static A108BatchConfigFragment newInstance() {
        return new A108BatchConfigFragment();
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_batch_config, null);
        mTopBar = root.findViewById(R.id.top_bar);
        mTitleText = root.findViewById(R.id.tv_title);
        mSubtitleText = root.findViewById(R.id.tv_subtitle);
        mDetailText = root.findViewById(R.id.tv_detail);
        mActionButton = root.findViewById(R.id.btn_action);

        mTopBar.addLeftBackImageButton().setOnClickListener(view -> onBackPressed());
        mActionButton.setOnClickListener(view -> {
            showLoadingDialog();
            if (viewModel.getManager().isEncrypted()) {
                viewModel.disableBatch();
            } else {
                viewModel.configBatch();
            }
        });

        viewModel = ViewModelProviders.of(this).get(BatchConfigViewModel.class);
        // A null message means the device accepted the request.
        viewModel.getConfigMessage().observe(this, message -> onRequestResult(message));
        viewModel.getDisableMessage().observe(this, message -> onRequestResult(message));
        viewModel.getFskEnabled().observe(this, enabled -> {
            receiver = enabled != null && enabled;
            updateViews();
        });
        updateViews();
        return root;
    }

    private void onRequestResult(String message) {
        dismissLoadingDialog();
        if (message != null) {
            new AppMessageDialogBuilder(getContext())
                    .setMessage(message)
                    .addAction(0, R.string.action_got_it, (dialog, which) -> dialog.dismiss())
                    .create(R.style.dialog)
                    .show();
        }
        updateViews();
    }

    private void updateViews() {
        boolean running = viewModel.getManager().isEncrypted();
        mTopBar.setTitle(receiver ? R.string.a108_batch_title_receiver : R.string.a108_batch_title_initiator);
        mTitleText.setText(receiver ? R.string.a108_batch_title_receiver : R.string.a108_batch_title_initiator);
        mSubtitleText.setText(receiver ? R.string.a108_batch_config_subtitle_receiver : R.string.a108_batch_config_subtitle_initiator);
        mDetailText.setText(receiver ? R.string.a108_batch_detail_receiver : R.string.a108_batch_detail_initiator);
        mActionButton.setVisibility(receiver ? View.GONE : View.VISIBLE);
        mActionButton.setText(running ? R.string.a108_batch_btn_text_stop : R.string.a108_batch_btn_text_start);
    }

    @Override
    protected void onBackPressed() {
        // Leaving while broadcasting asks first; confirming stops batch mode.
        if (viewModel != null && viewModel.getManager().isEncrypted()) {
            new AppMessageDialogBuilder(getContext())
                    .setMessage(R.string.a108_batch_dialog_exit_message)
                    .addAction(0, R.string.cancel_common, (dialog, which) -> dialog.dismiss())
                    .addAction(0, R.string.action_got_it, (dialog, which) -> {
                        dialog.dismiss();
                        viewModel.disableBatch();
                        A108BatchConfigFragment.super.onBackPressed();
                    })
                    .create(R.style.dialog)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean canDragBack(Context context, int x, int y) {
        return false;
    }
}
