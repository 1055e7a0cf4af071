package com.zaldemex.beebird.device.bleDevice.a108.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.widget.EmptyView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Binds the views of A108ConfigFileListFragment and routes clicks on rename, import and delete to
 * the fragment's onClick (what ButterKnife generates for its @BindView / @OnClick annotations;
 * ButterKnife.bind finds this class by name).
 */
public class A108ConfigFileListFragment_ViewBinding implements Unbinder {
    private A108ConfigFileListFragment target;
    private View viewBtnRename;
    private View viewBtnImport;
    private View viewBtnDelete;

    @UiThread
    public A108ConfigFileListFragment_ViewBinding(final A108ConfigFileListFragment target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_config_file, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mClOperationPanel = Utils.findRequiredViewAsType(source, R.id.cl_operation_panel, "field 'mClOperationPanel'", QMUIConstraintLayout.class);
        target.mBtnBackup = Utils.findRequiredViewAsType(source, R.id.btn_backup, "field 'mBtnBackup'", QMUIRoundButton.class);
        view = Utils.findRequiredView(source, R.id.btn_rename, "field 'mBtnRename' and method 'onClick'");
        target.mBtnRename = Utils.castView(view, R.id.btn_rename, "field 'mBtnRename'", QMUIAlphaImageButton.class);
        viewBtnRename = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_import, "field 'mBtnImport' and method 'onClick'");
        target.mBtnImport = Utils.castView(view, R.id.btn_import, "field 'mBtnImport'", QMUIAlphaImageButton.class);
        viewBtnImport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", QMUIAlphaImageButton.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        A108ConfigFileListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mClOperationPanel = null;
        target.mBtnBackup = null;
        target.mBtnRename = null;
        target.mBtnImport = null;
        target.mBtnDelete = null;

        viewBtnRename.setOnClickListener(null);
        viewBtnRename = null;
        viewBtnImport.setOnClickListener(null);
        viewBtnImport = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
