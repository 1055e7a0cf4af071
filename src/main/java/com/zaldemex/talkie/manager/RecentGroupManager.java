/*
 * Caches recent-group entries keyed by ContactKey, loads them from the local database, keeps the
 * database in step as messages and group changes arrive, and notifies RecentGroupListener objects.
 * The map stays null until the first database load completes, and every method that reads or
 * changes it returns early while it is null, so refreshRecentGroups must have finished before
 * updates take effect. Updates look up the full GroupEntity through GroupManager by third gid and
 * save the changed entry with insertOrReplaceRecentGroup before notifying. Keys are built either
 * from group id plus third gid or from the third gid text alone.
 */
package com.zaldemex.talkie.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;
import com.zaldemex.talkie.manager.key.ContactKey;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressLint("CheckResult")
public class RecentGroupManager {

    private static final String TAG = "a1";

    /**
     * null means not loaded yet. Each database load swaps in a new map, so maps handed to
     * listeners after an earlier load keep their old contents.
     */
    private HashMap<ContactKey, RecentGroupEntity> recentGroups;

    private Set<RecentGroupListener> listeners = new HashSet<>();

    private static RecentGroupManager instance = null;

    private RecentGroupManager() {
    }

    public static RecentGroupManager getInstance() {
        if (instance == null) {
            instance = new RecentGroupManager();
        }
        return instance;
    }

