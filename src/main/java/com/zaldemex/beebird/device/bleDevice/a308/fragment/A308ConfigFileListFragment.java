/*
 * Shows the stored config files as a list and lets the user back up the device's current settings
 * as a new file, rename one, delete several, or send one to the device. The fragment-scoped
 * A308ConfigFileViewModel holds the list, the select-mode flag, new-file events and the delete
 * result, and its observers feed the adapter. The activity-scoped A308ViewModel does the device
 * work. Backing up and sending run in two steps: the confirm handler records pendingAction and
 * starts a channel refresh or update, and the device-state observer finishes that action when
 * state 36 arrives. Every adapter data change refreshes the action buttons, the empty view and the
 * title together.
 */
package com.zaldemex.beebird.device.bleDevice.a308.fragment;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.databinding.FragmentA308ConfigFileListBinding;
import com.zaldemex.beebird.device.bleDevice.a108.utils.DateUtils;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.base.recycler.BaseRecyclerAdapter;
import com.zaldemex.beebird.device.bleDevice.base.recycler.LinearLayoutManagerWapper;
import com.zaldemex.beebird.device.bleDevice.base.recycler.RecyclerViewHolder;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.beebird.device.bleDevice.widget.SpaceItemDecoration;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.util.List;

public class A308ConfigFileListFragment extends BaseFragment {

    /**
     * Codes for the step still waiting on the device. ACTION_IMPORT is set by the backup confirm
     * and turns the device state into a new stored file. ACTION_EXPORT is set by the send confirm
     * and pushes pendingFile to the device.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_IMPORT = 1;
    private static final int ACTION_EXPORT = 2;

    private FragmentA308ConfigFileListBinding binding;
    private A308ViewModel deviceViewModel;
    private A308ConfigFileViewModel configFileViewModel;

    private ConfigFileAdapter fileAdapter;
    private QMUIAlphaImageButton backButton;
    private Button selectAllButton;
    private Button cancelButton;

    /**
     * Reset to ACTION_NONE after every state 36, so a later 36 with no confirm in between does
     * nothing.
     */
    private int pendingAction = ACTION_NONE;
    /**
     * Long-pressed position, held until the select-mode observer has run. The adapter's
     * setSelectMode clears the selection, so checking the row any earlier would be wiped out.
     */
    private Integer pendingCheckedIndex;
    /**
     * File chosen in the send dialog. Its id is read only when state 36 arrives, and the field is
     * not cleared afterwards.
     */
    private ConfigFileEntity pendingFile;

    public static A308ConfigFileListFragment newInstance() {
        return new A308ConfigFileListFragment();
    }

    @Override
    protected void onBackPressed() {
        // In select mode, back only leaves select mode and stays on this page.
        if (fileAdapter.isSelectMode()) {
            configFileViewModel.setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches the four action buttons by view id. Any other id is ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBackup) {
            showReadDeviceDialog();
        } else if (id == R.id.btnRename) {
            showRenameDialog();
        } else if (id == R.id.btnImport) {
            showSendFileDialog();
        } else if (id == R.id.btnDelete) {
            showDeleteDialog();
        }
    }

