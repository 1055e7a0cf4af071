/*
 * Represents a chat group stored through greenDAO: its name, a self-created fallback name, type,
 * lock state, owner, member count, join mode and a category key. The category and the member list
 * are loaded lazily through the attached DaoSession and cached on the object. Members flagged as
 * removed are dropped on load, and the list is re-sorted by join time on every read. The object
 * can cross Android Parcels, with write and read orders kept in step. Groups are ordered by name
 * spelling but compared for equality by group id. __setDaoSession must run before delete, refresh,
 * update or a category reload, or those calls throw.
 */
package com.zaldemex.talkie.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.dao.DaoSession;
import com.zaldemex.talkie.DB.dao.GroupEntityDao;
import com.zaldemex.talkie.DB.dao.PublicChCategoryBaseEntityDao;
import com.zaldemex.talkie.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class GroupEntity implements Parcelable, Comparable<GroupEntity> {
    /**
     * 0 对话
     */
    public static final int TYPE_DIALOG = 0;
    /**
     * 1 群聊
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * 2 管理群
     */
    public static final int TYPE_FOR_ADMINISTRATOR = 2;
    /*
     * 5 公共频道
     */
    public static final int TYPE_PUBLIC_CH = 5;
    /**
     * Values held in the locked field.
     */
    public static final int UNLOCKED = 0;
    public static final int LOCKED = 1;
    /**
     * 不可直接加入
     */
    public static final int JOIN_MODE_CLOSED = 0;
    /**
     * 可以直接加入
     */
    public static final int JOIN_MODE_OPEN = 1;

    /**
     * Boxed key; equals dereferences it, so an entity whose id is still null must not be compared
     * with equals.
     */
    private Long groupId;
    private String thirdGid;
    private String groupName;
    /**
     * Upper-case pinyin filled by initGroupNameAndSpelling; compareTo needs it to be non-null.
     */
    private String nameSpelling;
    /**
     * Fallback name that getDisplayGroupName returns when groupName is empty.
     */
    private String groupNameSelfCreated;
    /**
     * The TYPE_NORMAL and JOIN_MODE_CLOSED defaults hold only for the empty constructor; the other
     * constructors overwrite them.
     */
    private int groupType = TYPE_NORMAL;
    private String groupAvatar;
    private int locked;
    private long owner;
    private int memberCount;
    private long createTime;
    private int joinMode = JOIN_MODE_CLOSED;
    private long categoryId;

    /**
     * Cached category; getCategory reloads it when categoryId no longer matches
     * category__resolvedKey.
     */
    private PublicChCategoryBaseEntity category;

    /**
     * A null value means "not loaded yet"; getMemberInfos fills it and resetMemberInfos clears it
     * again.
     */
    private List<GroupMemberEntity> memberInfos;

    private boolean isSelfBeRemoved;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupEntityDao myDao;

    /**
     * Key for which category was last loaded; null means it was never loaded.
     */
    private transient Long category__resolvedKey;

    public GroupEntity(Long groupId, String thirdGid, String groupName,
            String nameSpelling, String groupNameSelfCreated, int groupType,
            String groupAvatar, int locked, long owner,
            int memberCount, long createTime, int joinMode, long categoryId,
            boolean isSelfBeRemoved) {
        this.groupId = groupId;
        this.thirdGid = thirdGid;
        this.groupName = groupName;
        this.nameSpelling = nameSpelling;
        this.groupNameSelfCreated = groupNameSelfCreated;
        this.groupType = groupType;
        this.groupAvatar = groupAvatar;
        this.locked = locked;
        this.owner = owner;
        this.memberCount = memberCount;
        this.createTime = createTime;
        this.joinMode = joinMode;
        this.categoryId = categoryId;
        this.isSelfBeRemoved = isSelfBeRemoved;
    }

    public GroupEntity() {
    }

    /**
     * Removes flagged members in place through the iterator, which avoids a
     * ConcurrentModificationException; the list must therefore be modifiable.
     */
    private void deleteIsBeRemovedMember(List<GroupMemberEntity> list) {
        Iterator<GroupMemberEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            GroupMemberEntity entity = iterator.next();
            if (entity.getIsBeRemoved()) {
                iterator.remove();
            }
        }
    }

    /**
     * For example, if groupName is null or "", the result is groupNameSelfCreated, which may
     * itself be null if initGroupNameAndSpelling was never called.
     */
    public String getDisplayGroupName() {
        if (TextUtils.isEmpty(groupName)) {
            return getGroupNameSelfCreated();
        } else {
            return groupName;
        }

    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNameSelfCreated() {
        return groupNameSelfCreated;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PublicChCategoryBaseEntity getCategory() {
        // Example: categoryId 7 with no resolved key loads row 7 and caches it; later calls return
        // the cache until setCategoryId(8) makes the keys differ and forces a reload. The result
        // is whatever the DAO's load returns for the key.
        long __key = this.categoryId;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The session is checked only when a reload is needed, so a cached category is still
            // returned after the entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublicChCategoryBaseEntityDao targetDao = daoSession
                .getPublicChCategoryBaseEntityDao();
            PublicChCategoryBaseEntity categoryNew = targetDao.load(__key);
            // Only the assignment is locked; the load itself runs outside the lock, so two threads
            // can both load before one result wins.
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setCategory(PublicChCategoryBaseEntity category) {
        // Null is rejected because categoryId is a primitive long and cannot represent a missing
        // key.
        if (category == null) {
            throw new DaoException(
                "To-one property 'categoryId' has not-null constraint; cannot set to-one to null");
        }
        // Sets the object, the key and the resolved key together, so the next getCategory returns
        // this object without querying.
        synchronized (this) {
            this.category = category;
            categoryId = category.getId();
            category__resolvedKey = categoryId;
        }
    }

    /**
     * The field order here must match the Parcel constructor exactly. The DAO session, the DAO and
     * the cached category are not written, so the copy is detached. A null memberInfos is written
     * as a null list and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeValue because the boxed id may be null.
        dest.writeValue(this.groupId);
        dest.writeString(this.thirdGid);
        dest.writeString(this.groupName);
        dest.writeString(this.nameSpelling);
        dest.writeString(this.groupNameSelfCreated);
        dest.writeInt(this.groupType);
        dest.writeInt(this.locked);
        dest.writeLong(this.owner);
        dest.writeInt(this.memberCount);
        dest.writeLong(this.createTime);
        dest.writeString(this.groupAvatar);
        dest.writeInt(this.joinMode);
        dest.writeLong(this.categoryId);
        dest.writeTypedList(this.memberInfos);
        dest.writeByte(this.isSelfBeRemoved ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. The new object has no session, so
     * getCategory throws until it is attached, while a non-null memberInfos is used without
     * querying.
     */
    protected GroupEntity(Parcel in) {
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.thirdGid = in.readString();
        this.groupName = in.readString();
        this.nameSpelling = in.readString();
        this.groupNameSelfCreated = in.readString();
        this.groupType = in.readInt();
        this.locked = in.readInt();
        this.owner = in.readLong();
        this.memberCount = in.readInt();
        this.createTime = in.readLong();
        this.groupAvatar = in.readString();
        this.joinMode = in.readInt();
        this.categoryId = in.readLong();
        this.memberInfos = in.createTypedArrayList(GroupMemberEntity.CREATOR);
        this.isSelfBeRemoved = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupEntity> CREATOR = new Parcelable.Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel source) {
            return new GroupEntity(source);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    public int getLocked() {
        return locked;
    }

    public long getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * When nothing is cached, queries members by groupId, drops removed ones and caches the
     * result. Every call then sorts the cached list in place by join time, so a list passed to
     * setMemberInfos must be mutable.
     */
    @NonNull
    public List<GroupMemberEntity> getMemberInfos() {
        if (memberInfos == null) {
            DaoSession daoSession = this.daoSession;
            // Fallback: opens a readable database and keeps it as the session. This does not set
            // myDao, so delete, refresh and update still throw.
            if (daoSession == null) {
                Logger.e("GroupEntity", "Entity is detached from DAO context");
                daoSession = TalkieDBInterface.instance().openReadableDb();
                this.daoSession = daoSession;
            }
            List<GroupMemberEntity> tmpMemberInfos = daoSession
                .getGroupMemberEntityDao()
                ._queryGroupEntity_MemberInfos(groupId);

            deleteIsBeRemovedMember(tmpMemberInfos);
            memberInfos = tmpMemberInfos;
        }
        Collections.sort(memberInfos);
        return memberInfos;
    }

    /**
     * Forces the next getMemberInfos call to query the database again.
     */
    public synchronized void resetMemberInfos() {
        memberInfos = null;
    }

    public boolean getIsSelfBeRemoved() {
        return this.isSelfBeRemoved;
    }

    public void setIsSelfBeRemoved(boolean isSelfBeRemoved) {
        this.isSelfBeRemoved = isSelfBeRemoved;
    }

    /**
     * Reads only the cached fields and triggers no loads, so category and memberInfos print as
     * null when they have not been loaded.
     */
    @Override
    public String toString() {
        return "GroupEntity{" +
            "groupId=" + groupId +
            ", thirdGid='" + thirdGid + '\'' +
            ", groupName='" + groupName + '\'' +
            ", nameSpelling='" + nameSpelling + '\'' +
            ", groupNameSelfCreated='" + groupNameSelfCreated + '\'' +
            ", groupType=" + groupType +
            ", groupAvatar='" + groupAvatar + '\'' +
            ", locked=" + locked +
            ", owner=" + owner +
            ", memberCount=" + memberCount +
            ", createTime=" + createTime +
            ", joinMode=" + joinMode +
            ", categoryId=" + categoryId +
            ", category=" + category +
            ", memberInfos=" + memberInfos +
            ", isSelfBeRemoved=" + isSelfBeRemoved +
            '}';
    }

    /**
     * Example: with groupName null and groupId 42, groupName becomes "", the self-created name is
     * formatted from the default-name string resource with 42, and the spelling is taken from that
     * name. A non-empty name keeps its value and only sets the spelling.
     */
    public void initGroupNameAndSpelling() {
        // 初始化群的spelling和name
        if (TextUtils.isEmpty(getGroupName())) {
            setGroupName("");
            setGroupNameSelfCreated(UIUtils.getString(R.string.group_default_name_s, getGroupId()));
            setNameSpelling(PinyinUtils.getPinyin(getGroupNameSelfCreated()).toUpperCase());
        } else {
            setNameSpelling(PinyinUtils.getPinyin(getGroupName()).toUpperCase());
        }
    }

    public String getNameSpelling() {
        return this.nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getThirdGid() {
        return this.thirdGid;
    }

    public void setThirdGid(String thirdGid) {
        this.thirdGid = thirdGid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNameSelfCreated(String groupNameSelfCreated) {
        this.groupNameSelfCreated = groupNameSelfCreated;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMemberInfos(List<GroupMemberEntity> memberInfos) {
        this.memberInfos = memberInfos;
    }

    /**
     * Returns the cached field without loading it, unlike getCategory, so it can be null on a
     * fresh or detached entity.
     */
    public PublicChCategoryBaseEntity getPublicChCategory() {
        return this.category;
    }

    public int getJoinMode() {
        return this.joinMode;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    /**
     * Orders by spelling, so both sides need nameSpelling set. Two groups with the same spelling
     * compare as 0 even though equals, which uses the id, says they differ.
     */
    @Override
    public int compareTo(@NonNull GroupEntity o) {
        return this.getNameSpelling().compareTo(o.getNameSpelling());
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupEntityDao() : null;
    }

    /** Deletes this entity; requires the entity to be attached to a DAO session. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Reloads this entity from the database; requires an attached DAO session. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Writes this entity back to the database; requires an attached DAO session. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Equality uses groupId alone, which matches hashCode.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof GroupEntity) {
            GroupEntity other = (GroupEntity) obj;
            return this.getGroupId().equals(other.getGroupId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return groupId == null ? 0 : groupId.hashCode();
    }
}
