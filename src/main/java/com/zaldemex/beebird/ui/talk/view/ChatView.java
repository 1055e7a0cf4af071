/*
 * Defines the calls a chat screen exposes to its GroupLockPresenter: menu, keyboard, refresh,
 * scrolling, sending and recording.
 */
package com.zaldemex.beebird.ui.talk.view;

import com.zaldemex.beebird.ui.base.MvpView;
import com.zaldemex.beebird.ui.talk.presenter.GroupLockPresenter;

public interface ChatView extends MvpView<GroupLockPresenter> {

    void showMenu();

    void hideKeyboard();

    void refreshChat();

    void scrollToEnd();

    void onSendClick();

    void onRecordStart();
}
