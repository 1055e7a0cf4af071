/*
 * Hosts the login screen: a two-page pager, SMS code first and password second, under a tab strip,
 * plus two third-party login buttons handed to the presenter. initViews sizes the form, builds the
 * child pages, wires the pager and loads the background. The fragment acts as the LoginView for
 * its own presenter. When the presenter delivers a UserInfo, showUserInfo picks the next screen:
 * phone binding, password setup, or the main activity.
 */
package com.zaldemex.beebird.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.ui.widget.indicator.PagerSlidingTabStrip;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.base.BaseFragment;
import com.zaldemex.beebird.ui.base.BaseMvpFragment;
import com.zaldemex.beebird.ui.login.presenter.LoginPresenter;
import com.zaldemex.beebird.ui.login.view.LoginViewUtils;
import com.zaldemex.beebird.ui.login.view.LoginView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends BaseMvpFragment<LoginView, LoginPresenter>
        implements LoginView {
    /**
     * Tab titles are read by position in getPageTitle, so index 0 must name the SMS page and index
     * 1 the password page, matching the order in createFragments.
     */
    private static final String[] titles = UIUtils.getStringArr(R.array.login_tab_titles);

    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tabStrip)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ll_pwd_login_container)
    LinearLayout mLlPwdLoginContainer;
    @BindView(R.id.btn_login_mi)
    QMUIAlphaImageButton mBtnLoginMi;
    @BindView(R.id.btn_login_wechat)
    QMUIAlphaImageButton mBtnLoginWechat;

    /**
     * Set once in initViews and shared with the pager adapter, which reads pages from it by
     * position.
     */
    private List<Fragment> fragments;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Order matters: position 0 is the SMS page and position 1 the password page, which sets both
     * the tab order and the title lookup.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SmsVerifyFragment.newInstance());
        fragments.add(LoginPwdFragment.newInstance());
        return fragments;
    }

    private void setupViewPager() {
        // The child fragment manager keeps the pages owned by this fragment, so they live and die
        // with it rather than with the activity.
        LoginPagerAdapter pagerAdapter =
                new LoginPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setTextColorResource(com.just.agentweb.R.color.white);
        mTabStrip.setTextSize(UIUtils.sp2px(16.0F));
        // Highlights the selected tab title and dims the others
        ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The strip's first child is taken to be the LinearLayout holding one view per
                // tab; the loop recolours only TextView children and skips any other view.
                LinearLayout tabContainer = (LinearLayout) mTabStrip.getChildAt(0);
                int count = tabContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = tabContainer.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView tvTab = (TextView) child;
                        if (i == position) {
                            tvTab.setTextColor(UIUtils.getColor(com.just.agentweb.R.color.white));
                        } else {
                            tvTab.setTextColor(UIUtils.getColor(com.zaldemex.baselib.R.color.white40));
                        }
                    }
                }
            }
        };
        mTabStrip.setOnPageChangeListener(listener);
        // The listener fires only on page changes, so this manual call for page 0 sets the
        // starting colours: white for the first tab, dimmed white for the second.
        listener.onPageSelected(0);
    }

    @Override
    protected void initViews(View root) {
        adjustLoginWidth();
        // fragments must exist before setupViewPager runs, because the adapter is built from this
        // list.
        fragments = createFragments();
        setupViewPager();
        ImageLoader.loadImage(this, mIvBg, R.drawable.bg_login);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onLoginDone() {
        UIUtils.toast(R.string.login_wechat_not_installed);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A user with no phone goes to phone binding first. With a phone but no password (hasPwd
        // 0), the user goes to password setup unless they skipped it before. Otherwise the main
        // activity opens and this activity closes. Example: phone set, hasPwd 0, skip never
        // clicked, so password setup is shown.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            start(PhoneBindFragment.newInstance(userInfo, true));
        } else {
            if (userInfo.getHasPwd() == 0 && !AppPrefs.isSkipSetPwdClicked(userInfo.getUserId())) {
                start(PasswordSetupFragment.newInstance());
            } else {
                Bundle bundle = new Bundle();
                // Lets MainActivity know it was opened straight after a login.
                bundle.putBoolean("extra_login_key", true);
                MainActivity.start(_mActivity, bundle);
                _mActivity.finish();
            }
        }
    }

    @Override
    public void showPhoneError(String error) {
        UIUtils.toast(error);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    private void adjustLoginWidth() {
        int screenMin = UIUtils.getScreenMin();
        ViewGroup.LayoutParams params = mLlPwdLoginContainer.getLayoutParams();
        // The form width is 80% of the screen's smaller side: for 1080 x 1920 that is 1080 * 0.8 =
        // 864 px. Writing the field in place takes effect only if it runs before the container is
        // laid out.
        params.width = (int) (screenMin * 0.8f);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatusBarHelper.setStatusBarDarkMode(_mActivity);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the keyboard when another screen covers this one, so it does not stay open over
        // the next page.
        hideSoftInput();
    }

    @OnClick({R.id.btn_login_mi, R.id.btn_login_wechat})
    public void onClick(View v) {
        // Each button id maps to its own presenter login call; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_login_mi:
                presenter.startXiaomiLogin(_mActivity);
                break;
            case R.id.btn_login_wechat:
                presenter.loginWeixin();
                break;
        }
    }

    @Override
    public void showTip(String tip) {
        LoginViewUtils.showPhoneError(this, tip);
    }

    @Override
    public void startCountdown(String phone, String code) {
        LoginViewUtils.showAlert(this, phone, code);
    }

    @Override
    public String getPhone() {
        return LoginViewUtils.getPhoneFromView(this);
    }

    @Override
    public String getCode() {
        return LoginViewUtils.getCodeFromView(this);
    }

    @Override
    public String getPassword() {
        return LoginViewUtils.getPasswordFromView(this);
    }

    public static BaseFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds every page in memory from the shared list; getCount and getItem follow that list, and
     * titles must have at least as many entries.
     */
    static class LoginPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        LoginPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
