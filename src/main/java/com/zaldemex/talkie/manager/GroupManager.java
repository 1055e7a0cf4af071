/*
 * Keeps an in-memory map of groups, keyed by ContactKey built from groupId plus thirdGid, in step
 * with the database behind TalkieDBInterface, and tells registered GroupListener objects about
 * loads and changes. The mutators change the map first and then the database, and they notify no
 * one; broadcastGroupUpdate, notifyJoinModeChanged and notifyGroupInfoChanged update and then
 * notify. Loading goes cache, then database, then network. refreshGroups answers from a non-empty
 * map or else loads the database. syncGroupsFromNet pulls from the server, saves, replaces the map
 * and falls back to the database on any error; listeners receive onGroupsLoaded with 1, 2 or 3 to
 * tell those three sources apart. As a channel listener it only turns some channel events into
 * EventBus dialog events.
 */
package com.zaldemex.talkie.manager;

import android.annotation.SuppressLint;

import com.cymero.sdk.entity.Channel;
import com.cymero.sdk.entity.Contact;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.connection.ChannelEventDispatcher;
import com.zaldemex.talkie.manager.key.ContactKey;
import com.zaldemex.talkie.msgevent.eventbus.DialogGroupRemovedEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteEvent;
import com.zaldemex.talkie.msgevent.eventbus.DialogTalkInviteNoMemberOnlineEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("CheckResult")
public class GroupManager implements ChannelEventDispatcher.ChannelListener {
    private static final String TAG = "u0";

    /**
     * Created lazily on the first getInstance call and held in a static field; nothing resets it,
     * so the map and listener set persist across all callers.
     */
    private static GroupManager instance;

    private GroupManager() {

    }

