package com.zaldemex.talkie.DB.dao;

import java.util.Map;

import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the talk database, each on its own copy of the DaoConfig.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig applyU2uMsgEntityDaoConfig;
    private final DaoConfig groupEntityDaoConfig;
    private final DaoConfig groupMemberEntityDaoConfig;
    private final DaoConfig groupMsgHistoryEntityDaoConfig;
    private final DaoConfig publicChCategoryBaseEntityDaoConfig;
    private final DaoConfig recentGroupEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;

    private final ApplyU2uMsgEntityDao applyU2uMsgEntityDao;
    private final GroupEntityDao groupEntityDao;
    private final GroupMemberEntityDao groupMemberEntityDao;
    private final GroupMsgHistoryEntityDao groupMsgHistoryEntityDao;
    private final PublicChCategoryBaseEntityDao publicChCategoryBaseEntityDao;
    private final RecentGroupEntityDao recentGroupEntityDao;
    private final UserEntityDao userEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        applyU2uMsgEntityDaoConfig = daoConfigMap.get(ApplyU2uMsgEntityDao.class).clone();
        applyU2uMsgEntityDaoConfig.initIdentityScope(type);

        groupEntityDaoConfig = daoConfigMap.get(GroupEntityDao.class).clone();
        groupEntityDaoConfig.initIdentityScope(type);

        groupMemberEntityDaoConfig = daoConfigMap.get(GroupMemberEntityDao.class).clone();
        groupMemberEntityDaoConfig.initIdentityScope(type);

        groupMsgHistoryEntityDaoConfig = daoConfigMap.get(GroupMsgHistoryEntityDao.class).clone();
        groupMsgHistoryEntityDaoConfig.initIdentityScope(type);

        publicChCategoryBaseEntityDaoConfig = daoConfigMap.get(PublicChCategoryBaseEntityDao.class).clone();
        publicChCategoryBaseEntityDaoConfig.initIdentityScope(type);

        recentGroupEntityDaoConfig = daoConfigMap.get(RecentGroupEntityDao.class).clone();
        recentGroupEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        applyU2uMsgEntityDao = new ApplyU2uMsgEntityDao(applyU2uMsgEntityDaoConfig, this);
        groupEntityDao = new GroupEntityDao(groupEntityDaoConfig, this);
        groupMemberEntityDao = new GroupMemberEntityDao(groupMemberEntityDaoConfig, this);
        groupMsgHistoryEntityDao = new GroupMsgHistoryEntityDao(groupMsgHistoryEntityDaoConfig, this);
        publicChCategoryBaseEntityDao = new PublicChCategoryBaseEntityDao(publicChCategoryBaseEntityDaoConfig, this);
        recentGroupEntityDao = new RecentGroupEntityDao(recentGroupEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        registerDao(ApplyU2uMsgEntity.class, applyU2uMsgEntityDao);
        registerDao(GroupEntity.class, groupEntityDao);
        registerDao(GroupMemberEntity.class, groupMemberEntityDao);
        registerDao(GroupMsgHistoryEntity.class, groupMsgHistoryEntityDao);
        registerDao(PublicChCategoryBaseEntity.class, publicChCategoryBaseEntityDao);
        registerDao(RecentGroupEntity.class, recentGroupEntityDao);
        registerDao(UserEntity.class, userEntityDao);
    }

    public void clear() {
        applyU2uMsgEntityDaoConfig.clearIdentityScope();
        groupEntityDaoConfig.clearIdentityScope();
        groupMemberEntityDaoConfig.clearIdentityScope();
        groupMsgHistoryEntityDaoConfig.clearIdentityScope();
        publicChCategoryBaseEntityDaoConfig.clearIdentityScope();
        recentGroupEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
    }

    public ApplyU2uMsgEntityDao getApplyU2uMsgEntityDao() {
        return applyU2uMsgEntityDao;
    }

    public GroupEntityDao getGroupEntityDao() {
        return groupEntityDao;
    }

    public GroupMemberEntityDao getGroupMemberEntityDao() {
        return groupMemberEntityDao;
    }

    public GroupMsgHistoryEntityDao getGroupMsgHistoryEntityDao() {
        return groupMsgHistoryEntityDao;
    }

    public PublicChCategoryBaseEntityDao getPublicChCategoryBaseEntityDao() {
        return publicChCategoryBaseEntityDao;
    }

    public RecentGroupEntityDao getRecentGroupEntityDao() {
        return recentGroupEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }
}
