/*
 * Loads a device's SOS contacts from the server, shows them as rows and deletes selected ones.
 * setDeviceEntity stores the device and starts the load. contactsById, keyed by contact id, feeds
 * adapterEntities, which is rebuilt from it after each load or delete. Selection lives in
 * selectedContacts, which clearSelection creates, so it must run before selecting, toggling or
 * deleting. Each request stream ends at the DETACH event.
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
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceSosContactAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceSosContactView;
import com.zaldemex.beebird.http.entity.SosContactEntity;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SosContactPresenter extends BasePresenter<DeviceSosContactView> {
    private static final String logTag = "j1";

    private BindDeviceEntity deviceEntity;
    // 选中的SOS联系人
    private HashMap<Long, SosContactEntity> selectedContacts;
    //SOS联系人列表
    private HashMap<Long, SosContactEntity> contactsById = new HashMap<>();

    private ArrayList<DeviceSosContactAdapterEntity> adapterEntities = new ArrayList<>();

    @SuppressLint("CheckResult")
    private void loadContacts() {
        // Cleared before the request, so the list stays empty until the response arrives, and also
        // when an error is only logged.
        adapterEntities.clear();
        ApiProvider.getService()
                .getSosContacts(UserCache.getAccount(), deviceEntity.getDeviceId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .subscribe(sosContactEntities -> {
                    Logger.d(logTag, "deviceSosContactGet Success");
                    contactsById.clear();
                    for (SosContactEntity sosContactEntity : sosContactEntities) {
                        contactsById.put(sosContactEntity.getContactId(), sosContactEntity);
                    }

                    // Because contactsById is a HashMap, rows follow its iteration order rather
                    // than the order the server sent; a repeated contact id keeps only the last
                    // entity.
                    for (Map.Entry<Long, SosContactEntity> entry : new ArrayList<>(contactsById.entrySet())) {
                        adapterEntities.add(new DeviceSosContactAdapterEntity(entry.getValue()));
                    }
                    getView().getSosContactAdapter().notifyDataSetChanged();
                    // The edit button state is refreshed after the rows are rebuilt.
                    getView().updateEditButton();
                }, throwable -> {
                    Logger.e(logTag, "deviceSosContactGet error:" + throwable.getMessage());
                });
    }

    public void setDeviceEntity(BindDeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
        loadContacts();
    }

    @SuppressLint("CheckResult")
    public void deleteSelectedContacts() {
        if (selectedContacts.size() <= 0) return;
        // The ids are sent as a JSON array string together with the device id; for example,
        // selected ids 7 and 9 give [7,9], in the HashMap's order.
        JSONArray contentId = new JSONArray();
        for (Long id : selectedContacts.keySet()) {
            contentId.put(id);
        }

        ApiProvider.getService()
                .deleteSosContacts(UserCache.getAccount(), deviceEntity.getDeviceId(), contentId.toString())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(s -> {
                    // Only after the server accepts do these ids leave contactsById; the rows are
                    // then rebuilt from what remains.
                    for (Long id : selectedContacts.keySet()) {
                        contactsById.remove(id);
                    }
                    adapterEntities.clear();
                    for (Map.Entry<Long, SosContactEntity> entry : new ArrayList<>(contactsById.entrySet())) {
                        adapterEntities.add(new DeviceSosContactAdapterEntity(entry.getValue()));
                    }
                    getView().getSosContactAdapter().notifyDataSetChanged();
                    getView().hideLoading();
                    getView().resetAfterDelete();
                }, throwable -> {
                    Logger.e(logTag, "deviceSosContactDelete failed," + throwable.getMessage());
                    // On failure, the loading view is hidden, and the map and rows stay unchanged.
                    getView().hideLoading();
                    getView().onDeleteFailed();
                });
    }

    /**
     * Returns the live map, or null before clearSelection has run.
     */
    public HashMap<Long, SosContactEntity> getSelectedContacts() {
        return selectedContacts;
    }

    public ArrayList<DeviceSosContactAdapterEntity> getAdapterEntities() {
        return adapterEntities;
    }

    public void clearSelection() {
        // Created on the first call and reused afterwards; all rows are then unchecked, so the row
        // flags match the emptied map.
        if (selectedContacts == null) {
            selectedContacts = new HashMap<>();
        }
        selectedContacts.clear();
        for (DeviceSosContactAdapterEntity se : adapterEntities) {
            se.setCheck(false);
        }
        getView().getEditSosContactAdapter().notifyDataSetChanged();
    }

    public void selectAll() {
        selectedContacts.clear();
        for (DeviceSosContactAdapterEntity se : adapterEntities) {
            se.setCheck(true);
            // Keyed by contact id, so after selectAll the map's size equals the number of distinct
            // ids among the rows.
            selectedContacts.put(se.getData().getContactId(), se.getData());
        }
        getView().getEditSosContactAdapter().notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedContacts.clear();
        for (DeviceSosContactAdapterEntity se : adapterEntities) {
            se.setCheck(false);
        }
        getView().getEditSosContactAdapter().notifyDataSetChanged();
    }

    public void toggleContactCheck(BaseQuickAdapter adapter, View view, int position) {
        // position indexes adapterEntities directly, so the edit adapter must list these same rows
        // in the same order; the check flag and the map entry flip together.
        DeviceSosContactAdapterEntity entity = getAdapterEntities().get(position);
        entity.setCheck(!entity.isCheck());
        if (entity.isCheck()) {
            selectedContacts.put(entity.getData().getContactId(), entity.getData());
        }
        else {
            selectedContacts.remove(entity.getData().getContactId());
        }
        getView().getEditSosContactAdapter().notifyDataSetChanged();
    }
}
