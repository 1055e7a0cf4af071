/*
 * Shows the contacts a device is shared with and lets the user select and delete them.
 * ShareContactPresenter holds the data: setDeviceEntity loads it, getAdapterEntities supplies it
 * to both adapters, and its selection methods drive deletion. Two RecyclerViews exist: the plain
 * list and an edit list shown only in edit mode, each with its own DeviceShareContactAdapter. The
 * Edit and Select all top bar buttons keep their mode in their label text and switch by comparing
 * it with string resources. The list is loaded on lazy init, after a successful delete and when a
 * DEVICE_SHARE_CONTACT_SEND_SUCCESS event arrives.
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

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.beebird.ui.adapter.DeviceShareContactAdapter;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceShareContactAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.presenter.ShareContactPresenter;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceShareContactView;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the view callbacks the presenter calls for loading, delete results, the Edit button's
 * visibility and access to both adapters.
 */
public class DeviceShareContactFragment extends BaseMvpFragment<DeviceShareContactView, ShareContactPresenter> implements DeviceShareContactView {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.btn_bottom_add_share_contact)
    TextView btnBottomAddShareContact;
    @BindView(R.id.rv_share_contact_list)
    RecyclerView rvShareContactList;
    @BindView(R.id.ll_delete_select_share)
    LinearLayout llDeleteSelectShare;
    @BindView(R.id.tv_delete_select_share)
    TextView tvDeleteSelectShare;
    @BindView(R.id.rv_edit_share_contact_list)
    RecyclerView rvEditShareContactList;
    @BindView(R.id.layout_edit_share_contact)
    LinearLayout layoutEditShareContact;

    /**
     * Null until edit mode is first entered, then replaced by a new adapter each time
     * setupEditList runs.
     */
    private DeviceShareContactAdapter editAdapter;
    private DeviceShareContactAdapter contactAdapter;
    private BindDeviceEntity deviceEntity;
    private QMUIAlphaImageButton backButton;
    private Button selectAllButton;
    private Button editButton;

    public static BaseFragment newInstance(BindDeviceEntity deviceEntity) {
        DeviceShareContactFragment fragment = new DeviceShareContactFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bind_device_entity", deviceEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_share_contact;
    }

    /**
     * The same call is repeated after a successful delete and on
     * DEVICE_SHARE_CONTACT_SEND_SUCCESS, so it is the refresh path for this list.
     */
    @Override
    protected void onLazyInit() {
        // The same call is repeated after a successful delete and on
        // DEVICE_SHARE_CONTACT_SEND_SUCCESS, so it is the refresh path for this list.
        presenter.setDeviceEntity(deviceEntity);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle != null) {
            deviceEntity = bundle.getParcelable("key_bind_device_entity");
        }
    }

    @Override
    protected ShareContactPresenter createPresenter() {
        return new ShareContactPresenter();
    }

    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        topbar.setBottomDividerAlpha(0xff);
        topbar.setTitle(R.string.device_share);
        backButton = topbar.addLeftImageButton(R.drawable.ic_topbar_back, QMUIViewHelper.generateViewId());
        backButton.setOnClickListener(v -> pop());
        selectAllButton = topbar.addLeftTextButton(UIUtils.getString(R.string.common_select_all), QMUIViewHelper.generateViewId());
        selectAllButton.setOnClickListener(v -> {
            // The label holds the state. Clicking while it reads select all selects everything,
            // turns the delete text blue and switches the label to select_any; clicking again
            // reverses all three.
            if (selectAllButton.getText().equals(UIUtils.getString(R.string.common_select_all))) {
                presenter.selectAll();
                tvDeleteSelectShare.setTextColor(UIUtils.getColor(R.color.text_blue));
                selectAllButton.setText(UIUtils.getString(R.string.common_select_any));
            } else if (selectAllButton.getText().equals(UIUtils.getString(R.string.common_select_any))) {
                presenter.deselectAll();
                tvDeleteSelectShare.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black40));
                selectAllButton.setText(UIUtils.getString(R.string.common_select_all));
            }
        });
        // The Select all button is hidden outside edit mode; the Edit click shows it.
        selectAllButton.setVisibility(View.GONE);
        editButton = topbar.addRightTextButton(UIUtils.getString(R.string.common_edit), QMUIViewHelper.generateViewId());
        editButton.setOnClickListener(v -> {
            // Entering edit mode hides the back button, so the user must leave through the same
            // button, which now reads complete. It also rebuilds the edit list, which clears any
            // earlier selection.
            if (editButton.getText().equals(UIUtils.getString(R.string.common_edit))) {
                layoutEditShareContact.setVisibility(View.VISIBLE);
                editButton.setText(UIUtils.getString(R.string.common_complete));
                backButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                selectAllButton.setText(UIUtils.getString(R.string.common_select_all));
                setupEditList();
            } else if (editButton.getText().equals(UIUtils.getString(R.string.common_complete))) {
                // Leaving edit mode does not clear the selection; the next entry clears it in
                // setupEditList.
                layoutEditShareContact.setVisibility(View.GONE);
                editButton.setText(UIUtils.getString(R.string.common_edit));
                backButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
            }
        });
        // Hidden at start and shown later by updateSelectAllVisibility or onDeleteSucceeded. When
        // the list is empty it becomes INVISIBLE, which keeps its space in the top bar.
        editButton.setVisibility(View.GONE);

        // The plain list is built with false, the edit list with true, and the two share the
        // header layout. Only the plain list gets the empty view.
        contactAdapter = new DeviceShareContactAdapter(this, false, R.layout.item_share_contact, presenter.getAdapterEntities());
        View header = getLayoutInflater().inflate(R.layout.item_share_contact_header, (ViewGroup) rvShareContactList.getParent(), false);
        contactAdapter.addHeaderView(header);
        contactAdapter.setEmptyView(createEmptyView());
        rvShareContactList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvShareContactList.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener((quickAdapter, view1, position) -> {

        });
    }

    public View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) rvShareContactList.getParent(), false);
        ImageView imageView = view.findViewById(R.id.iv_tip_logo);
        TextView textView = view.findViewById(R.id.tv_tip_message);
        imageView.setImageResource(R.drawable.img_empty_share);
        textView.setText(R.string.device_not_add_share);
        return view;
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void onDeleteFailed() {
        showFailTip(false, "删除失败");
    }

    @Override
    public void onDeleteSucceeded() {
        // Reloads the list, then puts the screen back in plain mode the same way the complete
        // button does, and also resets the delete text to grey.
        presenter.setDeviceEntity(deviceEntity);
        showDoneTip(false, "删除成功");
        tvDeleteSelectShare.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black40));
        layoutEditShareContact.setVisibility(View.GONE);
        editButton.setText(UIUtils.getString(R.string.common_edit));
        editButton.setVisibility(presenter.getAdapterEntities().size() == 0 ? View.INVISIBLE : View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
    }

    @Override
    public void updateSelectAllVisibility() {
        editButton.setVisibility(presenter.getAdapterEntities().size() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public DeviceShareContactAdapter getEditAdapter() {
        return editAdapter;
    }

    @OnClick({R.id.btn_bottom_add_share_contact, R.id.ll_delete_select_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom_add_share_contact:
                // The shared entity of each row is copied out so the next screen receives the
                // contacts already present.
                ArrayList<ShareContactEntity> existContacts = new ArrayList<>();
                for (DeviceShareContactAdapterEntity contact: presenter.getAdapterEntities()) {
                    existContacts.add(contact.getData());
                }
                start(DeviceShareMethodSelectFragment.newInstance(existContacts, deviceEntity));
                break;
            case R.id.ll_delete_select_share:
                // Does nothing while nothing is selected, which matches the grey delete text.
                if (presenter.getSelectedContacts().size() == 0) return;
                presenter.deleteSelectedContacts();
                break;
            default:
                break;
        }
    }

    public void setupEditList() {
        // Built anew on each entry into edit mode, so the edit list always starts from the
        // presenter's current entries.
        editAdapter = new DeviceShareContactAdapter(this, true, R.layout.item_share_contact, presenter.getAdapterEntities());
        View header = getLayoutInflater().inflate(R.layout.item_share_contact_header, (ViewGroup) rvEditShareContactList.getParent(), false);
        editAdapter.addHeaderView(header);
        rvEditShareContactList.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvEditShareContactList.setAdapter(editAdapter);

        // A fresh edit session starts with nothing selected and the delete text grey.
        presenter.clearSelection();
        tvDeleteSelectShare.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.black40));
        editAdapter.setOnItemClickListener((adapter, view, position) -> {
            // After each toggle the delete text is blue when at least one contact is selected and
            // grey when none is.
            presenter.toggleContactCheck(adapter, view, position);
            tvDeleteSelectShare.setTextColor(UIUtils.getColor(
                    presenter.getSelectedContacts().size() > 0 ? R.color.text_blue : com.zaldemex.baselib.R.color.black40));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SimpleEvent event) {
        // Other SimpleEvent types are ignored; a successful send triggers a reload so the new
        // contact appears.
        if (event.getEvent() == SimpleEvent.DEVICE_SHARE_CONTACT_SEND_SUCCESS) {
            presenter.setDeviceEntity(deviceEntity);
        }
    }

    @Override
    public DeviceShareContactAdapter getContactAdapter() {
        return contactAdapter;
    }

}
