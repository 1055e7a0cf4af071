/*
 * Lists the saved configuration files, backs up the device's current channels as a new file, and
 * in a multi-select edit mode renames, deletes or imports one checked file back to the device.
 * ConfigFileViewModel supplies the stored list and the outcome of adding a file. A108ViewModel
 * supplies the device's channel list for backups, the bound device and the import outcome. Edit
 * mode and the checked rows live in the adapter, and setEditMode swaps the top-bar and bottom
 * controls to match. onCreateView must bind views and build the adapter before observeViewModels,
 * because the LiveData observers write straight into configFileAdapter.
 */
package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.dialog.AppMessageDialogBuilder;
import com.zaldemex.beebird.dialog.ClearableEditDialogBuilder;
import com.zaldemex.beebird.device.bleDevice.a108.event.A108Event;
import com.zaldemex.beebird.device.bleDevice.a108.utils.DateUtils;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.A108ViewModel;
import com.zaldemex.beebird.device.bleDevice.a108.viewmodels.ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.base.BaseFragment;
import com.zaldemex.beebird.device.bleDevice.base.recycler.BaseRecyclerAdapter;
import com.zaldemex.beebird.device.bleDevice.base.recycler.LinearLayoutManagerWapper;
import com.zaldemex.beebird.device.bleDevice.base.recycler.RecyclerViewHolder;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.beebird.device.bleDevice.helper.RxBus;
import com.zaldemex.beebird.device.bleDevice.widget.EmptyView;
import com.zaldemex.beebird.device.bleDevice.widget.SpaceItemDecoration;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

public class A108ConfigFileListFragment extends BaseFragment {

