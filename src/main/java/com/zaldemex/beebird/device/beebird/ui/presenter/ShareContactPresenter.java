/*
 * Loads the records of people a device is shared with from the server, shows them as rows and
 * deletes selected ones. setDeviceEntity stores the device and starts the load. contactsById, a
 * LinkedHashMap keyed by record id, feeds adapterEntities, which is rebuilt from it after each
 * load or delete. Selection lives in selectedContacts, which clearSelection creates, so it must
 * run before selecting, toggling or deleting. Each request stream ends at the DETACH event.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceShareContactAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceShareContactView;
import com.zaldemex.beebird.http.entity.ShareContactEntity;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public class ShareContactPresenter extends BasePresenter<DeviceShareContactView> {
    private static final String logTag = "i1";

    private BindDeviceEntity deviceEntity;
    // 选中的成员
    private LinkedHashMap<Integer, ShareContactEntity> selectedContacts;
    // 共享成员
    private LinkedHashMap<Integer, ShareContactEntity> contactsById = new LinkedHashMap<>();

    private ArrayList<DeviceShareContactAdapterEntity> adapterEntities = new ArrayList<>();

    @SuppressLint("CheckResult")
    private void loadContacts() {
        // Rows are emptied before the request, so the list stays empty until the response arrives,
        // and after an error that is only logged.
        adapterEntities.clear();

        ApiProvider.getService()
                .getShareRecordList(UserCache.getAccount(), deviceEntity.getDeviceId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .subscribe(shareContactEntities -> {

                    Logger.d(logTag, "deviceManagerRecordList Success");
                    // Records are sorted by the entity's own ordering before insertion. The
                    // LinkedHashMap carries that order into the rows, and a repeated id keeps its
                    // first place but takes the later value.
                    Collections.sort(shareContactEntities);
                    contactsById.clear();
                    for (ShareContactEntity shareContactEntity : shareContactEntities) {
                        // Only type 2 records, or type 3 records with status 1, are kept.
                        if (shareContactEntity.getType() == 2 ||
                                (shareContactEntity.getType() == 3 && shareContactEntity.getStatus() == 1)) {
                            contactsById.put(shareContactEntity.getId(), shareContactEntity);
                        }
                    }

                    for (Map.Entry<Integer, ShareContactEntity> entry : new ArrayList<>(contactsById.entrySet())) {
                        adapterEntities.add(new DeviceShareContactAdapterEntity(entry.getValue()));
                    }
                    getView().getContactAdapter().notifyDataSetChanged();
                    getView().updateSelectAllVisibility();
                }, throwable -> {
                    Logger.e(logTag, "deviceManagerRecordList error:" + throwable.getMessage());
                });
    }

    public void setDeviceEntity(BindDeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
        loadContacts();
    }

    @SuppressLint("CheckResult")
    public void deleteSelectedContacts() {
        if (selectedContacts.size() <= 0) return;

        // The selected ids go, in selection order, into a JSON array sent as a string; for
        // example, ids 12 and 40 become [12,40].
        JSONArray mac = new JSONArray();
        for (Integer id : selectedContacts.keySet()) {
            mac.put(id);
        }

        ApiProvider.getService()
                .deleteShareRecords(UserCache.getAccount(), mac.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(s -> {

                    // Only after the server accepts do these ids leave contactsById; the rows are
                    // then rebuilt from what remains, keeping the sorted order.
                    for (Integer id : selectedContacts.keySet()) {
                        contactsById.remove(id);
                    }
                    adapterEntities.clear();
                    for (Map.Entry<Integer, ShareContactEntity> entry : new ArrayList<>(contactsById.entrySet())) {
                        adapterEntities.add(new DeviceShareContactAdapterEntity(entry.getValue()));
                    }
                    getView().getContactAdapter().notifyDataSetChanged();
                    getView().hideLoading();
                    getView().onDeleteSucceeded();
                }, throwable -> {
                    Logger.e(logTag, "deviceShareContactDelete failed," + throwable.getMessage());
                    // Loading is hidden on both outcomes; on failure, the map and the rows are
                    // left as they were.
                    getView().hideLoading();
                    getView().onDeleteFailed();
                });
    }

    /**
     * Returns the live map, or null before clearSelection has run.
     */
    public HashMap<Integer, ShareContactEntity> getSelectedContacts() {
        return selectedContacts;
    }

    public ArrayList<DeviceShareContactAdapterEntity> getAdapterEntities() {
        return adapterEntities;
    }

    public void clearSelection() {
        // Created on the first call and reused afterwards; every row is then unchecked, so the row
        // flags match the emptied map.
        if (selectedContacts == null) {
            selectedContacts = new LinkedHashMap<>();
        }
        selectedContacts.clear();
        for (DeviceShareContactAdapterEntity entity : adapterEntities) {
            entity.setCheck(false);
        }
        getView().getEditAdapter().notifyDataSetChanged();
    }

    public void selectAll() {
        selectedContacts.clear();
        for (DeviceShareContactAdapterEntity entity : adapterEntities) {
            entity.setCheck(true);
            selectedContacts.put(entity.getData().getId(), entity.getData());
        }
        getView().getEditAdapter().notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedContacts.clear();
        for (DeviceShareContactAdapterEntity entity : adapterEntities) {
            entity.setCheck(false);
        }
        getView().getEditAdapter().notifyDataSetChanged();
    }

    public void toggleContactCheck(BaseQuickAdapter adapter, View view, int position) {
        // position indexes adapterEntities directly, so the edit adapter must show this same list
        // in the same order; the check flag and the map entry flip together.
        DeviceShareContactAdapterEntity entity = getAdapterEntities().get(position);
        entity.setCheck(!entity.isCheck());
        if (entity.isCheck()) {
            selectedContacts.put(entity.getData().getId(), entity.getData());
        }
        else {
            selectedContacts.remove(entity.getData().getId());
        }
        getView().getEditAdapter().notifyDataSetChanged();
    }
}
