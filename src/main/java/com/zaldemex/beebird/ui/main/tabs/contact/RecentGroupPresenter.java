/*
 * Turns the groups supplied by GroupManager and RecentGroupManager into rows for the recent-groups
 * tab and keeps those rows sorted. loadGroups and loadRecentGroups ask GroupManager for groups,
 * and its onGroupsLoaded callback stores the group map and asks RecentGroupManager to refresh. The
 * resulting onRecentGroupsLoaded rebuilds every row, so onGroupsLoaded must have run first. Rows
 * are held both in recentGroups, the sorted list handed to the view, and in recentGroupById, keyed
 * by group id. Update callbacks find rows by id, patch avatars or update time, re-sort and notify
 * the adapter.
 */
package com.zaldemex.beebird.ui.main.tabs.contact;

import android.annotation.SuppressLint;
import android.util.LongSparseArray;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.main.tabs.entity.RecentGroupAdapterEntity;
import com.zaldemex.beebird.ui.main.tabs.view.RecentTabView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.DB.entity.GroupMemberEntity;
import com.zaldemex.talkie.DB.entity.RecentGroupEntity;
import com.zaldemex.talkie.manager.ConnectionStatusListener;
import com.zaldemex.talkie.manager.GroupListener;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.GroupTalkManager;
import com.zaldemex.talkie.manager.RecentGroupListener;
import com.zaldemex.talkie.manager.RecentGroupManager;
import com.zaldemex.talkie.manager.key.ContactKey;
import com.zaldemex.talkie.msgevent.eventbus.RecentPagerReadyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("CheckResult")
public class RecentGroupPresenter extends BasePresenter<RecentTabView> implements RecentGroupListener, GroupListener, ConnectionStatusListener {

    private static final String TAG = "y";

    /**
     * Set only in onGroupsLoaded. onRecentGroupsLoaded reads it without a null check, so it must
     * already be set.
     */
    private HashMap<ContactKey, GroupEntity> groupEntityMap;
    private ArrayList<RecentGroupAdapterEntity> recentGroups = new ArrayList<>();
    /**
     * Points at the same row objects as recentGroups, letting callbacks find a row by group id
     * without scanning. Every add or remove has to touch both collections.
     */
    private LongSparseArray<RecentGroupAdapterEntity> recentGroupById = new LongSparseArray<>();

    public ArrayList<RecentGroupAdapterEntity> getRecentGroups() {
        return recentGroups;
    }

    public void loadGroups() {
        GroupManager.getInstance().syncGroupsFromNet();
    }

    public void loadRecentGroups() {
        GroupManager.getInstance().refreshGroups();
    }

    /**
     * Rebuilds each row's avatars from at most the first nine members after resetMemberInfos. The
     * current user's slot uses the cached profile avatar instead of the member record. Example: 12
     * members give 9 avatars, 4 members give 4. collectAvatars, used elsewhere, always takes
     * member avatars.
     */
    public void refreshAvatars() {
        for (RecentGroupAdapterEntity group : recentGroups) {
            String[] strings;
            GroupEntity entity = group.getRecentGroupEntity().getGroupEntity();
            entity.resetMemberInfos();

            int size = entity.getMemberInfos().size();
            if (size > 9) {
                size = 9;
            }
            strings = new String[size];
            for (int i = 0; i < size; i++) {
                GroupMemberEntity memberEntity = entity.getMemberInfos().get(i);
                if (memberEntity.getUserId().equals(UserCache.getAccount())) {
                    strings[i] = UserCache.getUserInfo().getAvatar();
                } else {
                    strings[i] = memberEntity.getAvatar();
                }
            }

            group.setGroupAvatarArr(strings);
        }

        getView().getRecentAdapter().notifyDataSetChanged();
    }

    public void onItemDelete(int position) {
        // position must index recentGroups. The recent record is removed through the manager, and
        // the id entry is dropped before the adapter removes the row.
        RecentGroupAdapterEntity holder = recentGroups.get(position);
        RecentGroupManager.getInstance().removeRecentGroup(holder.getRecentGroupEntity());
        recentGroupById.remove(holder.getGroupId());
        getView().getRecentAdapter().remove(position);

        GroupEntity groupEntity = GroupManager.getInstance().getGroupById(holder.getGroupId());
        // If the current user was removed from the group, the whole group is deleted. Otherwise,
        // or if the group is unknown, only its messages are cleared.
        if (groupEntity != null && groupEntity.getIsSelfBeRemoved()) {
            GroupManager.getInstance().deleteGroup(holder.getGroupId(), holder.getRecentGroupEntity().getThirdGid());
        } else {
            GroupTalkManager.getInstance().clearGroupMsg(holder.getRecentGroupEntity().getThirdGid());
        }
    }

