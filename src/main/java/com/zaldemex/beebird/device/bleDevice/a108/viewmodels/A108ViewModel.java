/*
 * Connects the A108 BLE device to screens through LiveData. Each request method sends one command
 * through DeviceConnectManager with a TimedRequest. The reply is either converted and posted to
 * the matching LiveData, or turned into localized failure text. Channel reads and writes also fill
 * the static ChannelCache, so loadChannels can skip the device once the cache holds 16 entries.
 * Channel loading and bulk import chain their requests by calling themselves from the success
 * callback, so each chain has one request outstanding at a time. Device pushes arrive through the
 * BleCallback listener, and database work runs on the RxJava io scheduler.
 */
package com.zaldemex.beebird.device.bleDevice.a108.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.device.bleDevice.a108.models.DeviceParamLiveData;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.channelcache.ChannelCache;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.helper.ChannelInfoConverter;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Of the BleCallback methods, only onResponse does any work; the connection and scan callbacks are
 * left empty.
 */
public class A108ViewModel extends AndroidViewModel implements BleCallback {
    private static final String TAG = "A108ViewModel";

    /**
     * Set by both queryCurrentChannel and device pushes in onResponse, so observers see whichever
     * arrived last.
     */
    private MutableLiveData<ConfigChannelEntity> currentChannel = new MutableLiveData<>();
    /**
     * Receives the shared channels list itself once it holds 16 entries, or null when a load step
     * fails.
     */
    private MutableLiveData<List<ConfigChannelEntity>> channelList = new MutableLiveData<>();
    /**
     * Posted once for each channel write confirmed by setChannel or importChannels.
     */
    private MutableLiveData<ConfigChannelEntity> updatedChannel = new MutableLiveData<>();
    private DeviceParamLiveData deviceParam = new DeviceParamLiveData();
    /**
     * Carries localized failure text for setting changes; nothing is posted here on success.
     */
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<BindDeviceEntity> bindDevice = new MutableLiveData<>();
    /**
     * Null signals that importChannels emptied its queue; a string means the import stopped at a
     * failed channel.
     */
    private MutableLiveData<String> importError = new MutableLiveData<>();
    /**
     * Accumulator for loadChannels. It is cleared on a request for index 1 and on a cache hit, and
     * gains one entry per successful reply.
     */
    private final List<ConfigChannelEntity> channels = new ArrayList<>();

    private final DeviceConnectManager manager;

    public A108ViewModel(@NonNull Application application) {
        super(application);
        manager = DeviceConnectManager.getInstance();
        // Paired with removeListener in onCleared, so device pushes stop reaching this instance
        // once it is cleared.
        manager.getBleManager().addListener(this);
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void queryCurrentChannel() {
        manager.requestSync(new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.ChannelInfoResponse r = (A108Protos.ChannelInfoResponse) command.getMessage();
                // A non-SUCCESS result is dropped without logging, and currentChannel keeps its
                // previous value.
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    ConfigChannelEntity cc = ChannelInfoConverter.fromA108(r.getChannelInfo());
                    // postValue delivers the value to observers on the main thread, whichever
                    // thread runs this callback.
                    currentChannel.postValue(cc);
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "query current channel failed, status: " + status);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadBindDevice() {
        BluetoothDevice device = DeviceConnectManager.getInstance().getBleManager().getBluetoothDevice();
        // With no connected device nothing is loaded, and bindDevice keeps its previous value.
        if (device != null) {
            // subscribeOn moves the lookup by MAC address onto the io scheduler; postValue then
            // carries the result back to observers.
            Observable.just(device)
                    .map((dev) -> AppDBInterface.instance().loadDeviceByMac(dev.getAddress()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            (dev) -> {
                                if (dev != null) {
                                    bindDevice.postValue(dev);
                                }
                            }, (e) -> BleLogger.logError(TAG, "load device from db failed", e)
                    );
        }
    }


    public void queryDeviceParam() {
        manager.requestStatus(new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    // setFrom copies the reported DevInfo into deviceParam. Every setting method
                    // below uses the same path, because each of their replies carries a DevInfo.
                    deviceParam.setFrom(d);
                } else {
                    BleLogger.logWarn(TAG, "query device param failed");
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "query device param failed");
            }
        });
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        BleLogger.logDebug(TAG, "onCleared");
        manager.getBleManager().removeListener(this);
    }

