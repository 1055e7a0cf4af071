/*
 * Keeps a per-account greenDAO SQLite database of bound devices, their location history, and
 * config files with their channels. initDB must run first. It builds an AppOpenHelper from the
 * cached account and opens one read session and one write session on it. Every public load, insert
 * and remove reaches the DAOs through openReadableDb or openWritableDb, and both throw until
 * initDB has succeeded and again after close. Composite operations such as device upserts and
 * cascaded deletes chain several separate DAO calls, with no transaction enclosing the whole
 * operation.
 */
package com.zaldemex.beebird.DB;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.DB.dao.BindDeviceEntityDao;
import com.zaldemex.beebird.DB.dao.ConfigChannelEntityDao;
import com.zaldemex.beebird.DB.dao.ConfigFileEntityDao;
import com.zaldemex.beebird.DB.dao.DaoMaster;
import com.zaldemex.beebird.DB.dao.DaoSession;
import com.zaldemex.beebird.DB.dao.DeviceLocationEntityDao;
import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

public class AppDBInterface {

    private static final String TAG = AppDBInterface.class.getSimpleName();

    public static final String APP_DB_NAME = "App";

    /**
     * volatile is needed for the double-checked locking in instance(), so that another thread
     * never sees a reference to a partly constructed object.
     */
    private static volatile AppDBInterface appDbInterface = null;
    /**
     * Set together with mReadDaoSession by initDB, and null until then.
     */
    private DaoSession mWriteDaoSession;
    private DaoSession mReadDaoSession;
    /**
     * Null before initDB, when initDB found no cached account, and after close. checkInitialized
     * treats null as not ready.
     */
    private AppOpenHelper helper;

    private AppDBInterface() {
    }

    private DaoSession initReadableDb(AppOpenHelper openHelper) {
        Database database = openHelper.getReadableDb();
        DaoMaster daoMaster = new DaoMaster(database);
        // IdentityScopeType.None turns off the session entity cache, so two loads of the same row
        // return separate objects. A change to one is not seen by the other until it is written
        // and reloaded.
        return daoMaster.newSession(IdentityScopeType.None);
    }

    private DaoSession initWritableDb(AppOpenHelper openHelper) {
        Database database = openHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(database);
        return daoMaster.newSession(IdentityScopeType.None);
    }

    /**
     * Only creates the holder. The database is not opened until initDB is called on it.
     */
    public static AppDBInterface instance(){
        if (appDbInterface == null) {
            synchronized (AppDBInterface.class) {
                if (appDbInterface == null) {
                    appDbInterface = new AppDBInterface();
                }
            }
        }
        return appDbInterface;
    }

    /**
     * Runs before every session hand-out, so any DB call made before initDB or after close fails
     * here with a RuntimeException instead of a NullPointerException on a null session.
     */
    private void checkInitialized(){
        if(helper==null ||
                mReadDaoSession==null ||
                mWriteDaoSession ==null){
            throw new RuntimeException("AppDBInterface#isInit not success or start,cause by openHelper is null");
        }
    }

    private DaoSession openWritableDb(){
        checkInitialized();
        return mWriteDaoSession;
    }

