/*
 * Sends lock and unlock requests for the group given to setGroup, and on success updates that
 * entity and GroupManager and then posts a GROUP_LOCK_OR_UNLOCK_CHANGE event. Each request runs
 * through the two Transformer steps and is bound to the presenter's DETACH event. Loading is shown
 * on subscribe and hidden on both success and failure. setGroup must be called before any request,
 * because each one reads the group.
 */
package com.zaldemex.beebird.ui.talk.presenter;

import android.annotation.SuppressLint;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.talk.view.ChatView;
import com.zaldemex.talkie.DB.entity.GroupEntity;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.GroupManager;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("CheckResult")
public class GroupLockPresenter extends BasePresenter<ChatView> {
    /**
     * Set by setGroup; each request reads its group id and thirdGid and writes the locked flag
     * back into this same object.
     */
    private GroupEntity group;

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    @SuppressLint("CheckResult")
    public void lockGroup() {
        // bindUntilEvent ends the stream when the presenter reaches DETACH, so neither callback
        // runs after that point.
        ApiHolder.getApi().lockGroup(UserCache.getAccount(), group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    // The entity and GroupManager are updated before the event is posted, so code
                    // handling GROUP_LOCK_OR_UNLOCK_CHANGE already sees the locked state.
                    group.setLocked(1);
                    GroupManager.getInstance().lockGroup(group.getGroupId(), group.getThirdGid());
                    getView().hideLoading();
                    getView().onRecordStart();
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
                }, throwable -> {
                    // A failed request leaves the entity and GroupManager unchanged; the view only
                    // hides loading and scrolls to the end.
                    getView().hideLoading();
                    getView().scrollToEnd();
                });
    }

    // same request as lockGroup(), reporting to other view callbacks
    @SuppressLint("CheckResult")
    public void lockGroupAndNotify() {
        ApiHolder.getApi().lockGroup(UserCache.getAccount(), group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    // Same order as lockGroup: state first, then view callbacks, then the event.
                    group.setLocked(1);
                    GroupManager.getInstance().lockGroup(group.getGroupId(), group.getThirdGid());
                    getView().hideLoading();
                    getView().showMenu();
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
                }, throwable -> {
                    // On failure the lock state stays as it was and the view refreshes the chat
                    // instead of showing the menu.
                    getView().hideLoading();
                    getView().refreshChat();
                });
    }

    @SuppressLint("CheckResult")
    public void unlockGroup() {
        ApiHolder.getApi().unlockGroup(UserCache.getAccount(), group.getGroupId())
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(result -> {
                    // Locked goes back to 0, and GroupManager is updated before the event is
                    // posted, as on the lock path.
                    group.setLocked(0);
                    GroupManager.getInstance().unlockGroup(group.getGroupId(), group.getThirdGid());
                    getView().hideLoading();
                    getView().hideKeyboard();
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.GROUP_LOCK_OR_UNLOCK_CHANGE));
                }, throwable -> {
                    getView().hideLoading();
                    // On failure the locked flag is left at its old value and the view's send
                    // handler runs.
                    getView().onSendClick();
                });
    }
}