    private void loadRecentGroups() {
        Observable.defer(new Callable<ObservableSource<List<RecentGroupEntity>>>() {
            @Override
            public ObservableSource<List<RecentGroupEntity>> call() {
                return Observable.just(TalkieDBInterface.instance().loadAllRecentGroups());
            }
        }).compose(Transformer.applySchedulers())
                .subscribe(new Consumer<List<RecentGroupEntity>>() {
                    @Override
                    public void accept(List<RecentGroupEntity> entities) throws Exception {
                        HashMap<ContactKey, RecentGroupEntity> map = buildGroupMap(entities);
                        setGroupMap(map);

                        for (RecentGroupListener l : listeners) {
                            l.onRecentGroupsLoaded(map, 2);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On a failed read listeners still get ope 2, but with a null map, and the
                    // cached map stays as it was.
                    @Override
                    public void accept(Throwable throwable) {
                        for (RecentGroupListener l : listeners) {
                            l.onRecentGroupsLoaded(null, 2);
                        }
                    }
                });
    }

    public void clearCache() {
        if (recentGroups != null) {
            recentGroups.clear();
        }
    }

    public void refreshRecentGroups() {
        // An empty map counts as not loaded, so a user with no recent groups re-reads the database
        // on each call; a filled map is served with ope 1.
        if (recentGroups == null || recentGroups.size() <= 0) {
            loadRecentGroups();
        } else {
            for (RecentGroupListener l : listeners) {
                l.onRecentGroupsLoaded(recentGroups, 1);
            }
        }
    }

    /**
     * Entries whose keys are equal collapse into one, the later entry in the list winning, because
     * HashMap.put replaces the value.
     */
    private HashMap<ContactKey, RecentGroupEntity> buildGroupMap(List<RecentGroupEntity> entities) {
        HashMap<ContactKey, RecentGroupEntity> map = new HashMap<>();
        for (RecentGroupEntity e : entities) {
            ContactKey contactKey = new ContactKey(e.getGroupId(), e.getThirdGid());
            map.put(contactKey, e);
        }
        return map;
    }

    /**
     * The int is treated as a third gid: its string form builds the key and is also used for the
     * GroupManager lookup.
     */
    public void updateLastMessage(int groupId, String msgContent, long time) {
        if (recentGroups == null) {
            return;
        }
        ContactKey key = new ContactKey(String.valueOf(groupId));
        RecentGroupEntity entity = recentGroups.get(key);
        boolean isNewItem = false;

        // An unseen group gets an entry only if GroupManager knows it by that third gid; otherwise
        // the call ends with no effect.
        if (entity == null) {
            GroupEntity groupEntity = GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId));
            if (groupEntity != null) {
                isNewItem = true;
                entity = new RecentGroupEntity(null, groupEntity.getGroupId(), groupEntity.getThirdGid(), null, null, 0L, 0);
                recentGroups.put(key, entity);
            }
        } else {
            // For an existing entry the group data is refreshed from GroupManager when available,
            // so name changes show up together with the message.
            GroupEntity groupEntity = GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId));
            if (groupEntity != null) {
                entity.setGroupEntity(groupEntity);
            }
        }

        // Only a non-empty message is saved and announced, while an entry created above stays in
        // the map either way. isNewItem is true only when this call created the entry.
        if (entity != null && !TextUtils.isEmpty(msgContent)) {
            entity.setLastMsgContent(msgContent);
            entity.setLastUpdateTime(time);
            TalkieDBInterface.instance().insertOrReplaceRecentGroup(entity);

            for (RecentGroupListener l : listeners) {
                l.onRecentGroupMsgUpdated(entity, isNewItem);
            }
        }
    }

    /**
     * Removes the entry from both the map and the database without notifying listeners. Before the
     * first load the database row is left alone too.
     */
    public void removeRecentGroup(RecentGroupEntity entity) {
        if (recentGroups == null) {
            return;
        }
        ContactKey key = new ContactKey(entity.getGroupId(), entity.getThirdGid());
        recentGroups.remove(key);

        TalkieDBInterface.instance().removeRecentGroup(entity);
    }


    public void addRecentGroupOnJoin(GroupEntity groupEntity, String msgContent, long time) {
        Logger.d(TAG, "handleRecentGroupNewGroupAddMe");

        if (recentGroups == null) {
            return;
        }

        ContactKey key = new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid());
        RecentGroupEntity entity = recentGroups.get(key);
        // Always builds a fresh entry with the join message and time, replacing any existing entry
        // for the group rather than updating it, and announces it with onRecentGroupAdded.
        RecentGroupEntity recentGroupEntity = new RecentGroupEntity(null,
                groupEntity.getGroupId(), groupEntity.getThirdGid(), null, msgContent, time, 0);
        recentGroups.put(key, recentGroupEntity);
        TalkieDBInterface.instance().insertOrReplaceRecentGroup(recentGroupEntity);

        for (RecentGroupListener l : listeners) {
            l.onRecentGroupAdded(recentGroupEntity);
        }
    }

    /**
     * Updates only the in-memory group data of an existing entry and notifies listeners. Nothing
     * is written to the database, and unknown groups are ignored.
     */
    public void refreshGroupEntity(int groupId, String msgContent, long time) {
        if (recentGroups == null) {
            return;
        }
        ContactKey key = new ContactKey(String.valueOf(groupId));
        RecentGroupEntity entity = recentGroups.get(key);
        GroupEntity groupEntity = GroupManager.getInstance().getGroupByThirdGid(String.valueOf(groupId));
        if (entity != null && groupEntity != null) {
            entity.setGroupEntity(groupEntity);

            for (RecentGroupListener l : listeners) {
                l.onRecentGroupInfoChanged(entity);
            }
        }
    }

    public void clearLastMsgContent(Long groupId, String thirdGid) {
        if (recentGroups == null) {
            return;
        }
        ContactKey key = new ContactKey(groupId, String.valueOf(thirdGid));
        RecentGroupEntity entity = recentGroups.get(key);

        // Clears only the message text; the update time stays, and listeners are told it is an
        // existing item.
        if (entity != null) {
            entity.setLastMsgContent(null);
            TalkieDBInterface.instance().insertOrReplaceRecentGroup(entity);
            for (RecentGroupListener l : listeners) {
                l.onRecentGroupMsgUpdated(entity, false);
            }
        }
    }

    public void removeListener(RecentGroupListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns null when the cache is not loaded, when the group has no entry, and when the entry
     * has no message.
     */
    public String getLastMsgContent(Long groupId, String thirdGid) {
        if (recentGroups == null) {
            return null;
        }
        ContactKey key = new ContactKey(groupId, thirdGid);
        RecentGroupEntity entity = recentGroups.get(key);

        if (entity != null) {
            return entity.getLastMsgContent();
        }
        return null;
    }

    public void addListener(RecentGroupListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Unlike updateLastMessage, this creates an entry for an unknown group without asking
     * GroupManager, and it always saves and notifies.
     */
    public void updateGroupInfo(GroupEntity groupEntity, long msgTime) {
        Logger.d(TAG, "handleRecentGroupGroupNameUpdate");
        if (recentGroups == null) {
            return;
        }
        ContactKey key = new ContactKey(groupEntity.getGroupId(), groupEntity.getThirdGid());
        RecentGroupEntity entity = recentGroups.get(key);
        boolean isNewItem = false;

        if (entity == null) {
            isNewItem = true;
            entity = new RecentGroupEntity(null, groupEntity.getGroupId(), groupEntity.getThirdGid(), null, null, 0L, 0);
            recentGroups.put(key, entity);
        } else {
            entity.setGroupEntity(groupEntity);
        }

        // The update time comes from msgTime for both new and existing entries, while any stored
        // message text is kept.
        entity.setLastUpdateTime(msgTime);
        TalkieDBInterface.instance().insertOrReplaceRecentGroup(entity);

        for (RecentGroupListener l : listeners) {
            l.onRecentGroupNameUpdated(entity, isNewItem);
        }
    }

    private void setGroupMap(HashMap<ContactKey, RecentGroupEntity> map) {
        recentGroups = map;
    }
}