    /**
     * Only the helper is released; the sessions stay assigned, but checkInitialized still fails
     * because the helper is null.
     */
    public void close(){
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public void clearDB(){
    }

    public void deleteConfigChannel(List<ConfigChannelEntity> list) {
        DaoSession session = openReadableDb();
        session.getConfigChannelEntityDao().deleteInTx(list);
    }

    /**
     * Deletes the file rows first, then the channel rows of each file. These are separate
     * transactions, so if channel deletion throws, the files are already gone.
     */
    public void deleteConfigFile(List<ConfigFileEntity> list) {
        DaoSession session = openReadableDb();
        session.getConfigFileEntityDao().deleteInTx(list);
        for (ConfigFileEntity configFileEntity : list) {
            // A channel belongs to a file when its ConfigId equals the file's primary key.
            List<ConfigChannelEntity> channelEntityList = this.loadConfigChannelsByConfigId(configFileEntity.getId());
            deleteConfigChannel(channelEntityList);
        }
    }

    /**
     * Does nothing when no account is cached and leaves the fields as they were. For account 12345
     * the file is App_12345.db, so each account gets its own database.
     */
    public void initDB(){
        if(UserCache.getAccount()!=null) {
            helper = new AppOpenHelper(BaseApp.getInstance(),
                    APP_DB_NAME + "_" + UserCache.getAccount() + ".db", null);
            // Both sessions wrap the same helper, so closing the helper affects both.
            mReadDaoSession = initReadableDb(helper);
            mWriteDaoSession = initWritableDb(helper);
        }
    }

    public void insertConfigChannel(List<ConfigChannelEntity> list) {
        DaoSession session = openReadableDb();
        session.getConfigChannelEntityDao().insertInTx(list);
    }

    /**
     * Returns the row id. insertOrReplace overwrites an existing row with the same primary key
     * instead of failing.
     */
    public long insertConfigFile(ConfigFileEntity configFile) {
        DaoSession session = openReadableDb();
        return session.getConfigFileEntityDao().insertOrReplace(configFile);
    }

    public void insertDeviceLocation(DeviceLocationEntity deviceLocation) {
        DaoSession session = openReadableDb();
        session.getDeviceLocationEntityDao().insertOrReplace(deviceLocation);
    }

    public void insertDevicesLocation(List<DeviceLocationEntity> deviceLocations) {
        DaoSession session = openReadableDb();
        session.getDeviceLocationEntityDao().insertOrReplaceInTx(deviceLocations);
    }

    /**
     * Upserts the device, then stores its attached location, but only when both latitude and
     * longitude are non-empty. A location missing either value is silently not stored.
     */
    public void insertOrUpdateBeeBirdDevice(BindDeviceEntity device) {
        DaoSession session = openReadableDb();
        session.getBindDeviceEntityDao().insertOrReplaceInTx(device);
        DeviceLocationEntity deviceLocationEntity = device.getLocation();
        if (deviceLocationEntity != null
                && !TextUtils.isEmpty(deviceLocationEntity.getLatitude())
                && !TextUtils.isEmpty(deviceLocationEntity.getLongitude())) {
            // Stamps the device id on the location so that loadDeviceLastLocation and
            // loadDeviceAllLocation can find it by DeviceId.
            deviceLocationEntity.setDeviceId(device.getDeviceId());
            insertDeviceLocation(deviceLocationEntity);
        }
    }

    /**
     * Applies the same coordinate filter as insertOrUpdateBeeBirdDevice. The qualifying locations
     * are written in one batch, which is skipped when no device had both coordinates.
     */
    public void insertOrUpdateBeeBirdDevices(List<BindDeviceEntity> devices) {
        DaoSession session = openReadableDb();
        session.getBindDeviceEntityDao().insertOrReplaceInTx(devices);
        List<DeviceLocationEntity> deviceLocationEntities =new ArrayList<>();
        for(BindDeviceEntity device:devices){
            DeviceLocationEntity entity = device.getLocation();
            if(entity!=null
                    && !TextUtils.isEmpty(entity.getLatitude())
                    && !TextUtils.isEmpty(entity.getLongitude())){
                entity.setDeviceId(device.getDeviceId());
                deviceLocationEntities.add(entity);
            }
        }
        if(deviceLocationEntities.size()>0) {
            insertDevicesLocation(deviceLocationEntities);
        }
    }
    /**
     * Unlike insertOrUpdateBeeBirdDevice, this does not store the device's attached location.
     */
    public void insertOrUpdateDevice(BindDeviceEntity device) {
        DaoSession session = openReadableDb();
        session.getBindDeviceEntityDao().insertOrReplaceInTx(device);
    }

    public void insertOrUpdateDevices(List<BindDeviceEntity> devices) {
        DaoSession session = openReadableDb();
        session.getBindDeviceEntityDao().insertOrReplaceInTx(devices);
    }

    /**
     * Filters on DeviceType equal to 8. resetBleDeviceConnStatus combines this query with the ones
     * for 10 and 12.
     */
    public List<BindDeviceEntity> loadA108Devices(){
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DeviceType.eq(8));
        List<BindDeviceEntity> beebirds = queryBuilder.list();
        return beebirds;
    }

