/*
 * Loads the groups of one bound device from the server, keeps them in an ordered map and turns
 * that map into row objects for the view. It also sends GPS-status messages to the device.
 * setBindDevice must run first, because every request and message uses bindDevice. A failed load
 * is retried once. updateGroup and removeGroup change the map and rebuild the rows. startGpsReport
 * sends one message and then repeats a poll message every 30 s on a Timer until stopGpsReport
 * cancels it.
 */
package com.zaldemex.beebird.device.beebird.ui.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.beebird.ui.entity.DeviceGroupAdapterEntity;
import com.zaldemex.beebird.device.beebird.ui.view.DeviceDetailView;
import com.zaldemex.beebird.eventbus.DeviceGroupsGotFromNetEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.manager.key.ContactKey;
import com.zaldemex.talkie.msgevent.EventMessage;
import com.zaldemex.talkie.msgevent.msgcontent.u2u.ChangeDeviceGpsStatusMsgContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GroupListPresenter extends BasePresenter<DeviceDetailView> {
    private static final String TAG = "d1";
    private BindDeviceEntity bindDevice;
    /**
     * Keyed by groupId plus thirdGid. LinkedHashMap keeps server order, and re-putting an existing
     * key keeps its position, so updateGroup does not reorder rows.
     */
    private LinkedHashMap<ContactKey, GroupEntity> groupMap = new LinkedHashMap<>();
    /**
     * The same list instance is cleared and refilled by each refresh, so anyone holding it from
     * getGroupAdapterList sees the new rows.
     */
    private ArrayList<DeviceGroupAdapterEntity> groupAdapterList = new ArrayList<>();
    /**
     * A java.util.Timer runs its tasks on its own background thread, so pollGpsStatus runs off the
     * main thread.
     */
    private Timer timer = new Timer();
    /**
     * startGpsReport cancels any previous Timer and replaces it and its TimerTask with new ones.
     * stopGpsReport cancels the current ones.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            pollGpsStatus();
        }
    };


    /**
     * Stores the device and starts loading its groups at once.
     */
    public void setBindDevice(BindDeviceEntity bindDevice) {
        this.bindDevice = bindDevice;
        loadDeviceGroups();
    }

    /**
     * Sends the status-0 message, then cancels the timer and task so no more polls go out.
     */
    public void stopGpsReport() {
        EventMessage message = new EventMessage<>();
        message.setVersion(1);
        message.setMsgType(14);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setFromId(String.valueOf(UserCache.getAccount()));
        ChangeDeviceGpsStatusMsgContent content = new ChangeDeviceGpsStatusMsgContent(0);
        message.setMsgContent(content);
        TlManager.getInstance().sendMessage(bindDevice.getUserId(), new Gson().toJson(message), null);
        timer.cancel();
        timerTask.cancel();
    }

    /**
     * Builds the same message type 14 as start and stop, with status 2, and sends it as JSON to
     * the device's user id.
     */
    public void pollGpsStatus() {
        EventMessage message = new EventMessage<>();
        message.setVersion(1);
        message.setMsgType(14);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setFromId(String.valueOf(UserCache.getAccount()));
        ChangeDeviceGpsStatusMsgContent content = new ChangeDeviceGpsStatusMsgContent(2);
        message.setMsgContent(content);
        TlManager.getInstance().sendMessage(bindDevice.getUserId(), new Gson().toJson(message), null);
    }

    /**
     * Requests the device's groups for the current account. On success it posts the raw list,
     * rebuilds groupMap and refreshes the rows. On failure it calls fetchGroupsFallback once.
     */
    @SuppressLint("CheckResult")
    public void loadDeviceGroups() {
        ApiProvider.getService().getGroups(UserCache.getAccount(), bindDevice.getDeviceId())
                .compose(Transformer.applyFunc())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnNext(groupEntities -> {
                    // 初始化对应设备组的 Name,
                    // 获取 Spelling,
                    for (GroupEntity groupEntity : groupEntities) {
                        // Names and spellings are set up before the list reaches the subscriber,
                        // so the rows built later read finished display names.
                        groupEntity.initGroupNameAndSpelling();
                    }
                })
                .compose(Transformer.applySchedulers())
                .subscribe(groupEntities -> {
                    Logger.d(TAG, "getDeviceGroupsFromNet success");

                    // The event carries the full list before caching, so listeners get it even
                    // when keys collide in groupMap.
                    EventBus.getDefault().post(new DeviceGroupsGotFromNetEvent(groupEntities));

                    cacheGroups(groupEntities);

                    refreshGroupAdapter();

                }, throwable -> {
                    Logger.e(TAG, "getDeviceGroupsFromNet error:" + throwable.getMessage());
                    fetchGroupsFallback();
                });
    }

    /**
     * Repeats the same request as loadDeviceGroups. When this second attempt fails it only logs,
     * so there are at most two tries per load.
     */
    @SuppressLint("CheckResult")
    private void fetchGroupsFallback() {
        ApiProvider.getService().getGroups(UserCache.getAccount(), bindDevice.getDeviceId())
                .compose(Transformer.applyFunc())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnNext(groupEntities -> {
                    // 初始化对应设备组的 Name,
                    // 获取 Spelling,
                    for (GroupEntity groupEntity : groupEntities) {
                        groupEntity.initGroupNameAndSpelling();
                    }
                })
                .compose(Transformer.applySchedulers())
                .subscribe(groupEntities -> {
                    Logger.d(TAG, "getDeviceGroupsFromNet success");

                    EventBus.getDefault().post(new DeviceGroupsGotFromNetEvent(groupEntities));

                    cacheGroups(groupEntities);

                    refreshGroupAdapter();

                }, throwable -> {
                    Logger.e(TAG, "getDeviceGroupsFromNet error:" + throwable.getMessage());

                });
    }

    //更新adapter内存、ui
    private void refreshGroupAdapter() {
        // Copies the entries so the loop works on a snapshot of the map.
        ArrayList<Map.Entry<ContactKey, GroupEntity>> entryArrayList = new ArrayList(groupMap.entrySet());
        groupAdapterList.clear();
        for (Map.Entry temp : entryArrayList) {
            List<GroupMemberEntity> member = ((GroupEntity) (temp.getValue())).getMemberInfos();
            // Takes at most the first nine member avatars: 12 members give 9 entries, 4 give 4,
            // and 0 give an empty array.
            int length = (member.size() <= 9) ? member.size() : 9;
            String[] memberIcon = new String[length];
            for (int i = 0; i < memberIcon.length; i++) {
                memberIcon[i] = member.get(i).getAvatar();
            }
            // Every rebuilt row starts unticked, so earlier check states are lost on refresh.
            groupAdapterList.add(new DeviceGroupAdapterEntity((GroupEntity) (temp.getValue()), ((GroupEntity) (temp.getValue())).getGroupId(), ((GroupEntity) (temp.getValue())).getDisplayGroupName(), memberIcon, false));
        }
        // The view is told after the list is filled, so the count and the adapter read the new
        // rows.
        getView().refreshGroupCount();
        getView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns a new list of the groups in current row order; changing it does not affect the rows.
     */
    public ArrayList<GroupEntity> getGroupEntities() {
        ArrayList<GroupEntity> groupEntities = new ArrayList<>();
        for (DeviceGroupAdapterEntity entity : groupAdapterList) {
            groupEntities.add(entity.getGroupData());
        }
        return groupEntities;
    }

    public ArrayList<DeviceGroupAdapterEntity> getGroupAdapterList() {
        return groupAdapterList;
    }

    //开启gps定位轮询
    public void startGpsReport() {
        // Sends status 1 to the device before scheduling polls.
        EventMessage message = new EventMessage<>();
        message.setVersion(1);
        message.setMsgType(14);
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setFromId(String.valueOf(UserCache.getAccount()));
        ChangeDeviceGpsStatusMsgContent content = new ChangeDeviceGpsStatusMsgContent(1);
        message.setMsgContent(content);
        TlManager.getInstance().sendMessage(bindDevice.getUserId(), new Gson().toJson(message), null);
        // A cancelled Timer cannot be reused and a TimerTask cannot be scheduled twice, so both
        // are created anew on each start.
        timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                pollGpsStatus();
            }
        };
        // The first poll runs 30 s after start and then every 30 s.
        timer.schedule(timerTask, 30 * 1000, 30 * 1000);
    }

    /**
     * Clears the map first, so groups missing from the new list disappear. A duplicate key keeps
     * the last entity in the first one's position.
     */
    private void cacheGroups(List<GroupEntity> groupEntities) {
        groupMap.clear();
        for (GroupEntity groupEntity : groupEntities) {
            groupMap.put(new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid()), groupEntity);
        }
    }

    /**
     * Only replaces a group already in the map. An unknown key is ignored and the rows are not
     * rebuilt.
     */
    public void updateGroup(GroupEntity entity) {
        ContactKey key = new ContactKey(entity.getGroupId(), entity.getThirdGid());
        if (groupMap.get(key) != null) {
            groupMap.put(key, entity);
            refreshGroupAdapter();
        }
    }

    /**
     * Removes the group and rebuilds the rows only when the key is present.
     */
    public void removeGroup(GroupEntity entity) {
        ContactKey key = new ContactKey(entity.getGroupId(), entity.getThirdGid());
        if (groupMap.get(key) != null) {
            groupMap.remove(key);
            refreshGroupAdapter();
        }
    }
}