    public static GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }


    /**
     * A HashSet ignores duplicate listeners and gives no callback order. Adding or removing a
     * listener from inside a callback would make the loops below throw
     * ConcurrentModificationException.
     */
    private Set<GroupListener> listeners = new HashSet<>();

    /**
     * Only replaceCache, clearCache and the mutators below change this map. getGroupById,
     * getLockedGroup and getTwoMemberGroups bypass it and read the database.
     */
    private HashMap<ContactKey, GroupEntity> groupCache = new HashMap<>();

    /**
     * defer delays the database read until subscription, so it runs under the schedulers from
     * applySchedulers instead of inside Observable.just on the calling thread. On success the map
     * is replaced; on error it is left as it was. Both paths report source 2, so a caller waiting
     * on onGroupsLoaded is answered either way.
     */
    private void loadGroupsFromDb() {
        Observable.defer(() -> Observable.just(TalkieDBInterface.instance().loadAllGroups()))
                .compose(Transformer.applySchedulers())
                .subscribe(groupEntityList -> {
                            replaceCache(groupEntityList);
                            for (GroupListener listener : listeners) {
                                listener.onGroupsLoaded(groupCache, 2);
                            }
                        },
                        throwable -> {
                            for (GroupListener listener : listeners) {
                                listener.onGroupsLoaded(groupCache, 2);
                            }
                        });
    }

    /**
     * Only empties the map; the database and listeners are untouched, so the next refreshGroups
     * reloads from the database.
     */
    public void clearCache() {
        if (groupCache != null) groupCache.clear();
    }

    /**
     * Example: with 3 cached groups, listeners get that same map at once with source 1. With an
     * empty map, the database is read asynchronously and reported with source 2. An empty database
     * keeps the map empty, so every later call reads the database again.
     */
    public void refreshGroups() {
        if (groupCache.size() > 0) {
            for (GroupListener listener : listeners) {
                listener.onGroupsLoaded(groupCache, 1);
            }
        } else {
            loadGroupsFromDb();
        }
    }

    /**
     * Each group from the server is normalised (isSelfBeRemoved cleared, members sorted, name and
     * spelling built) and saved before the schedulers from applySchedulers are composed. Then the
     * map is replaced and source 3 is reported.
     */
    public void syncGroupsFromNet() {
        ApiHolder.getApi().queryMyGroups(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .doOnNext(groupEntities -> {
                    for (GroupEntity groupEntity : groupEntities) {
                        groupEntity.setIsSelfBeRemoved(false);
                        // Sorts the member list in place by its natural ordering.
                        Collections.sort(groupEntity.getMemberInfos());
                        groupEntity.initGroupNameAndSpelling();
                    }
                    // A throw from this save reaches the error handler below, so the database
                    // fallback also covers failed writes.
                    TalkieDBInterface.instance().saveAllGroupsAndGroupMembersInfo(groupEntities);
                })
                .compose(Transformer.applySchedulers())
                .subscribe(groupEntityList -> {
                            Logger.d(TAG, "loadGroupsFromNet success");
                            // Replaces rather than merges: any group missing from the server
                            // answer drops out of the map.
                            replaceCache(groupEntityList);
                            for (GroupListener listener : listeners) {
                                listener.onGroupsLoaded(groupCache, 3);
                            }
                        },
                        throwable -> {
                            Logger.e(TAG, "loadGroupsFromNet error:" + throwable.getMessage());
                            // A network or save failure falls back to the database load, so
                            // listeners get source 2 instead of 3.
                            loadGroupsFromDb();
                        });
    }

    /**
     * Unlike saveGroup and updateGroup, this builds the name and spelling first and uses
     * insertOrReplaceGroup.
     */
    public void addGroup(GroupEntity groupEntity) {
        groupEntity.initGroupNameAndSpelling();
        ContactKey groupKey = new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid());
        groupCache.put(groupKey, groupEntity);
        TalkieDBInterface.instance().insertOrReplaceGroup(groupEntity);
    }

    /**
     * Reads the database rather than the map, so it sees the locked flag even for groups the map
     * does not hold.
     */
    public GroupEntity getLockedGroup() {
        return TalkieDBInterface.instance().loadLockedGroup();
    }

    /**
     * Writes the group together with its member info, whereas updateGroup calls only
     * updateGroupEntity.
     */
    public void saveGroup(GroupEntity groupEntity) {
        ContactKey groupKey = new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid());
        groupCache.put(groupKey, groupEntity);
        TalkieDBInterface.instance().saveSingleGroupsAndGroupMembersInfo(groupEntity);
    }

    /**
     * Filters the database list of groups not flagged as removed, kept in its creation-time order,
     * down to those with exactly 2 members; groups with 1 or 3 members are skipped.
     */
    public List<GroupEntity> getTwoMemberGroups() {
        List<GroupEntity> allGroupList = TalkieDBInterface.instance().loadAllGroupsNotBeRemovedOrderCreateTime();
        ArrayList<GroupEntity> twoMemberGroupList = new ArrayList<>();
        for (GroupEntity entity : allGroupList) {
            if (entity.getMemberInfos().size() == 2) {
                twoMemberGroupList.add(entity);
            }
        }
        return twoMemberGroupList;
    }

    public void updateGroup(GroupEntity entity) {
        ContactKey groupKey = new ContactKey(entity.getGroupId(), entity.getThirdGid());
        groupCache.put(groupKey, entity);
        TalkieDBInterface.instance().updateGroupEntity(entity);
    }

    /**
     * The group leaves the map, but its database row stays with isSelfBeRemoved set, so database
     * queries that exclude removed groups skip it. A later syncGroupsFromNet clears the flag for
     * every group the server still returns.
     */
    public void removeSelfFromGroup(GroupEntity groupEntity) {
        ContactKey groupKey = new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid());
        groupCache.remove(groupKey);
        groupEntity.setIsSelfBeRemoved(true);
        TalkieDBInterface.instance().updateGroupEntity(groupEntity);
    }

    /**
     * At most one group stays locked: any group that is already locked is unlocked before the
     * target is locked. groupId is not used; the target is found by thirdGid in the cache, else
     * in the database.
     */
    public void lockGroup(Long groupId, String thirdGid) {
        // getGroupByThirdGid returns null for a group not in the map, hence the database retry
        // below.
        GroupEntity entity = getGroupByThirdGid(thirdGid);
        if (null == entity) {
            entity = TalkieDBInterface.instance().loadGroupByThirdGid(thirdGid);
        }
        if (null == entity) {
            return;
        }

        // 检测是否有已上锁的频道
        GroupEntity oldGroup = getLockedGroup();
        // Unlocking runs before locking, so when the target is itself the locked group it ends at
        // 1: the old copy is written with 0, then the target with 1.
        if (null != oldGroup) {
            oldGroup.setLocked(0);
            ContactKey oldGroupKey = new ContactKey(oldGroup.getGroupId(), oldGroup.getThirdGid());
            // The database copy replaces whatever instance the map held under that key.
            groupCache.put(oldGroupKey, oldGroup);
            TalkieDBInterface.instance().updateGroupEntity(oldGroup);
        }

        entity.setLocked(1);
        ContactKey groupKey = new ContactKey(entity.getGroupId(), entity.getThirdGid());
        groupCache.put(groupKey, entity);
        TalkieDBInterface.instance().updateGroupEntity(entity);
    }

    /**
     * If some group is locked, that group is unlocked, whatever group the arguments name. Only
     * when none is locked is the thirdGid group, if cached, written with locked = 0. groupId is not
     * used.
     */
    public void unlockGroup(Long groupId, String thirdGid) {
        GroupEntity lockedGroup = getLockedGroup();
        if (null != lockedGroup) {
            lockedGroup.setLocked(0);
            ContactKey groupKey = new ContactKey(lockedGroup.getGroupId(), lockedGroup.getThirdGid());
            groupCache.put(groupKey, lockedGroup);
            TalkieDBInterface.instance().updateGroupEntity(lockedGroup);
        } else {
            GroupEntity entity = getGroupByThirdGid(thirdGid);
            if (null != entity) {
                entity.setLocked(0);
                ContactKey groupKey = new ContactKey(entity.getGroupId(), entity.getThirdGid());
                groupCache.put(groupKey, entity);
                TalkieDBInterface.instance().updateGroupEntity(entity);
            }
        }

    }

    /**
     * Clears before refilling, so the map ends with exactly the given list; when two groups
     * produce equal keys, the later one wins.
     */
    private void replaceCache(List<GroupEntity> groupEntityList) {
        groupCache.clear();
        for (GroupEntity groupEntity : groupEntityList) {
            ContactKey groupKey = new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid());
            groupCache.put(groupKey, groupEntity);
        }
    }

    /**
     * The key holds thirdGid only, while entries are stored under groupId plus thirdGid keys, so a
     * hit depends on ContactKey equality matching on thirdGid. A miss returns null without reading
     * the database.
     */
    public GroupEntity getGroupByThirdGid(String thirdGid) {
        if (groupCache != null) {
            return groupCache.get(new ContactKey(thirdGid));
        } else {
            return TalkieDBInterface.instance().loadGroupByThirdGid(thirdGid);
        }
    }

    /**
     * Reads the database directly, so groups that removeSelfFromGroup took out of the map are
     * still found.
     */
    public GroupEntity getGroupById(Long groupId) {
        return TalkieDBInterface.instance().loadGroupByGroupId(groupId);
    }

    /**
     * Stores the group in the map and database before notifying, so listeners that read it back
     * see the new state. notifyJoinModeChanged and notifyGroupInfoChanged follow the same order.
     */
    public void broadcastGroupUpdate(GroupEntity group, String thirdGid) {
        updateGroup(group);
        for (GroupListener listener : listeners) {
            listener.onGroupUpdated(group, thirdGid);
        }
    }

    /**
     * The map key needs both ids, but the database delete uses groupId only.
     */
    public void deleteGroup(long groupId, String thirdGid) {
        ContactKey groupKey = new ContactKey(groupId, thirdGid);
        groupCache.remove(groupKey);
        TalkieDBInterface.instance().deleteGroupEntityByGroupId(groupId);
    }

    /**
     * Only notifies; neither the map nor the database changes here.
     */
    public void notifyGroupRemoved(GroupEntity groupEntity) {
        for (GroupListener listener : listeners) {
            listener.onGroupRemoved(groupEntity);
        }
    }

    public void notifyJoinModeChanged(GroupEntity groupEntity) {
        updateGroup(groupEntity);
        for (GroupListener listener : listeners) {
            // Listeners get only the join mode value, not the group it belongs to.
            listener.onJoinModeChanged(groupEntity.getJoinMode());
        }
    }

    public void notifyGroupInfoChanged(GroupEntity group, String thirdGid) {
        updateGroup(group);
        for (GroupListener listener : listeners) {
            listener.onGroupInfoChanged(group, thirdGid);
        }
    }

    /**
     * Null is ignored here and in removeListener.
     */
    public void addListener(GroupListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void removeListener(GroupListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onChannelAdded2(int channelType, int state, int channelId, Channel channel) {
        Logger.d(TAG, "onChannelAdded:  channelId:" + channelId);
        // State 2 posts an invite dialog event for any channel type, carrying channelId. State 128
        // posts the no-member-online event only for channel type 6. Other combinations are logged
        // and post nothing.
        if (state == 2) {
            //频道被添加
            EventBus.getDefault().post(new DialogTalkInviteEvent(channelId));
        } else if (channelType == 6 && state == 128) {
            //没有其他成员在线
            EventBus.getDefault().post(new DialogTalkInviteNoMemberOnlineEvent());
        }
    }

    @Override
    public void onChannelRemoved2(int channelType, int reason) {
        // Only channel type 2 posts a removal event, which carries the reason; other types are
        // ignored.
        if (channelType == 2) {
            //群聊被删除
            EventBus.getDefault().post(new DialogGroupRemovedEvent(reason));
        }
    }

    /**
     * Member events are received but not acted on.
     */
    @Override
    public void onChannelMembersLoaded(int channelId, List<Contact> changes) {

    }

    @Override
    public void onChannelMembersRemoved(int channelId, List<Integer> uids) {

    }

    @Override
    public void onChannelMembersAdded(int channelId, List<Contact> contacts) {

    }
}