    public List<BindDeviceEntity> loadA306Devices(){
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DeviceType.eq(12));
        List<BindDeviceEntity> beebirds = queryBuilder.list();
        return beebirds;
    }

    public List<BindDeviceEntity> loadA308Devices(){
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DeviceType.eq(10));
        List<BindDeviceEntity> beebirds = queryBuilder.list();
        return beebirds;
    }

    /**
     * Newest CreateTime first.
     */
    public List<ConfigFileEntity> loadAllConfigFile() {
        QueryBuilder<ConfigFileEntity> queryBuilder =
                openReadableDb().getConfigFileEntityDao()
                        .queryBuilder()
                        .orderDesc(ConfigFileEntityDao.Properties.CreateTime);
        List<ConfigFileEntity> list = queryBuilder.list();
        return list;
    }

    /**
     * Filters on DeviceType equal to 7. When load is true, each device gets one extra location
     * query, which makes N+1 queries for N devices.
     */
    public List<BindDeviceEntity> loadBeeBirdDevices(boolean load) {
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DeviceType.eq(7));
        List<BindDeviceEntity> beebirds = queryBuilder.list();
        if(load){
            for(BindDeviceEntity bindDeviceEntity:beebirds){
                DeviceLocationEntity deviceLocationEntity = loadDeviceLastLocation(bindDeviceEntity.getDeviceId());
                // Only the newest location row is checked. If it lacks a coordinate, older rows
                // are not tried and the device's location is left as loaded.
                if(deviceLocationEntity!=null
                        && !TextUtils.isEmpty(deviceLocationEntity.getLatitude())
                        && !TextUtils.isEmpty(deviceLocationEntity.getLongitude())){
                    bindDeviceEntity.setLocation(deviceLocationEntity);
                }
            }
        }
        return beebirds;
    }

    public List<ConfigChannelEntity> loadConfigChannelsByConfigId(Long configId){
        QueryBuilder<ConfigChannelEntity> queryBuilder =
                openReadableDb().getConfigChannelEntityDao()
                        .queryBuilder()
                        .where(ConfigChannelEntityDao.Properties.ConfigId.eq(configId));
        List<ConfigChannelEntity> list = queryBuilder.list();
        return list;
    }

    /**
     * Both conditions must hold, because the where clause ANDs them.
     */
    public List<ConfigChannelEntity> loadConfigChannelsByConfigIdAndChannelType(Long configId, int channelType) {
        QueryBuilder<ConfigChannelEntity> queryBuilder =
            openReadableDb()
                .getConfigChannelEntityDao()
                .queryBuilder()
                .where(
                    ConfigChannelEntityDao.Properties.ConfigId.eq(configId),
                    ConfigChannelEntityDao.Properties.ChannelType.eq(channelType));
        List<ConfigChannelEntity> list = queryBuilder.list();
        return list;
    }

    /**
     * Newest LocateTime first. removeDeviceAllLocation also uses this query to collect the rows to
     * delete.
     */
    public List<DeviceLocationEntity> loadDeviceAllLocation(String deviceId) {
        QueryBuilder<DeviceLocationEntity> queryBuilder =
                openReadableDb().getDeviceLocationEntityDao()
                        .queryBuilder()
                        .where(DeviceLocationEntityDao.Properties.DeviceId.eq(deviceId))
                        .orderDesc(DeviceLocationEntityDao.Properties.LocateTime);
        List<DeviceLocationEntity> list = queryBuilder.list();
        return list;
    }

    public BindDeviceEntity loadDeviceByDeviceId(String deviceId) {
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DeviceId.eq(deviceId));
        // unique() returns null when no row matches and throws a DaoException when more than one
        // does. The same holds for the lookups by mac, user id and phone below.
        BindDeviceEntity device = queryBuilder.unique();
        return device;
    }

    public BindDeviceEntity loadDeviceByMac(String mac) {
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DeviceMac.eq(mac));
        BindDeviceEntity device = queryBuilder.unique();
        return device;
    }

    public BindDeviceEntity loadDeviceByUserId(long userId) {
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.UserId.eq(userId));
        BindDeviceEntity device = queryBuilder.unique();
        return device;
    }

    public BindDeviceEntity loadDeviceByUserPhone(String phone) {
        QueryBuilder<BindDeviceEntity> queryBuilder =
                openReadableDb().getBindDeviceEntityDao()
                        .queryBuilder()
                        .where(BindDeviceEntityDao.Properties.DevicePhone.eq(phone));
        BindDeviceEntity device = queryBuilder.unique();
        return device;
    }

    /**
     * Returns the first row of the LocateTime-descending list. For rows at times 100, 300 and 200
     * it returns the one at 300. It returns null when the device has no rows.
     */
    public DeviceLocationEntity loadDeviceLastLocation(String deviceId){
        QueryBuilder<DeviceLocationEntity> queryBuilder =
                openReadableDb().getDeviceLocationEntityDao()
                        .queryBuilder()
                        .where(DeviceLocationEntityDao.Properties.DeviceId.eq(deviceId))
                        .orderDesc(DeviceLocationEntityDao.Properties.LocateTime);
        List<DeviceLocationEntity> list = queryBuilder.list();
        if(list!=null && list.size()>0) {
            DeviceLocationEntity location = list.get(0);
            return location;
        }else{
            return null;
        }
    }

    /**
     * Public, so callers can reach any DAO directly. Like every other call here, it throws before
     * initDB or after close.
     */
    public DaoSession openReadableDb(){
        checkInitialized();
        return mReadDaoSession;
    }

    /**
     * Uses the DeviceType 7 query without loading locations, then deletes those rows. Their
     * location rows are not removed, unlike in removeBeeBirdDevice.
     */
    public void removeAllBeeBirdDevice() {
        List<BindDeviceEntity> deviceEntities = loadBeeBirdDevices(false);
        openWritableDb().getBindDeviceEntityDao().deleteInTx(deviceEntities);
    }

    /**
     * Matches on DeviceId rather than on the passed entity's key, so every row with that DeviceId
     * is deleted. That device's whole location history is deleted as well.
     */
    public void removeBeeBirdDevice(BindDeviceEntity device) {
        List<BindDeviceEntity> deviceEntities = openWritableDb().getBindDeviceEntityDao()
                .queryBuilder()
                .where(BindDeviceEntityDao.Properties.DeviceId.eq(device.getDeviceId()))
                .list();
        openWritableDb().getBindDeviceEntityDao().deleteInTx(deviceEntities);
        removeDeviceAllLocation(device.getDeviceId());
    }

    public void removeDeviceAllLocation(String deviceId) {
        List<DeviceLocationEntity> deviceLocationEntities = loadDeviceAllLocation(deviceId);
        openWritableDb().getDeviceLocationEntityDao().deleteInTx(deviceLocationEntities);
    }

    /**
     * Deletes only the bind-device row. The lookup throws if two rows share the mac.
     */
    public void removeDeviceByMac(String mac){
        BindDeviceEntity device = loadDeviceByMac(mac);
        if (device != null) {
            openWritableDb().getBindDeviceEntityDao().delete(device);
        }
    }

    /**
     * Sets OnlineStatus to 0 for every device of types 8, 10 and 12 and writes them back in one
     * batch. Any exception, including the one from checkInitialized, is printed and turned into
     * false.
     */
    public boolean resetBleDeviceConnStatus(){
        try {
            List<BindDeviceEntity> a108List = loadA108Devices();
            List<BindDeviceEntity> a308List = loadA308Devices();
            List<BindDeviceEntity> a306List = loadA306Devices();
            List<BindDeviceEntity> list=new ArrayList<>();
            list.addAll(a108List);
            list.addAll(a308List);
            list.addAll(a306List);
            for(BindDeviceEntity e:list){
                e.setOnlineStatus(0);
            }
            insertOrUpdateDevices(list);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
