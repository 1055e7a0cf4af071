/*
 * Shows the A308 channel page: a pager holding the custom channel list, the preset channel list or
 * both, plus a top bar with back and more-menu buttons and dialogs that change which lists the
 * device shows or back up its channels. An activity-scoped A308ViewModel drives the page. Its
 * state codes are handled in observeViewModels, and the device param's channelShowType decides
 * which pages setupTabs builds. Menu choices show a loading dialog and call the view model; the
 * state observer later dismisses the dialog, shows a tip and may rebuild the tabs. The backup path
 * runs from state 36 into A308ConfigFileViewModel, whose saved-file result opens a dialog leading
 * to the config file list.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.zaldemex.beebird.databinding.FragmentA308ChannelListBinding;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.beebird.device.bleDevice.helper.FontHelper;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.list.BottomSheetListBuilder;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A308 频道设置页面
 */
public class A308ChannelFragment extends BaseFragment {
    private FragmentA308ChannelListBinding binding;

    /**
     * Created once per page and reused each time setupTabs rebuilds the pager, which is why
     * ChannelPagerAdapter.setFragments must first remove the old instances from the fragment
     * manager.
     */
    private final Fragment customChannelFragment = A308CustomChannelFragment.newInstance();
    private final Fragment presetChannelFragment = A308PresetChannelFragment.newInstance();
    private A308ViewModel viewModel;
    private A308ConfigFileViewModel configFileViewModel;
    private QMUIPopup moreMenuPopup;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Read by setupTabs as 0 for both pages, 1 for preset only and 2 for custom only; any other
     * value leaves the pager untouched. Stays 0 until the device param has a value.
     */
    private int channelShowType;

    private void loadDataAfterAnimation() {
        // Reading channels from the device is deferred through BaseFragment.runAfterAnimation
        // instead of running directly inside onCreateView.
        runAfterAnimation(() -> viewModel.loadChannelsFromDevice(), true);
    }

    private void observeViewModels() {
        // 频道
        viewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        viewModel.getState().observe(this, state -> {
            // Every state first dismisses the loading dialog, so state 30 below shows it again
            // right after this dismissal.
            dismissLoadingDialog();
            switch (state) {
                case 20:
                    showSuccessTip(R.string.set_success);
                    // After a successful set, the show type is reread and the tabs rebuilt, so a
                    // choice made in showChannelShowTypeDialog appears on screen; a null device
                    // param keeps the old type.
                    if (viewModel.getDeviceParam().getValue() != null) {
                        channelShowType = viewModel.getDeviceParam().getValue().getChannelShowType();
                    }
                    setupTabs();
                    break;

                case 21:
                    showErrorTip(R.string.set_failed);
                    break;

                case 22:
                    showErrorTip(R.string.a108_operate_timeout);
                    break;

                case 36: { // 根据当前频道生成配置文件并保存
                    // The save result comes back through getSavedConfigFile, observed below.
                    ConfigFileEntity configFile = viewModel.buildConfigFile();
                    configFileViewModel.saveConfigFile(configFile);
                }
                break;

                case 30:
                    showLoadingDialog();
                    break;

                case 31:
                    dismissLoadingDialog();
                    showSuccessTip(R.string.a308_sync_ch_finish);
                    break;

                case 32:
                    dismissLoadingDialog();
                    showErrorTip(R.string.a308_sync_ch_fail);
                    break;
            }
        });

        // 配置文件
        configFileViewModel = new ViewModelProvider(getActivity()).get(A308ConfigFileViewModel.class);
        configFileViewModel.getSavedConfigFile().observe(this, files -> {
            dismissLoadingDialog();
            // A null value only closes the loading dialog; any non-null value, whatever it holds,
            // offers to open the config file list.
            if (files != null) {
                showConfigFileListDialog();
            }
        });
    }

