package com.zaldemex.talkie.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.zaldemex.talkie.DB.dao.DaoSession;
import com.zaldemex.talkie.DB.dao.GroupEntityDao;
import com.zaldemex.talkie.DB.dao.RecentGroupEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

public class RecentGroupEntity implements Parcelable {
    public static final int TYPE_MSG_AUDIO = 1;

    private Long id;

    @NotNull
    private Long groupId;

    private String thirdGid;

    private Long lastMsgUserId;

    private String lastMsgContent;

    private long lastUpdateTime;

    private int unReadCount;

    @ToOne(joinProperty = "groupId")
    private GroupEntity groupEntity;

    @Generated(hash = 39559806)
    private transient Long groupEntity__resolvedKey;

    @Generated(hash = 1507813002)
    public RecentGroupEntity(Long id, @NotNull Long groupId, String thirdGid, Long lastMsgUserId, String lastMsgContent, long lastUpdateTime, int unReadCount) {
        this.id = id;
        this.groupId = groupId;
        this.thirdGid = thirdGid;
        this.lastMsgUserId = lastMsgUserId;
        this.lastMsgContent = lastMsgContent;
        this.lastUpdateTime = lastUpdateTime;
        this.unReadCount = unReadCount;
    }

    @Generated(hash = 1437174435)
    public RecentGroupEntity() {
    }

    protected RecentGroupEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdGid = in.readString();
        this.lastMsgUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.lastMsgContent = in.readString();
        this.lastUpdateTime = in.readLong();
        this.unReadCount = in.readInt();
        this.groupEntity = in.readParcelable(GroupEntity.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public Long getGroupId() {{
        return groupId;
    }}

    public String getThirdGid() {
        return thirdGid;
    }

    public Long getLastMsgUserId() {
        return lastMsgUserId;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }



    public void setId(Long id) {
        this.id = id;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setThirdGid(String thirdGid) {
        this.thirdGid = thirdGid;
    }

    public void setLastMsgUserId(Long lastMsgUserId) {
        this.lastMsgUserId = lastMsgUserId;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj != null && obj instanceof RecentGroupEntity){
            return getGroupId().equals(((RecentGroupEntity) obj).getGroupId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return groupId == null ? 0 : groupId.hashCode();
    }
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 866807568)
    private transient RecentGroupEntityDao myDao;

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 59022144)
    public GroupEntity getGroupEntity() {
        Long __key = this.groupId;
        if (groupEntity__resolvedKey == null
                || !groupEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupEntityDao targetDao = daoSession.getGroupEntityDao();
            GroupEntity groupEntityNew = targetDao.load(__key);
            synchronized (this) {
                groupEntity = groupEntityNew;
                groupEntity__resolvedKey = __key;
            }
        }
        return groupEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 601093035)
    public void setGroupEntity(@NotNull GroupEntity groupEntity) {
        if (groupEntity == null) {
            throw new DaoException(
                    "To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groupEntity = groupEntity;
            groupId = groupEntity.getGroupId();
            groupEntity__resolvedKey = groupId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1444891659)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecentGroupEntityDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    public static final Creator<RecentGroupEntity> CREATOR = new Creator<RecentGroupEntity>() {
        @Override
        public RecentGroupEntity createFromParcel(Parcel in) {
            return new RecentGroupEntity(in);
        }

        @Override
        public RecentGroupEntity[] newArray(int size) {
            return new RecentGroupEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.groupId);
        dest.writeString(this.thirdGid);
        dest.writeValue(this.lastMsgUserId);
        dest.writeString(this.lastMsgContent);
        dest.writeLong(this.lastUpdateTime);
        dest.writeInt(this.unReadCount);
        dest.writeParcelable(this.groupEntity, flags);
    }
}
