/*
 * Drives a BLE firmware upgrade of a connected device and publishes progress, state and upgrade
 * info through LiveData. loadFirmwareInfo merges the stored device record and firmware info into
 * an UpgradeInfoDTO. startUpgrade reads that DTO and starts a chain in which each step begins the
 * next from its success callback: OTA request, a prepare write 2 s later, a start write, chunked
 * firmware data, then an end packet carrying the firmware CRC. A failure at any step posts state 4
 * (5 for low power) and stops the chain; success posts state 3 and progress 100. firmwarePath and
 * firmwareChunker carry data between steps.
 */
package com.zaldemex.beebird.device.bleDevice.a108.upgrade;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.device.bleDevice.a108.dto.UpgradeInfoDTO;
import com.zaldemex.beebird.device.bleDevice.a108.proto.A108Protos;
import com.zaldemex.beebird.device.bleDevice.a108.utils.DeviceVersionUtils;
import com.zaldemex.beebird.device.bleDevice.connect.DeviceConnectManager;
import com.zaldemex.beebird.device.bleDevice.protocol.transfer.DataSource;
import com.zaldemex.beebird.device.bleDevice.protocol.transfer.FirmwareChunker;
import com.zaldemex.beebird.http.entity.A108FirmwareInfo;
import com.zaldemex.beebird.util.FileUtils2;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class UpgradeViewModel extends AndroidViewModel {

    private static final String TAG = UpgradeViewModel.class.getSimpleName();

    // 进度
    public MutableLiveData<Integer> progressLiveData;
    // 升级状态
    public MutableLiveData<Integer> stateLiveData;

    /**
     * Set only by loadFirmwareInfo; startUpgrade reads its current value, so that load must have
     * been posted and applied on the main thread first.
     */
    private MutableLiveData<UpgradeInfoDTO> upgradeInfoLiveData;

    private DeviceConnectManager bleManager;
    /**
     * A new chunker is created for each data transfer in sendFirmwareData; the split callback, the
     * failure handler and sendEndCommand all read its offset and CRC.
     */
    private FirmwareChunker firmwareChunker;
    /**
     * Copied from the DTO in startUpgrade and read later in sendStartCommand, after the OTA,
     * prepare and start steps have succeeded.
     */
    private String firmwarePath;

    public UpgradeViewModel(@NonNull Application application) {
        super(application);
        progressLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
        upgradeInfoLiveData = new MutableLiveData<>();
        bleManager = DeviceConnectManager.getInstance();
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<UpgradeInfoDTO> getUpgradeInfoLiveData() {
        return upgradeInfoLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * State values here and below follow getStateText: 1 start, 2 upgrading, 3 success, 4 fail, 5
     * low power. State 1 is posted before the checks, so when the DTO or the file is missing, an
     * observer sees 1 and then 4.
     */
    public void startUpgrade(BindDeviceEntity deviceEntity) {
        if (bleManager.isConnectedTo(deviceEntity)) {
            stateLiveData.postValue(1);

            // 检查出新版本
            UpgradeInfoDTO upgradeInfoDTO = getUpgradeInfoLiveData().getValue();
            if (upgradeInfoDTO == null) {
                onUpgradeError(0, "UpgradeInfoDTO is null");
                stateLiveData.postValue(4);
                return;
            }
            // 文件不存在
            if (!FileUtils2.isFileExists(upgradeInfoDTO.getFirmwarePath())) {
                stateLiveData.postValue(4);
                onUpgradeError(0, "Firmware file not exists");
                return;
            }

            // 请求OTA升级
            firmwarePath = upgradeInfoDTO.getFirmwarePath();
            // requestOta returns at once; the rest of the upgrade runs in BLE callbacks.
            requestOta();
        } else {
            stateLiveData.postValue(4);
            onUpgradeError(0, "Device Disconnected");
        }
    }

    private void reportUpgradeResult() {
        UpgradeInfoDTO upgradeInfoDTO = getUpgradeInfoLiveData().getValue();
    }

    /**
     * load firmware info
     * @param deviceEntity BindDeviceEntity
     */
    @SuppressLint("CheckResult")
    public void loadFirmwareInfo(BindDeviceEntity deviceEntity) {
        // Both lookups are wrapped in observables so that, with subscribeOn(io), the database
        // query and the preferences read run off the main thread; zip pairs their single results.
        FirmwareInfoStore instance = FirmwareInfoStore.getInstance(getApplication());
        Observable<BindDeviceEntity> deviceObservable = Observable.just(instance)
                .map((localInstance) -> AppDBInterface.instance().loadDeviceByMac(deviceEntity.getDeviceMac()));
        Observable<A108FirmwareInfo> fireInfoObservable = Observable.just(instance)
                .map(FirmwareInfoStore::loadFirmwareInfo);
        // The result is posted rather than set because it is produced on the io thread.
        Observable.zip(deviceObservable, fireInfoObservable, Pair::new)
                .subscribeOn(Schedulers.io())
                .subscribe(pair -> {
                    UpgradeInfoDTO upgradeInfoDTO = new UpgradeInfoDTO();
                    // Without either record, the DTO carries only newVersion false and no
                    // versions, mode or path.
                    if (pair.first == null || pair.second == null) {
                        upgradeInfoDTO.setNewVersion(false);
                    } else {
                        int deviceVersion = ((BindDeviceEntity)pair.first).getVersionSoft();
                        int firmWareVersion = ((A108FirmwareInfo)pair.second).getVersion();
                        upgradeInfoDTO.setCurrentVersionCode(((BindDeviceEntity) pair.first).getVersionSoft());
                        upgradeInfoDTO.setCurrentVersionName(DeviceVersionUtils.getVersionName((((BindDeviceEntity) pair.first).getVersionSoft())));
                        upgradeInfoDTO.setNewVersionCode(((A108FirmwareInfo) pair.second).getVersion());
                        upgradeInfoDTO.setNewVersionName(((A108FirmwareInfo) pair.second).getVersionName());
                        upgradeInfoDTO.setChangeLog(((A108FirmwareInfo) pair.second).getDescription());
                        // The path comes from the store's separate local-path key, which is set
                        // only after a download passes its MD5 check and is cleared when a new
                        // check finds the file outdated.
                        upgradeInfoDTO.setFirmwarePath(((A108FirmwareInfo) pair.second).getLocalPath());
                        // Only a strictly higher server version counts as new: device 105 and
                        // server 106 gives true, while equal versions give false.
                        if (firmWareVersion > deviceVersion) {
                            upgradeInfoDTO.setNewVersion(true);
                        } else {
                            upgradeInfoDTO.setNewVersion(false);
                        }
                        upgradeInfoDTO.setMode(((A108FirmwareInfo) pair.second).getMode());
                    }
                    getUpgradeInfoLiveData().postValue(upgradeInfoDTO);
                }, throwable -> {
                    BleLogger.logError(TAG, "getFirmwareInfo", throwable);
                });
    }

    private void onUpgradeFinished() {

    }

    /**
     * Sends the OTA request through bleManager.requestVersion with a TimedRequest; either the
     * device's OtaResponse or a write status decides whether the chain goes on.
     */
    private void requestOta() {
        final TimedRequest upgradeRequest = new TimedRequest() {
            @Override
            public void onCommand(int i, Command command) {
                final A108Protos.OtaResponse otaResponse = (A108Protos.OtaResponse) command.getMessage();
                A108Protos.RESULT result = otaResponse.getResult();
                // Only SUCCESS continues the chain; LOW_POWER gets its own state 5 so observers
                // can tell it apart from a general failure, which is posted as 4.
                if (A108Protos.RESULT.SUCCESS == result) {
                    //no need to send any parameters
                    //send "prepare" first and then send "start"
                    //two commands should be sent with a 2s interval.
                    UIUtils.postTaskDelayed(() -> sendPrepareCommand(), 2000);
                } else if (A108Protos.RESULT.LOW_POWER == result) {
                    BleLogger.logWarn(TAG, "ota response low power, forbidden upgrade");
                    stateLiveData.postValue(5);
                    onUpgradeError(0, "Ota request, device response " + "LOW POWER");
                } else {
                    BleLogger.logWarn(TAG, "ota response failed");
                    stateLiveData.postValue(4);
                    onUpgradeError(0, "Ota request, device response " + result.name());
                }
            }

            // The status is one of the codes getErrorText maps; for example, -5 becomes TIMEOUT.
            @Override
            public void onStatus(int i, int status) {
                //command send failed
                BleLogger.logWarn(TAG, "ota request commend write failed, status: " + status);
                stateLiveData.postValue(4);
                onUpgradeError(0, "Ota request failed, reason: " + getErrorText(status));
            }
        };
        bleManager.requestVersion(upgradeRequest);
    }

    /**
     * The done callback starts sendStartCommand, so the start write is queued only after prepare
     * was written.
     */
    private void sendPrepareCommand() {
        no.nordicsemi.android.ble.WriteRequest writeRequest = bleManager.writeBytes(new byte[0x00]);
        writeRequest.done(device -> {
            BleLogger.logWarn(TAG, "prepare commend write success");
            sendStartCommand();
        });

        writeRequest.fail((device, status) -> {
            BleLogger.logWarn(TAG, "prepare commend write failed, status: " + status);
            stateLiveData.postValue(4);
            onUpgradeError(0, "Write prepare commend failed, reason: " + getErrorText(status));
        });
        // Queued 2 s after the OTA was accepted: if the link dropped meanwhile, Nordic 2.7.5 ends it in invalid(), not fail().
        writeRequest.invalid(() -> stateLiveData.postValue(4));

        writeRequest.enqueue();
    }

    /**
     * On success it moves on to the data transfer, using the firmwarePath saved by startUpgrade.
     */
    private void sendStartCommand() {
        no.nordicsemi.android.ble.WriteRequest writeRequest = bleManager.writeBytes(new byte[0x00]);
        writeRequest.done(device -> {
            BleLogger.logWarn(TAG, "start commend write success");
            sendFirmwareData(firmwarePath);
        });

        writeRequest.fail((device, status) -> {
            BleLogger.logWarn(TAG, "start commend write failed, status: " + status);
            stateLiveData.postValue(4);
            onUpgradeError(0, "Write start commend failed, reason: " + getErrorText(status));
        });

        writeRequest.enqueue();
    }

    /**
     * Reads the whole file into memory; a null or empty result posts state 4 and stops before any
     * data is written.
     */
    private void sendFirmwareData(String firmFile) {
        byte[] byteArray = FileUtils2.readBytes(firmFile);
        if (byteArray == null || byteArray.length == 0) {
            BleLogger.logError(TAG, "firmware data is null, please check file");
            stateLiveData.postValue(4);
            return;
        }
        // A new chunker per transfer, loaded with this file's bytes, so no offset or CRC from an
        // earlier run carries over.
        firmwareChunker = new FirmwareChunker();
        firmwareChunker.load(byteArray);
        DataSource dataSource = new DataSource(firmwareChunker);
        no.nordicsemi.android.ble.WriteRequest writeRequest = bleManager.writeBytes(byteArray);

        // split hands the payload to the BLE write in pieces taken from dataSource. After each
        // piece, the chunker's current offset is posted as progress along with state 2, so state 2
        // repeats for every chunk.
        writeRequest.split(dataSource, (bluetoothDevice, prev, cur) -> {
            progressLiveData.postValue(firmwareChunker.getOffset());
            stateLiveData.postValue(2);
        });

        // The end packet needs the CRC the chunker holds after the last chunk, so it can only be
        // built once the whole write is done.
        writeRequest.done(bluetoothDevice -> {
            BleLogger.logWarn(TAG, "firmware data write finished");
            sendEndCommand(firmwareChunker.getCrc());
        });

        writeRequest.fail((device, status) -> {
            BleLogger.logWarn(TAG, "firmware data write failed, status: " + status);
            stateLiveData.postValue(4);
            onUpgradeError(firmwareChunker.getOffset(), "Write firmware data failed, reason: " + getErrorText(status));
        });

        writeRequest.enqueue();
    }

    /**
     * Builds an 8-byte end packet: two fixed header bytes, the firmware CRC low byte first, its
     * bitwise complement in the same order, and then writeCrc adds a CRC of the packet itself.
     * computeCrc sees bytes 6 and 7 still zero, since a new array starts zeroed.
     */
    private void sendEndCommand(int crc) {
        byte[] pad = new byte[8];
        pad[0] = 0x2;
        pad[1] = (byte) 0xff;
        //  - firmware crc
        pad[2] = (byte) (crc & 0xff);
        pad[3] = (byte) ((crc >> 8) & 0xff);
        //  - firmware crc xor-ed with 0xffff
        pad[4] = (byte) (~crc & 0xff);
        pad[5] = (byte) ((~crc >> 8) & 0xff);
        //  - CRC of this pad
        int padCrc = firmwareChunker.computeCrc(pad);
        firmwareChunker.writeCrc(pad, padCrc);

        no.nordicsemi.android.ble.WriteRequest writeRequest = bleManager.writeBytes(pad);
        // Only a written end packet counts as success: state 3 and progress 100 are posted here
        // and nowhere else.
        writeRequest.done(bluetoothDevice -> {
            BleLogger.logWarn(TAG, "end commend write success");
            BleLogger.logInfo(TAG, "Congratulations, the upgrade was successful!!!");
            stateLiveData.postValue(3);
            progressLiveData.postValue(100);
            onUpgradeFinished();
            reportUpgradeResult();
        });

        writeRequest.fail((device, status) -> {
            BleLogger.logWarn(TAG, "end commend write failed");
            stateLiveData.postValue(4);
            onUpgradeError(99, "Write end commend failed, reason: " + getErrorText(status));
        });

        writeRequest.enqueue();
    }

    private void onUpgradeError(int pro, String msg) {
        UpgradeInfoDTO upgradeInfoDTO = getUpgradeInfoLiveData().getValue();
    }

    /**
     * Turns a BLE request status into log text; any code not listed, including positive values,
     * gives UNKNOWN.
     */
    private String getErrorText(int status) {
        switch (status) {
            case -100: return "BLUETOOTH DISABLED";
            case -4: return "REQUEST FAILED";
            case -5: return "TIMEOUT";
            case -1: return "DEVICE DISCONNECTED";
            case -7: return "CANCELLED";
            case -6: return "VALIDATION";
            case -2: return "NOT SUPPORTED";
            case -3: return "NULL ATTRIBUTE";
            default: return "UNKNOWN";
        }
    }

    /**
     * Public label for the values posted to stateLiveData; any other value shows its number, so 7
     * gives UNKNOWN (7).
     */
    public String getStateText(int state) {
        switch (state) {
            case 1:
                return "STATE START";
            case 2:
                return "STATE UPGRADING";
            case 3:
                return "STATE SUCCESS";
            case 4:
                return "STATE FAIL";
            case 5:
                return "STATE LOW POWER";
            default:
                return "UNKNOWN (" + state +")";
        }
    }
}
