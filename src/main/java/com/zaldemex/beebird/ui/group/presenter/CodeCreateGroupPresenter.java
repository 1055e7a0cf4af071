/*
 * Runs the invite-code group screen. It asks the server for a code, either for the current account
 * or for an existing group id, keeps the adapter's row list in entities, and reports loading,
 * code, expiry and group results to CodeCreateGroupView. Once built, the list holds member rows
 * (1105) followed by one loading row (1106); onMemberAdded inserts pushed members before that last
 * row. joinGroupByCode records groupId, and onGroupUpdated shows a group only when its id matches.
 * Each request is bound to the presenter's DETACH event.
 */
package com.zaldemex.beebird.ui.group.presenter;

import android.annotation.SuppressLint;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.group.view.CodeCreateGroupView;
import com.zaldemex.beebird.ui.group.entity.CodeCreateGroupAdapterMultipleEntity;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.http.entity.CodeCreateGroupMemberEntity;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.msgevent.msgcontent.m2u.GroupInviteCodeMemberChangeMsgContent;

import java.util.ArrayList;

@SuppressLint("CheckResult")
public class CodeCreateGroupPresenter extends BasePresenter<CodeCreateGroupView> {
    /**
     * getEntities returns this same instance, and it is cleared and refilled in place. A caller
     * holding it sees each change once notifyDataSetChanged runs.
     */
    private ArrayList<CodeCreateGroupAdapterMultipleEntity> entities = new ArrayList<>();
    /**
     * Null until joinGroupByCode succeeds, so onGroupUpdated ignores every update before that.
     */
    private Long groupId;

    /**
     * Two requests in a chain: the loading shown on subscribe is hidden only when
     * loadMembersByCode finishes or this request fails.
     */
    public void loadCodeByGroupId(long groupId) {
        ApiHolder.getApi().generateGroupCode(UserCache.getAccount(), groupId)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(codeCreateGroupEntity -> {
                    loadMembersByCode(codeCreateGroupEntity.getCode());
                }, throwable -> {
                    getView().hideLoading();
                    getView().showCodeExpired();
                });
    }

    /**
     * Creates a code for the current account with no group. On success, the code is shown and the
     * list is set to the current user plus the loading row.
     */
    public void createGroupCode() {
        ApiHolder.getApi().generateUserGroupCode(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(codeCreateGroupEntity -> {
                    getView().hideLoading();
                    getView().showCodeText(codeCreateGroupEntity.getCode());
                    setupInviteList(codeCreateGroupEntity.getCode());
                }, throwable -> {
                    getView().hideLoading();
                    getView().showCodeExpired();
                });
    }

    public ArrayList<CodeCreateGroupAdapterMultipleEntity> getEntities() {
        return entities;
    }

    /**
     * Builds [self (1105, userType 0), loading (1106)], size 2, the minimum onMemberAdded needs
     * before it inserts anything.
     */
    private void setupInviteList(String code) {
        entities.clear();
        entities.add(new CodeCreateGroupAdapterMultipleEntity(1105,
                new GroupInviteCodeMemberChangeMsgContent(UserCache.getAccount(), UserCache.getUserInfo().getNickname(),
                        UserCache.getUserInfo().getAvatar(), code, 0)));
        entities.add(new CodeCreateGroupAdapterMultipleEntity(1106, null));
        getView().getCodeAdapter().notifyDataSetChanged();
    }

    /**
     * Has no doOnSubscribe of its own; it relies on the loading indicator that loadMembersByCode's
     * caller already showed.
     */
    private void loadMembersByCode(String code) {
        ApiHolder.getApi().checkGroupCode(UserCache.getAccount(), code)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .subscribe(codeCreateGroupMemberEntities -> {
                    getView().hideLoading();
                    getView().showCodeText(code);
                    showMembers(codeCreateGroupMemberEntities);
                }, throwable -> {
                    getView().hideLoading();
                    getView().showCodeExpired();
                });
    }

    public void joinGroupByCode(String code) {
        ApiHolder.getApi().joinGroupByCode(UserCache.getAccount(), code)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(joinGroupEntity -> {
                    // Stored before the cache lookup so that onGroupUpdated can match the group
                    // even when it is not cached yet.
                    groupId = joinGroupEntity.getGroupId();
                    GroupEntity group = GroupManager.getInstance().getGroupById(groupId);
                    // Returns with loading still visible; onGroupUpdated hides it when an update
                    // for this groupId arrives.
                    if (group == null || group.getIsSelfBeRemoved()) {
                        return;
                    }
                    getView().hideLoading();
                    getView().showGroupCode(group);
                }, throwable -> {
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        int statusCode = ((ApiException) throwable).getErrno();
                        // Only errno 21 just hides progress; any other ApiException or non-API
                        // error goes to showGroupCreated.
                        if (statusCode == 21) {
                            getView().hideProgress();
                        } else {
                            getView().showGroupCreated();
                        }
                    } else {
                        getView().showGroupCreated();
                    }
                });
    }

    public void onMemberAdded(GroupInviteCodeMemberChangeMsgContent content) {
        // Fewer than two entries means no list has been built yet, so pushed members are dropped.
        if (entities.size() >= 2) {
            for (CodeCreateGroupAdapterMultipleEntity entity : entities) {
                // The trailing loading row has no member and is skipped.
                if (entity.getMember() == null) {
                    continue;
                }
                // A member already present by userId is ignored, so a repeated push adds no
                // duplicate row.
                if (entity.getMember().getUserId().equals(content.getUserId())) {
                    return;
                }
            }
            CodeCreateGroupAdapterMultipleEntity adapterMultipleEntity
                    = new CodeCreateGroupAdapterMultipleEntity(1105, content);
            // Inserting at size - 1 keeps the loading row last: [self, loading] becomes [self, B,
            // loading].
            entities.add(entities.size() - 1, adapterMultipleEntity);
            getView().getCodeAdapter().notifyDataSetChanged();
        }
    }

    public void onGroupUpdated(GroupEntity groupEntity) {
        // Works when groupId is still null, since equals(null) is false and the update is ignored.
        if (groupEntity.getGroupId().equals(groupId)) {
            getView().hideLoading();
            getView().showGroupInfo(groupEntity);
        }
    }

    /**
     * Replaces every row with the server's member list, copying userType so owners get the badge,
     * then appends the loading row. An empty server list leaves only the loading row.
     */
    public void showMembers(ArrayList<CodeCreateGroupMemberEntity> codeCreateGroupMemberEntities) {
        entities.clear();
        for (CodeCreateGroupMemberEntity memberEntity : codeCreateGroupMemberEntities) {
            entities.add(new CodeCreateGroupAdapterMultipleEntity(1105,
                    new GroupInviteCodeMemberChangeMsgContent(memberEntity.getUserId(), memberEntity.getNickname(),
                            memberEntity.getAvatar(), memberEntity.getCode(), memberEntity.getUserType())));
        }
        entities.add(new CodeCreateGroupAdapterMultipleEntity(1106, null));
        getView().getCodeAdapter().notifyDataSetChanged();
    }

}