    private RecentGroupAdapterEntity buildAdapterEntity(RecentGroupEntity recentGroupEntity) {
        try {

            // A missing group entity makes this or the next line throw. The catch below turns that
            // into a null return, and every caller skips null rows.
            String[] avatars = collectAvatars(recentGroupEntity);
            // locked groups use their own view type
            final int type = recentGroupEntity.getGroupEntity().getLocked() == 1 ? 201 : 200;
            final RecentGroupAdapterEntity entity = new RecentGroupAdapterEntity(type, recentGroupEntity, avatars,
                    recentGroupEntity.getLastUpdateTime(), recentGroupEntity.getGroupId());

            // If a row with this id already exists, the old row is taken out of recentGroups so
            // the caller's add does not duplicate it. The caller's put then overwrites the id
            // entry. onRecentGroupsLoaded clears the index first, so this branch never fires
            // there.
            if (recentGroupById.get(recentGroupEntity.getGroupId()) != null) {
                for (RecentGroupAdapterEntity recentGroup : recentGroups) {
                    if (recentGroup.getGroupId() == recentGroupEntity.getGroupId()) {
                        recentGroups.remove(recentGroup);
                        break;
                    }
                }
            }

            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onGroupsLoaded(HashMap<ContactKey, GroupEntity> groups, int from) {
        Logger.d(TAG, "onGroupDataLoadSuccess from: " + from);
        // The map is stored before the recent refresh is requested, which the later
        // onRecentGroupsLoaded depends on.
        this.groupEntityMap = groups;
        RecentGroupManager.getInstance().refreshRecentGroups();
    }

    @Override
    public void onKickedOut() {
    }

    @Override
    public void onConnectionReady() {
        getView().showEmptyState();
    }

    @Override
    public void onConnectionLost() {
        getView().refreshRecent();
    }

    @Override
    public void onConnectionEstablished() {
        getView().showEmptyState();
    }

    @Override
    public void onRecentGroupsLoaded(HashMap<ContactKey, RecentGroupEntity> recentGroups, int from) {
        Logger.d(TAG, "onRecentGroupDataLoadSuccess  from: " + from);
        // Full rebuild of both collections. Each recent group is resolved first from the map by
        // group id and third id, then by id from GroupManager. Entries with no group, or whose row
        // fails to build, are dropped.
        this.recentGroups.clear();
        recentGroupById.clear();
        for (Map.Entry<ContactKey, RecentGroupEntity> entry : recentGroups.entrySet()) {
            GroupEntity groupEntity = groupEntityMap.get(new ContactKey(entry.getValue().getGroupId(), entry.getValue().getThirdGid()));
            if (groupEntity == null) {
                groupEntity = GroupManager.getInstance().getGroupById(entry.getValue().getGroupId());
            }
            if (groupEntity != null) {
                entry.getValue().setGroupEntity(groupEntity);
                RecentGroupAdapterEntity tmpEntity = buildAdapterEntity(entry.getValue());
                if (tmpEntity != null) {
                    this.recentGroups.add(tmpEntity);

                    this.recentGroupById.put(tmpEntity.getGroupId(), tmpEntity);
                }
            }
        }

        // Sorting and notifying happen only when rows exist. The empty view is set and the ready
        // event posted after every load, even an empty one.
        if (this.recentGroups.size() > 0) {
            Collections.sort(this.recentGroups);
            getView().getRecentAdapter().notifyDataSetChanged();
        }

        getView().getRecentAdapter().setEmptyView(getView().getHeaderView());

        RecentPagerReadyEvent event = new RecentPagerReadyEvent(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecentGroupInfoChanged(RecentGroupEntity entity) {
        Logger.d(TAG, "onMemberCountChange: " + entity.getGroupId());
        // Only a row already present is patched. Changes for groups not yet listed are ignored.
        RecentGroupAdapterEntity recentGroupAdapterEntity = recentGroupById.get(entity.getGroupId());
        if (recentGroupAdapterEntity != null) {
            recentGroupAdapterEntity.setGroupAvatarArr(collectAvatars(entity));
            Collections.sort(recentGroups);
            getView().getRecentAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Takes up to nine member avatars in member order. The group entity must be attached to the
     * recent record, otherwise this throws.
     */
    private String[] collectAvatars(RecentGroupEntity recentGroupEntity) {
        String[] avatars;
        int size = recentGroupEntity.getGroupEntity().getMemberInfos().size();
        if (size > 9) {
            size = 9;
        }
        avatars = new String[size];
        for (int i = 0; i < size; i++) {
            avatars[i] = recentGroupEntity.getGroupEntity().getMemberInfos().get(i).getAvatar();
        }
        return avatars;
    }

    @Override
    public void onRecentGroupNameUpdated(RecentGroupEntity entity, boolean createNew) {
        Logger.d(TAG, "onRecentGroupGroupNameUpdate: " + entity.getGroupId());
        // With createNew a row is built, put at the head and then sorted, so its final place comes
        // from the sort. Otherwise only the update time of an existing row changes and the list is
        // re-sorted.
        if (createNew) {
            RecentGroupAdapterEntity adapterEntity = buildAdapterEntity(entity);
            if (adapterEntity != null) {
                recentGroups.add(0, adapterEntity);

                recentGroupById.put(adapterEntity.getGroupId(), adapterEntity);

                Collections.sort(recentGroups);
                getView().getRecentAdapter().notifyDataSetChanged();
            }
        } else {
            RecentGroupAdapterEntity adapterEntity = recentGroupById.get(entity.getGroupId());
            if (adapterEntity != null) {
                adapterEntity.setLastUpdateTime(entity.getLastUpdateTime());
                Collections.sort(recentGroups);
                getView().getRecentAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRecentGroupMsgUpdated(RecentGroupEntity entity, boolean createNew) {
        Logger.d(TAG, "onRecentGroupLastMsgUpdate: " + entity.getGroupId());
        if (createNew) {
            RecentGroupAdapterEntity adapterEntity = buildAdapterEntity(entity);
            if (adapterEntity != null) {
                recentGroups.add(0, adapterEntity);
                recentGroupById.put(adapterEntity.getGroupId(), adapterEntity);
                Collections.sort(recentGroups);
                getView().getRecentAdapter().notifyDataSetChanged();
            }
        } else {
            // A message update on an existing row refreshes both its avatars and its update time
            // before re-sorting. An unknown id is ignored.
            RecentGroupAdapterEntity adapterEntity = recentGroupById.get(entity.getGroupId());
            if (adapterEntity != null) {
                adapterEntity.setGroupAvatarArr(collectAvatars(entity));
                adapterEntity.setLastUpdateTime(entity.getLastUpdateTime());
                Collections.sort(recentGroups);
                getView().getRecentAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRecentGroupAdded(RecentGroupEntity entity) {
        Logger.d(TAG, "onRecentGroupCreateNew: " + entity.getGroupId());
        RecentGroupAdapterEntity adapterEntity = buildAdapterEntity(entity);
        if (adapterEntity != null) {
            recentGroups.add(0, adapterEntity);
            recentGroupById.put(adapterEntity.getGroupId(), adapterEntity);
            Collections.sort(recentGroups);
            getView().getRecentAdapter().notifyDataSetChanged();
            // Scrolls to the top after the sort, whether or not the new row ended up there.
            getView().getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onJoinModeChanged(int joinMode) {
    }

    public void removeRecentGroup(long gid) {
        // An id missing from the index does nothing. Otherwise the recent record is removed, and
        // recentGroups is scanned for the row's position so the adapter can remove it.
        RecentGroupAdapterEntity holder = recentGroupById.get(gid);
        if (holder != null) {
            RecentGroupManager.getInstance().removeRecentGroup(holder.getRecentGroupEntity());

            recentGroupById.remove(gid);

            for (int i = 0; i < recentGroups.size(); i++) {
                if (recentGroups.get(i).getGroupId() == gid) {
                    getView().getRecentAdapter().remove(i);

                    break;
                }
            }
        }
    }

    @Override
    public void onGroupUpdated(GroupEntity entity, String tempGroupId) {

    }

    @Override
    public void onGroupRemoved(GroupEntity entity) {
    }

    @Override
    public void onGroupInfoChanged(GroupEntity entity, String tempGroupId) {
    }
}