    private void setupTabs() {
        String[] titles = null;
        Fragment[] fragments = null;
        switch (channelShowType) {
            case 0: {
                titles = new String[]{UIUtils.getString(R.string.custom_channel), UIUtils.getString(R.string.preset_channel)};
                fragments = new Fragment[]{customChannelFragment, presetChannelFragment};
                // The tab bar is shown only when there are two pages; the single-page cases hide
                // it.
                binding.tabLayout.setVisibility(View.VISIBLE);
            }
            break;

            case 1: {
                titles = new String[]{UIUtils.getString(R.string.preset_channel)};
                fragments = new Fragment[]{presetChannelFragment};
                binding.tabLayout.setVisibility(View.GONE);
            }
            break;

            case 2: {
                titles = new String[]{UIUtils.getString(R.string.custom_channel)};
                fragments = new Fragment[]{customChannelFragment} ;
                binding.tabLayout.setVisibility(View.GONE);
            }
            break;
        }

        if (titles != null && fragments != null) {
            // Listeners, tab-to-pager linking and the divider are set up only on the first call;
            // later calls just swap titles and fragments on the same adapter.
            if (pagerAdapter == null) {
                pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
                binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
                binding.tabLayout.setupWithViewPager(binding.viewPager);
                binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        binding.viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                // The first child of the TabLayout is cast to the LinearLayout holding the tabs,
                // so a divider with 30 px padding is drawn between them.
                LinearLayout ll = (LinearLayout) binding.tabLayout.getChildAt(0);
                ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                ll.setDividerPadding(30);
                Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_a308_channel);
                ll.setDividerDrawable(dividerDrawable);
            }

            pagerAdapter.setTitles(titles);
            pagerAdapter.setFragments(fragments);
            // Setting the adapter again after the swap makes the ViewPager rebuild its pages from
            // the new arrays; titles and fragments must already be set because getCount reads
            // fragments.
            binding.viewPager.setAdapter(pagerAdapter);
        }
    }

    private void showBothChannelTypes() {
        showLoadingDialog();
        // Passes 0, the same value setupTabs maps to both pages; the tabs change only once state
        // 20 is observed.
        viewModel.updateDeviceLevel(0);
    }

    private void showCustomChannelsOnly() {
        // 频道列表为空时，先让用户添加第一个频道
        if (viewModel.getChannelList().getValue() != null && viewModel.getChannelList().getValue().size() == 0) {
            showAddChannelDialog();
            return;
        }

        showLoadingDialog();
        // Requires a non-null current channel. Type 2 calls updateChannelTypeState(1, 2); any
        // other type calls updateDeviceLevel(2), the value setupTabs maps to custom only.
        if (viewModel.getCurrentChannel().getValue().getChannelType() == 2) {
            viewModel.updateChannelTypeState(1, 2);
        } else {
            viewModel.updateDeviceLevel(2);
        }
    }

    private void showPresetChannelsOnly() {
        showLoadingDialog();
        // Mirror of showCustomChannelsOnly: type 1 calls updateChannelTypeState(2, 1); any other
        // type calls updateDeviceLevel(1), the value setupTabs maps to preset only.
        if (viewModel.getCurrentChannel().getValue().getChannelType() == 1) {
            viewModel.updateChannelTypeState(2, 1);
        } else {
            viewModel.updateDeviceLevel(1);
        }
    }

    private void showClearChannelsDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.a108_config_file_backup_dialog_message)
                .addAction(0, R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, index) -> {
                    dialog.dismiss();
                    showLoadingDialog();
                    // Confirming only shows the loading dialog and refreshes channel state; the
                    // config file itself is built when state 36 is observed.
                    viewModel.refreshChannelState();
                })
                .create(R.style.AppDialog)
                .show();
    }

    private void showConfigFileListDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.a108_config_file_backup_finish_text)
                .addAction(0, R.string.btn_back, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.lookup, (dialog, index) -> {
                    dialog.dismiss();
                    startFragment(A308ConfigFileListFragment.newInstance());
                })
                .create(R.style.AppDialog)
                .show();
    }

    private void showChannelShowTypeDialog() {
        // The rows are ordered both, custom only, preset only, while the show types are 0 both, 1
        // preset, 2 custom. Types 1 and 2 therefore swap, so for example type 1 (preset only)
        // checks row 2.
        int position = 0;
        switch (channelShowType) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 2;
                break;
            case 2:
                position = 1;
                break;
        }

        int currentItemPosition = position;
        BottomSheetListBuilder listBuilder = new BottomSheetListBuilder(getContext(), true);
        listBuilder.setTitle(R.string.channel_config);
        listBuilder.setSubtitle(getString(R.string.channel_config_detail));
        listBuilder.setCheckedIndex(currentItemPosition);
        listBuilder.setOnItemClickListener((dialog, itemView, position1, tag) -> {
                    dialog.dismiss();

                    // Picking the already checked row does nothing. Any other row calls the
                    // matching method, which talks to the device and leaves the screen change to
                    // the state observer.
                    if (position1 != currentItemPosition) {
                        switch (position1) {
                            case 0:
                                showBothChannelTypes();
                                break;

                            case 1:
                                showCustomChannelsOnly();
                                break;

                            case 2:
                                showPresetChannelsOnly();
                                break;
                        }
                    }
                });

        // Row texts come from a string array whose order must match the 0, 1 and 2 handling in the
        // click listener above.
        String[] types = UIUtils.getStringArr(R.array.a308_channel_type_filter);
        for (String type : types) {
            listBuilder.addItem(type);
        }

        listBuilder.create(R.style.AppDialog).show();
    }

    private void showAddChannelDialog() {
        new AppMessageDialogBuilder(getContext())
                .setTitle(R.string.custom_list_is_empty)
                .setMessage(R.string.custom_list_is_empty_detail)
                .addAction(0, R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.action_add_custom, (dialog, index) -> {
                    dialog.dismiss();
                    // 进入频道设置页面
                    ConfigChannelEntity channel = new ConfigChannelEntity();
                    // The new channel starts at sequence 1 with type 1, and the editor is opened
                    // with argument 1, unlike the 0 and 2 passed from onClick.
                    channel.setChannelSeq(1);
                    channel.setChannelType(1);
                    startFragment(A308ChannelEditFragment.newInstance(channel, 1));
                })
                .create(R.style.AppDialog)
                .show();
    }

    public static A308ChannelFragment newInstance() {
        Bundle args = new Bundle();
        A308ChannelFragment fragment = new A308ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void initViews() {
        binding.topBar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        binding.topBar.addLeftImageButton(R.drawable.ic_topbar_back_white, QMUIViewHelper.generateViewId()).setOnClickListener(v -> onBackPressed());
        binding.topBar.addRightImageButton(R.drawable.ic_topbar_more, QMUIViewHelper.generateViewId()).setOnClickListener(this::showMoreMenu);
        FontHelper.setTypeface(AppConstants.mediumFont, new TextView[]{binding.firstTabText, binding.secondTabText});
        // Same reread as state 20; a null device param leaves channelShowType at 0, which shows
        // both pages.
        if (viewModel.getDeviceParam().getValue() != null) {
            channelShowType = viewModel.getDeviceParam().getValue().getChannelShowType();
        }
        setupTabs();
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_channel_list, null, false);
        binding.setLifecycleOwner(getActivity());
        binding.setFragment(this);
        // Must run before setViewModel and initViews, because it assigns viewModel and both of
        // them read it.
        observeViewModels();

        binding.setViewModel(viewModel);

        initViews();

        // Started last, after the observers and tabs exist, so the state changes it causes have
        // somewhere to land.
        loadDataAfterAnimation();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both view models are activity-scoped and outlive this page, so their state is reset
        // every time it pauses.
        viewModel.resetState();
        configFileViewModel.resetState();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.cl_channel) {
            ConfigChannelEntity channel = viewModel.getCurrentChannel().getValue();
            // Requires a non-null current channel. Only types 1 and 2 open the editor, with
            // arguments 0 and 2; other types and other view ids are ignored.
            if (channel.getChannelType() == 1) {
                startFragment(A308ChannelEditFragment.newInstance(channel, 0));
            } else if (channel.getChannelType() == 2) {
                startFragment(A308ChannelEditFragment.newInstance(channel, 2));
            }
        }
    }

    protected void showMoreMenu(View v) {
        if (getContext() == null) {
            return;
        }

        // The popup and its adapter are built once and cached, while the placement settings below
        // are reapplied on every show.
        if (moreMenuPopup == null) {
            // 图标资源
            int[] resIds = new int[]{R.drawable.ic_a308_add_custom, R.drawable.ic_a308_add_preset};
            // 图标文本
            String[] texts = UIUtils.getStringArr(R.array.a308_channel_add_menu);

            List<Map<String, Object>> datas = new ArrayList<>();
            // The loop length comes from the string array, and resIds is indexed at the same
            // position, so the array can hold at most the two icons listed.
            for (int i = 0; i < texts.length; i++) {
                Map<String, Object> map = new HashMap<>();
                //显示的图片
                map.put("image", resIds[i]);
                //显示的文字
                map.put("str", texts[i]);
                datas.add(map);
            }

            // Map keys "image" and "str" are bound, in that order, to R.id.image and R.id.str in
            // the row layout.
            SimpleAdapter adapter = new SimpleAdapter(getContext(), datas, R.layout.item_simple_image_text, new String[]{"image", "str"}, new int[]{R.id.image, R.id.str});
            moreMenuPopup = QMUIPopups.listPopup(getContext(),
                    UIUtils.dp2px(130f), UIUtils.dp2px(90f),
                    adapter, (parent, itemView, position, id) -> {
                        switch (position) {
                            case 0: // 备份频道为配置文件
                                showClearChannelsDialog();
                                break;
                            case 1: // 频道显示类型
                                showChannelShowTypeDialog();
                                break;
                        }
                        // The popup closes after any row, including positions that match no case.
                        moreMenuPopup.dismiss();
                    });
        }
        moreMenuPopup.preferredDirection(1);
        moreMenuPopup.animStyle(2);
        moreMenuPopup.edgeProtection(UIUtils.dp2px(8f));
        moreMenuPopup.dimAmount(0.6f);
        moreMenuPopup.arrow(true);
        moreMenuPopup.shadow(true);
        moreMenuPopup.offsetX(UIUtils.dp2px(8f));
        moreMenuPopup.offsetYIfBottom(UIUtils.dp2px(-10f));
        moreMenuPopup.skinManager(QMUISkinManager.defaultInstance(getContext()));
        moreMenuPopup.show(v);
    }

    /**
     * Serves the page arrays handed over by setupTabs; both arrays are replaced whole, never
     * edited.
     */
    private static class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles;
        private Fragment[] fragments;
        /**
         * Kept so setFragments can remove outgoing pages through the same child fragment manager
         * the adapter uses.
         */
        private final FragmentManager fragmentManager;

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // Needs setFragments to have been called first; setupTabs does so before setAdapter.
            return fragments.length;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public void setFragments(Fragment[] newFragments) {
            // The first call has nothing to remove. Later calls commit the removal and execute it
            // at once, so the reused fragment instances are detached before notifyDataSetChanged
            // lets the adapter add them again.
            if (this.fragments != null) {
                // 移除之前的 Fragment
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    ft.remove(fragment);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            fragments = newFragments;
            notifyDataSetChanged();
        }
    }


}
