/*
 * Keeps a device's saved Wi-Fi networks in two parallel forms: wifiByName, keyed by network name,
 * and adapterEntities, the rows the view's adapter shows. Requests and deletions go to the device
 * as JSON EventMessages through TlManager, addressed to the device entity's user id, so
 * setDeviceEntity must run first. onWifiListReceived replaces the whole list, addOrUpdateWifi or
 * saveWifi merge single networks, and rows are dropped only after a delete message succeeds. Edit
 * mode keeps selectedWifi and each row's check flag in step, and startEdit must run first because
 * it creates selectedWifi.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceLocalWifiAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceWifiView;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.talkie.MessageCallback;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.DeviceWifiInfoListMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.EmptyMsgContent;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.WifiInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LocalWifiPresenter extends BasePresenter<DeviceWifiView> {
    private static final String logTag = "k1";

    private BindDeviceEntity deviceEntity;
    // 选中的WiFi
    private HashMap<String, WifiInfoEntity> selectedWifi;
    // WiFi列表
    private HashMap<String, WifiInfoEntity> wifiByName = new HashMap<>();

    /**
     * Rows keep arrival order: the received list's order first, then newly added names appended at
     * the end.
     */
    private ArrayList<DeviceLocalWifiAdapterEntity> adapterEntities = new ArrayList<>();

    // 删除后同步
    private void syncAfterDelete() {
        // Rows whose name is gone from wifiByName are removed through the iterator, which avoids a
        // ConcurrentModificationException during the loop. Every remaining row leaves edit mode
        // unchecked.
        Iterator<DeviceLocalWifiAdapterEntity> iterator = adapterEntities.iterator();
        while (iterator.hasNext()) {
            DeviceLocalWifiAdapterEntity entity = iterator.next();
            if (!wifiByName.containsKey(entity.getData().getName())) {
                iterator.remove();
            }
            else {
                entity.setToEdit(false);
                entity.setCheck(false);
            }
        }
        getView().onDeleteSuccess();
        getView().getAdapter().notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    public void deleteSelectedWifi() {
        // Precondition: startEdit has created selectedWifi. With nothing selected, no message is
        // sent.
        if (selectedWifi.size() <= 0) return;

        final ArrayList<WifiInfoEntity> list = new ArrayList<>();
        for (String name : selectedWifi.keySet()) {
            // Only the name is sent for each network. The name leaves wifiByName and its row is
            // removed only on success.
            list.add(new WifiInfoEntity(name));
        }

        EventMessage msg = new EventMessage();
        msg.setVersion(1);
        // Message type 8 carries the names to delete, while requestWifiList sends type 5 with
        // empty content.
        msg.setMsgType(8);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        msg.setFromId(String.valueOf(UserCache.getAccount()));
        msg.setMsgContent(new DeviceWifiInfoListMsgContent(list));

        TlManager.getInstance().sendMessage(deviceEntity.getUserId(), new Gson().toJson(msg), new MessageCallback() {
            @Override
            public void onSuccess(String s) {
                // Removes exactly the names that were sent, because the callback captures list,
                // even if the selection changes while the message is in flight.
                for (WifiInfoEntity sent : list) {
                    wifiByName.remove(sent.getName());
                }
                syncAfterDelete();
            }

            @Override
            public void onError() {
                // On error, neither wifiByName nor the rows are touched.
                getView().onDeleteFailed();
            }
        });
    }

    // 发送请求获取WiFi列表
    public void requestWifiList() {
        EventMessage msg = new EventMessage();
        msg.setVersion(1);
        msg.setMsgType(5);
        msg.setTimestamp(String.valueOf(System.currentTimeMillis()));
        msg.setFromId(String.valueOf(UserCache.getAccount()));
        msg.setMsgContent(new EmptyMsgContent());

        // No callback is passed, so nothing here waits for a reply; the rows change only when
        // onWifiListReceived is called.
        TlManager.getInstance().sendMessage(deviceEntity.getUserId(), new Gson().toJson(msg), null);
    }

    /**
     * Builds a new list holding each row's network, in row order.
     */
    public ArrayList<WifiInfoEntity> getWifiInfoList() {
        ArrayList<WifiInfoEntity> list = new ArrayList<>();
        for (DeviceLocalWifiAdapterEntity e : adapterEntities) {
            list.add(e.getData());
        }
        return list;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<DeviceLocalWifiAdapterEntity> getAdapterEntities() {
        return adapterEntities;
    }

    public void startEdit() {
        // Creates the selection map on first use, which the other edit methods rely on. Each row
        // then enters edit mode unchecked, so the row flags agree with the empty selection.
        if (selectedWifi == null) {
            selectedWifi = new HashMap<>();
        }
        selectedWifi.clear();
        for (DeviceLocalWifiAdapterEntity entity : adapterEntities) {
            entity.setToEdit(true);
            entity.setCheck(false);
        }
        getView().getAdapter().notifyDataSetChanged();
    }

    /**
     * selectedWifi is left as is here; startEdit clears it when the next edit begins.
     */
    public void cancelEdit() {
        for (DeviceLocalWifiAdapterEntity entity : adapterEntities) {
            entity.setToEdit(false);
            entity.setCheck(false);
        }
        getView().getAdapter().notifyDataSetChanged();
    }

    public void selectAll() {
        selectedWifi.clear();
        for (DeviceLocalWifiAdapterEntity entity : adapterEntities) {
            entity.setCheck(true);
            // The selection is keyed by name, so rows that share a name count once.
            selectedWifi.put(entity.getData().getName(), entity.getData());
        }
        getView().getAdapter().notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedWifi.clear();
        for (DeviceLocalWifiAdapterEntity entity : adapterEntities) {
            entity.setCheck(false);
        }
        getView().getAdapter().notifyDataSetChanged();
    }

    public void setDeviceEntity(BindDeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    // 增加或更新
    public void addOrUpdateWifi(WifiInfoEntity newEntity) {
        // Example: with Home and Office listed, a new Home entry replaces the map value and the
        // first row named Home. A Cafe entry appends one unchecked row and adds a map entry.
        final WifiInfoEntity oldEntity = wifiByName.get(newEntity.getName());
        if (oldEntity != null) {
            wifiByName.put(newEntity.getName(), newEntity);

            for (DeviceLocalWifiAdapterEntity entity : adapterEntities) {
                if (entity.getData().getName().equals(newEntity.getName())) {
                    entity.setData(newEntity);
                    break;
                }
            }
        }
        else {
            adapterEntities.add(new DeviceLocalWifiAdapterEntity(newEntity, false, false));
            wifiByName.put(newEntity.getName(), newEntity);
        }

        getView().updateListVisibility();
        getView().getAdapter().notifyDataSetChanged();
    }

    public void onWifiListReceived(DeviceWifiInfoListMsgContent content) {
        Logger.d(logTag, "onGetDeviceWifiListResponse");
        // The received list replaces all rows and map entries, including rows that were checked in
        // edit mode.
        adapterEntities.clear();
        wifiByName.clear();

        for (WifiInfoEntity entity :content.getWifiinfo()) {
            adapterEntities.add(new DeviceLocalWifiAdapterEntity(entity, false,false));
            wifiByName.put(entity.getName(), entity);
        }
        getView().updateListVisibility();
        getView().getAdapter().notifyDataSetChanged();
    }

    public void saveWifi(WifiInfoEntity newEntity) {
        // Same merge as addOrUpdateWifi: replace the first row with the same name, or else append
        // a new row.
        final WifiInfoEntity oldEntity = wifiByName.get(newEntity.getName());
        if (oldEntity != null) {
            wifiByName.put(newEntity.getName(), newEntity);

            for (DeviceLocalWifiAdapterEntity entity : adapterEntities) {
                if (entity.getData().getName().equals(newEntity.getName())) {
                    entity.setData(newEntity);
                    break;
                }
            }
        }
        else {
            adapterEntities.add(new DeviceLocalWifiAdapterEntity(newEntity, false, false));
            wifiByName.put(newEntity.getName(), newEntity);
        }

        getView().updateListVisibility();
        getView().getAdapter().notifyDataSetChanged();
    }

    public void toggleWifiCheck(int position, DeviceLocalWifiAdapterEntity entity) {
        entity.setCheck(!entity.isCheck());
        if (entity.isCheck()) {
            selectedWifi.put(entity.getData().getName(), entity.getData());
        }
        else {
            selectedWifi.remove(entity.getData().getName());
        }
        getView().getAdapter().notifyDataSetChanged();
        // The delete text color is given the current selection size, which is 0 after the last
        // uncheck.
        int num = selectedWifi.size();
        getView().updateDeleteTextColor(num);
    }
}
