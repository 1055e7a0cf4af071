package com.zaldemex.beebird.device.bleDevice.a308.viewmodels;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;
import com.zaldemex.blelib.BleLogger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The A308 / A306 channel config files (fromType 10 and 12) kept in the local database.
 * Delete results: 122 deleted, 123 failed.
 */
public class A308ConfigFileViewModel extends ViewModel {
    private static final String TAG = "A308ConfigFileViewModel";

    private final MutableLiveData<List<ConfigFileEntity>> list = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);
    private final MutableLiveData<ConfigFileEntity> newConfigFile = new MutableLiveData<>();
    private final MutableLiveData<ConfigFileEntity> savedConfigFile = new MutableLiveData<>();
    private final MutableLiveData<Integer> deleteState = new MutableLiveData<>();
    private final MutableLiveData<List<ConfigChannelEntity>> configChannels = new MutableLiveData<>();

    /**
     * The files shown in the list.
     */
    public MutableLiveData<List<ConfigFileEntity>> getList() {
        return list;
    }

    /**
     * True while the list is in select mode.
     */
    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<ConfigFileEntity> getNewConfigFile() {
        return newConfigFile;
    }

    /**
     * The file saved from the channel page, or null when saving failed.
     */
    public MutableLiveData<ConfigFileEntity> getSavedConfigFile() {
        return savedConfigFile;
    }

    public MutableLiveData<Integer> getDeleteState() {
        return deleteState;
    }

    public MutableLiveData<List<ConfigChannelEntity>> getConfigChannels() {
        return configChannels;
    }

    public void setSelectMode(boolean selectMode) {
        enabled.setValue(selectMode);
    }

    /**
     * Clears the one-shot results so a page shown again does not replay them.
     */
    public void resetState() {
        newConfigFile.setValue(null);
        savedConfigFile.setValue(null);
        deleteState.setValue(0);
    }

    /**
     * Newest first.
     */
    @SuppressLint("CheckResult")
    public void loadConfigFiles() {
        Observable.fromCallable(() -> AppDBInterface.instance().loadAllConfigFile())
                .map(ConfigFileListMapper.INSTANCE::apply)
                .subscribeOn(Schedulers.io())
                .subscribe(files -> list.postValue((List<ConfigFileEntity>) files),
                        throwable -> BleLogger.logError(TAG, "load config files failed", throwable));
    }

    /**
     * Saves a file made on the config file page; the result goes to getNewConfigFile.
     */
    @SuppressLint("CheckResult")
    public void addConfigFile(ConfigFileEntity entity) {
        if (entity == null) {
            newConfigFile.setValue(null);
            return;
        }
        Observable.just(entity)
                .map(ConfigFileEntityPreprocessor.INSTANCE::apply)
                .map(ConfigFileEntityPostprocessor.INSTANCE::apply)
                .subscribeOn(Schedulers.io())
                .subscribe(file -> newConfigFile.postValue((ConfigFileEntity) file), throwable -> {
                    BleLogger.logError(TAG, "add config file failed", throwable);
                    newConfigFile.postValue(null);
                });
    }

    /**
     * Saves a file built from the channel page; the result goes to getSavedConfigFile.
     */
    @SuppressLint("CheckResult")
    public void saveConfigFile(ConfigFileEntity entity) {
        if (entity == null) {
            savedConfigFile.setValue(null);
            return;
        }
        Observable.just(entity)
                .map(ConfigFileEntityPreprocessor.INSTANCE::apply)
                .map(ConfigFileEntityPostprocessor.INSTANCE::apply)
                .subscribeOn(Schedulers.io())
                .subscribe(file -> savedConfigFile.postValue((ConfigFileEntity) file), throwable -> {
                    BleLogger.logError(TAG, "save config file failed", throwable);
                    savedConfigFile.postValue(null);
                });
    }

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

    @SuppressLint("CheckResult")
    public void deleteConfigFiles(List<ConfigFileEntity> files) {
        Observable.just(new ArrayList<>(files))
                .map(items -> {
                    AppDBInterface.instance().deleteConfigFile(items);
                    return items;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(items -> deleteState.postValue(122), throwable -> {
                    BleLogger.logError(TAG, "delete config files failed", throwable);
                    deleteState.postValue(123);
                });
    }

    @SuppressLint("CheckResult")
    public void loadConfigChannels(Long configId) {
        Observable.just(configId)
                .map(id -> AppDBInterface.instance().loadConfigChannelsByConfigId(id))
                .subscribeOn(Schedulers.io())
                .subscribe(configChannels::postValue,
                        throwable -> BleLogger.logError(TAG, "load config channels failed", throwable));
    }

    /**
     * Keeps only the A308 / A306 files (ConfigFileListMapper).
     */
    static void access$3300(List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((ConfigFileEntity) iterator.next()).getFromType() == 8) {
                iterator.remove();
            }
        }
    }

    /**
     * Gives an unnamed file its default name (ConfigFileEntityPreprocessor).
     */
    static void access$4700(ConfigFileEntity entity) {
        if (TextUtils.isEmpty(entity.getName())) {
            entity.setName(defaultName(entity));
        }
    }

    /**
     * Stores the file and its channels (ConfigFileEntityPostprocessor).
     */
    static void access$4800(ConfigFileEntity entity) {
        insertWithChannels(entity);
    }

    /**
     * Source name and creation time, e.g. "A308_20240101_120000"; a number is appended while the
     * name is taken.
     */
    static String defaultName(ConfigFileEntity entity) {
        String from = TextUtils.isEmpty(entity.getFrom()) ? "Config" : entity.getFrom();
        String base = from + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT)
                .format(new Date(entity.getCreateTime() > 0 ? entity.getCreateTime() : System.currentTimeMillis()));
        List<ConfigFileEntity> files = AppDBInterface.instance().loadAllConfigFile();
        String name = base;
        int n = 1;
        while (true) {
            ConfigFileEntity probe = new ConfigFileEntity();
            probe.setName(name);
            if (!files.contains(probe)) {
                return name;
            }
            name = base + "_" + (n++);
        }
    }

    /**
     * Inserts the file row, then its channels under the new id. An unnamed file gets its default
     * name first. Returns the same entity, now with its id.
     */
    public static ConfigFileEntity insertWithChannels(ConfigFileEntity entity) {
        access$4700(entity);
        long id = AppDBInterface.instance().insertConfigFile(entity);
        entity.setId(id);
        List<ConfigChannelEntity> channels = entity.getConfigChannelEntityList();
        if (channels != null && !channels.isEmpty()) {
            List<ConfigChannelEntity> rows = new ArrayList<>(channels.size());
            for (ConfigChannelEntity channel : channels) {
                ConfigChannelEntity row = new ConfigChannelEntity(null, id, channel.getChannelSeq(),
                        channel.getChannelType(), channel.getChannelName(), channel.getReceiveFreq(),
                        channel.getSendFreq(), channel.getReceiveToneType(), channel.getReceiveToneValue(),
                        channel.getSendToneType(), channel.getSendToneValue());
                rows.add(row);
            }
            AppDBInterface.instance().insertConfigChannel(rows);
        }
        return entity;
    }
}
