/*
 * Runs a firmware upgrade for the A308 device over BLE and exposes firmware info, progress (0 to
 * 100) and a numeric state through LiveData. checkVersion fetches firmware info from the server,
 * downloadFirmware downloads the file and checks its MD5, and beginOta starts the transfer.
 * onResponse then drives a loop keyed on otaStep, which moves from 1 to 2 to 3. Each device reply
 * carries an offset, and the chunk at that offset is sent. Once the offset falls outside the
 * image, the length and CRC-32 are sent, followed by queryDeviceStatus. firmwareImage is loaded on
 * first use and cleared by reset.
 */
package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.EnocdeUtil;
import com.zaldemex.baselib.utils.StringUtils;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.device.bleDevice.a308.models.A308FirmwareInfo;
import com.zaldemex.beebird.device.bleDevice.a308.proto.A308Protos;
import com.zaldemex.beebird.device.bleDevice.codec.BleDeviceManager;
import com.zaldemex.beebird.device.bleDevice.firmware.FirmwareFile;
import com.zaldemex.beebird.util.FileUtils2;
import com.zaldemex.blelib.BleLogger;
import com.zaldemex.blelib.callback.BleCallback;
import com.zaldemex.blelib.callback.TimedRequest;
import com.zaldemex.blelib.protocol.Command;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.util.List;
import java.util.Objects;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class A308OtaViewModel extends AndroidViewModel implements BleCallback {
    private static final String TAG = A308OtaViewModel.class.getSimpleName();
    private final BleDeviceManager bleManager;
    private final MutableLiveData<A308FirmwareInfo> firmwareInfo = new MutableLiveData<>();
    private final MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> state = new MutableLiveData<>(0);

    /**
     * Firmware bytes read from the downloaded file. They stay null until the first chunk is
     * needed, and again after reset.
     */
    private FirmwareFile firmwareImage;
    /**
     * Transfer phase read by onResponse: 1 after beginOta, 2 while chunks are sent, 3 after the
     * length and CRC are sent. For any other value an OK reply does nothing.
     */
    private int otaStep;

    public A308OtaViewModel(@NonNull Application application) {
        super(application);
        bleManager = BleDeviceManager.getInstance();
        // Registers for device replies so that onResponse can drive the transfer. onCleared
        // removes the listener again.
        bleManager.getBleClient().addListener(this);
        // Posts a placeholder with haveNewVersion false, so observers get a value before
        // checkVersion returns.
        A308FirmwareInfo firmwareInfo = new A308FirmwareInfo();
        firmwareInfo.setHaveNewVersion(false);
        this.firmwareInfo.postValue(firmwareInfo);
    }

    /**
     * 加载固件文件
     */
    private void prepareFirmware() {
        // The image is read once and kept. Later calls reuse it until reset clears it.
        if (firmwareImage != null) {
            return;
        }
        // Needs the local path that a verified download sets. Without it, or with an unreadable or
        // empty file, 64 is posted and firmwareImage stays null, which makes handleUpgradeResponse
        // stop.
        if (firmwareInfo.getValue() == null || firmwareInfo.getValue().getLocalPath() == null) {
            state.postValue(64);
        } else {
            byte[] bytes = FileUtils2.readBytes(firmwareInfo.getValue().getLocalPath());
            if (bytes == null || bytes.length == 0) {
                state.postValue(64);
            } else {
                firmwareImage = new FirmwareFile(bytes);
            }
        }
    }

    /**
     * 下载固件
     */
    @SuppressLint("CheckResult")
    public void downloadFirmware() {
        A308FirmwareInfo value = firmwareInfo.getValue();
        if (value == null || value.getUrl() == null) {
            state.postValue(63);
            return;
        }
        // Files go to the app-specific external Downloads folder. getExternalFilesDir returns null
        // when that storage is unavailable.
        File downloadDirectory = BaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDirectory == null) {
            state.postValue(63);
            return;
        }

        DownloadTask.Builder builder = new DownloadTask.Builder(value.getUrl(), downloadDirectory);
        builder.setPreAllocateLength(true);
        builder.build().enqueue(new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                BleLogger.logDebug(TAG, "taskStart->task: " + task.toString());
                state.postValue(61);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                BleLogger.logDebug(TAG, "taskEnd->cause: " + cause.toString());
                // Only a COMPLETED end that has a file counts as success; every other end cause
                // posts 63.
                if (cause == EndCause.COMPLETED && task.getFile() != null) { // 下载完成
                    final String filePath = task.getFile().getAbsolutePath();
                    // 校验文件MD5
                    String fileMd5 = EnocdeUtil.encodeFileMD5(filePath);
                    A308FirmwareInfo value = firmwareInfo.getValue();
                    // The file's MD5 must equal the md5 that came from checkVersion. An empty hash
                    // or a mismatch posts 63 and leaves localPath unset, so prepareFirmware will
                    // not load the file.
                    if (StringUtils.isEmpty(fileMd5) || !fileMd5.equals(value.getMd5())) { // 文件指纹错误
                        state.postValue(63);
                        return;
                    }
                    // Storing the path is what lets prepareFirmware read the image later, and 62
                    // marks the file as ready.
                    value.setLocalPath(filePath);
                    firmwareInfo.postValue(value);
                    state.postValue(62);
                } else { // 下载异常
                    BleLogger.logError(TAG, "taskEnd->realCause: " + (realCause != null ? realCause.toString() : ""));
                    state.postValue(63);
                }
            }
        });
    }

    /**
     * 固件信息
     *
     * @return A308FirmwareInfo
     */
    public MutableLiveData<A308FirmwareInfo> getFirmwareInfo() {
        return firmwareInfo;
    }

    /**
     * OTA升级进度
     *
     * @return 0~100
     */
    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    /**
     * OTA升级状态
     */
    public MutableLiveData<Integer> getState() {
        return state;
    }

    /**
     * 属性重置
     */
    public void reset() {
        // Uses setValue rather than postValue, so reset must run on the main thread, and the
        // values change at once.
        progress.setValue(0);
        state.setValue(0);
        // Clearing the image and the path means another upgrade needs a new download and a fresh
        // load.
        firmwareImage = null;
        if (firmwareInfo.getValue() != null) {
            firmwareInfo.getValue().setLocalPath(null);
        }
    }

    /**
     * 开始OTA升级
     */
    public void beginOta() {
        // Step 1 marks the next OK reply as the first one, and that reply starts the sending after
        // a delay.
        otaStep = 1;
        state.postValue(60);
        bleManager.queryChannelInfo(new TimedRequest() {
            @Override
            public void onStatus(int status, int errCode) {
                // Every TimedRequest in this class posts 67 from onStatus whatever the status, and
                // ignores onCommand. Progress arrives through onResponse instead.
                state.postValue(67);
            }

            @Override
            public void onCommand(int code, Command command) {

            }
        });
    }

    /**
     * 发送设备重启指令
     */
    public void sendRebootOta() {
        BleLogger.logDebug(TAG, "send rebootOta");
        bleManager.queryDeviceStatus(new TimedRequest() {
            @Override
            public void onStatus(int status, int errCode) {
                state.postValue(67);
            }

            @Override
            public void onCommand(int code, Command command) {

            }
        });
    }

    /**
     * 发送OTA完成指令
     */
    public void sendCompleteOta() {
        BleLogger.logDebug(TAG, "send completeOta");
        // Step 3 makes the next OK reply finish the upgrade.
        otaStep = 3;
        FirmwareFile file = firmwareImage;
        // Computes a CRC-32 over the whole image. setChannelFreq receives the image length and the
        // CRC cast to int, which keeps its low 32 bits.
        long crc = file.crc32(file.getData(), 0, file.getLength());
        bleManager.setChannelFreq(firmwareImage.getLength(), (int) crc, new TimedRequest() {
            @Override
            public void onStatus(int status, int errCode) {
                state.postValue(67);
            }

            @Override
            public void onCommand(int code, Command command) {

            }
        });
    }

    /**
     * 发送下标位置字节数据
     *
     * @param offset 下标
     */
    private void sendChunk(int offset) {
        // An offset outside the image is taken as the end of the data, so the length/CRC step is
        // sent instead of a chunk.
        if (!firmwareImage.isInRange(offset)) {
            sendCompleteOta();
            return;
        }

        // readChunk decides the chunk size. A null chunk posts 67 and sends no write, so the loop
        // stops there.
        byte[] chunk = firmwareImage.readChunk(offset);
        if (chunk == null) {
            state.postValue(67);
            return;
        }

        bleManager.writeChannelData(offset, chunk, new TimedRequest() {
            @Override
            public void onStatus(int status, int errCode) {
                state.postValue(67);
            }

            @Override
            public void onCommand(int code, Command command) {

            }
        });
    }

    /**
     * 计算百分比
     *
     * @param offset 下标
     * @return 0~100
     */
    private int calculateProgress(int offset) {
        // Uses float division, then floor. For example, offset 1000 of a 3000-byte image gives
        // 1000/3000*100 = 33.3, which floors to 33.
        return (int) Math.floor((float) offset / firmwareImage.getLength() * 100.0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with addListener in the constructor, so the shared client stops calling this
        // ViewModel.
        bleManager.getBleClient().removeListener(this);
    }

    /**
     * Connection and scan events are not used; only onResponse drives the upgrade.
     */
    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {

    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int status) {

    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {

    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

    }

    @Override
    public void onScanFailed(int status) {

    }

    @Override
    public void onResponse(int code, @NonNull BluetoothDevice device, @NonNull Command command) {
        switch (code) {
            // Only code 10 carrying an UpGradeFileResponse is handled. Other codes and other
            // message types are ignored.
            case 10:
                if (!(command.getMessage() instanceof A308Protos.UpGradeFileResponse)) {
                    return;
                }
                A308Protos.UpGradeFileResponse readChannelResp = (A308Protos.UpGradeFileResponse) command.getMessage();
                // A result other than OK, LOW_POWER or ERROR changes no state.
                if (readChannelResp.getResult() == A308Protos.UpGradeFileResponse.UP_UERR.UP_RESULT_OK) {
                    switch (otaStep) {
                        // On the first OK reply after beginOta, the step moves to 2 and the reply
                        // is handled 1500 ms later on the app handler. Later replies in step 2 are
                        // handled at once.
                        case 1:
                            otaStep = 2;
                            BaseApp.getAppHandler().postDelayed(() -> handleUpgradeResponse(readChannelResp), 1500);
                            break;
                        case 2:
                            handleUpgradeResponse(readChannelResp);
                            break;
                        case 3:
                            // This is the reply to the length/CRC step: it posts 66 and then sends
                            // queryDeviceStatus through sendRebootOta.
                            state.postValue(66);
                            sendRebootOta();
                            break;
                    }
                } else if (readChannelResp.getResult() == A308Protos.UpGradeFileResponse.UP_UERR.UP_RESULT_LOW_POWER) { //电量过低
                    state.postValue(68);
                } else if (readChannelResp.getResult() == A308Protos.UpGradeFileResponse.UP_UERR.UP_RESULT_ERROR) { // 错误
                    state.postValue(67);
                }
                break;
        }
    }

    private void handleUpgradeResponse(A308Protos.UpGradeFileResponse message) {
        // Loads the image on first use. If loading fails, nothing is sent and no progress is
        // posted.
        prepareFirmware();
        if (firmwareImage == null) {
            return;
        }
        // 按照指定偏移地址发送数据
        int responseOffset = message.getOffset();
        sendChunk(responseOffset);
        // 65 and the progress are posted only when they change, so sending each chunk does not
        // repeat the same LiveData update. The offset from the device drives both the chunk sent
        // and the percentage.
        if (!Objects.equals(state.getValue(), 65)) {
            state.postValue(65);
        }
        int value = calculateProgress(responseOffset);
        if (!Objects.equals(progress.getValue(), value)) {
            // 显示进度
            progress.postValue(value);
        }
    }

    /**
     * 查询版本信息
     *
     * @param deviceModel    设备型号
     * @param hardwareVer    硬件版本
     * @param firmwareVerSoft 固件版本
     */
    @SuppressLint("CheckResult")
    public void checkVersion(String deviceModel, int hardwareVer, int firmwareVerSoft) {
        // Looks up the firmware on the server by model, hardware version and firmware version,
        // plus the app's version name. The result replaces firmwareInfo.
        ApiProvider.getService().checkA308Firmware(
                deviceModel,
                hardwareVer,
                firmwareVerSoft,
                CommonUtils.packageVersionName(BaseApp.getInstance())
        ).compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(firmwareInfo -> {
                    BleLogger.logDebug(TAG, "check a308 Version->wrapFirmwareInfo: " + firmwareInfo.toString());
                    // The lambda parameter shadows the field, so this.firmwareInfo here is the
                    // LiveData. The local version fields are carried over from the old value
                    // because the server result replaces it. 50 marks success and 51 marks
                    // failure.
                    A308FirmwareInfo value = this.firmwareInfo.getValue();
                    if (value != null) {
                        // 复制原来的固件数据
                        firmwareInfo.setLocalVerSoft(value.getLocalVerSoft());
                        firmwareInfo.setLocalVerHw(value.getLocalVerHw());
                        firmwareInfo.setLocalVerName(value.getLocalVerName());
                    }
                    this.firmwareInfo.postValue(firmwareInfo);
                    state.postValue(50);
                }, throwable -> {
                    BleLogger.logError(TAG, "check a308 Version", throwable);
                    state.postValue(51);
                });
    }
}
