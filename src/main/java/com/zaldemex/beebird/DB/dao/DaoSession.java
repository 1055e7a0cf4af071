package com.zaldemex.beebird.DB.dao;

import com.zaldemex.beebird.DB.entity.BindDeviceEntity;
import com.zaldemex.beebird.DB.entity.DeviceLocationEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigChannelEntity;
import com.zaldemex.beebird.device.bleDevice.entity.ConfigFileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the app database, each on its own copy of the DaoConfig.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bindDeviceEntityDaoConfig;
    private final DaoConfig configChannelEntityDaoConfig;
    private final DaoConfig configFileEntityDaoConfig;
    private final DaoConfig deviceLocationEntityDaoConfig;

    private final BindDeviceEntityDao bindDeviceEntityDao;
    private final ConfigChannelEntityDao configChannelEntityDao;
    private final ConfigFileEntityDao configFileEntityDao;
    private final DeviceLocationEntityDao deviceLocationEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        bindDeviceEntityDaoConfig = daoConfigMap.get(BindDeviceEntityDao.class).clone();
        bindDeviceEntityDaoConfig.initIdentityScope(type);

        configChannelEntityDaoConfig = daoConfigMap.get(ConfigChannelEntityDao.class).clone();
        configChannelEntityDaoConfig.initIdentityScope(type);

        configFileEntityDaoConfig = daoConfigMap.get(ConfigFileEntityDao.class).clone();
        configFileEntityDaoConfig.initIdentityScope(type);

        deviceLocationEntityDaoConfig = daoConfigMap.get(DeviceLocationEntityDao.class).clone();
        deviceLocationEntityDaoConfig.initIdentityScope(type);

        bindDeviceEntityDao = new BindDeviceEntityDao(bindDeviceEntityDaoConfig, this);
        configChannelEntityDao = new ConfigChannelEntityDao(configChannelEntityDaoConfig, this);
        configFileEntityDao = new ConfigFileEntityDao(configFileEntityDaoConfig, this);
        deviceLocationEntityDao = new DeviceLocationEntityDao(deviceLocationEntityDaoConfig, this);

        registerDao(BindDeviceEntity.class, bindDeviceEntityDao);
        registerDao(ConfigChannelEntity.class, configChannelEntityDao);
        registerDao(ConfigFileEntity.class, configFileEntityDao);
        registerDao(DeviceLocationEntity.class, deviceLocationEntityDao);
    }

    public BindDeviceEntityDao getBindDeviceEntityDao() {
        return bindDeviceEntityDao;
    }

    public ConfigChannelEntityDao getConfigChannelEntityDao() {
        return configChannelEntityDao;
    }

    public ConfigFileEntityDao getConfigFileEntityDao() {
        return configFileEntityDao;
    }

    public DeviceLocationEntityDao getDeviceLocationEntityDao() {
        return deviceLocationEntityDao;
    }
}