    @Override
    protected View onCreateView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_a308_config_file_list, null, false);
        binding.setLifecycleOwner(this);
        binding.setFragment(this);

        // Must run before setViewModel, because observeViewModels is where configFileViewModel is
        // created.
        observeViewModels();

        binding.setViewModel(configFileViewModel);
        initViews();
        // Runs after initViews so the adapter exists when the list observer receives data.
        loadConfigFiles();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        deviceViewModel.resetState();
        configFileViewModel.resetState();
    }

    private void initViews() {
        binding.topBar.setTitle(R.string.a108_config_file_title);

        backButton = binding.topBar.addLeftBackImageButton();
        // The select-all and done buttons start hidden. setSelectMode swaps them with the back
        // button.
        selectAllButton = binding.topBar.addLeftTextButton(R.string.select_all, QMUIViewHelper.generateViewId());
        selectAllButton.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_text_blue));
        selectAllButton.setVisibility(View.GONE);
        cancelButton = binding.topBar.addRightTextButton(R.string.completed, QMUIViewHelper.generateViewId());
        cancelButton.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_text_gray));
        cancelButton.setVisibility(View.GONE);

        backButton.setOnClickListener(v -> popBackStack());
        selectAllButton.setOnClickListener(v -> toggleSelectAll());
        cancelButton.setOnClickListener(v -> configFileViewModel.setSelectMode(false));

        binding.button.setChangeAlphaWhenPress(false);

        // Created with no data. The list observer fills it through setData.
        fileAdapter = new ConfigFileAdapter(getContext(), null);
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWapper(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dp2px(10)));
        binding.recyclerView.setAdapter(fileAdapter);
        // In select mode a tap marks the row, and the select-all button switches to its unselect
        // text once every row is checked. Outside select mode the tap opens the file's detail
        // page.
        fileAdapter.setOnItemClickListener((view, position, configFileEntity) -> {
            if (fileAdapter.isSelectMode()) {
                fileAdapter.setCheckedIndex(position);
                if (fileAdapter.getCheckedCount() == fileAdapter.getItemCount()) {
                    selectAllButton.setText(R.string.select_not_all);
                } else {
                    selectAllButton.setText(R.string.select_all);
                }
            } else {
                startFragment(A308ConfigFileDetailFragment.newInstance(configFileEntity));
            }
        });
        // A long press enters select mode and stashes the row so the mode observer can check it
        // after the selection is cleared.
        fileAdapter.setOnItemLongClickListener((view, position, configFileEntity) -> {
            if (!fileAdapter.isSelectMode()) {
                pendingCheckedIndex = position;
                configFileViewModel.setSelectMode(true);
            }
        });
        // Full refreshes, inserts and removals all re-derive the buttons, empty view and title
        // from the adapter's current counts.
        fileAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateActionButtons();
                updateEmptyView();
                updateTitle();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateActionButtons();
                updateEmptyView();
                updateTitle();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateActionButtons();
                updateEmptyView();
                updateTitle();
            }
        });
        // Runs once with the empty adapter so the empty view and disabled buttons show before any
        // data arrives.
        updateActionButtons();
        updateEmptyView();
        updateTitle();
    }

    private void observeViewModels() {
        deviceViewModel = new ViewModelProvider(getActivity()).get(A308ViewModel.class);
        // The device view model is scoped to the activity, so these state codes come from device
        // work shared with other pages.
        deviceViewModel.getState().observe(this, state -> {
            switch (state) {
                // State 36 finishes the pending step. A backup builds a file from the device
                // state, stores it and closes the loading dialog. A send keeps the dialog open,
                // asks the device to import pendingFile, and waits for 120 or 121.
                case 36:
                    switch (pendingAction) {
                        case ACTION_IMPORT: {
                            ConfigFileEntity configFile = deviceViewModel.buildConfigFile();
                            configFileViewModel.addConfigFile(configFile);
                            dismissLoadingDialog();
                            break;
                        }
                        case ACTION_EXPORT:
                            if (pendingFile != null) {
                                deviceViewModel.importConfigFile(pendingFile.getId());
                            }
                            break;
                    }
                    pendingAction = ACTION_NONE;
                    break;
                // 32 ends a backup attempt with a failure tip.
                case 32:
                    dismissLoadingDialog();
                    showErrorTip(R.string.a108_backup_failed);
                    break;
                case 120:
                    dismissLoadingDialog();
                    showSuccessTip(R.string.a108_import_success);
                    break;
                case 121:
                    dismissLoadingDialog();
                    showErrorTip(R.string.a108_import_failed);
                    break;
            }
        });

        // Scoped to this fragment, so the list and select-mode state live only as long as this
        // page.
        configFileViewModel = new ViewModelProvider(this).get(A308ConfigFileViewModel.class);
        configFileViewModel.getList().observe(getViewLifecycleOwner(), data -> {
            fileAdapter.setData(data);
        });
        // The flag is pushed into the adapter and the top bar. A stashed long-press row is checked
        // only afterwards, because switching modes clears the selection.
        configFileViewModel.getEnabled().observe(this, isSelectMode -> {
            setSelectMode(isSelectMode);
            if (pendingCheckedIndex != null) {
                fileAdapter.setCheckedIndex(pendingCheckedIndex);
                pendingCheckedIndex = null;
            }
        });
        // A null value is skipped. Any other new file goes to the top of the list.
        configFileViewModel.getNewConfigFile().observe(this, configFileEntity -> {
            if (configFileEntity != null) {
                insertFileAtTop(configFileEntity);
            }
        });
        // Every delete-state value closes the loading dialog. Only 122 and 123 show a tip.
        configFileViewModel.getDeleteState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                dismissLoadingDialog();
                switch (integer) {
                    case 122:
                        showSuccessTip(R.string.a108_backup_success);
                        break;
                    case 123:
                        showErrorTip(R.string.a108_backup_failed);
                        break;
                }
            }
        });
    }

    /**
     * Also clears the adapter's selection through the adapter's setSelectMode.
     */
    private void setSelectMode(boolean isSelectMode) {
        fileAdapter.setSelectMode(isSelectMode);
        backButton.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
        selectAllButton.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        // In select mode the list ends above contentLayout. Otherwise it ends above button.
        params.bottomToTop = isSelectMode ? binding.contentLayout.getId() : binding.button.getId();
    }

    private void insertFileAtTop(ConfigFileEntity configFileEntity) {
        // Inserted at index 0 and scrolled there so the new file is visible at once.
        fileAdapter.insertItem(0, configFileEntity);
        binding.recyclerView.getLayoutManager().scrollToPosition(0);
        updateEmptyView();
    }

    /**
     * If not every row is checked, clearing first and then toggling each index leaves all rows
     * checked. For example, 3 rows with 1 checked become 0 after clearing and 3 after the loop. If
     * every row is already checked, it just clears them.
     */
    private void toggleSelectAll() {
        if (fileAdapter.getCheckedCount() != fileAdapter.getItemCount()) {
            selectAllButton.setText(R.string.select_not_all);
            fileAdapter.clearCheckedState();
            int itemCount = fileAdapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                fileAdapter.toggleChecked(i);
            }
        } else {
            selectAllButton.setText(R.string.select_all);
            fileAdapter.clearCheckedState();
        }
        // Redraws the check icons and fires the data observer's onChanged, which refreshes the
        // title and buttons.
        fileAdapter.notifyDataSetChanged();
    }

    private void loadConfigFiles() {
        configFileViewModel.loadConfigFiles();
        // Forces the mode observer to run once, which clears any leftover selection and sets the
        // top bar to normal mode.
        configFileViewModel.setSelectMode(false);
    }

    private void deleteSelectedFiles() {
        // The checked list is captured before the rows are removed from the adapter, since removal
        // loses the checked state. The success tip appears right away and does not wait for the
        // delete state.
        List<ConfigFileEntity> checkedItems = fileAdapter.getCheckedItems();
        fileAdapter.removeCheckedItems();
        configFileViewModel.deleteConfigFiles(checkedItems);
        configFileViewModel.setSelectMode(false);
        showSuccessTip(R.string.delete_success);
    }

    private void updateActionButtons() {
        int checkedCount = fileAdapter.getCheckedCount();
        // Two of the buttons need exactly one checked row. The third needs at least one.
        binding.moreButton.setEnabled(checkedCount == 1);
        binding.addButton.setEnabled(checkedCount == 1);
        binding.backButton.setEnabled(checkedCount > 0);
    }

    private void updateEmptyView() {
        if (fileAdapter.getItemCount() > 0) {
            // Visibility is changed only when it differs, so repeated calls do not re-show or
            // re-hide the empty view.
            if (binding.recyclerView.getVisibility() != View.VISIBLE) {
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
            if (binding.emptyView.isShowing()) {
                binding.emptyView.hide();
            }
        } else {
            if (binding.recyclerView.getVisibility() != View.GONE) {
                binding.recyclerView.setVisibility(View.GONE);
            }
            if (!binding.emptyView.isShowing()) {
                binding.emptyView.show(R.mipmap.ic_empty_config_file, UIUtils.getString(R.string.a108_config_file_empty_title_text), UIUtils.getString(R.string.a108_config_file_empty_detail_text));
            }
        }
    }

    private void updateTitle() {
        if (fileAdapter.isSelectMode()) {
            int checkedCount = fileAdapter.getCheckedCount();
            // In select mode the title shows the checked count, and the select-all label follows
            // whether every row is checked.
            binding.topBar.setTitle(UIUtils.getString(R.string.a108_config_file_title_select_count, checkedCount));
            if (checkedCount == fileAdapter.getItemCount()) {
                selectAllButton.setText(R.string.select_not_all);
            } else {
                selectAllButton.setText(R.string.select_all);
            }
        } else {
            binding.topBar.setTitle(R.string.a108_config_file_title);
        }
    }

    private void showReadDeviceDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.a108_config_file_backup_dialog_message)
                .addAction(0, R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    showLoadingDialog();
                    // Set before refreshChannelState so the state-36 observer knows to build a
                    // backup file.
                    pendingAction = ACTION_IMPORT;
                    deviceViewModel.refreshChannelState();
                }).create(R.style.AppDialog).show();
    }

    private void showRenameDialog() {
        List<ConfigFileEntity> checkedItems = fileAdapter.getCheckedItems();
        // Renaming needs exactly one checked file. Otherwise it silently returns.
        if (checkedItems.size() != 1) {
            return;
        }

        ConfigFileEntity configFileEntity = checkedItems.get(0);

        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());
        String oldName = configFileEntity.getName() != null ? configFileEntity.getName() : "";
        builder.setTitle(R.string.rename)
                .setPlaceholder(R.string.please_input_name)
                .setDefaultText(oldName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.common_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, index) -> {
                    CharSequence name = builder.getEditText().getText().toString().trim();
                    // The input is trimmed. An empty name leaves the dialog open without feedback.
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    // The duplicate check uses ConfigFileEntity.equals on a probe that carries
                    // only the new name.
                    ConfigFileEntity anotherFile = new ConfigFileEntity();
                    anotherFile.setName(name.toString());
                    if (fileAdapter.getData().contains(anotherFile)) {
                        // A match is rejected only when the new name differs from the old one, so
                        // confirming the unchanged name still succeeds.
                        if (!anotherFile.getName().equals(oldName)) {
                            // 文件名重复
                            UIUtils.toast(R.string.a108_toast_config_file_repeat);
                            return;
                        }
                    }
                    // The checked entity is renamed in place and then passed to the view model,
                    // which leaves select mode.
                    configFileEntity.setName(name.toString());
                    configFileViewModel.updateConfigFile(configFileEntity);
                    configFileViewModel.setSelectMode(false);
                    showSuccessTip(R.string.a108_rename_success);
                    dialog.dismiss();
                }).create(R.style.AppDialog).show();
        // The 30-character limit and the cursor position are applied after show, to the same edit
        // text the confirm handler reads.
        builder.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        builder.getEditText().setSelection(oldName.length());
    }

    private void showDeleteDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.a108_config_file_delete_message)
                .addAction(0, R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    deleteSelectedFiles();
                }).create(R.style.AppDialog).show();
    }

    private void showSendFileDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.a108_import_confirm_message)
                .addAction(0, R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .addAction(0, R.string.common_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // Exactly one checked file is required. Otherwise the failure toast shows and
                    // nothing is sent.
                    List<ConfigFileEntity> checkedItems = fileAdapter.getCheckedItems();
                    if (checkedItems.size() != 1) {
                        UIUtils.toast(R.string.a108_import_failed);
                        return;
                    }
                    pendingFile = checkedItems.get(0);
                    // Leaving select mode clears the adapter selection, which is why pendingFile
                    // is captured first.
                    configFileViewModel.setSelectMode(false);
                    showLoadingDialog();
                    pendingAction = ACTION_EXPORT;
                    ConfigChannelEntity currentChannel = deviceViewModel.getCurrentChannel().getValue();
                    // A current channel of type 1 triggers updateChannelState. Any other type
                    // triggers refreshChannelState. The send itself happens in the state-36
                    // observer.
                    if (currentChannel.getChannelType() == 1) {
                        deviceViewModel.updateChannelState();
                    } else {
                        deviceViewModel.refreshChannelState();
                    }
                }).create(R.style.AppDialog).show();
    }

    /**
     * A multi-choice adapter whose select-mode flag changes how rows are drawn. Turning the mode
     * on or off clears the selection.
     */
    static class ConfigFileAdapter extends BaseRecyclerAdapter<ConfigFileEntity> {

        private boolean selectMode = false;

        public ConfigFileAdapter(Context context, List<ConfigFileEntity> datas) {
            super(context, datas);
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            clearSelection();
        }

        @Override
        protected boolean isMultiChoice() {
            return true;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_a308_config_file;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int viewType, ConfigFileEntity configFileEntity, boolean isChecked) {
            holder.setText(R.id.tv_title, configFileEntity.getName());
            holder.setText(R.id.tv_detail, UIUtils.getString(R.string.a108_config_list_item_detail_text, configFileEntity.getFrom()));
            String time;
            // A file created today shows only HH:mm. Any other shows yyyy-MM-dd HH:mm.
            if (DateUtils.isToday(configFileEntity.getCreateTime())) {
                time = DateUtils.formatMillis(configFileEntity.getCreateTime(), "HH:mm");
            } else {
                time = DateUtils.formatMillis(configFileEntity.getCreateTime(), "yyyy-MM-dd HH:mm");
            }
            holder.setText(R.id.tv_value, time);
            // In select mode the arrow becomes a check box reflecting isChecked and the time is
            // hidden. Otherwise the file icon and time are shown.
            if (isSelectMode()) {
                if (isChecked) {
                    holder.setImageResource(R.id.iv_arrow, R.mipmap.ic_check_selected);
                } else {
                    holder.setImageResource(R.id.iv_arrow, R.mipmap.ic_check_unselected);
                }
                holder.setVisibility(R.id.tv_value, View.GONE);
            } else {
                holder.setImageResource(R.id.iv_arrow, R.mipmap.ic_config_file);
                holder.setVisibility(R.id.tv_value, View.VISIBLE);
            }
        }
    }
}
