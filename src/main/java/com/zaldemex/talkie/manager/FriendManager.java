/*
 * Keeps an in-memory map of the user's friends keyed by user id and notifies FriendListener
 * objects when it changes. The map is filled from the local database through TalkieDBInterface or
 * from the server through TalkieApi. refreshFriends serves the cached map or, if it is empty,
 * loads it from the database. syncFriendsFromNet replaces the map from the server, saving to the
 * database first, and falls back to the database load on any error. Edits to a single friend write
 * the database and, where the friend is already cached, the map. Listeners receive the live map
 * itself, with an ope code telling which path produced it.
 */
package com.zaldemex.talkie.manager;

import android.annotation.SuppressLint;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.DB.entity.UserEntity;
import com.zaldemex.talkie.api.ApiHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressLint("CheckResult")
public class FriendManager {

    private static final String TAG = "o0";

    /**
     * A HashSet, so duplicate registrations collapse and notification order is unspecified. It is
     * iterated directly, so listeners must not register or unregister during a callback.
     */
    private Set<FriendListener> listeners = new HashSet<>();

    /**
     * This field is never reassigned, only cleared and refilled, so the instance handed to
     * listeners always shows the current friends.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, UserEntity> friends = new HashMap<>();

    private static FriendManager instance = null;

    private FriendManager() {
    }

    public static FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }
        return instance;
    }

    private void loadFriends() {
        // defer postpones the database read until subscription, so it runs on whatever scheduler
        // Transformer.applySchedulers sets up.
        Observable.defer(new Callable<ObservableSource<List<UserEntity>>>() {
            @Override
            public ObservableSource<List<UserEntity>> call() {
                return Observable.just(TalkieDBInterface.instance().loadMyAllFriends());
            }
        }).compose(Transformer.applySchedulers())
                .subscribe(new Consumer<List<UserEntity>>() {
                    @Override
                    public void accept(List<UserEntity> entities) throws Exception {

                        // A null result leaves the cache and listeners untouched. An empty list
                        // clears the cache and still notifies with ope 2.
                        if (entities != null) {
                            setFriendMap(entities);
                            for (FriendListener l : listeners) {
                                l.onFriendsChanged(friends, 2);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Read errors are swallowed, so listeners get no callback at all when loading
                    // fails.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    public void clearCache() {
        if (friends != null) {
            friends.clear();
        }
    }

    public void refreshFriends() {
        // An empty map counts as not loaded, so a user with no friends re-reads the database on
        // every call; a filled map is served with ope 1.
        if (friends == null || friends.size() <= 0) {
            loadFriends();
        } else {
            for (FriendListener l : listeners) {
                l.onFriendsChanged(friends, 1);
            }
        }
    }

    public void syncFriendsFromNet() {
        // applyFunc unwraps the HttpResult into its list payload. The doOnNext step marks each
        // user as a friend and saves the list before the subscriber replaces the cache.
        ApiHolder.getApi().queryFriends(UserCache.getAccount())
                .compose(Transformer.applyFunc())
                .doOnNext(new Consumer<List<UserEntity>>() {
                    @Override
                    public void accept(List<UserEntity> entities) {

                        for (UserEntity userEntity : entities) {
                            userEntity.initNicknameAndAliasSpelling();
                            userEntity.setIsMyFriend(true);
                        }

                        TalkieDBInterface.instance().insertOrUpdateAllFriends(entities);
                    }
                })
                .compose(Transformer.applySchedulers())
                .subscribe(new Consumer<List<UserEntity>>() {
                    @Override
                    public void accept(List<UserEntity> entities) {
                        Logger.d(TAG, "loadContactsDataFromNet Success");
                        setFriendMap(entities);
                        for (FriendListener l : listeners) {
                            l.onFriendsChanged(friends, 3);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.e(TAG, "loadContactsDataFromNet error:" + throwable.getMessage());
                        // Any failure, including one thrown by the database write in doOnNext,
                        // falls back to the stored friends, so listeners then see ope 2 instead of
                        // 3.
                        loadFriends();
                    }
                });
    }

    public void breakFriendConnection(long userId) {
        // The database flag is set even for users not in the cache; listeners hear about it only
        // when a cached entry was actually removed.
        TalkieDBInterface.instance().setFriendConnectBreak(userId);

        // remove from local cache
        UserEntity userEntity = friends.get(userId);
        if (userEntity != null) {
            friends.remove(userId);
            // notify update UI
            for (FriendListener l : listeners) {
                l.onFriendsChanged(friends, 1);
            }
        }
    }

    public UserEntity loadUserById(long userId) {
        return TalkieDBInterface.instance().loadUserByUserId(userId);
    }

    public void updateUser(UserEntity userEntity) {
        // Only a user already in the map is replaced there, so this never adds someone to the
        // friend list. The database row is written either way, and listeners are not notified.
        UserEntity entity = friends.get(userEntity.getUserId());
        if (entity != null) {
            friends.put(userEntity.getUserId(), userEntity);
        }
        TalkieDBInterface.instance().insertOrReplaceUserEntity(userEntity);
    }

    public String getAliasSpelling(Long userId) {
        // Falls back to the database for users not in the cache, and returns null unless the user
        // is marked as a friend.
        UserEntity entity = friends.get(userId);
        if (entity == null) {
            entity = TalkieDBInterface.instance().loadUserByUserId(userId);
        }
        if (entity != null && entity.getIsMyFriend()) {
            return entity.getAliasSpelling();
        }
        return null;
    }

    public void removeListener(FriendListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public UserEntity getUserByPhone(String phone) {
        UserEntity entity = TalkieDBInterface.instance().loadUserByPhone(phone);
        return entity;
    }

    public String getAlias(Long userId) {
        // Same lookup as getAliasSpelling, returning the alias itself.
        UserEntity entity = friends.get(userId);
        if (entity == null) {
            entity = TalkieDBInterface.instance().loadUserByUserId(userId);
        }
        if (entity != null && entity.getIsMyFriend()) {
            return entity.getAlias();
        }
        return null;
    }

    public void fetchFriend(long friendId) {
        // Fetches one user by id and adds it as a friend; a failed request is dropped silently.
        ApiHolder.getApi().queryUser(UserCache.getAccount(), String.valueOf(friendId))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .subscribe(new Consumer<UserEntity>() {
                    @Override
                    public void accept(UserEntity entity) {
                        // Spellings are computed before addFriend so the saved row already has
                        // them.
                        entity.initNicknameAndAliasSpelling();
                        addFriend(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void updateAlias(Long friendId, String alias) {
        // A cached friend is changed in place, so the map shows the new alias at once, but
        // listeners are not notified. Spellings are recomputed from the new alias before saving.
        UserEntity entity = friends.get(friendId);
        if (entity == null) {
            entity = TalkieDBInterface.instance().loadUserByUserId(friendId);
        }
        if (entity != null) {
            entity.setAlias(alias);
            entity.initNicknameAndAliasSpelling();
            TalkieDBInterface.instance().insertOrReplaceUserEntity(entity);
        }
    }

    public void addFriend(UserEntity entity) {
        // The database row is written every time. The map entry and the ope 1 notification happen
        // only for a user not yet cached, so re-adding a cached friend keeps the old object in the
        // map.
        entity.setIsMyFriend(true);
        TalkieDBInterface.instance().insertOrReplaceUserEntity(entity);
        UserEntity userEntity = friends.get(entity.getUserId());
        if (userEntity == null) {
            friends.put(entity.getUserId(), entity);
            for (FriendListener l : listeners) {
                l.onFriendsChanged(friends, 1);
            }
        }
    }

    public void refreshUser(long friendId) {
        // Updates only this user's database row from the server; the subscriber does nothing, so
        // the save in doOnNext is the whole effect and neither the cache nor the listeners change.
        ApiHolder.getApi().queryUser(UserCache.getAccount(), String.valueOf(friendId))
                .compose(Transformer.applyFunc())
                .doOnNext(new Consumer<UserEntity>() {
                    @Override
                    public void accept(UserEntity entity) {
                        entity.initNicknameAndAliasSpelling();
                        TalkieDBInterface.instance().insertOrReplaceUserEntity(entity);
                    }
                })
                .compose(Transformer.applySchedulers())
                .subscribe(new Consumer<UserEntity>() {
                    @Override
                    public void accept(UserEntity entity) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public void addListener(FriendListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Clears and refills the one map instead of replacing it, so maps already handed to listeners
     * see the new content. When ids repeat, the last entry wins.
     */
    @SuppressLint("UseSparseArrays")
    private void setFriendMap(List<UserEntity> entities) {
        friends.clear();
        for (UserEntity entity : entities) {
            friends.put(entity.getUserId(), entity);
        }
    }
}