    @BindView(R.id.top_bar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.rv_config_file)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.cl_operation_panel)
    QMUIConstraintLayout mClOperationPanel;

    @BindView(R.id.btn_backup)
    QMUIRoundButton mBtnBackup;

    @BindView(R.id.btn_rename)
    QMUIAlphaImageButton mBtnRename;

    @BindView(R.id.btn_import)
    QMUIAlphaImageButton mBtnImport;

    @BindView(R.id.btn_delete)
    QMUIAlphaImageButton mBtnDelete;

    /**
     * Holds the list plus the edit-mode flag and the checked rows; the fragment has no selection
     * state of its own and always asks the adapter for checked items.
     */
    private ConfigFileAdapter configFileAdapter;
    private ConfigFileViewModel configFileViewModel;
    private A108ViewModel a108ViewModel;

    /**
     * Created in initTopBar. Back is visible only outside edit mode, while select-all and cancel
     * are visible only inside it.
     */
    private QMUIAlphaImageButton backButton;
    private Button selectAllButton;
    private Button cancelButton;


    public static A108ConfigFileListFragment newInstance() {
        return new A108ConfigFileListFragment();
    }

    @Override
    protected void onBackPressed() {
        // In edit mode the first back press only leaves edit mode; a second press leaves the
        // fragment.
        if (configFileAdapter.isEditMode()) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * One handler serves the three edit-panel buttons; the backup button gets its own listener in
     * initRecyclerView.
     */
    @OnClick({R.id.btn_rename, R.id.btn_import, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rename: {
                showRenameDialog();
            }
            break;
            case R.id.btn_delete: {
                showDeleteConfirmDialog();
            }
            break;
            case R.id.btn_import: {
                showImportConfirmDialog();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_a108_config_file_manager, null);
        // Binding must come first, since initTopBar and initRecyclerView use the bound fields.
        ButterKnife.bind(this, view);

        initTopBar();
        initRecyclerView();

        // Runs after initRecyclerView because the list observer calls configFileAdapter.setData,
        // which needs the adapter to exist.
        observeViewModels();

        return view;
    }

    private void setEditMode(boolean editMode) {
        // The adapter also clears its selection here, so entering or leaving edit mode always
        // starts with nothing checked.
        configFileAdapter.setEditMode(editMode);

        backButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        selectAllButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(editMode ? View.VISIBLE : View.GONE);

        mBtnBackup.setVisibility(editMode ? View.GONE : View.VISIBLE);
        mClOperationPanel.setVisibility(editMode ? View.VISIBLE : View.GONE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Re-anchors the list's bottom edge to whichever bottom control is visible: the operation
        // panel in edit mode, the backup button otherwise.
        layoutParams.bottomToTop = editMode ? R.id.cl_operation_panel : R.id.btn_backup;
    }

    private void initTopBar() {
        mTopBar.setTitle(R.string.config_file_manager_title);
        backButton = mTopBar.addLeftBackImageButton();
        // Select-all and cancel are created hidden; only setEditMode(true) reveals them.
        selectAllButton = mTopBar.addLeftTextButton(R.string.label_select_all, QMUIViewHelper.generateViewId());
        selectAllButton.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_topbar_text_color));
        cancelButton = mTopBar.addRightTextButton(R.string.topbar_cancel, QMUIViewHelper.generateViewId());
        cancelButton.setVisibility(View.GONE);
        cancelButton.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_topbar_text_close_color));

        selectAllButton.setVisibility(View.GONE);

        backButton.setOnClickListener(v -> popBackStack());
        selectAllButton.setOnClickListener(v -> toggleSelectAll());
        cancelButton.setOnClickListener(v -> setEditMode(false));
    }

    private void initRecyclerView() {
        mBtnBackup.setChangeAlphaWhenPress(false);
        mBtnBackup.setOnClickListener(v -> showBackupConfirmDialog());

        // Starts with no data; rows arrive when the config file list LiveData fires.
        configFileAdapter = new ConfigFileAdapter(getContext(), null);
        LinearLayoutManager layoutManager = new LinearLayoutManagerWapper(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dp2px(10)));
        mRecyclerView.setAdapter(configFileAdapter);

        // In edit mode a tap toggles the row, then relabels select-all; e.g. with 3 rows, checking
        // the third leaves 3 == 3, so the label becomes "deselect all". Outside edit mode a tap
        // opens the detail screen for that file.
        configFileAdapter.setOnItemClickListener((view, position, itemData) -> {
            if (configFileAdapter.isEditMode()) {
                configFileAdapter.setCheckedIndex(position);

                if (configFileAdapter.getCheckedCount() == configFileAdapter.getItemCount()) {
                    selectAllButton.setText(R.string.label_deselect_all);
                } else {
                    selectAllButton.setText(R.string.label_select_all);
                }
            } else {
                startFragment(A108ConfigFileDetailFragment.newInstance(itemData));
            }
        });
        configFileAdapter.setOnItemLongClickListener((view, position, itemData) -> {
            // Edit mode must be entered before the row is checked, because setEditMode clears the
            // selection and would otherwise wipe this check.
            if (!configFileAdapter.isEditMode()) {
                setEditMode(true);
                configFileAdapter.setCheckedIndex(position);
            }
        });

        // Only full changes, inserts and removals refresh the buttons, empty view and title; other
        // notification kinds leave them as they are.
        configFileAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateOperationButtons();
                updateEmptyView();
                updateTopBarTitle();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateOperationButtons();
                updateEmptyView();
                updateTopBarTitle();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateOperationButtons();
                updateEmptyView();
                updateTopBarTitle();
            }
        });

        // Runs once before any data arrives, so the empty view shows and the panel buttons start
        // in their zero-checked state.
        updateOperationButtons();
        updateEmptyView();
        updateTopBarTitle();
    }

    private void observeViewModels() {
        // Both view models are scoped to this fragment.
        configFileViewModel = ViewModelProviders.of(this).get(ConfigFileViewModel.class);
        configFileViewModel.getConfigFileListLiveData().observe(this, configFileEntityList -> configFileAdapter.setData(configFileEntityList));
        // A null add result is reported by addConfigFile as a failed backup.
        configFileViewModel.getAddResultLiveData().observe(this, this::addConfigFile);

        a108ViewModel = ViewModelProviders.of(this).get(A108ViewModel.class);
        // This is the second half of a backup: a null channel list means reading the device
        // failed. Otherwise a new file is built with both timestamps set to now and handed to
        // addConfigFile; its outcome returns through getAddResultLiveData.
        a108ViewModel.getChannelList().observe(this, configChannelEntityList -> {
            if (configChannelEntityList == null) {
                dismissLoadingDialog();
                showErrorTip(R.string.a108_config_backup_fail);
                return;
            }

            ConfigFileEntity entity = new ConfigFileEntity();

            entity.setCreateTime(System.currentTimeMillis());
            entity.setUpdateTime(System.currentTimeMillis());

            BindDeviceEntity deviceInfo = a108ViewModel.getBindDevice().getValue();
            // If the bound device has not loaded yet or none is bound, the file's source is an
            // empty string.
            entity.setFrom(deviceInfo != null ? deviceInfo.getDeviceName() : "");
            entity.setFromType(8);
            entity.setConfigChannelEntityList(configChannelEntityList);

            configFileViewModel.addConfigFile(entity);
        });
        a108ViewModel.getImportError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The loading dialog shown by the import confirmation is closed here for both
                // outcomes.
                dismissLoadingDialog();
                // 非空表示导入出错
                if (s != null) {
                    showErrorTip(R.string.a108_import_fail);
                } else {
                    showSuccessTip(R.string.a108_import_success);

                    // Only a successful import is broadcast on RxBus as A108Event.IMPORTED.
                    RxBus.getInstance().post(A108Event.IMPORTED);
                }
            }
        });
        configFileViewModel.loadConfigFiles();

        a108ViewModel.loadBindDevice();
    }

    private void toggleSelectAll() {
        // If not every row is checked, the selection is cleared and every index toggled once, so
        // all end checked; e.g. 2 of 5 checked becomes 0, then 5. If all are checked, the
        // selection is simply cleared.
        if (configFileAdapter.getCheckedCount() != configFileAdapter.getItemCount()) {
            selectAllButton.setText(R.string.label_deselect_all);
            configFileAdapter.clearCheckedState();
            for (int i = 0, size = configFileAdapter.getItemCount(); i < size; i++) {
                configFileAdapter.toggleChecked(i);
            }
        } else {
            selectAllButton.setText(R.string.label_select_all);
            configFileAdapter.clearCheckedState();
        }
        // Besides redrawing the check boxes, this fires the adapter observer's onChanged, which
        // refreshes the panel buttons and title.
        configFileAdapter.notifyDataSetChanged();
    }

    private void showBackupConfirmDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.config_file_backup_confirm)
                .addAction(0, R.string.confirm_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.label_sure, (dialog, index) -> {
                    dialog.dismiss();
                    // The loading dialog stays up until the channel-list observer reports a
                    // failure or addConfigFile receives the add result.
                    showLoadingDialog();
                    startConfigBackup();
                })
                .create(R.style.QMUI_CompactDialog)
                .show();
    }

    private void showRenameDialog() {
        List<ConfigFileEntity> files = configFileAdapter.getCheckedItems();
        // Rename works on exactly one checked file; any other count returns without showing a
        // dialog.
        if (files.size() != 1) {
            return;
        }

        ConfigFileEntity entity = files.get(0);

        ClearableEditDialogBuilder builder = new ClearableEditDialogBuilder(getContext());

        String originalName = entity.getName() != null ? entity.getName() : "";
        builder.setTitle(R.string.config_file_rename_title)
                .setPlaceholder(R.string.config_file_name_hint)
                .setDefaultText(originalName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(0, R.string.confirm_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.label_sure, (dialog, index) -> {
                    CharSequence newName = builder.getEditText().getText().toString().trim();
                    // A blank name after trimming keeps the dialog open and changes nothing.
                    if (TextUtils.isEmpty(newName)) {
                        return;
                    }

                    // The duplicate test wraps only the new name in a probe entity and uses the
                    // list's contains, so ConfigFileEntity.equals decides what counts as a clash;
                    // keeping the original name is allowed.
                    ConfigFileEntity newEntity = new ConfigFileEntity();
                    newEntity.setName(newName.toString());
                    if (configFileAdapter.getData().contains(newEntity) && !newEntity.getName().equals(originalName)) {
                        UIUtils.toast(R.string.config_file_existed);
                        return;
                    }

                    // The checked entity is changed in place and then saved through the view
                    // model.
                    entity.setName(newName.toString());
                    configFileViewModel.updateConfigFile(entity);

                    setEditMode(false);
                    showSuccessTip(R.string.config_file_rename_success);

                    dialog.dismiss();
                })
                .create(R.style.QMUI_CompactDialog)
                .show();

        builder.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30),
        });

        // Places the cursor after the prefilled name; with no name it sits at 0.
        builder.getEditText().setSelection(originalName.length());
    }

    private void showDeleteConfirmDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.config_file_delete_confirm)
                .addAction(0, R.string.confirm_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.label_sure, (dialog, index) -> {
                    // Deletion runs before the dialog closes.
                    deleteCheckedFiles();
                    dialog.dismiss();
                })
                .create(R.style.QMUI_CompactDialog)
                .show();
    }

    private void deleteCheckedFiles() {
        // The checked items are read first, because removeCheckedItems and setEditMode both depend
        // on or reset the selection; reversing the order would delete nothing.
        List<ConfigFileEntity> files = configFileAdapter.getCheckedItems();
        configFileViewModel.deleteConfigFiles(files);
        configFileAdapter.removeCheckedItems();
        setEditMode(false);
        showSuccessTip(R.string.delete_success);
    }

    private void showImportConfirmDialog() {
        new AppMessageDialogBuilder(getContext())
                .setMessage(R.string.config_file_import_confirm)
                .addAction(0, R.string.confirm_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(0, R.string.label_sure, (dialog, index) -> {
                    dialog.dismiss();

                    // The checked count is read again when the user confirms, and only exactly one
                    // file can be imported.
                    List<ConfigFileEntity> checkedFiles = configFileAdapter.getCheckedItems();
                    if (checkedFiles.size() != 1) {
                        UIUtils.toast(R.string.a108_import_fail);
                        return;
                    }

                    ConfigFileEntity entity = checkedFiles.get(0);
                    setEditMode(false);
                    showLoadingDialog();
                    // Only the file's id is passed; the outcome returns through getImportError,
                    // which closes the loading dialog.
                    a108ViewModel.loadConfigChannels(entity.getId());
                })
                .create(R.style.QMUI_CompactDialog)
                .show();
    }

    private void addConfigFile(ConfigFileEntity configFileEntity) {
        // Ends the backup's loading dialog whether or not the add succeeded.
        dismissLoadingDialog();
        if (configFileEntity != null) {
            // The new backup goes to the top of the list, and the view scrolls there so it is
            // visible.
            configFileAdapter.insertItem(0, configFileEntity);
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            updateEmptyView();
            showSuccessTip(R.string.a108_config_backup_success);
        } else {
            showErrorTip(R.string.a108_config_backup_fail);
        }
    }

    private void startConfigBackup() {
        // Starts reading channels from the device; the result arrives in the getChannelList
        // observer in observeViewModels.
        a108ViewModel.loadChannels(1);
    }

    private void updateEmptyView() {
        if (configFileAdapter.getItemCount() > 0) {
            // Each view is changed only when its state differs, so repeated calls do not re-show
            // the empty view.
            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mEmptyView.isShowing()) {
                mEmptyView.hide();
            }
        } else {
            if (mRecyclerView.getVisibility() != View.GONE) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (!mEmptyView.isShowing()) {
                mEmptyView.show(R.drawable.bg_empty, UIUtils.getString(R.string.config_file_empty_msg), UIUtils.getString(R.string.config_file_empty_msg_ext));
            }
        }
    }

    private void updateOperationButtons() {
        // Rename and import need exactly one checked file, while delete needs at least one; e.g. 2
        // checked enables only delete.
        int checkedCount = configFileAdapter.getCheckedCount();
        mBtnRename.setEnabled(checkedCount == 1);
        mBtnImport.setEnabled(checkedCount == 1);
        mBtnDelete.setEnabled(checkedCount > 0);
    }

    private void updateTopBarTitle() {
        if (configFileAdapter.isEditMode()) {
            int checked = configFileAdapter.getCheckedCount();
            int itemCount = configFileAdapter.getItemCount();
            mTopBar.setTitle(UIUtils.getString(R.string.config_file_checked_count, checked));
            // With zero rows in edit mode, 0 == 0 also picks "deselect all".
            if (checked == itemCount) {
                selectAllButton.setText(R.string.label_deselect_all);
            } else {
                selectAllButton.setText(R.string.label_select_all);
            }
        } else {
            mTopBar.setTitle(R.string.config_file_manager_title);
        }
    }

    /**
     * 配置文件RecyclerView适配器
     */
    static class ConfigFileAdapter extends BaseRecyclerAdapter<ConfigFileEntity> {

        /**
         * Read by convert to choose between the check box and the file icon, so rows must be
         * rebound after it changes.
         */
        private boolean editMode = false;

        public ConfigFileAdapter(Context context, List<ConfigFileEntity> data) {
            super(context, data);
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            // Changing the mode always drops every checked row.
            this.editMode = editMode;
            clearSelection();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_a108_config_file;
        }

        @Override
        protected boolean isMultiChoice() {
            return true;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ConfigFileEntity itemData, boolean isChecked) {
            holder.setText(R.id.tv_config_file_name, itemData.getName());
            holder.setText(R.id.tv_config_file_from, UIUtils.getString(R.string.config_file_from, itemData.getFrom()));

            // Files created today show only the time; older ones show the full date and time.
            String timeStr = DateUtils.isToday(itemData.getCreateTime())
                    ? DateUtils.formatMillis(itemData.getCreateTime(), "HH:mm")
                    : DateUtils.formatMillis(itemData.getCreateTime(), "yyyy-MM-dd HH:mm");
            holder.setText(R.id.tv_config_file_label, timeStr);

            if (isEditMode()) {
                if (isChecked) {
                    holder.setImageResource(R.id.iv_check_box, R.drawable.ic_check_box_checked);
                } else {
                    holder.setImageResource(R.id.iv_check_box, R.drawable.ic_check_box_uncheck);
                }

                // In edit mode the icon becomes a check box showing the row's state, and the time
                // label is hidden.
                holder.setVisibility(R.id.tv_config_file_label, View.GONE);
            } else {
                holder.setImageResource(R.id.iv_check_box, R.drawable.ic_config_icon);
                holder.setVisibility(R.id.tv_config_file_label, View.VISIBLE);
            }
        }
    }
}
