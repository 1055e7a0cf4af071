/*
 * Scans for Bluetooth earphones and lets the user pick one to connect, showing scan and connection
 * progress on the page. Creation builds the page view model and its two observers first, then the
 * list, then registers the view model's discovery receiver with the activity and starts scanning.
 * The receiver is unregistered in onDestroy. The observers are attached in onResume and removed in
 * onPause, so state and scan results only update the page while it is in the foreground. Picking a
 * row stops the scan and hands that entry to the view model.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308BtEarConnectBinding;
import com.zaldemex.beebird.device.bleDevice.a308.adapter.BtEarScanListAdapter;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308ScanBtEarEntity;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308BtEarConnectViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A308 连接蓝牙耳机页面
 */
public class A308BtEarConnectFragment extends BaseFragment {

    private FragmentA308BtEarConnectBinding binding;

    private A308BtEarConnectViewModel viewModel;
    private BtEarScanListAdapter adapter;
    /**
     * Observers are kept in fields so that onPause can remove the exact instances added in
     * onResume.
     */
    private Observer<Integer> stateObserver;
    private Observer<ArrayList<A308ScanBtEarEntity>> scanListObserver;

    public static A308BtEarConnectFragment newInstance() {
        return new A308BtEarConnectFragment();
    }

    public void registerBleReceiver() {
        // Needs viewModel, so initObservers must run first; this registration is paired with the
        // unregister call in onDestroy.
        getActivity().registerReceiver(viewModel.discoveryReceiver, viewModel.buildIntentFilter());
        viewModel.startScan();
    }

    public void initRecyclerView() {
        binding.topBar.setBottomDividerAlpha(0x00);
        binding.topBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());

        // Starts with no data; rows arrive later through the scan-results observer.
        adapter = new BtEarScanListAdapter(R.layout.item_a308_bt_ear_scan_list, null);

        binding.deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.deviceList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Any tap stops scanning, even one whose position yields no item.
            viewModel.stopScan();
            A308ScanBtEarEntity entity = this.adapter.getItem(position);
            if (entity != null) {
                viewModel.selectEntity(entity);
                // The whole list is redrawn after the view model records the selection.
                this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void initObservers() {
        viewModel = new ViewModelProvider(this).get(A308BtEarConnectViewModel.class);

        // 140 marks connecting and animates the ripple. 141 stops the animation and reports
        // whether any earphone is listed, opening the options dialog when none is. 143 is success,
        // and 144 and 145 are failure and timeout. Any other code, including the 0 posted in
        // onPause, changes nothing.
        stateObserver = state -> {
            switch (state) {
                case 140:
                    binding.titleText.setText(getString(R.string.bt_ear_page_connecting));
                    binding.subtitleText.setText(getString(R.string.please_wait));
                    binding.rippleView.setAnimatedImage(R.drawable.bg_a308_rv_bt_ear_circle);
                    break;

                case 141:
                    binding.rippleView.setStaticImage(R.drawable.bg_a308_rv_bt_ear_circle);
                    // The message depends on the rows the adapter holds at this moment.
                    List<A308ScanBtEarEntity> scanEntities = adapter.getData();

                    if (scanEntities != null && scanEntities.size() > 0) {
                        binding.titleText.setText(R.string.select_a_bt_ear);
                        binding.subtitleText.setText(R.string.select_a_help);
                    } else {
                        binding.titleText.setText(R.string.no_bt_ear_found);
                        binding.subtitleText.setText(R.string.please_wait);
                        showOptionsDialog();
                    }
                    break;

                case 143:
                    showSuccessTip(R.string.connect_success);
                    binding.titleText.setText(getString(R.string.connect_success));
                    binding.subtitleText.setText(getString(R.string.bt_ear_page_pair_success_tip));

                    // After success, as after failure, the view model resets its states and the
                    // list is redrawn.
                    viewModel.resetStates();
                    adapter.notifyDataSetChanged();
                    break;

                case 144:
                case 145:
                    // 144 picks the failed text and 145 the timeout text; the same string is used
                    // for both the tip and the title.
                    int failed = state == 144 ? R.string.bt_ear_connect_failed : R.string.bt_ear_connect_timeout;
                    showErrorTip(failed);
                    binding.titleText.setText(failed);
                    binding.subtitleText.setText(R.string.select_a_help);

                    viewModel.resetStates();
                    adapter.notifyDataSetChanged();
                    break;
            }
        };

        // Each emitted scan list replaces the adapter's data as a whole.
        scanListObserver = scanEntities -> adapter.setNewData(scanEntities);
    }

    private void showOptionsDialog() {
        // The item order fixes the positions used in the click handler below: 0 searches again, 1
        // opens help, 2 cancels.
        String[] items = {UIUtils.getString(R.string.search_again),
                UIUtils.getString(R.string.title_help),
                UIUtils.getString(R.string.cancel_common)};

        BottomSheetListBuilder builder = new BottomSheetListBuilder(getContext());
        builder.setShowCheck(true);
        builder.setTitle(R.string.title_options)
                .setOnItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    switch (position) {
                        case 0:
                            // 重新扫描
                            viewModel.stopScan();
                            viewModel.startScan();
                            break;
                        case 1:
                            startFragment(A308BtEarConnHelpFragment.newInstance());
                            break;
                        case 2:
                            // Cancel only needs the dismiss that already ran above.
                            break;
                    }
                });
        for (String item : items) {
            builder.addItem(item);
        }
        builder.create(R.style.dialog).show();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.optionIcon) {
            showOptionsDialog();
        }
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_bt_ear_connect, null, false);
        binding.setLifecycleOwner(this);
        binding.setFragment(this);

        initObservers();
        initRecyclerView();
        registerBleReceiver();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView; viewModel is already set by that point.
        getActivity().unregisterReceiver(viewModel.discoveryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getConnectState().observe(getViewLifecycleOwner(), stateObserver);
        viewModel.getScanResults().observe(getViewLifecycleOwner(), scanListObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.getConnectState().removeObserver(stateObserver);
        // Posting 0 replaces the last state with a code that no observer case handles, so a code
        // received before pausing is not replayed when onResume observes again.
        viewModel.getConnectState().postValue(0);
        viewModel.getScanResults().removeObserver(scanListObserver);
    }
}
