/*
 * Runs the network steps of changing the account phone: sending an SMS code, checking it, and
 * applying the change. Each step reads the phone, and the code where needed, from the attached
 * view. Every request is scheduled through Transformer and bound until the DETACH event, so
 * results that arrive after detaching are dropped. Each request shows loading when subscribed and
 * hides it in both outcomes. API errors are turned into messages by error number, and any other
 * failure becomes the network error message.
 */
package com.zaldemex.beebird.ui.my.phonepresenter;

import android.annotation.SuppressLint;

import com.zaldemex.baselib.http.exception.ApiException;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.RegexUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.eventbus.SimpleEvent;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ui.base.BasePresenter;
import com.zaldemex.beebird.ui.base.rxlifecycle.PresenterEvent;
import com.zaldemex.beebird.ui.my.phoneview.ChangePhoneView;
import com.zaldemex.beebird.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("CheckResult")
public class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {

    private static final String TAG = "j";

    /**
     * An invalid number only shows a toast and makes no request. On success the view is told to go
     * on to verification with the same phone.
     */
    public void sendSms(int actionType, String ticket, String randStr, String captchaSession, String deviceToken) {
        final String phone = getView().getPhone();
        if (!RegexUtils.isMobileSimple(phone)) {
            getView().showToast(UIUtils.getString(R.string.phone_number_invalid));
            return;
        }

        // The action type is boxed to Integer for the service call, and captchaSession and
        // deviceToken fill the last two arguments.
        ApiProvider.getService().sendSms(phone, Integer.valueOf(actionType), ticket, randStr, captchaSession, deviceToken)
                .compose(Transformer.applyFuncAndSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> getView().showLoading())
                .subscribe(o -> {
                    Logger.d(TAG, "send sms success, result = " + o);
                    getView().hideLoading();

                    // The second argument is always null from this presenter.
                    getView().navigateToVerify(phone, null);
                }, throwable -> {
                    getView().hideLoading();
                    Logger.e(TAG, "send sms failed," + throwable.getMessage());
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        getView().showToast(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                    } else {
                        getView().showToast(UIUtils.getString(R.string.app_network_error));
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void changePhone() {
        final String phone = getView().getPhone();
        final String code = getView().getCode();
        // The account is turned into a string by joining it with an empty string.
        ApiProvider.getService().changePhone(UserCache.getAccount() + "", phone, code)
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> {
                    getView().showLoading();
                })
                .subscribe(aVoid -> {
                    // The cache is updated before the event is posted, so subscribers that read
                    // UserCache see the new number.
                    UserCache.setPhone(phone);
                    EventBus.getDefault().post(new SimpleEvent(SimpleEvent.USER_PHONE_MODIFY_SUCCESS));
                    getView().hideLoading();
                    getView().onChangeSucceeded();
                }, throwable -> {
                    Logger.e(TAG, "changePhone failed," + throwable.getMessage());
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        getView().showChangeError(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                    } else {
                        getView().showChangeError(UIUtils.getString(R.string.app_network_error));
                    }
                });
    }

    /**
     * Only checks the code against the phone and action type; success just notifies the view and
     * changes nothing, and changePhone() is a separate call.
     */
    public void verifyCode(int actionType) {
        final String phone = getView().getPhone();
        final String code = getView().getCode();
        ApiProvider.getService().checkSmsCode(phone, code, Integer.valueOf(actionType))
                .compose(Transformer.applyFunc())
                .compose(Transformer.applySchedulers())
                .compose(bindUntilEvent(PresenterEvent.DETACH))
                .doOnSubscribe(disposable -> {
                    getView().showLoading();
                })
                .subscribe(aVoid -> {
                    getView().hideLoading();
                    getView().onVerifySucceeded();
                }, throwable -> {
                    getView().hideLoading();
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        getView().showVerifyError(UIUtils.getString(ErrorMessages.getErrorMessageRes(apiException.getErrno())));
                    } else {
                        getView().showVerifyError(UIUtils.getString(R.string.app_network_error));
                    }
                });
    }
}
