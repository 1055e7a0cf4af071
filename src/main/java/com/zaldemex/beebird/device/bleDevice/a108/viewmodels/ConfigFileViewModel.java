package com.zaldemex.beebird.device.bleDevice.a108.viewmodels;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.device.bleDevice.a308.viewmodels.A308ConfigFileViewModel;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.blelib.BleLogger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The A108 channel config files (fromType 8) kept in the local database.
 */
public class ConfigFileViewModel extends ViewModel {
    private static final String TAG = "ConfigFileViewModel";

    private final MutableLiveData<List<ConfigFileEntity>> configFileListLiveData = new MutableLiveData<>();
    private final MutableLiveData<ConfigFileEntity> addResultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Long> saveResult = new MutableLiveData<>();
    private final MutableLiveData<List<ConfigChannelEntity>> configChannelListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ConfigFileEntity>> getConfigFileListLiveData() {
        return configFileListLiveData;
    }

    /**
     * The saved file, or null when saving failed.
     */
    public MutableLiveData<ConfigFileEntity> getAddResultLiveData() {
        return addResultLiveData;
    }

    /**
     * The id of the saved file, or null when saving failed.
     */
    public MutableLiveData<Long> getSaveResult() {
        return saveResult;
    }

    public MutableLiveData<List<ConfigChannelEntity>> getConfigChannelListLiveData() {
        return configChannelListLiveData;
    }

    /**
     * The channels of one file, in channel order.
     */
    @SuppressLint("CheckResult")
    public void loadConfigChannels(Long configId) {
        Observable.just(configId)
                .map(id -> {
                    List<ConfigChannelEntity> channels = AppDBInterface.instance().loadConfigChannelsByConfigId(id);
                    Collections.sort(channels);
                    return channels;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(configChannelListLiveData::postValue,
                        throwable -> BleLogger.logError(TAG, "load config channels failed", throwable));
    }

    /**
     * Newest first.
     */
    @SuppressLint("CheckResult")
    public void loadConfigFiles() {
        Observable.fromCallable(() -> AppDBInterface.instance().loadAllConfigFile())
                .map(files -> {
                    List<ConfigFileEntity> a108Files = new ArrayList<>();
                    for (ConfigFileEntity file : files) {
                        if (file.getFromType() == 8) {
                            a108Files.add(file);
                        }
                    }
                    return a108Files;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(configFileListLiveData::postValue,
                        throwable -> BleLogger.logError(TAG, "load config files failed", throwable));
    }

    /**
     * Saves a backup made on the config file page; the result goes to getAddResultLiveData.
     */
    @SuppressLint("CheckResult")
    public void addConfigFile(ConfigFileEntity entity) {
        Observable.just(entity)
                .map(A308ConfigFileViewModel::insertWithChannels)
                .subscribeOn(Schedulers.io())
                .subscribe(addResultLiveData::postValue, throwable -> {
                    BleLogger.logError(TAG, "add config file failed", throwable);
                    addResultLiveData.postValue(null);
                });
    }

    /**
     * Saves the current channels from the channel page; the new id goes to getSaveResult.
     */
    @SuppressLint("CheckResult")
    public void saveConfigFile(ConfigFileEntity entity) {
        Observable.just(entity)
                .map(A308ConfigFileViewModel::insertWithChannels)
                .subscribeOn(Schedulers.io())
                .subscribe(saved -> saveResult.postValue(saved.getId()), throwable -> {
                    BleLogger.logError(TAG, "save config file failed", throwable);
                    saveResult.postValue(null);
                });
    }

    /**
     * Writes a changed file (e.g. renamed) back; its channels are kept.
     */
    @SuppressLint("CheckResult")
    public void updateConfigFile(ConfigFileEntity entity) {
        Observable.just(entity)
                .map(file -> {
                    file.setUpdateTime(System.currentTimeMillis());
                    AppDBInterface.instance().insertConfigFile(file);
                    return file;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(file -> { }, throwable -> BleLogger.logError(TAG, "update config file failed", throwable));
    }

    /**
     * Deletes the files and their channels.
     */
    @SuppressLint("CheckResult")
    public void deleteConfigFiles(List<ConfigFileEntity> files) {
        Observable.just(new ArrayList<>(files))
                .map(list -> {
                    AppDBInterface.instance().deleteConfigFile(list);
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(list -> { }, throwable -> BleLogger.logError(TAG, "delete config files failed", throwable));
    }
}