    @Override
    public void onResponse(int eventId, @NonNull BluetoothDevice device, @NonNull Command result) {
        // Only event id 8 is handled, and within it only command 20013; all other events and
        // commands are ignored.
        if (eventId != 8) {
            return;
        }
        // channel info pushed by the device updates the current channel
        if (result.getCommandId() == 20013) {
            A108Protos.ChannelInfoResponse m = (A108Protos.ChannelInfoResponse) result.getMessage();
            ConfigChannelEntity cc = ChannelInfoConverter.fromA108(m.getChannelInfo());
            currentChannel.postValue(cc);
        }
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int code) {

    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int type) {

    }

    @Override
    public void onScanFailed(int status) {

    }

    @Override
    public void onBatchScanResults(List<ScanResult> scanResults) {

    }

    @Override
    public void onScanResult(int status, ScanResult scanResult) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onScanStart() {

    }

    public MutableLiveData<String> getImportError() {
        return importError;
    }

    public MutableLiveData<ConfigChannelEntity> getUpdatedChannel() {
        return updatedChannel;
    }

    public MutableLiveData<List<ConfigChannelEntity>> getChannelList() {
        return channelList;
    }

    public MutableLiveData<ConfigChannelEntity> getCurrentChannel() {
        return currentChannel;
    }

    public MutableLiveData<BindDeviceEntity> getBindDevice() {
        return bindDevice;
    }

    public DeviceParamLiveData getDeviceParam() {
        return deviceParam;
    }

