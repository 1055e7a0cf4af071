/*
 * Exposes LiveData for the bound device record, device parameters, current channel, single-channel
 * details, paired ear info, a custom channel list and an integer state code, and fills them from
 * BLE requests sent through the shared BleDeviceManager. Each request carries a TimedRequest: its
 * onCommand handles the reply matched to that request, and its onStatus handles transport
 * failures. Other replies arrive through onResponse, which this instance receives as a registered
 * BleCallback and routes by command id. Channels are split by type: type 1 lives in ChannelCache
 * and the local channelCache list, and type 2 lives in ChannelRegistry, with each store's enabled
 * flag marking a finished load. Importing a saved config is a chain of single BLE requests, where
 * each success starts the next one, and every outcome is reported as a code on state.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308BtEarInfoEntity;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308DeviceParam;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelCache;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelRegistry;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.beebird.device.bleDevice.helper.ChannelInfoConverter;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as a BleCallback in the constructor and removed in onCleared; of the callbacks, only
 * onResponse does any work, and the scan and connection callbacks are left empty.
 */
public class A308ViewModel extends AndroidViewModel implements BleCallback {
    private static final String TAG = "A308ViewModel";

    /**
     * Filled only by loadBindDevice; buildConfigFile, importPresetChannels and the empty-result
     * branch of handleChannelQueryResult read it, so it must be loaded before those run.
     */
    private MutableLiveData<BindDeviceEntity> bindDevice = new MutableLiveData<>();
    /**
     * Seeded by queryDeviceParam; handleDeviceParamResult and renameDevice apply updates onto the
     * existing value, so a successful parameter query must come first.
     */
    private MutableLiveData<A308DeviceParam> deviceParam = new MutableLiveData<>();
    /**
     * Posted from channel-state replies (query or update) and from import steps;
     * updateChannelIfChanged and the modify-and-next steps compare against its value.
     */
    private MutableLiveData<ConfigChannelEntity> currentChannel = new MutableLiveData<>();
    /**
     * Posted only by queryChannelInfo, and only on a CH_OK reply to a CH_QUERY.
     */
    private MutableLiveData<ConfigChannelEntity> channelInfo = new MutableLiveData<>();
    private MutableLiveData<A308BtEarInfoEntity> btEarInfo = new MutableLiveData<>();
    /**
     * Always posted with the same channelCache list instance, so observers hold a reference that
     * later edits to that list also change.
     */
    private MutableLiveData<ArrayList<ConfigChannelEntity>> channelList = new MutableLiveData<>();
    /**
     * Integer outcome codes; each operation posts its own set, e.g. 30/31/32 for loading type-1
     * channels, 33/34/35 for type-2, 36 once both stores are complete, 110–115 for single-channel
     * edits, 120/121 for import and 20/21/22 for parameter updates.
     */
    private MutableLiveData<Integer> state = new MutableLiveData<>();

    /**
     * Sorted in-memory copy of type-1 channels, published through channelList; a config import
     * does not clear it, so importNextCustomChannel tests membership against the list as it stood
     * before the import began.
     */
    private final ArrayList<ConfigChannelEntity> channelCache = new ArrayList<>();

    /**
     * Singleton manager that sends every BLE command used here and owns the BLE client this
     * instance listens to.
     */
    private BleDeviceManager manager = BleDeviceManager.getInstance();

    public A308ViewModel(@NonNull Application application) {
        super(application);
        // Paired with removeListener in onCleared; without that removal, the client would keep
        // calling a cleared ViewModel.
        manager.getBleClient().addListener(this);
    }

    public MutableLiveData<ArrayList<ConfigChannelEntity>> getChannelList() {
        return channelList;
    }

    public MutableLiveData<A308DeviceParam> getDeviceParam() {
        return deviceParam;
    }

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<ConfigChannelEntity> getChannelInfo() {
        return channelInfo;
    }

