/*
 * Hosts the home fragment and, after an app update, overlays a tap-through series of guide images.
 * initViews loads HomeFragment only when none exists yet. It then compares the stored previous
 * version code with the installed one to decide whether to show the overlay; completing the series
 * writes the new version code, so the overlay stays hidden until the version changes again.
 * checkArguments may log in and set up both databases, and onViewReady copies map style assets
 * into app storage through the app handler.
 */
package com.zaldemex.beebird.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.zaldemex.baselib.base.BaseApp;
import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.beebird.DB.AppDBInterface;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.jiguang.push.PushHelper;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.main.HomeFragment;
import com.zaldemex.talkie.DB.TalkieDBInterface;
import com.zaldemex.talkie.TlManager;

import java.io.File;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.layout_main_guide)
    RelativeLayout layoutMainGuide;
    /**
     * Index into the current guide image array; reset to 0 whenever the overlay is shown.
     */
    private int guideIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean useSwipeBack() {
        return false;
    }

    protected int getFragmentContainerId() {
        return R.id.home_fragment;
    }

    @Override
    protected void initViews() {
        // 默认选中主页
        HomeFragment homeFragment = findFragment(HomeFragment.class);
        // Skipping the load when a HomeFragment is already attached avoids adding a second one,
        // for example after its fragments are restored on recreation.
        if (homeFragment == null) {
            loadRootFragment(getFragmentContainerId(), HomeFragment.newInstance());
        }
        int versionCode = CommonUtils.getVersionCode(this);
        if (AppPrefs.getPreAppVersionCode() < versionCode) {
            layoutMainGuide.setVisibility(View.VISIBLE);
            // 添加导航图
            guideIndex = 0;
            final int[] guideIds;
            // Users who finished the full series before see only the last three images; others see
            // all five.
            if (AppPrefs.isLookedMainGuide()) {
                guideIds = new int[]{R.drawable.guide_nav_3, R.drawable.guide_nav_4, R.drawable.guide_nav_5};
            } else {
                guideIds = new int[]{R.drawable.guide_nav_1, R.drawable.guide_nav_2, R.drawable.guide_nav_3, R.drawable.guide_nav_4, R.drawable.guide_nav_5};
            }
            ImageLoader.loadImage(this, ivGuide, guideIds[guideIndex], new RequestOptions());
            // Each tap advances one image; with five images, taps one to four show images 2 to 5,
            // and the fifth tap hides the overlay and saves both values.
            layoutMainGuide.setOnClickListener(v -> {

                guideIndex++;
                if (guideIndex < guideIds.length) {
                    ImageLoader.loadImage(this, ivGuide, guideIds[guideIndex], new RequestOptions());
                } else {
                    layoutMainGuide.setVisibility(View.GONE);
                    // Written only on completion, so leaving mid-series shows the overlay again on
                    // the next launch.
                    AppPrefs.setLookedMainGuide(true);
                    AppPrefs.setPreAppVersionCode(versionCode);
                }
            });
        }

    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        StatusBarHelper.setStatusBarLightMode(this);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected boolean checkArguments(Bundle savedInstanceState) {
        // Login and database setup run only when savedInstanceState is non-null and holds
        // extra_login_key as true; a missing key reads as false.
        if (savedInstanceState != null && savedInstanceState.getBoolean("extra_login_key")) {
            TlManager.getInstance().tryLogin();
            TalkieDBInterface.instance().initDB();
            AppDBInterface.instance().initDB();
        }
        PushHelper.setTagsAndAlias();
        // Always returns true, so startup continues regardless of the branch above.
        return true;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Posted to the app handler instead of running inline; both style files land in the same
        // GaoDeMapStyle directory under the app file path.
        BaseApp.getAppHandler().post(() -> {
            String path = FileUtils.getAppFilePath() + "GaoDeMapStyle";
            FileUtils.assetsFileCopyToSd("GaoDeMapStyle" + File.separator +
                    "style.data", path, "style.data");
            FileUtils.assetsFileCopyToSd("GaoDeMapStyle" + File.separator +
                    "style_extra.data", path, "style_extra.data");
        });
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the activities
        // above it rather than creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
