/*
 * Lists a device's SOS contacts and lets the user delete some or add more. A presenter loads the
 * contacts and owns the entries and the selection, while this fragment holds two adapters built
 * from the presenter's entries: a read-only list and an edit list. The top bar's Edit/Complete
 * button switches modes by its own label text, and in edit mode the back button is hidden and
 * Select all is shown. The list reloads through `presenter.setDeviceEntity` on lazy init, after a
 * delete, and when an SOS-contact-added event arrives on EventBus.
 */
package com.zaldemex.beebird.device.beebird.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceSosContactAdapter;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceSosContactAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.SosContactPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceSosContactView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.http.entity.SosContactEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own MVP view. The presenter calls back into `updateEditButton`, `resetAfterDelete`,
 * `onDeleteFailed` and the adapter getters.
 */
public class DeviceSosContactFragment extends BaseMvpFragment<DeviceSosContactView, SosContactPresenter>
        implements DeviceSosContactView {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rv_sos_contact_list)
    RecyclerView rvSosContactList;
    @BindView(R.id.rv_edit_sos_contact_list)
    RecyclerView rvEditSosContactList;
    @BindView(R.id.ll_delete_select_sos)
    LinearLayout llDeleteSelectSos;
    @BindView(R.id.tv_delete_select_sos)
    TextView tvDeleteSelectSos;
    @BindView(R.id.btn_bottom_add_sos_contact)
    TextView btnBottomAddSosContact;
    @BindView(R.id.layout_edit_sos_contact)
    LinearLayout layoutEditSosContact;

    /**
     * Created in `initViews` and added to the top bar. They are null until then, so callbacks that
     * touch them must run after `initViews`.
     */
    private Button editButton;
    private QMUIAlphaImageButton backButton;
    private Button selectAllButton;

    /**
     * Comes from the arguments. It is re-sent to the presenter on every reload and passed on to
     * the add screen.
     */
    private BindDeviceEntity bindDeviceEntity;

    /**
     * Rebuilt each time edit mode is entered. It is null before the first tap on Edit.
     */
    private DeviceSosContactAdapter editSosContactAdapter;
    private DeviceSosContactAdapter sosContactAdapter;

    public static BaseFragment newInstance(BindDeviceEntity bindDeviceEntity) {
        Bundle args = new Bundle();
        args.putParcelable("key_bind_device_entity", bindDeviceEntity);
        DeviceSosContactFragment fragment = new DeviceSosContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyInit() {
        // Loading waits for the first lazy init. The same call reloads the list after a delete and
        // on DEVICE_SOS_CONTACT_ADD_SUCCESS.
        presenter.setDeviceEntity(bindDeviceEntity);
    }

    /**
     * Builds the placeholder shown by the read-only adapter when it has no entries. Inflating with
     * the list's parent and `false` applies the parent's layout params without attaching the view.
     */
    public View createEmptyView() {
        View view = getLayoutInflater().inflate(
                R.layout.empty_view, (ViewGroup) rvSosContactList.getParent(), false);
        ImageView imageView = view.findViewById(R.id.iv_empty_tip);
        imageView.setImageResource(R.drawable.img_empty_sos);
        TextView title = view.findViewById(R.id.tv_tip_title);
        title.setText(R.string.device_not_add_any_sos_contact);
        return view;
    }

    /**
     * Runs each time edit mode is entered. It builds a fresh adapter from the presenter's current
     * entries, so entries loaded after the last edit session show up. It also clears the selection
     * and greys the delete label, so no stale checks carry over.
     */
    public void setupEditList() {
        editSosContactAdapter = new DeviceSosContactAdapter(
                this, true, R.layout.item_sos_contact,
                presenter.getAdapterEntities());

        View headerView = getLayoutInflater().inflate(
                R.layout.item_list_header, (ViewGroup) rvEditSosContactList.getParent(), false);
        editSosContactAdapter.addHeaderView(headerView);
        rvEditSosContactList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvEditSosContactList.setAdapter(editSosContactAdapter);

        // 重置删除按钮
        presenter.clearSelection();
        tvDeleteSelectSos.setTextColor(UIUtils.getColor(R.color.black40));

        // Each tap toggles one entry, then recolours the delete label: blue while at least one
        // contact is selected and grey at zero. For example, tapping the only checked row again
        // turns it back to grey.
        editSosContactAdapter.setOnItemClickListener((adapter, view, position) -> {
            presenter.toggleContactCheck(adapter, view, position);
            tvDeleteSelectSos.setTextColor(UIUtils.getColor(presenter.getSelectedContacts().size() > 0? R.color.text_blue : R.color.black40));
        });
    }

    @Override
    public void updateEditButton() {
        // With zero entries the button is INVISIBLE, not GONE, so it still takes its space in the
        // top bar.
        editButton.setVisibility(presenter.getAdapterEntities().size() == 0? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.ll_delete_select_sos, R.id.btn_bottom_add_sos_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_select_sos:
                // A delete with nothing selected does nothing, which matches the grey label.
                if (presenter.getSelectedContacts().size() == 0) {
                    return;
                }
                presenter.deleteSelectedContacts();
                break;

            case R.id.btn_bottom_add_sos_contact:
                // Gathers every contact currently loaded, not only the selected ones, and passes
                // them to the add screen as the existing list.
                ArrayList<SosContactEntity> allContacts = new ArrayList<>();
                for (
                    DeviceSosContactAdapterEntity localSosContactEntity :
                        presenter.getAdapterEntities()) {
                    allContacts.add(localSosContactEntity.getData());
                }
                start(
                    SosContactAddFragment.newInstance(
                        allContacts, bindDeviceEntity
                    )
                );
                break;
        }
    }

    @Override
    public void onDeleteFailed() {
        showFailTip(false, "删除失败");
    }

    /**
     * Called after a successful delete. It reloads the list and returns the top bar to view mode:
     * Edit label, back button shown, Select all hidden. The Edit button's visibility uses the
     * entry count at the time of this call.
     */
    @Override
    public void resetAfterDelete() {
        presenter.setDeviceEntity(bindDeviceEntity);

        showDoneTip(false, "删除成功");
        tvDeleteSelectSos.setTextColor(UIUtils.getColor(R.color.black40));
        layoutEditSosContact.setVisibility(View.GONE);
        editButton.setText(UIUtils.getString(R.string.common_edit));
        editButton.setVisibility(
            presenter.getAdapterEntities().size() == 0? View.INVISIBLE : View.VISIBLE
        );
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
    }

    @Override
    public DeviceSosContactAdapter getEditSosContactAdapter() {
        return editSosContactAdapter;
    }

    @Override
    public DeviceSosContactAdapter getSosContactAdapter() {
        return sosContactAdapter;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            bindDeviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected SosContactPresenter createPresenter() {
        return new SosContactPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_sos_contact;
    }

    @Override
    protected void initViews(View rootView) {
        // Registers for `SimpleEvent` posts handled by `onEvent`. It is paired with the unregister
        // in `onDestroyView`, so a recreated view registers again.
        EventBus.getDefault().register(this);

        mTopbar.setBottomDividerAlpha(0xFF);
        mTopbar.setTitle(R.string.device_sos_contact);
        backButton = mTopbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId());
        backButton.setOnClickListener(v -> pop());
        selectAllButton =
            mTopbar.addLeftTextButton(UIUtils.getString(R.string.common_select_all), QMUIViewHelper.generateViewId());
        // The button's label stores the toggle state. On "select all" it selects every entry and
        // switches to "select any", and on "select any" it does the reverse. A label matching
        // neither string does nothing.
        selectAllButton.setOnClickListener(v -> {
            if (selectAllButton.getText().equals(UIUtils.getString(R.string.common_select_all))) {
                presenter.selectAll();
                tvDeleteSelectSos.setTextColor(UIUtils.getColor(R.color.text_blue));
                selectAllButton.setText(UIUtils.getString(R.string.common_select_any));
            } else if (selectAllButton.getText().equals(UIUtils.getString(R.string.common_select_any))){
                presenter.deselectAll();
                tvDeleteSelectSos.setTextColor(UIUtils.getColor(R.color.black40));
                selectAllButton.setText(UIUtils.getString(R.string.common_select_all));
            }
        });
        // 默认给他隐藏掉
        selectAllButton.setVisibility(View.GONE);
        // 编辑
        editButton = mTopbar.addRightTextButton(UIUtils.getString(R.string.common_edit), QMUIViewHelper.generateViewId());
        // The label decides the mode. Edit enters edit mode and rebuilds the edit list, and
        // Complete leaves it. Leaving edit mode does not clear the selection, but `setupEditList`
        // clears it on the next entry.
        editButton.setOnClickListener(v -> {
            if (editButton.getText().equals(UIUtils.getString(R.string.common_edit))) {
                layoutEditSosContact.setVisibility(View.VISIBLE);
                editButton.setText(UIUtils.getString(R.string.common_complete));
                backButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                selectAllButton.setText(UIUtils.getString(R.string.common_select_all));
                setupEditList();
            } else if (editButton.getText().equals(UIUtils.getString(R.string.common_complete))) {
                layoutEditSosContact.setVisibility(View.GONE);
                editButton.setText(UIUtils.getString(R.string.common_edit));
                backButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
            }
        });
        // Hidden until the presenter calls `updateEditButton` or `resetAfterDelete`, so it cannot
        // be tapped before the list has loaded.
        editButton.setVisibility(View.GONE);

        sosContactAdapter = new DeviceSosContactAdapter(
                this, false, R.layout.item_sos_contact,
                presenter.getAdapterEntities());

        // The header is added before the adapter is attached. It is a separate view from the one
        // given to the edit adapter in `setupEditList`, since one view cannot sit in two lists.
        View headerView = getLayoutInflater().inflate(
                R.layout.item_list_header, (ViewGroup) rvSosContactList.getParent(), false);
        sosContactAdapter.addHeaderView(headerView);
        // 空布局
        sosContactAdapter.setEmptyView(createEmptyView());

        rvSosContactList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvSosContactList.setAdapter(sosContactAdapter);

        sosContactAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        // Maps the view contract to the base fragment's tip overlay: `true` is passed on show, and
        // `dismissTip` is called on hide.
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        // Only DEVICE_SOS_CONTACT_ADD_SUCCESS triggers a reload. Every other event is ignored.
        if (event.getEvent() == SimpleEvent.DEVICE_SOS_CONTACT_ADD_SUCCESS) {
            // 收到这个消息, 请求界面更新
            presenter.setDeviceEntity(bindDeviceEntity);
        }
    }
}