    /**
     * 从数据库绑定的设备
     */
    @SuppressLint("CheckResult")
    public void loadBindDevice() {
        // With no connected device, nothing is loaded and bindDevice keeps its old value.
        BluetoothDevice device = BleDeviceManager.getInstance().getBleClient().getBluetoothDevice();
        if (device != null) {
            // The database lookup by MAC address runs on the io scheduler; a missing row posts
            // nothing, and a database error is only logged.
            Observable.just(device)
                    .map(bluetoothDevice -> AppDBInterface.instance().loadDeviceByMac(bluetoothDevice.getAddress()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(entity -> {
                        if (entity != null) {
                            bindDevice.postValue(entity);
                        }
                    }, throwable -> BleLogger.logError(TAG, "load device from db failed", throwable));
        }
    }

    /**
     * 查询当前频道状态
     */
    public void queryCurrentStateByDevice() {
        // The reply is handled in onResponse, not here; only transport failures reach onStatus,
        // and they are only logged.
        manager.queryChannelState(new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                // 不需要处理，通过onResponse回调
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "query current state failed, status: " + status);
            }
        });
    }

    /**
     * 查询当前频道状态
     */
    public void queryCurrentStateByBle() {
        // Sends a heartbeat whose reply, like the state query above, is handled in onResponse;
        // failures are only logged.
        manager.sendHeartbeat(new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                // 不需要处理，通过onResponse回调
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "query current state failed, status: " + status);
            }
        });
    }

    /**
     * 查询设备参数
     */
    public void queryDeviceParam() {
        manager.queryDeviceParam(new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                // The reply message is cast to DeviceParam; a fresh A308DeviceParam replaces any
                // earlier value, and 10 is posted only on PARAM_QUERY_OK.
                A308Protos.DeviceParam old = (A308Protos.DeviceParam) command.getMessage();
                if (old.getResult() == A308Protos.DeviceParam.DEV_UERR.PARAM_QUERY_OK) {
                    deviceParam.postValue(new A308DeviceParam().setFrom(old));
                    state.postValue(10);
                } else {
                    BleLogger.logWarn(TAG, "query device param failed");
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "query device param failed");
            }
        });
    }

    public void resetState() {
        // Uses setValue, so unlike the postValue calls elsewhere this must run on the main thread
        // and takes effect immediately.
        state.setValue(0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        BleLogger.logDebug(TAG, "onCleared");
        // Stops onResponse routing into this instance once its owner is gone.
        manager.getBleClient().removeListener(this);
    }

    public void refreshChannelState() {
        // Decision table: registry complete and cache complete gives 36 at once; registry complete
        // only reloads type-1 channels; registry incomplete reloads type-2 channels first, and
        // completing them later triggers the type-1 load.
        if (ChannelRegistry.isEnabled()) {
            // 本地已缓存了所有的数据
            if (ChannelCache.isEnabled()) {
                state.postValue(36);
            } else {
                loadChannelsFromDevice();
            }
        } else {
            loadChannelsFromBtEar();
        }
    }

    /**
     * 从设备加载自定义频道
     */
    public void loadChannelsFromDevice() {
        // When ChannelCache is already complete, the list is rebuilt from it without any BLE
        // traffic, and no state code is posted.
        if (ChannelCache.isEnabled()) {
            ArrayList<ConfigChannelEntity> values = ChannelCache.values();
            channelCache.clear();
            channelCache.addAll(values);
            Collections.sort(channelCache);
            channelList.postValue(channelCache);
        } else {
            // Marks the cache incomplete and empties both the shared cache and the local list, so
            // the streamed replies in handleChannelQueryResult start from nothing.
            ChannelCache.setEnabled(false);
            ChannelCache.clear();
            channelCache.clear();

            // 30 is what handleChannelQueryResult checks when the empty result arrives, to know
            // the listing was for type-1 channels.
            state.postValue(30);
            // The channel records come back one at a time through onResponse; only a failure to
            // send is seen here.
            manager.sendDevInfoQuery(new TimedRequest() {
                @Override
                public void onCommand(int requestId, Command command) {
                    // 不需要处理，通过onResponse回调
                }

                @Override
                public void onStatus(int requestId, int status) {
                    BleLogger.logWarn(TAG, "query channel failed, status: " + status);
                    // 32 marks a failed type-1 load; the same code is posted if a follow-up query
                    // fails.
                    state.postValue(32);
                }
            });
        }
    }

    /**
     * 从设备加载预设频道
     */
    public void loadChannelsFromBtEar() {
        // Clears the type-2 store and marks it incomplete before the listing starts.
        ChannelRegistry.setEnabled(false);
        ChannelRegistry.clear();

        // 33 tells handleChannelQueryResult that the incoming stream is for type-2 channels.
        state.postValue(33);
        manager.sendLanguageQuery(new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                // 不需要处理，通过onResponse回调
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "query channel failed, status: " + status);
                // 35 marks a failed type-2 load.
                state.postValue(35);
            }
        });
    }

    public void updateChannelState() {
        // Writes a channel state with type 2 and sequence 1; on a confirmed ST_UPDATE/ST_OK reply
        // it reruns refreshChannelState, and any other reply or a send failure posts 121.
        ConfigChannelEntity channelEntity = new ConfigChannelEntity();
        channelEntity.setChannelSeq(1);
        channelEntity.setChannelType(2);
        manager.sendChannelWrite(channelEntity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelStateOperate operate = (A308Protos.ChannelStateOperate) command.getMessage();
                A308Protos.ChannelStateOperate.STOPTION option = operate.getOption();
                A308Protos.ChannelStateOperate.ST_UERR result = operate.getResult();
                if (option == A308Protos.ChannelStateOperate.STOPTION.ST_UPDATE && result == A308Protos.ChannelStateOperate.ST_UERR.ST_OK) {
                    refreshChannelState();
                } else {
                    state.postValue(121);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update current state failed, status: " + status);
                state.postValue(121);
            }
        });
    }

    /**
     * 构建配置文件
     */
    public ConfigFileEntity buildConfigFile() {
        // Returns null when no bound device has been loaded.
        BindDeviceEntity deviceEntity = getBindDevice().getValue();
        if (deviceEntity == null) {
            return null;
        }

        // Custom slot count: 20, or 80 when the bound device type is 10.
        int channelCount = 20;
        if (deviceEntity.getDeviceType() == 10) {
            channelCount += 60;
        }

        // Capacity covers the custom slots plus 20 more for the type-2 entries added first.
        ArrayList<ConfigChannelEntity> entityList = new ArrayList<>(channelCount + 20);
        ArrayList<ConfigChannelEntity> presetChannels = ChannelRegistry.values();
        // Type-2 channels come first in the file, sorted.
        Collections.sort(presetChannels);

        entityList.addAll(presetChannels);

        ArrayList<ConfigChannelEntity> customChannels = ChannelCache.values();

        // Merges custom channels into slots 1..channelCount by a single forward index, so it
        // expects ChannelCache.values() in ascending sequence order; an entry whose sequence is
        // above channelCount, or out of order, is not placed.
        int pos = 0;
        for (int i = 1; i <= channelCount; i++) {
            // Example with 20 slots and customs at sequences 2 and 5: slot 1 gets a placeholder,
            // slot 2 the custom, slots 3–4 placeholders, slot 5 the custom, and slots 6–20
            // placeholders, giving 20 custom-area entries.
            if (pos < customChannels.size() && customChannels.get(pos).getChannelSeq() == i) {
                entityList.add(customChannels.get(pos));
                pos++;
            } else {
                // Empty slots are filled with a bare type-1 entity that carries only its sequence,
                // so the file always holds every slot.
                ConfigChannelEntity entity = new ConfigChannelEntity();
                entity.setChannelType(1);
                entity.setChannelSeq(i);
                entityList.add(entity);
            }
        }

        ConfigFileEntity fileEntity = new ConfigFileEntity();
        fileEntity.setConfigChannelEntityList(entityList);
        // The file records the device name and type it came from, with creation and update time
        // both set to the same current time in milliseconds.
        fileEntity.setFrom(deviceEntity.getDeviceName());
        fileEntity.setFromType(deviceEntity.getDeviceType());
        fileEntity.setCreateTime(System.currentTimeMillis());
        fileEntity.setUpdateTime(System.currentTimeMillis());
        return fileEntity;
    }

    public MutableLiveData<BindDeviceEntity> getBindDevice() {
        return bindDevice;
    }

    public MutableLiveData<A308BtEarInfoEntity> getBtEarInfo() {
        return btEarInfo;
    }

    public MutableLiveData<ConfigChannelEntity> getCurrentChannel() {
        return currentChannel;
    }

    public void queryBtEarConnectState() {
        // The reply is handled in onResponse; send failures are ignored here.
        manager.queryRunState(new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                // 不需要处理，通过onResponse回调
            }

            @Override
            public void onStatus(int requestId, int status) {

            }
        });
    }

    public void queryChannelInfo(ConfigChannelEntity channel) {
        // Posts channelInfo only when the reply is a CH_QUERY with CH_OK; any other result or a
        // send failure leaves it unchanged and reports nothing.
        manager.sendDevChannelConfig(channel, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK
                        && operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_QUERY) {
                    ConfigChannelEntity entity = ChannelInfoConverter.fromA308(operate.getCh());
                    channelInfo.postValue(entity);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {

            }
        });
    }

    public void updateChannelIfChanged(ConfigChannelEntity channel) {
        // Sends a write only when the type or sequence differs from currentChannel, which must
        // already hold a value.
        if (currentChannel.getValue().getChannelType() != channel.getChannelType()
                || currentChannel.getValue().getChannelSeq() != channel.getChannelSeq()) {
            manager.sendChannelWrite(channel, new TimedRequest() {
                @Override
                public void onCommand(int requestId, Command command) {
                    // 不需要处理，通过onResponse回调
                }

                @Override
                public void onStatus(int requestId, int status) {
                    BleLogger.logWarn(TAG, "update current state failed, status: " + status);
                }
            });
        }
    }

    /**
     * 从本地导入配置文件
     */
    @SuppressLint("CheckResult")
    private void importConfigChannels(Long configId) {
        // First import stage: loads the saved type-2 rows for configId on the io scheduler, then
        // decides whether they can be written to the device.
        Observable.just(configId)
                .map(id -> AppDBInterface.instance().loadConfigChannelsByConfigIdAndChannelType(id, 2))
                .map(entities -> {
                    Collections.sort(entities);
                    LinkedList<ConfigChannelEntity> queue = new LinkedList<>(entities);
                    // Type-2 rows are accepted only as a complete set of exactly 20 with none
                    // empty; otherwise the queue is emptied and the type-2 stage is skipped.
                    if (entities.size() == 20) {
                        for (ConfigChannelEntity entity : queue) {
                            if (entity.isEmpty()) {
                                // Returns from inside the loop right after clearing, so iteration
                                // never continues over the emptied list. Example: 20 rows where
                                // the 5th is empty, so the queue returns empty.
                                queue.clear();
                                return queue;
                            } else {
                                entity.setChannelType(2);
                            }
                        }
                    } else {
                        queue.clear();
                    }
                    return queue;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(entities -> {
                    // A size of 20 means the set passed the checks, so the registry is reset and
                    // the entries are written one by one; when that chain finishes,
                    // importNextPresetChannel starts the type-1 stage.
                    if (entities.size() == 20) {
                        ChannelRegistry.setEnabled(false);
                        ChannelRegistry.clear();
                        importNextPresetChannel(entities, configId);
                    } else {
                        // With no usable type-2 set, only the type-1 rows are imported and the
                        // registry is left as it was.
                        importPresetChannels(configId);
                    }
                }, throwable -> {
                    BleLogger.logError(TAG, "import config file failed", throwable);
                    // A database or mapping error ends the import with 121.
                    state.postValue(121);
                });
    }

    @Override
    public void onResponse(int proto, @NonNull BluetoothDevice device, @NonNull Command command) {
        // Only protocol 10 is routed; each command id goes to one handler, and unknown ids are
        // ignored.
        switch (proto) {
            case 10:
                if (command.getCommandId() == 20008) {
                    handleChannelStateEvent(command);
                } else if (command.getCommandId() == 20011) {
                    handleChannelInfoEvent(command);
                } else if (command.getCommandId() == 20017) {
                    handleBtEarEvent(command);
                }
                break;
        }
    }

    public void modifyCustomChannel(ConfigChannelEntity channelEntity) {
        // On a CH_MODIFY/CH_OK reply, the returned channel is converted; 110 is posted whatever
        // its type, and any other reply or a send failure posts 111.
        manager.sendChannelConfigA(channelEntity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_MODIFY
                        && operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK) {
                    ConfigChannelEntity entity = ChannelInfoConverter.fromA308(operate.getCh());
                    if (entity.getChannelType() == 1) {
                        // Replaces the old entry by removing and re-adding, so the list never
                        // holds two copies; this relies on ConfigChannelEntity equality matching
                        // the stored entry.
                        ChannelCache.put(entity.getChannelSeq(), entity);
                        channelCache.remove(entity);
                        channelCache.add(entity);
                        Collections.sort(channelCache);
                        channelList.postValue(channelCache);
                    }
                    state.postValue(110);
                } else {
                    state.postValue(111);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(111);
            }
        });
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanFailed(int errorCode) {
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int flag) {
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int flag) {
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
    }

    public void modifyPresetChannel(ConfigChannelEntity channelEntity) {
        // Same as modifyCustomChannel, but only type-2 results are stored, in ChannelRegistry, and
        // the local list and channelList are not touched.
        manager.sendChannelConfigA(channelEntity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_MODIFY
                        && operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK) {
                    ConfigChannelEntity entity = ChannelInfoConverter.fromA308(operate.getCh());
                    if (entity.getChannelType() == 2) {
                        ChannelRegistry.put(entity.getChannelSeq(), entity);
                    }
                    state.postValue(110);
                } else {
                    state.postValue(111);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(111);
            }
        });
    }

    /**
     * Routes a pushed channel-state reply by option; other options are ignored.
     */
    private void handleChannelStateEvent(@NonNull Command command) {
        A308Protos.ChannelStateOperate operate = (A308Protos.ChannelStateOperate) command.getMessage();
        A308Protos.ChannelStateOperate.STOPTION option = operate.getOption();
        A308Protos.ChannelStateOperate.ST_UERR result = operate.getResult();
        switch (option) {
            case ST_UPDATE:
                handleStateUpdateResult(result, operate);
                break;
            case ST_QUERY:
                handleStateQueryResult(result, operate);
                break;
        }
    }

    /**
     * Handles one step of a streamed channel listing: each CH_QUERY_CONTINUE carries one channel,
     * and CH_EMPTY ends the stream.
     */
    private void handleChannelQueryResult(A308Protos.ChannelInfoOperate.CH_UERR result, A308Protos.ChannelInfoOperate operate) {
        if (result == A308Protos.ChannelInfoOperate.CH_UERR.CH_QUERY_CONTINUE) {
            ConfigChannelEntity entity = ChannelInfoConverter.fromA308(operate.getCh());
            // The returned record's type decides the store: type 1 goes to ChannelCache and the
            // local list (unsorted until the end), and type 2 goes to ChannelRegistry.
            if (entity.getChannelType() == 1) {
                ChannelCache.put(entity.getChannelSeq(), entity);
                channelCache.add(entity);
                // Keeps the listing going; the next record arrives in onResponse, and a send
                // failure posts that type's failure code (32 or 35).
                manager.sendStatusQuery(new TimedRequest() {
                    @Override
                    public void onCommand(int requestId, Command command) {
                        // 不需要处理，通过onResponse回调
                    }

                    @Override
                    public void onStatus(int requestId, int status) {
                        state.postValue(32);
                    }
                });
            } else if (entity.getChannelType() == 2) {
                ChannelRegistry.put(entity.getChannelSeq(), entity);
                manager.sendStatusQuery(new TimedRequest() {
                    @Override
                    public void onCommand(int requestId, Command command) {
                        // 不需要处理，通过onResponse回调
                    }

                    @Override
                    public void onStatus(int requestId, int status) {
                        state.postValue(35);
                    }
                });
            }
        } else if (result == A308Protos.ChannelInfoOperate.CH_UERR.CH_EMPTY) {
            // Without a bound device record, the end of the stream is ignored and neither store is
            // marked complete.
            if (bindDevice.getValue() == null) {
                return;
            }
            // The current state code tells which listing just ended: 30 means type 1, so the
            // sorted list is published and 31 posted.
            if (Objects.equals(state.getValue(), 30)) {
                ChannelCache.setEnabled(true);
                Collections.sort(channelCache);
                channelList.postValue(channelCache);

                state.postValue(31);
            } else if (Objects.equals(state.getValue(), 33)) {
                ChannelRegistry.setEnabled(true);
                state.postValue(34);
                if (!ChannelCache.isEnabled()) {
                    loadChannelsFromDevice();
                }
            }

            // Posts 36 once both stores are marked complete, whichever listing finished last.
            if (ChannelCache.isEnabled() && ChannelRegistry.isEnabled()) {
                state.postValue(36);
            }
        }
    }

    public void updateDeviceFlag(boolean polite) {
        // Like the other parameter setters below, a reply goes to handleDeviceParamResult and a
        // failure to handleUpdateFailure.
        manager.setPolite(polite, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    private void handleUpdateFailure(int status) {
        // -5: 请求超时
        if (status == -5) {
            // Codes: 22 for status -5, and 21 for any other failure status.
            state.postValue(22);
        } else {
            state.postValue(21);
        }
    }

    public void addCustomChannel(ConfigChannelEntity channelEntity) {
        // Inserts a channel; on CH_INSERT/CH_OK with a type-1 result it stores the channel,
        // re-sorts and publishes the list, and posts 114.
        manager.sendChannelInsert(channelEntity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                A308Protos.ChannelInfoOperate.CHOPTION option = operate.getOption();
                A308Protos.ChannelInfoOperate.CH_UERR result = operate.getResult();
                if (option == A308Protos.ChannelInfoOperate.CHOPTION.CH_INSERT && result == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK) {
                    ConfigChannelEntity entity = ChannelInfoConverter.fromA308(operate.getCh());
                    // A successful insert that returns a type other than 1 posts no code at all; a
                    // non-OK reply or a send failure posts 115.
                    if (entity.getChannelType() == 1) {
                        ChannelCache.put(entity.getChannelSeq(), entity);
                        channelCache.add(entity);
                        Collections.sort(channelCache);
                        channelList.postValue(channelCache);
                        state.postValue(114);
                    }
                } else {
                    state.postValue(115);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(115);
            }
        });
    }

    /**
     * Updates btEarInfo from a pushed ear connection reply.
     */
    private void handleBtEarEvent(@NonNull Command command) {
        A308Protos.BtEarConnectState earConnectState = (A308Protos.BtEarConnectState) command.getMessage();
        A308Protos.BtEarConnectState.BTEAR_OPTION option = earConnectState.getOption();
        A308Protos.BtEarConnectState.BTEAR_CONN_RESULT result = earConnectState.getResult();
        // Query and connect share one branch: an OK reply posts the ear info when present, and
        // every other outcome posts null.
        switch (option) {
            case BTEAR_QUERY:
            case BTEAR_CONNECT:
                if (result == A308Protos.BtEarConnectState.BTEAR_CONN_RESULT.BTEAR_CONN_OK) {
                    if (earConnectState.hasBtEar()) {
                        btEarInfo.postValue(new A308BtEarInfoEntity().setFrom(earConnectState.getBtEar()));
                    } else {
                        btEarInfo.postValue(null);
                    }
                } else {
                    btEarInfo.postValue(null);
                }
                break;
            // A disconnect changes anything only when it is OK: the info is cleared and 146
            // posted. A failed disconnect leaves btEarInfo unchanged.
            case BTEAR_DISCONNECT:
                if (result == A308Protos.BtEarConnectState.BTEAR_CONN_RESULT.BTEAR_CONN_OK) {
                    btEarInfo.postValue(null);
                    state.postValue(146);
                }
                break;
        }
    }

    /**
     * One type-1 import step that overwrites an existing device channel, then moves on to the next
     * queue entry.
     */
    private void modifyCustomAndNext(ConfigChannelEntity entity, Queue<ConfigChannelEntity> queue) {
        BleLogger.logDebug(TAG, "next import config custom channel, modifyChannel");
        manager.sendChannelConfigA(entity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK
                        && operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_MODIFY) {
                    // If the overwritten channel is the one currently selected, currentChannel is
                    // refreshed so observers see the imported values; this reads currentChannel's
                    // value, which must be set.
                    if (currentChannel.getValue().getChannelType() == 1
                            && currentChannel.getValue().getChannelSeq() == entity.getChannelSeq()) {
                        currentChannel.postValue(entity);
                    }
                    // Stores the entity that was sent, not the device's reply, into ChannelCache,
                    // which is rebuilt into the list when the queue runs out.
                    ChannelCache.put(entity.getChannelSeq(), entity);
                    importNextCustomChannel(queue);
                } else {
                    // Any non-OK reply or failure posts 121 and stops the chain, leaving
                    // ChannelCache incomplete.
                    state.postValue(121);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(121);
            }
        });
    }

    public void updateDeviceSwitch(boolean enabled) {
        // Sets the squelch flag on the device.
        manager.setSquelch(enabled, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    public void updateDeviceMode(int mode) {
        // Sends setSeq with the given mode value.
        manager.setSeq(mode, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    public void deleteCustomChannel(ConfigChannelEntity channel) {
        // Deletes a channel; the local stores are updated from the argument, not the reply, and
        // only when the argument is type 1.
        manager.sendChannelConfig(channel, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK
                        && operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_DELETE) {
                    if (channel.getChannelType() == 1) {
                        ChannelCache.remove(channel.getChannelSeq());
                        // 112 is posted only for type 1, so a successful delete of another type
                        // reports nothing; failures post 113.
                        channelCache.remove(channel);
                        Collections.sort(channelCache);
                        channelList.postValue(channelCache);
                        state.postValue(112);
                    }
                } else {
                    state.postValue(113);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(113);
            }
        });
    }

    /**
     * Routes a pushed channel-info reply by option; only CH_QUERY leads to work, since the insert,
     * delete and modify handlers have empty bodies.
     */
    private void handleChannelInfoEvent(@NonNull Command command) {
        A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
        A308Protos.ChannelInfoOperate.CHOPTION option = operate.getOption();
        A308Protos.ChannelInfoOperate.CH_UERR result = operate.getResult();
        switch (option) {
            case CH_INSERT:
                handleChannelInsertResult(result, operate);
                break;
            case CH_DELETE:
                handleChannelDeleteResult(result, operate);
                break;
            case CH_MODIFY:
                handleChannelModifyResult(result, operate);
                break;
            case CH_QUERY:
                handleChannelQueryResult(result, operate);
                break;
        }
    }

    /**
     * 新增
     */
    private void handleChannelInsertResult(A308Protos.ChannelInfoOperate.CH_UERR result, A308Protos.ChannelInfoOperate operate) {

    }

    /**
     * 删除
     */
    private void handleChannelDeleteResult(A308Protos.ChannelInfoOperate.CH_UERR result, A308Protos.ChannelInfoOperate operate) {

    }

    private void handleChannelModifyResult(A308Protos.ChannelInfoOperate.CH_UERR result, A308Protos.ChannelInfoOperate operate) {

    }

    /**
     * Only ST_OK updates currentChannel; other results are ignored.
     */
    private void handleStateQueryResult(A308Protos.ChannelStateOperate.ST_UERR result, A308Protos.ChannelStateOperate operate) {
        switch (result) {
            case ST_OK:
                currentChannel.postValue(ChannelInfoConverter.fromA308(operate.getCh()));
                break;
        }
    }

    /**
     * Entry point for importing a saved config by id; the chain runs type-2 entries, then type-1
     * entries, and ends with 120 or 121.
     */
    public void importConfigFile(Long configId) {
        importConfigChannels(configId);
    }

    /**
     * Type-1 import stage: loads saved type-1 rows, shapes them to the device's slot count, and
     * feeds them to importNextCustomChannel.
     */
    @SuppressLint("CheckResult")
    private void importPresetChannels(Long configId) {
        Observable.just(configId)
                .map(id -> AppDBInterface.instance().loadConfigChannelsByConfigIdAndChannelType(id, 1))
                .map(entities -> {
                    Collections.sort(entities);
                    LinkedList<ConfigChannelEntity> queue = new LinkedList<>(entities);

                    int count = 20;
                    // Reads bindDevice on the io thread; it must already hold a value. The slot
                    // count is 20, or 80 for device type 10.
                    if (getBindDevice().getValue().getDeviceType() == 10) {
                        count += 60;
                    }

                    // Pads with placeholder entries numbered from size+1 upward, so padding
                    // assumes the stored rows cover sequences 1..size. Example: 75 rows on a
                    // type-10 device get placeholders numbered 76 to 80.
                    if (queue.size() < count) {
                        for (int i = queue.size() + 1; i <= count; i++) {
                            queue.addLast(new ConfigChannelEntity(
                                    null, configId, i, 1,
                                    null, 0, 0, 0, 0, 0, 0));
                        }
                    } else if (queue.size() > count) {
                        // Extra rows are dropped from the tail, which after sorting holds the
                        // highest sequences.
                        while (queue.size() > count) {
                            queue.removeLast();
                        }
                    }

                    // Forces type 1 on every entry, including rows whose stored type differed.
                    for (ConfigChannelEntity entity : queue) {
                        entity.setChannelType(1);
                    }
                    return queue;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(entities -> {
                    // Marks ChannelCache incomplete and clears it before the chain, so the final
                    // rebuild holds only what this import wrote.
                    ChannelCache.setEnabled(false);
                    ChannelCache.clear();
                    importNextCustomChannel(entities);
                }, throwable -> {
                    BleLogger.logError(TAG, "import config file failed", throwable);
                    state.postValue(121);
                });
    }

    /**
     * Same as the query handler: only ST_OK posts the reported channel as current.
     */
    private void handleStateUpdateResult(A308Protos.ChannelStateOperate.ST_UERR result, A308Protos.ChannelStateOperate operate) {
        switch (result) {
            case ST_OK:
                currentChannel.postValue(ChannelInfoConverter.fromA308(operate.getCh()));
                break;
        }
    }

    public void importNextPresetChannel(Queue<ConfigChannelEntity> queue, Long configId) {
        // When the type-2 queue is empty, the registry is marked complete and the type-1 stage
        // starts; no completion code is posted here.
        if (queue.isEmpty()) {
            ArrayList<ConfigChannelEntity> values = ChannelRegistry.values();
            ChannelRegistry.setEnabled(true);
            importPresetChannels(configId);
        } else {
            // Takes the head entry and hands the rest of the queue to the write step, which calls
            // back here on success.
            ConfigChannelEntity entity = queue.remove();
            BleLogger.logDebug(TAG, "next import config preset channel:" + entity.toString());
            modifyPresetAndNext(entity, queue, configId);
        }
    }

    public void updateDeviceOption(boolean enabled) {
        // Sets the VOX enable flag on the device.
        manager.setVoxEnabled(enabled, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    public void updateDeviceValue(int value) {
        // Sends setBand with the given value.
        manager.setBand(value, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    private void modifyPresetAndNext(ConfigChannelEntity entity, Queue<ConfigChannelEntity> queue, Long configId) {
        // One type-2 import step: overwrites the channel on the device and, on success, continues
        // with the next queue entry.
        BleLogger.logDebug(TAG, "next import config preset channel, modifyChannel");
        manager.sendChannelConfigA(entity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK
                        && operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_MODIFY) {
                    // Refreshes currentChannel when the overwritten type-2 channel is the selected
                    // one; this requires currentChannel to be set.
                    if (currentChannel.getValue().getChannelType() == 2
                            && currentChannel.getValue().getChannelSeq() == entity.getChannelSeq()) {
                        currentChannel.postValue(entity);
                    }
                    ChannelRegistry.put(entity.getChannelSeq(), entity);
                    importNextPresetChannel(queue, configId);
                } else {
                    // Failure posts 121 and stops the chain, leaving the registry marked
                    // incomplete.
                    state.postValue(121);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(121);
            }
        });
    }

    /**
     * Shared reply handler for the parameter setters.
     */
    private void handleDeviceParamResult(Command command) {
        A308Protos.DeviceParam old = (A308Protos.DeviceParam) command.getMessage();
        if (old.getResult() == A308Protos.DeviceParam.DEV_UERR.PARAM_UPDATE_OK) {
            // Applies the reply onto the current deviceParam value and posts 20; this needs
            // deviceParam populated by queryDeviceParam. Any other result posts 21.
            deviceParam.postValue(deviceParam.getValue().setFrom(old));
            state.postValue(20);
        } else {
            state.postValue(21);
        }
    }

    private void addCustomAndNext(ConfigChannelEntity entity, Queue<ConfigChannelEntity> queue) {
        BleLogger.logDebug(TAG, "next import config custom channel, addChannel");
        // Inserts a type-1 channel not present before the import; success stores the sent entity
        // in ChannelCache and continues, and failure posts 121 and stops.
        manager.sendChannelInsert(entity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK
                        && operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_INSERT) {

                    ChannelCache.put(entity.getChannelSeq(), entity);
                    importNextCustomChannel(queue);
                } else {
                    state.postValue(121);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(121);
            }
        });
    }

    /**
     * Persists a new name for the connected device's database row and announces success on
     * EventBus.
     */
    @SuppressLint("CheckResult")
    public void saveDeviceName(String deviceName) {
        BluetoothDevice device = BleDeviceManager.getInstance().getBleClient().getBluetoothDevice();
        if (device != null) {
            // Emits the entity only when a row for the MAC address exists; otherwise it completes
            // with no item, so no event is posted.
            Observable.create((ObservableEmitter<BindDeviceEntity> emitter) -> {
                BindDeviceEntity entity = AppDBInterface.instance().loadDeviceByMac(device.getAddress());
                if (entity != null) {
                    entity.setDeviceName(deviceName);
                    AppDBInterface.instance().insertOrUpdateDevice(entity);
                    emitter.onNext(entity);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .subscribe(entity -> {
                        // The event depends on the stored device type: 10 and 12 each post their
                        // own event, and any other type posts none.
                        if (entity.getDeviceType() == 10) {
                            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.A308_MODIFY_DEVICE_NAME_SUCCESS));
                        } else if (entity.getDeviceType() == 12) {
                            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.A306_MODIFY_DEVICE_NAME_SUCCESS));
                        }
                    }, throwable -> BleLogger.logError(TAG, "update device to db failed", throwable));
        }
    }

    /**
     * Recursive type-1 import step: each call sends at most one request, and each request's
     * success calls back here with the shortened queue.
     */
    public void importNextCustomChannel(Queue<ConfigChannelEntity> queue) {
        // Completion: marks the cache complete, posts 120, and rebuilds the sorted list from
        // ChannelCache so it reflects the imported state.
        if (queue.isEmpty()) {
            ChannelCache.setEnabled(true);
            state.postValue(120);
            ArrayList<ConfigChannelEntity> values = ChannelCache.values();
            channelCache.clear();
            channelCache.addAll(values);
            Collections.sort(channelCache);
            channelList.postValue(channelCache);
        } else {
            ConfigChannelEntity entity = queue.remove();
            BleLogger.logDebug(TAG, "next import config custom channel:" + entity.toString());
            // Four cases, judged against channelCache as loaded before the import: empty and
            // present is deleted, empty and absent is skipped, filled and present is modified, and
            // filled and absent is inserted.
            if (entity.isEmpty()) {
                if (channelCache.contains(entity)) {
                    deleteCustomAndNext(entity, queue);
                } else {
                    // Skipping needs no BLE traffic, so the recursion moves straight to the next
                    // entry.
                    importNextCustomChannel(queue);
                }
            } else {
                if (channelCache.contains(entity)) {
                    modifyCustomAndNext(entity, queue);
                } else {
                    addCustomAndNext(entity, queue);
                }
            }
        }
    }

    public void updateDeviceToggle(boolean enabled) {
        // The boolean is sent to setLanguage as 1 for true and 0 for false.
        manager.setLanguage(enabled ? 1 : 0, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    public void updateDeviceLevel(int level) {
        // Sends setVoxLevel with the given level; also used as the second step of
        // updateChannelTypeState.
        manager.setVoxLevel(level, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    private void deleteCustomAndNext(ConfigChannelEntity entity, Queue<ConfigChannelEntity> queue) {
        BleLogger.logDebug(TAG, "next import config custom channel, deleteChannel");
        // Removes a device channel that the import marks empty; nothing is put into ChannelCache,
        // so the rebuilt list leaves it out.
        manager.sendChannelConfig(entity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelInfoOperate operate = (A308Protos.ChannelInfoOperate) command.getMessage();
                if (operate.getResult() == A308Protos.ChannelInfoOperate.CH_UERR.CH_OK
                        && operate.getOption() == A308Protos.ChannelInfoOperate.CHOPTION.CH_DELETE) {
                    importNextCustomChannel(queue);
                } else {
                    state.postValue(121);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                state.postValue(121);
            }
        });
    }

    public void renameDevice(String deviceName) {
        // Renames the device; a confirmed update merges the reply into deviceParam, posts 100, and
        // also saves the name locally.
        manager.setDeviceName(deviceName, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.DeviceParam old = (A308Protos.DeviceParam) command.getMessage();
                if (old.getResult() == A308Protos.DeviceParam.DEV_UERR.PARAM_UPDATE_OK) {
                    deviceParam.postValue(deviceParam.getValue().setFrom(old));
                    // The name saved to the database is read back from deviceParam's current
                    // value.
                    saveDeviceName(deviceParam.getValue().getDeviceName());
                    state.postValue(100);
                } else {
                    state.postValue(101);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update device name failed, status: " + status);
                // Failures: 102 for status -5, and 101 otherwise, including a non-OK reply.
                if (status == -5) {
                    state.postValue(102);
                } else {
                    state.postValue(101);
                }
            }
        });
    }

    public void setFlagAndRefresh(boolean enabled, ConfigChannelEntity channel) {
        // Sets key voice, and after the reply also syncs the selected channel when one is given.
        manager.setKeyVoice(enabled, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
                // Runs after any reply, including a failed parameter update that posted 21; send
                // failures skip it.
                if (channel != null) {
                    updateChannelIfChanged(channel);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    public void setVoiceType(A308Protos.VOICETYPE voiceType) {
        // Sends the chosen voice type; the reply and failure handling match the other setters.
        manager.setVoiceType(voiceType, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    public void setAutoFlag(boolean enabled) {
        // Sets the boot voice flag on the device.
        manager.setBootVoice(enabled, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                handleDeviceParamResult(command);
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update failed, status: " + status);
                handleUpdateFailure(status);
            }
        });
    }

    /**
     * Two-step update: writes the channel type, then on ST_UPDATE/ST_OK sends channelSeq as the
     * VOX level; any failure in the first step posts 21.
     */
    public void updateChannelTypeState(int channelType, int channelSeq) {
        ConfigChannelEntity channelEntity = new ConfigChannelEntity();
        // The written state always uses sequence 1; the channelSeq argument is used only in the
        // second step.
        channelEntity.setChannelSeq(1);
        channelEntity.setChannelType(channelType);
        manager.sendChannelWrite(channelEntity, new TimedRequest() {
            @Override
            public void onCommand(int requestId, Command command) {
                A308Protos.ChannelStateOperate operate = (A308Protos.ChannelStateOperate) command.getMessage();
                A308Protos.ChannelStateOperate.STOPTION option = operate.getOption();
                A308Protos.ChannelStateOperate.ST_UERR result = operate.getResult();
                if (option == A308Protos.ChannelStateOperate.STOPTION.ST_UPDATE && result == A308Protos.ChannelStateOperate.ST_UERR.ST_OK) {
                    updateDeviceLevel(channelSeq);
                } else {
                    state.postValue(21);
                }
            }

            @Override
            public void onStatus(int requestId, int status) {
                BleLogger.logWarn(TAG, "update current state failed, status: " + status);
                state.postValue(21);
            }
        });
    }
}