    /**
     * Loads the 16 channels one index at a time. Each successful reply is appended to channels and
     * cached by its sequence, and then loadChannels(index + 1) is called until 16 are held.
     * Example: loadChannels(1) with an empty cache sends requests for indexes 1 through 16 in turn
     * and posts the list once.
     */
    public void loadChannels(int index) {
        // 如果是请求第一个, 清空当前数据
        if (index == 1) {
            channels.clear();
        }
        // This is checked on every step, not only the first. If earlier puts already hold the
        // other keys, the cache can reach 16 before channels does, and the sorted cache contents
        // then replace the partial list.
        if (ChannelCache.size() == 16) {
            ArrayList<ConfigChannelEntity> values = ChannelCache.values();
            // Sorted by ConfigChannelEntity's natural ordering, so the order in which the cache
            // returns values does not reach observers.
            Collections.sort(values);
            channels.clear();
            channels.addAll(values);
            channelList.postValue(channels);
            return;
        }
        manager.sendIndexed(index, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.ChannelInfoResponse r = (A108Protos.ChannelInfoResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    ConfigChannelEntity cc = ChannelInfoConverter.fromA108(r.getChannelInfo());
                    channels.add(cc);
                    // 更新缓存
                    ChannelCache.put(cc.getChannelSeq(), cc);
                    // Completion is decided by the list size, not the index. A call with an index
                    // other than 1 on a non-empty list appends to it and finishes sooner.
                    if (channels.size() == 16) {
                        channelList.postValue(channels);
                    } else {
                        loadChannels(index + 1);
                    }
                } else {
                    // Any failed step posts null and ends the chain. Entries already added stay in
                    // channels until the next index-1 call or cache hit clears them.
                    channelList.postValue(null);
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "query channel failed, status: " + status);
                channelList.postValue(null);
            }
        });
    }

    /**
     * Sends sq through sendIntSetting. A SUCCESS reply refreshes deviceParam from the returned
     * DevInfo; any other result, or a status callback, posts failure text to message instead.
     */
    public void setSquelchLevel(int sq) {
        manager.sendIntSetting(sq, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device sq failed, status: " + status);
                // Status -5 gets the interphone-disconnected text and every other status gets the
                // generic update failure. All setting methods here use the same split.
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    /**
     * Handles the reply the same way as setSquelchLevel, sending the flag through sendBoolSetting.
     */
    public void setVox(boolean enabled) {
        manager.sendBoolSetting(enabled, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device vox failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    /**
     * Same reply handling as setSquelchLevel, with the flag sent through sendBoolParam.
     */
    public void setSquelchMode(boolean enabled) {
        manager.sendBoolParam(enabled, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device sq failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    /**
     * Same reply handling as setSquelchLevel, with the value sent through sendIntParam.
     */
    public void setBand(int band) {
        manager.sendIntParam(band, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device band failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    public void setChannel(ConfigChannelEntity channel) {
        // The entity is converted to the protocol form first. Only its sequence, receive and
        // transmit frequencies, and receive and transmit CSS values are passed to the manager.
        final com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos.ChannelInfo info = ChannelInfoConverter.toA108(channel);
        manager.sendChannelValues(
                info.getSeq(), info.getRxFreq(),info.getRxCss(), info.getTxFreq(), info.getTxCss(),
                new TimedRequest() {
                    @Override
                    public void onCommand(int commandId, Command command) {
                        A108Protos.ChannelInfoResponse r = (A108Protos.ChannelInfoResponse) command.getMessage();
                        if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                            // A SUCCESS reply without channel info still counts as a failure. The
                            // cache is updated only with the channel the device sent back, not the
                            // one that was requested.
                            if (r.hasChannelInfo()) {
                                ConfigChannelEntity c = ChannelInfoConverter.fromA108(r.getChannelInfo());
                                updatedChannel.postValue(c);
                                ChannelCache.put(c.getChannelSeq(), c);
                            } else {
                                message.postValue(UIUtils.getString(R.string.update_failed));
                            }
                        } else {
                            message.postValue(UIUtils.getString(R.string.update_failed));
                        }
                    }

                    @Override
                    public void onStatus(int commandId, int status) {
                        BleLogger.logWarn(TAG, "update channel failed, status: " + status);
                        if (status == -5) {
                            message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                        } else {
                            message.postValue(UIUtils.getString(R.string.update_failed));
                        }
                    }
                });
    }

    /**
     * Writes the queued channels one at a time. It removes the head, sends it, and on success
     * posts it, caches it and recurses on the same queue, so the caller's queue is consumed.
     * Example: with three entries there are three writes, and then a fourth call finds the queue
     * empty and posts null to importError as the completion signal.
     */
    public void importChannels(final Queue<ConfigChannelEntity> bcl) {
        if (bcl.isEmpty()) {
            importError.postValue(null);
            return;
        }
        final ConfigChannelEntity bc = bcl.remove();
        manager.sendChannelInfo(ChannelInfoConverter.toA108(bc), new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.ChannelInfoResponse r = (A108Protos.ChannelInfoResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    ConfigChannelEntity c = ChannelInfoConverter.fromA108(r.getChannelInfo());
                    updatedChannel.postValue(c);
                    ChannelCache.put(c.getChannelSeq(), c);
                    importChannels(bcl);
                } else {
                    // A failure ends the chain. Entries still in the queue are not sent, and those
                    // already written stay on the device and in the cache.
                    importError.postValue(UIUtils.getString(R.string.import_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                importError.postValue(UIUtils.getString(R.string.import_failed));
            }
        });
    }

    /**
     * Persists the name and posts A108_MODIFY_DEVICE_NAME_SUCCESS once the database write
     * succeeds. With no connected device, nothing is stored.
     */
    @SuppressLint("CheckResult")
    public void saveDeviceName(String name) {
        BluetoothDevice device = DeviceConnectManager.getInstance().getBleManager().getBluetoothDevice();
        if (device != null) {
            // Both the database lookup and the write run inside map on the io scheduler. The
            // success event is therefore posted to EventBus from that thread.
            Observable.just(name)
                    .map(n -> updateDeviceNameInDb(device, n))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            (i) -> EventBus.getDefault().post(new SimpleEvent(SimpleEvent.A108_MODIFY_DEVICE_NAME_SUCCESS)),
                            (e) -> BleLogger.logError(TAG, "update device to db failed", e)
                    );
        }
    }

    @SuppressLint("CheckResult")
    public void loadConfigChannels(Long id) {
        Observable.just(id)
                .map(configId -> AppDBInterface.instance().loadConfigChannelsByConfigId(configId))
                .map(channels -> {
                    // Sorting comes first, so the trimming below drops the entries that sort last.
                    Collections.sort(channels);
                    LinkedList<ConfigChannelEntity> results = new LinkedList<>(channels);
                    // Pads with placeholders. Example: with 10 stored channels, i starts at 10 and
                    // the pre-increment yields 11 through 16, so six placeholders are appended,
                    // each carrying this config id and its position i.
                    if (results.size() < 16) {
                        int i = results.size();
                        while (++i <= 16) {
                            results.addLast(
                                    new ConfigChannelEntity(
                                            null, id,
                                            i, 1,
                                            null, 0, 0,
                                            0, 0, 0,
                                            0
                                    )
                            );
                        }
                    } else if (results.size() > 16) {
                        // With more than 16 entries the tail is dropped; for example, 20 sorted
                        // entries lose their last 4.
                        while (results.size() > 16) {
                            results.removeLast();
                        }
                    }
                    // A LinkedList is returned because it is also the Queue that importChannels
                    // consumes.
                    return results;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::importChannels,
                        (e) -> {
                            importError.postValue(UIUtils.getString(R.string.import_failed));
                            BleLogger.logError(TAG, "import config file failed", e);
                        }
                );
    }

    /**
     * Same reply handling as setSquelchLevel, with the flag sent through sendBoolSettingAlt.
     */
    public void setPolite(boolean enabled) {
        manager.sendBoolSettingAlt(enabled, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device polite failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    public void setDeviceName(String name) {
        manager.sendText(name, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                    // The name stored in the database is the one the device reports in DevInfo,
                    // not the argument passed in.
                    saveDeviceName(d.getName().toStringUtf8());
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device sq failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    // stores the new name on the bound device record, if there is one
    static String updateDeviceNameInDb(BluetoothDevice device, String name) throws Exception {
        BindDeviceEntity entity = AppDBInterface.instance().loadDeviceByMac(device.getAddress());
        if (entity != null) {
            entity.setDeviceName(name);
            AppDBInterface.instance().insertOrUpdateDevice(entity);
        }
        // Returning the name rather than the entity keeps the map result non-null even when no
        // bound record exists. saveDeviceName therefore still posts its success event in that
        // case.
        return name;
    }

    /**
     * Same reply handling as setSquelchLevel, with the flag sent through sendFlag.
     */
    public void setSquelchEnabled(boolean enabled) {
        manager.sendFlag(enabled, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device sq failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }

    /**
     * Same reply handling as setSquelchLevel, with the enum value sent through sendLanguage.
     */
    public void setLanguage(A108Protos.LANGUAGE_TYPE type) {
        manager.sendLanguage(type, new TimedRequest() {
            @Override
            public void onCommand(int commandId, Command command) {
                A108Protos.DevResponse r = (A108Protos.DevResponse) command.getMessage();
                if (r.getResult() == A108Protos.RESULT.SUCCESS) {
                    A108Protos.DevInfo d = r.getDevInfo();
                    deviceParam.setFrom(d);
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }

            @Override
            public void onStatus(int commandId, int status) {
                BleLogger.logWarn(TAG, "update device sq failed, status: " + status);
                if (status == -5) {
                    message.postValue(UIUtils.getString(R.string.interphone_disconnect));
                } else {
                    message.postValue(UIUtils.getString(R.string.update_failed));
                }
            }
        });
    }
}
