/*
 * Shows a swipeable introduction built from three parallel arrays of images, titles and
 * descriptions, with one page per image. initViews inflates a page view for each index and hands
 * the fixed array of views to a small PagerAdapter. It keeps a dot indicator and the bottom button
 * in step with the selected page. The button appears only on the last page; tapping it records
 * that the guide was seen, then opens the main screen when a cached account with a phone number
 * exists, or login otherwise.
 */
package com.zaldemex.beebird.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zaldemex.baselib.ui.widget.PointIndicator;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.StatusBarHelper;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.base.BaseActivity;
import com.zaldemex.beebird.ui.login.LoginActivity;

import org.jetbrains.annotations.NotNull;

public class GuideActivity extends BaseActivity {

  /**
   * Its length sets the page count; guideTitles and guideDescriptions are read at the same
   * positions, so each needs at least as many entries.
   */
  public static final int[] guideImages = new int[]{
      R.drawable.guide_picture_1,
      R.drawable.guide_picture_2,
      R.drawable.guide_picture_3,
  };

  /**
   * Read once when the class is loaded, not per activity instance.
   */
  public static final String[] guideTitles = UIUtils.getStringArr(R.array.guide_title);
  public static final String[] guideDescriptions = UIUtils.getStringArr(R.array.guide_description);

  @BindView(R.id.guide_viewpager)
  ViewPager guideViewpager;
  @BindView(R.id.btn_bottom)
  TextView btnBottom;
  @BindView(R.id.indicator)
  PointIndicator indicator;

  /**
   * Starts the guide with a plain intent that carries no extras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, GuideActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override
  protected void initViews() {
    View[] views = new View[guideImages.length];

    for (int i = 0; i < guideImages.length; i++) {
      // Inflated with no parent, so the item root's layout attributes are dropped and the pager
      // supplies its own when it adds the view.
      View view = LayoutInflater.from(this).inflate(R.layout.item_guide, null, false);
      ImageView iv = view.findViewById(R.id.item_guide_iv);
      TextView title = view.findViewById(R.id.item_guide_title);
      TextView description = view.findViewById(R.id.item_guide_description);
      iv.setImageResource(guideImages[i]);
      title.setText(guideTitles[i]);
      description.setText(guideDescriptions[i]);
      views[i] = view;
    }

    guideViewpager.setAdapter(new ViewListPagerAdapter(views));
    // The pager starts on page 0 without calling onPageSelected for it, so the indicator is set by
    // hand here.
    indicator.setSelectPosition(0);

    guideViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        indicator.setSelectPosition(i);
        // With three images only index 2 shows the button; swiping back hides it again, and
        // INVISIBLE keeps its space in the layout.
        if (i == guideImages.length - 1) {
          btnBottom.setVisibility(View.VISIBLE);
        } else {
          btnBottom.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });

    btnBottom.setOnClickListener(v -> {
      // Stored before navigating so later launches skip the guide.
      AppPrefs.setLookedGuidePager(true);
      // Same rule as the splash screen: an account, user info and a non-empty phone number are all
      // required for the main screen.
      if (UserCache.getAccount() != null && UserCache.getUserInfo() != null
          && !TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
        startActivity(new Intent(this, MainActivity.class));
      } else {
        startActivity(new Intent(this, LoginActivity.class));
      }
      // Finishing keeps back navigation from returning to the guide.
      finish();
    });
  }

  @Override
  protected void setupWindow() {
    super.setupWindow();
    StatusBarHelper.setStatusBarLightMode(this);
  }

  /**
   * Holds every page view for the adapter's lifetime; instantiateItem adds the stored view to the
   * container and returns it as the page key, which is why isViewFromObject can compare by
   * identity.
   */
  private static class ViewListPagerAdapter extends PagerAdapter {

    private View[] views;

    public ViewListPagerAdapter(View[] views) {
      this.views = views;
    }

    @Override
    public int getCount() {
      return views.length;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object o) {
      return view == o;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
      container.addView(views[position]);
      return views[position];
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
      // Only detaches the view; the array still holds it, so the same view is added again when the
      // pager re-instantiates that position.
      container.removeView((View) object);
    }
  }
}
