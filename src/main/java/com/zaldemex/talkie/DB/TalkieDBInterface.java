/*
 * Keeps a per-account greenDAO SQLite store in a lazily created singleton, holding groups, group
 * members, group message history, users and friends, friend-apply messages, recent groups and
 * public channel categories. initDB builds a TalkieOpenHelper on a file named after the cached
 * account and opens two DaoSessions without an identity scope, one on the readable and one on the
 * writable database. Calls reach the database through openReadableDb and openWritableDb, which
 * re-run initDB whenever the helper or either session is null. Groups and members can be hard
 * deleted or soft removed; soft removal sets IsSelfBeRemoved or IsBeRemoved and rewrites the row,
 * and several loaders filter those rows out. The save methods first mark existing groups and
 * members as removed, then write the incoming members with group ids and pinyin spellings filled
 * in.
 */
package com.zaldemex.talkie.DB;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.PinyinUtils;
import com.zaldemex.talkie.DB.dao.ApplyU2uMsgEntityDao;
import com.zaldemex.talkie.DB.dao.DaoMaster;
import com.zaldemex.talkie.DB.dao.DaoSession;
import com.zaldemex.talkie.DB.dao.GroupEntityDao;
import com.zaldemex.talkie.DB.dao.GroupMemberEntityDao;
import com.zaldemex.talkie.DB.dao.GroupMsgHistoryEntityDao;
import com.zaldemex.talkie.DB.dao.UserEntityDao;
import com.zaldemex.talkie.DB.entity.ApplyU2uMsgEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.GroupMsgHistoryEntity;
import com.zaldemex.talkie.DB.entity.PublicChCategoryBaseEntity;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;
import com.zaldemex.talkie.DB.entity.UserEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class TalkieDBInterface {

    private static final String TAG = TalkieDBInterface.class.getSimpleName();

    /**
     * Session over the helper's readable database; most queries use it, and so does the single
     * write in updateGroupMember.
     */
    private DaoSession mReadDaoSession;
    /**
     * Opened per account by initDB; close sets it back to null, and checkInitialized then fails,
     * so the next open call runs initDB again.
     */
    private TalkieOpenHelper helper;
    /**
     * Session over the helper's writable database; every insert, replace and delete goes through
     * it except the one in updateGroupMember.
     */
    private DaoSession mWriteDaoSession;

    /**
     * volatile makes a thread that passes the first null check in instance() see the fully
     * constructed object, not one that is still being built.
     */
    private static volatile TalkieDBInterface talkieDbInterface;

    private TalkieDBInterface() {
    }

    /**
     * 单例方式返回
     *
     * @return 返回该类的单例
     */
    public static TalkieDBInterface instance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (talkieDbInterface == null) {
            synchronized (TalkieDBInterface.class) {
                if (talkieDbInterface == null) {
                    talkieDbInterface = new TalkieDBInterface();
                }
            }
        }
        return talkieDbInterface;
    }

    /**
     * Fails if any of the helper or the two sessions is missing; both open methods catch this and
     * run initDB instead of passing the exception on.
     */
    private void checkInitialized() {
        if (helper == null || mReadDaoSession == null || mWriteDaoSession == null) {
            throw new RuntimeException("TalkieDBInterface#isInit not success or start,cause by openHelper is null");
        }
    }

    /**
     * 清空所有群组
     */
    public void clearAllGroup() {
        // deleteAll removes every group row, soft-removed ones included; group members and message
        // history are left in their own tables.
        openWritableDb().getGroupEntityDao().deleteAll();
    }

    /**
     * 删除所有未被移除的群成员
     */
    public void clearAllGroupMember() {
        // Only members with IsBeRemoved false are deleted, so rows already marked as removed stay
        // in the table.
        List<GroupMemberEntity> list = openReadableDb().getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.IsBeRemoved.eq(false))
                .list();
        openWritableDb().getGroupMemberEntityDao().deleteInTx(list);
    }

    /**
     * 清空所有聊天讯息(chat相关)
     */
    public void clearAllGroupMsg() {
        // Deletes the history of every group, not just one; clearSingleGroupMsg is the per-group
        // variant.
        openWritableDb().getGroupMsgHistoryEntityDao().deleteAll();
    }

    /**
     * 清空所有群组和我的所有好友
     */
    public void clearDB() {
        // Removes only groups and rows whose IsMyFriend is true; group members, messages, apply
        // messages and recent groups stay.
        clearAllGroup(); //清除团体
        clearAllFriend(); //清除所有好友
    }

    /**
     * 清除该团体的聊天讯息
     *
     * @param thirdGid 第三方的群ID(gid)
     */
    @SuppressLint("CheckResult")
    public void clearSingleGroupMsg(String thirdGid) {
        // defer runs loadGroupMsgAllHistory when the chain is subscribed, not when it is built,
        // and Transformer.applySchedulers sets where that happens; an error raised by the load or
        // the delete reaches the second subscribe consumer, which ignores it.
        Observable.defer(() -> Observable.just(loadGroupMsgAllHistory(thirdGid)))
                .compose(Transformer.applySchedulers())
                .doOnNext(groupMsgHistoryEntityList -> {
                    openWritableDb().getGroupMsgHistoryEntityDao().deleteInTx(groupMsgHistoryEntityList);
                })
                .subscribe(groupMsgHistoryEntityList -> {
                }, throwable -> {
                });
    }

    /**
     * 删除所有好友
     */
    private void clearAllFriend() {
        // Users who are not friends, for example members known only through groups, are kept; only
        // IsMyFriend true rows are deleted.
        List<UserEntity> userEntityList = openReadableDb().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.IsMyFriend.eq(true))
                .list();
        openWritableDb().getUserEntityDao().deleteInTx(userEntityList);
    }

    /**
     * 关闭数据库操作
     */
    public void close() {
        // The sessions are not cleared, but with helper null the next open call fails
        // checkInitialized and runs initDB again.
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * 根据群ID删除群成员以及群
     *
     * @param groupId 群ID
     */
    public void deleteGroupEntityByGroupId(long groupId) {
        // The lookup returns null when no group has this id, in which case nothing is deleted;
        // greenDAO's unique() throws if more than one row matches.
        GroupEntity groupEntity = loadGroupByGroupId(groupId);
        if (groupEntity != null) {
            openWritableDb().getGroupEntityDao().delete(groupEntity);
            // Collects every member row of the group whatever its IsBeRemoved flag, so
            // soft-removed members are hard deleted too.
            List<GroupMemberEntity> groupMemberEntities = openWritableDb().getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.GroupId.eq(groupId)).list();
            openWritableDb().getGroupMemberEntityDao().deleteInTx(groupMemberEntities);
            // Messages are keyed by the group's third-party gid, not its numeric id, so the gid is
            // read from the group before the messages are cleared.
            clearSingleGroupMsg(groupEntity.getThirdGid());//删除讯息
        }
    }

    /**
     * 执行数据库初始化
     */
    public void initDB() {
        // With no cached account nothing is assigned: both sessions stay null, open calls return
        // null and try initDB again on every call. With account 12345 the file is
        // "Talkie_12345.db", so each account gets its own database.
        if (UserCache.getAccount() != null) {
            helper = new TalkieOpenHelper(BaseApp.getInstance(), "Talkie_" + UserCache.getAccount() + ".db", null);
            mReadDaoSession = initReadableDb(helper);
            mWriteDaoSession = initWritableDb(helper);
        }
    }

    /**
     * 初始化读事务Session操作
     *
     * @param helper OpenHelper
     * @return DaoSession
     */
    private DaoSession initReadableDb(TalkieOpenHelper helper) {
        Database database = helper.getReadableDb();
        // IdentityScopeType.None turns off greenDAO's entity cache, so each query builds new
        // objects and a change made to one loaded object is not seen through another.
        return new DaoMaster(database).newSession(IdentityScopeType.None);
    }

    /**
     * 初始化写事务Session操作
     *
     * @param helper OpenHelper
     * @return DaoSession
     */
    private DaoSession initWritableDb(TalkieOpenHelper helper) {
        Database writableDb = helper.getWritableDb();
        return new DaoMaster(writableDb).newSession(IdentityScopeType.None);
    }

    /**
     * 往团体添加群成员
     *
     * @param groupMemberEntityList 用户个体集合
     */
    public void insertGroupMembersAndSetNameSpelling(List<GroupMemberEntity> groupMemberEntityList) {
        // TextUtils.isEmpty is true for null and "", so a member without a nickname keeps whatever
        // spelling it already had; otherwise the spelling is PinyinUtils' output in upper case.
        // The entities in the caller's list are changed in place.
        for (GroupMemberEntity entity : groupMemberEntityList) {
            if (!TextUtils.isEmpty(entity.getNickname())) {
                entity.setNameSpelling(PinyinUtils.getPinyin(entity.getNickname()).toUpperCase());
            }
            if (!TextUtils.isEmpty(entity.getNicknameIn())) {
                entity.setNameInSpelling(PinyinUtils.getPinyin(entity.getNicknameIn()).toUpperCase());
            }
        }
        // All members are written in one transaction; a member whose key matches an existing row
        // replaces that row.
        openWritableDb().getGroupMemberEntityDao().insertOrReplaceInTx(groupMemberEntityList);
    }

    /**
     * 插入或替换单条群聊讯息记录
     *
     * @param groupMsgHistoryEntity 已处理好的 GroupMsgHistoryEntity
     */
    public void insertGroupMsgHistory(GroupMsgHistoryEntity groupMsgHistoryEntity) {
        // Replaces an existing row with the same key, otherwise adds a new one.
        openWritableDb().getGroupMsgHistoryEntityDao().insertOrReplace(groupMsgHistoryEntity);
    }

    /**
     * 批量追加群聊讯息历史记录
     *
     * @param groupMsgHistoryEntities 已处理的群聊讯息历史记录
     */
    public void insertGroupMsgHistorys(List<GroupMsgHistoryEntity> groupMsgHistoryEntities) {
        openWritableDb().getGroupMsgHistoryEntityDao().insertOrReplaceInTx(groupMsgHistoryEntities);
    }

    /**
     * 插入或更新（删除在调用删除处操作）
     *
     * @param groupEntity GroupEntity
     */
    public void insertOrReplaceGroup(GroupEntity groupEntity) {
        // The category id is copied from the nested category and that category is saved before the
        // group row, so the group's CATEGORY_ID refers to a stored category.
        if (groupEntity.getPublicChCategory() != null) {
            groupEntity.setCategoryId(groupEntity.getPublicChCategory().getId());
            insertPublicChCategory(groupEntity.getPublicChCategory());
        }
        openWritableDb().getGroupEntityDao().insertOrReplace(groupEntity);
        // The loop needs getMemberInfos to return a list; each member gets this group's id and
        // third-party gid so that lookups by GroupId or ThirdGid find it.
        List<GroupMemberEntity> groupMemberEntities = groupEntity.getMemberInfos();
        for (GroupMemberEntity groupMemberEntity : groupMemberEntities) {
            groupMemberEntity.setGroupId(groupEntity.getGroupId());
            groupMemberEntity.setThirdGid(groupEntity.getThirdGid());
        }
        // 插入用户成员信息
        insertGroupMembersAndSetNameSpelling(groupMemberEntities);
    }

    /**
     * 批量更新用户信息
     *
     * @param groupMemberEntityList GroupMemberEntity
     */
    public void insertOrReplaceGroupMembers(List<GroupMemberEntity> groupMemberEntityList) {
        openWritableDb().getGroupMemberEntityDao().insertOrReplaceInTx(groupMemberEntityList);
    }

    /**
     * 更新最近群组
     *
     * @param recentGroupEntity RecentGroupEntity
     */
    public void insertOrReplaceRecentGroup(RecentGroupEntity recentGroupEntity) {
        openWritableDb().getRecentGroupEntityDao().insertOrReplace(recentGroupEntity);
    }

    /**
     * 更新个体用户信息
     *
     * @param userEntity UserEntity
     */
    public void insertOrReplaceUserEntity(UserEntity userEntity) {
        openWritableDb().getUserEntityDao().insertOrReplace(userEntity);
    }

    /**
     * 更新好友列表
     *
     * @param users 好友列表集合
     */
    public void insertOrUpdateAllFriends(List<UserEntity> users) {
        // An empty list returns before clearAllFriend, so an empty result keeps the existing
        // friends instead of erasing them.
        if (users.size() == 0) {
            return;
        }
        // Friend rows are deleted and the new list written in two separate transactions; users who
        // are not friends are not touched.
        clearAllFriend();
        openWritableDb().getUserEntityDao().insertOrReplaceInTx(users);
    }

    /**
     * 插入公共的频道类型
     *
     * @param publicChCategoryBaseEntity PublicChCategoryBaseEntity
     */
    public void insertPublicChCategory(PublicChCategoryBaseEntity publicChCategoryBaseEntity) {
        // Replaces a category with the same key, so saving the same category from several groups
        // leaves one row.
        openWritableDb().getPublicChCategoryBaseEntityDao().insertOrReplace(publicChCategoryBaseEntity);
    }

    /**
     * 插入好友申请讯息，同一用户同一类型的讯息会被替换
     *
     * @param applyU2uMsgEntity 已处理好的 ApplyU2uMsgEntity
     */
    public void insertU2uMsg(ApplyU2uMsgEntity applyU2uMsgEntity) {
        // Looks for an earlier message from the same sender with the same type; if one exists its
        // id is copied onto the new entity, so insertOrReplace overwrites that row instead of
        // adding a second one.
        ApplyU2uMsgEntity entity = loadMsgByUserIdAndType(applyU2uMsgEntity.getFromId(), applyU2uMsgEntity.getMsgType());
        if (entity != null) {
            applyU2uMsgEntity.setId(entity.getId());
        }
        openWritableDb().getApplyU2uMsgEntityDao().insertOrReplace(applyU2uMsgEntity);
    }

    /**
     * 获取数据库中所有的好友讯息记录
     *
     * @return 返回数据库中所有的好友讯息记录列表
     */
    public List<ApplyU2uMsgEntity> loadAllApplyMsg() {
        // Newest first by Timestamp, read and unread together.
        List<ApplyU2uMsgEntity> applyU2uMsgList =
                openReadableDb().getApplyU2uMsgEntityDao().queryBuilder()
                        .orderDesc(ApplyU2uMsgEntityDao.Properties.Timestamp)
                        .list();
        return applyU2uMsgList;
    }

    /**
     * 获取本地数据库中当前用户未被移除的所有群
     *
     * @return 群的集合
     */
    public List<GroupEntity> loadAllGroups() {
        // Returns groups of every GroupType; only rows with IsSelfBeRemoved true are left out.
        List<GroupEntity> groupEntityList =
                openReadableDb().getGroupEntityDao().queryBuilder()
                        .where(GroupEntityDao.Properties.IsSelfBeRemoved.eq(false))
                        .list();
        return groupEntityList;
    }

    /**
     * 获取类型为1且当前用户未被移除的群，按创建时间倒序
     *
     * @return 群的集合
     */
    public List<GroupEntity> loadAllGroupsNotBeRemovedOrderCreateTime() {
        // Keeps only rows with GroupType equal to 1 that are not self-removed, newest CreateTime
        // first.
        List<GroupEntity> groupEntityList =
                openReadableDb().getGroupEntityDao().queryBuilder()
                        .where(GroupEntityDao.Properties.GroupType.eq(1),
                                GroupEntityDao.Properties.IsSelfBeRemoved.eq(false))
                        .orderDesc(GroupEntityDao.Properties.CreateTime)
                        .list();
        return groupEntityList;
    }

    /**
     * 加载所有最近组信息
     *
     * @return 群的集合
     */
    public List<RecentGroupEntity> loadAllRecentGroups() {
        // The query sets no ordering.
        List<RecentGroupEntity> recentGroupEntitys =
                openReadableDb().getRecentGroupEntityDao().queryBuilder()
                        .list();
        return recentGroupEntitys;
    }

    /**
     * @param groupId 群id
     * @return 返回群信息
     */
    public GroupEntity loadGroupByGroupId(Long groupId) {
        // Soft-removed groups are returned as well; the result is null when no row matches, and
        // greenDAO throws if more than one does.
        GroupEntity unique = openReadableDb().getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.GroupId.eq(groupId))
                .unique();
        return unique;
    }

    /**
     * @param thirdGid 第三方gid
     * @return 对应第三方群ID
     */
    public GroupEntity loadGroupByThirdGid(String thirdGid) {
        // Same rules as loadGroupByGroupId: removed groups included, null when absent, an
        // exception on more than one match.
        GroupEntity entity = openReadableDb().getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.ThirdGid.eq(thirdGid))
                .unique();
        return entity;
    }

    /**
     * 通过唯一的群ID和用户ID来找到对应的群成员信息
     *
     * @param groupId 群ID
     * @param userId  对方id
     * @return 返回群成员信息
     */
    public GroupMemberEntity loadGroupMember(long groupId, long userId) {
        // The IsBeRemoved condition makes a member who was marked as removed look absent: the
        // result is null for them.
        GroupMemberEntity groupMemberEntity = openReadableDb().getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.GroupId.eq(groupId),
                        GroupMemberEntityDao.Properties.UserId.eq(userId),
                        GroupMemberEntityDao.Properties.IsBeRemoved.eq(false))
                .unique();
        return groupMemberEntity;
    }

    /**
     * 根据第三方群ID和成员ID查找群成员，不区分是否已被移除
     *
     * @param thirdGid 第三方群ID
     * @param thirdUid 第三方群成员ID
     * @return 群成员信息
     */
    public GroupMemberEntity loadGroupMemberNotCareIsBeRemoved(String thirdGid, String thirdUid) {
        // Both removed and present rows match; greenDAO's unique() throws if the pair matches more
        // than one row.
        GroupMemberEntity entity = openReadableDb().getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.ThirdGid.eq(thirdGid),
                        GroupMemberEntityDao.Properties.ThirdUid.eq(thirdUid))
                .unique();
        return entity;
    }

    /**
     * 获取该三方配对的群聊全部历史讯息
     *
     * @param thirdGid 三方id
     * @return 返回该群聊多有的讯息记录
     */
    public List<GroupMsgHistoryEntity> loadGroupMsgAllHistory(String thirdGid) {
        // Returns the whole history for the gid in no set order; clearSingleGroupMsg uses it to
        // find the rows to delete.
        List<GroupMsgHistoryEntity> list = openReadableDb().getGroupMsgHistoryEntityDao().queryBuilder()
                .where(GroupMsgHistoryEntityDao.Properties.ThirdGid.eq(thirdGid))
                .list();
        return list;
    }

    /**
     * 获取该三方配对的讯息历史记录，分页模式，按照讯息事件的时间逆向获取
     *
     * @param thirdGid 三方id
     * @param offset   开始的讯息记录的序号
     * @param limit    在序号的基础上获取最新的数据纪录
     * @return 返回分配给你的数据记录
     */
    public List<GroupMsgHistoryEntity> loadGroupMsgSectionHistory(String thirdGid, int offset, int limit) {
        // Newest MsgTime first, then skips offset rows and returns up to limit rows: offset 20
        // with limit 20 gives the 21st to 40th newest messages, and fewer when the history is
        // shorter.
        List<GroupMsgHistoryEntity> list = openReadableDb().getGroupMsgHistoryEntityDao().queryBuilder()
                .where(GroupMsgHistoryEntityDao.Properties.ThirdGid.eq(thirdGid))
                .orderDesc(GroupMsgHistoryEntityDao.Properties.MsgTime)
                .offset(offset)
                .limit(limit)
                .list();
        return list;
    }

    /**
     * 获取群聊中某个成员的音频讯息记录
     *
     * @param thirdGid      三方组id
     * @param thirdAudioUid 音频所属成员的第三方ID
     * @return 对应的讯息记录
     */
    public GroupMsgHistoryEntity loadGroupSomeOneAudioMsgHistory(String thirdGid, String thirdAudioUid) {
        // Expects at most one audio record per member per group; greenDAO's unique() throws if the
        // pair matches more, and the result is null when none does.
        GroupMsgHistoryEntity entity = openReadableDb().getGroupMsgHistoryEntityDao().queryBuilder()
                .where(GroupMsgHistoryEntityDao.Properties.ThirdGid.eq(thirdGid),
                        GroupMsgHistoryEntityDao.Properties.AudioOwnerThirdUid.eq(thirdAudioUid))
                .unique();
        return entity;
    }

    /**
     * 获取锁定的组群
     *
     * @return 返回锁定的组群
     */
    public GroupEntity loadLockedGroup() {
        // Matches Locked equal to 1; null when no group is locked, and an exception if several
        // are.
        GroupEntity unique = openReadableDb().getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.Locked.eq(1))
                .unique();
        return unique;
    }

    /**
     * 获取好友请求记录
     *
     * @param fromId  用户id
     * @param msgType 讯息类型
     * @return 返回对应用户好友请求记录
     */
    public ApplyU2uMsgEntity loadMsgByUserIdAndType(long fromId, int msgType) {
        // Backs insertU2uMsg's de-duplication; a second row for the same sender and type would
        // make unique() throw.
        ApplyU2uMsgEntity unique = openReadableDb().getApplyU2uMsgEntityDao().queryBuilder()
                .where(ApplyU2uMsgEntityDao.Properties.FromId.eq(fromId),
                        ApplyU2uMsgEntityDao.Properties.MsgType.eq(msgType))
                .unique();
        return unique;
    }

    /**
     * 获取我的所有好友
     *
     * @return 返回所有好友列表
     */
    public List<UserEntity> loadMyAllFriends() {
        // Only IsMyFriend true rows; users kept only as group members are not returned.
        List<UserEntity> list = openReadableDb().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.IsMyFriend.eq(true))
                .list();
        return list;
    }

    /**
     * 获取数据库中所有的好友讯息未读记录
     *
     * @return 返回数据库中所有的好友讯息未读记录列表
     */
    public List<ApplyU2uMsgEntity> loadNotReadApplyMsg() {
        // Returns unread apply messages in no set order; updateAllMsgToReaded marks these as read.
        List<ApplyU2uMsgEntity> applyU2uMsg = openReadableDb().getApplyU2uMsgEntityDao().queryBuilder()
                .where(ApplyU2uMsgEntityDao.Properties.IsReaded.eq(false))
                .list();
        return applyU2uMsg;
    }

    /**
     * 根据用户ID查找该用户在本地所有群中的群成员信息
     *
     * @param userId 用户ID
     * @return 该用户在本地各群的群成员信息
     */
    public List<GroupMemberEntity> loadSameUserGroupMember(long userId) {
        // Includes memberships marked as removed, since the query does not filter on IsBeRemoved.
        List<GroupMemberEntity> list = openReadableDb().getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.UserId.eq(userId))
                .list();
        return list;
    }

    /**
     * 查找时间晚于当前讯息msgTime 的事件讯息
     *
     * @param thirdGid 群ID
     * @param msgTime  当前讯息时间
     * @return 事件讯息的文本，没有则返回null
     */
    public String loadTheEventMsgLastThanCurTimeStamp(String thirdGid, long msgTime) {
        // Matches messages of this group with MsgType 2 whose MsgTime is strictly later than
        // msgTime; a message at exactly msgTime is not included.
        List<GroupMsgHistoryEntity> list = openReadableDb().getGroupMsgHistoryEntityDao().queryBuilder()
                .where(GroupMsgHistoryEntityDao.Properties.ThirdGid.eq(thirdGid),
                        GroupMsgHistoryEntityDao.Properties.MsgType.eq(2),
                        GroupMsgHistoryEntityDao.Properties.MsgTime.gt(msgTime))
                .list();
        if (list != null && list.size() > 0) {
            // Returns the event text of the last row in the result list; the query sets no
            // ordering.
            return list.get(list.size() - 1).getEventText();
        }
        return null;
    }

    /**
     * 通过手机号精确查找对应的个人用户信息
     *
     * @param phone 手机号
     * @return 对应的个人用户信息
     */
    public UserEntity loadUserByPhone(String phone) {
        // Exact match on the phone string; greenDAO throws if two users share it, and the result
        // is null if none has it.
        UserEntity unique = openReadableDb().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.Phone.eq(phone))
                .unique();
        return unique;
    }

    /**
     * 获取唯一ThirdUid 用户个人信息
     *
     * @param thirdUid 三方用户自身ID
     * @return 返回用户个人信息
     */
    public UserEntity loadUserByThirdUid(String thirdUid) {
        // Null when no user has this third-party uid; an exception if more than one does.
        UserEntity unique = openReadableDb().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.ThirdUid.eq(thirdUid))
                .unique();
        return unique;
    }

    /**
     * 获取唯一userId 用户个人信息
     *
     * @param userId 用户自身ID
     * @return 返回用户自身信息
     */
    public UserEntity loadUserByUserId(long userId) {
        // setFriendConnectBreak runs the same lookup inline.
        UserEntity userEntity = openReadableDb().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.UserId.eq(userId))
                .unique();
        return userEntity;
    }

    /**
     * 读事务
     *
     * @return DaoSession
     */
    public DaoSession openReadableDb() {
        // A failed checkInitialized is printed and initDB runs. The returned session is still null
        // if no account is cached.
        try {
            checkInitialized();
        } catch (Exception e) {
            e.printStackTrace();
            initDB();
        }
        return mReadDaoSession;
    }

    /**
     * 写事务
     *
     * @return DaoSession
     */
    private DaoSession openWritableDb() {
        // Same recovery as openReadableDb; the result is null when no account is cached, so a
        // chained DAO call on it throws NullPointerException.
        try {
            checkInitialized();
        } catch (Exception e) {
            e.printStackTrace();
            initDB();
        }

        return mWriteDaoSession;
    }

    /**
     * 删除或者标志为已删除
     *
     * @param delete               true(删除)
     * @param groupMemberEntityLit 群成员集合
     */
    public void removeGroupMembers(List<GroupMemberEntity> groupMemberEntityLit, boolean delete) {
        // With delete true the rows are removed; with false each non-null member is flagged
        // IsBeRemoved and rewritten, so soft-removed members stay available to
        // loadGroupMemberNotCareIsBeRemoved and loadSameUserGroupMember.
        if (delete) {
            openWritableDb().getGroupMemberEntityDao().deleteInTx(groupMemberEntityLit);
        } else {
            for (GroupMemberEntity entity : groupMemberEntityLit) {
                if (entity != null) {
                    entity.setIsBeRemoved(true);
                }
            }
            openWritableDb().getGroupMemberEntityDao().insertOrReplaceInTx(groupMemberEntityLit);
        }
    }

    /**
     * 删除最近组中的某个对象
     *
     * @param recentGroupEntity RecentGroupEntity
     */
    public void removeRecentGroup(RecentGroupEntity recentGroupEntity) {
        // Deletes by the entity's key.
        openWritableDb().getRecentGroupEntityDao().delete(recentGroupEntity);
    }

    /**
     * 保存所有群信息及群成员信息：先将本地群和相关群成员标记为已移除，再写入新的数据
     *
     * @param groupEntityList 群及群成员.
     */
    public void saveAllGroupsAndGroupMembersInfo(List<GroupEntity> groupEntityList) {
        // An empty list returns at once, so no local group is marked as removed when nothing was
        // received.
        if (groupEntityList.size() == 0) {
            return;
        }

        //1. 将群都设置为已移除的状态
        List<GroupEntity> groupEntities = openReadableDb().getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.IsSelfBeRemoved.eq(false))
                .list();
        // Every group still present locally is flagged as removed first; groups in groupEntityList
        // are rewritten at the end with the flag their own objects carry, and groups missing from
        // the list stay flagged.
        for (GroupEntity entity : groupEntities) {
            entity.setIsSelfBeRemoved(true);
        }
        openWritableDb().getGroupEntityDao().insertOrReplaceInTx(groupEntities);
        //2. 处理每个群的成员
        for (GroupEntity entity : groupEntityList) {
            // Old members are matched by GroupId regardless of their flag, so members removed
            // earlier are flagged again.
            List<GroupMemberEntity> oldGroupMemberEntityList =
                    openReadableDb().getGroupMemberEntityDao().queryBuilder()
                            .where(GroupMemberEntityDao.Properties.GroupId.eq(entity.getGroupId()))
                            .list();
            //2.1将旧成员都设置为已移除的状态
            for (GroupMemberEntity groupMemberEntity : oldGroupMemberEntityList) {
                groupMemberEntity.setIsBeRemoved(true);
            }
            // Old members are written before the new ones, so a new member with the same key as an
            // old row replaces it and ends up not removed.
            openWritableDb().getGroupMemberEntityDao().insertOrReplaceInTx(oldGroupMemberEntityList);
            //3. 获取对应的群成员
            List<GroupMemberEntity> groupMemberEntityList = entity.getMemberInfos();
            // Each incoming member gets this group's ids and has its removed flag cleared, undoing
            // the marking above for members that are still in the group.
            for (GroupMemberEntity groupMemberEntity : groupMemberEntityList) {
                groupMemberEntity.setGroupId(entity.getGroupId());
                groupMemberEntity.setThirdGid(entity.getThirdGid());
                groupMemberEntity.setIsBeRemoved(false);
            }
            // 插入用户成员信息
            insertGroupMembersAndSetNameSpelling(groupMemberEntityList);
            // As in insertOrReplaceGroup, the category is saved and its id copied before the group
            // rows are written after the loop.
            if (entity.getPublicChCategory() != null) {
                entity.setCategoryId(entity.getPublicChCategory().getId());
                insertPublicChCategory(entity.getPublicChCategory());
            }
        }
        //4. 将获取到的群信息全部插入并替换
        openWritableDb().getGroupEntityDao().insertOrReplaceInTx(groupEntityList);
    }

    /**
     * 保存单个群的数据和群成员数据，旧成员先标记为已移除，再写入新的成员
     */
    public void saveSingleGroupsAndGroupMembersInfo(GroupEntity groupEntity) {
        // The category id must be set before the group row is written on the next line, or
        // CATEGORY_ID would not be saved.
        if (groupEntity.getPublicChCategory() != null) {
            groupEntity.setCategoryId(groupEntity.getPublicChCategory().getId());
            insertPublicChCategory(groupEntity.getPublicChCategory());
        }
        //1. 更新group entity info
        openWritableDb().getGroupEntityDao().insertOrReplaceInTx(groupEntity);
        //2. 获取该群的旧成员
        List<GroupMemberEntity> oldGroupMemberEntityList =
                openReadableDb().getGroupMemberEntityDao().queryBuilder()
                        .where(GroupMemberEntityDao.Properties.GroupId.eq(groupEntity.getGroupId()))
                        .list();
        //2.1将旧成员都设置为已移除的状态
        for (GroupMemberEntity groupMemberEntity : oldGroupMemberEntityList) {
            // Only this group's members are flagged; other groups are not touched, unlike
            // saveAllGroupsAndGroupMembersInfo.
            groupMemberEntity.setIsBeRemoved(true);
        }
        // Writing the flagged old members before the new list lets a member present in both end up
        // not removed.
        openWritableDb().getGroupMemberEntityDao().insertOrReplaceInTx(oldGroupMemberEntityList);
        //3. 获取对应的群成员
        List<GroupMemberEntity> groupMemberEntityList = groupEntity.getMemberInfos();
        for (GroupMemberEntity groupMemberEntity : groupMemberEntityList) {
            groupMemberEntity.setGroupId(groupEntity.getGroupId());
            groupMemberEntity.setThirdGid(groupEntity.getThirdGid());
            groupMemberEntity.setIsBeRemoved(false);
        }

        // 插入用户成员信息
        insertGroupMembersAndSetNameSpelling(groupMemberEntityList);
    }

    /**
     * 设置好友关系被切断
     *
     * @param userId 用户ID
     */
    public void setFriendConnectBreak(long userId) {
        // Null when no user has this id, and then nothing is written; an exception if more than
        // one does.
        UserEntity unique = openReadableDb().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.UserId.eq(userId))
                .unique();
        if (unique != null) {
            // The row is written only when the user is currently a friend, so a user who is not a
            // friend causes no write.
            if (unique.getIsMyFriend()) {
                unique.setIsMyFriend(false);
                openWritableDb().getUserEntityDao().insertOrReplace(unique);
            }
        }
    }

    /**
     * 更新当前的所有讯息都阅读后的状态
     */
    public void updateAllMsgToReaded() {
        // Loads the unread messages, sets them read and writes them back in one transaction; with
        // no unread messages an empty list is written.
        List<ApplyU2uMsgEntity> list = loadNotReadApplyMsg();
        for (ApplyU2uMsgEntity entity : list) {
            entity.setIsReaded(true);
        }
        openWritableDb().getApplyU2uMsgEntityDao().insertOrReplaceInTx(list);
    }

    /**
     * 更新群信息：删除旧的群及其成员后重新插入
     */
    public void updateGroupAndGroupMemberEntity(GroupEntity groupEntity) {
        // Looks up the stored group first so its old row and members can be deleted before the new
        // data is written.
        GroupEntity unique = openReadableDb().getGroupEntityDao().queryBuilder()
                .where(GroupEntityDao.Properties.GroupId.eq(groupEntity.getGroupId()))
                .unique();
        if (unique != null) {
            openWritableDb().getGroupEntityDao().delete(unique);
            // Hard-deletes the members returned by the stored entity's getMemberInfos, then
            // insertOrReplaceGroup writes the new group, its category and its members.
            removeGroupMembers(unique.getMemberInfos(), true);
        }
        insertOrReplaceGroup(groupEntity);
    }

    /**
     * 更新群entity 信息
     *
     * @param groupEntity GroupEntity
     */
    public void updateGroupEntity(GroupEntity groupEntity) {
        // Writes only the group row; members and category are not updated.
        openWritableDb().getGroupEntityDao().insertOrReplace(groupEntity);
    }

    /**
     * Recomputes both spellings the same way as insertGroupMembersAndSetNameSpelling, then
     * replaces the single member row through the readable session.
     */
    public void updateGroupMember(GroupMemberEntity groupMemberEntity) {
        if (!TextUtils.isEmpty(groupMemberEntity.getNickname())) {
            groupMemberEntity.setNameSpelling(PinyinUtils.getPinyin(groupMemberEntity.getNickname()).toUpperCase());
        }
        if (!TextUtils.isEmpty(groupMemberEntity.getNicknameIn())) {
            groupMemberEntity.setNameInSpelling(PinyinUtils.getPinyin(groupMemberEntity.getNicknameIn()).toUpperCase());
        }
        openReadableDb().getGroupMemberEntityDao().insertOrReplace(groupMemberEntity);
    }

    /**
     * 更新单条申请讯息
     *
     * @param applyU2uMsgEntity ApplyU2uMsgEntity
     */
    public void updateMsg(ApplyU2uMsgEntity applyU2uMsgEntity) {
        // A single entity written through the transactional call; an existing row with the same
        // key is replaced.
        openWritableDb().getApplyU2uMsgEntityDao().insertOrReplaceInTx(applyU2uMsgEntity);
    }

    /**
     * 更新最近群组
     */
    public void updateRecentGroup(RecentGroupEntity recentGroupEntity) {
        // Does the same as insertOrReplaceRecentGroup.
        openWritableDb().getRecentGroupEntityDao().insertOrReplace(recentGroupEntity);
    }

    /**
     * 根据第三方群ID和第三方用户ID获取未被移除的群成员信息
     */
    public GroupMemberEntity loadGroupMember(String thirdGid, String thirdUid) {
        // Like loadGroupMemberNotCareIsBeRemoved but excluding removed members; unique() still
        // throws if several present rows match.
        GroupMemberEntity unique = openReadableDb().getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.ThirdGid.eq(thirdGid),
                        GroupMemberEntityDao.Properties.ThirdUid.eq(thirdUid),
                        GroupMemberEntityDao.Properties.IsBeRemoved.eq(false))
                .unique();
        return unique;
    }

    /**
     * 根据第三方用户ID 查找当前的群成员信息
     *
     * @param thirdUid 第三方用户ID
     * @return 对应群成员信息
     */
    public GroupMemberEntity loadGroupMember(String thirdUid) {
        // limit(1) means a user who is a member of several groups causes no exception; the query
        // sets no ordering, so which group's row comes back is not fixed.
        List<GroupMemberEntity> groupMemberEntities = openReadableDb().getGroupMemberEntityDao().queryBuilder()
                .where(GroupMemberEntityDao.Properties.ThirdUid.eq(thirdUid),
                        GroupMemberEntityDao.Properties.IsBeRemoved.eq(false))
                .limit(1)
                .list();
        // Null when the user has no present membership.
        if (groupMemberEntities.size() > 0) {
            return groupMemberEntities.get(0);
        }
        return null;
    }
}
