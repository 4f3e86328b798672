/*
 * Shows the intro pages in a ViewPager with a dot indicator and reveals an enter button only on
 * the last page. initView prebuilds a grow-and-fade-in set and a shrink-and-fade-out set.
 * onPageSelected, reached through the indicator's listener, plays them as the user reaches or
 * leaves the last page. initData sets "key_extends_old" as soon as the screen loads. Pressing
 * enter sets "key_is_first_start" and opens HomeActivity with a "startHome" extra before closing.
 */
package io.virtualapp.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.adapter.WelcomePagerAdapter;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.view.CirclePageIndicator;

//引导界面
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private WelcomePagerAdapter adapter;
    private CirclePageIndicator indicator;
    private TextView btnEnter;
    private AnimationSet showAnimation, hiddenAnimation;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Page changes are received through the indicator's listener rather than the pager's own.
        indicator.setOnPageChangeListener(this);
        btnEnter = (TextView) findViewById(R.id.enter);
        btnEnter.setOnClickListener(this);
        showAnimation = new AnimationSet(true);
        // Scales from 20% to full size around the view's centre while alpha rises from 0.1 to 1
        // over 600 ms; the overshoot interpolator makes it pass full size briefly before settling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1, 0.2f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
        showAnimation.addAnimation(alphaAnimation);
        showAnimation.addAnimation(scaleAnimation);
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setDuration(600);

        // The reverse of the show set, shrinking and fading over 300 ms with no overshoot.
        hiddenAnimation = new AnimationSet(true);
        scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        alphaAnimation = new AlphaAnimation(1, 0.1f);
        hiddenAnimation.addAnimation(alphaAnimation);
        hiddenAnimation.addAnimation(scaleAnimation);
        hiddenAnimation.setDuration(300);
    }

    @Override
    public void initData() {
        adapter = new WelcomePagerAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        SharedPreferencesUtils.setBooleanDate("key_extends_old", true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last index is getCount() minus one, so with four pages the button appears at
        // position 3.
        if (position == adapter.getCount() - 1) {
            btnEnter.startAnimation(showAnimation);
            btnEnter.setVisibility(View.VISIBLE);
        } else {
            // The visibility check stops the hide animation from replaying on each page change
            // while the button is already gone.
            if (btnEnter.getVisibility() == View.VISIBLE) {
                btnEnter.startAnimation(hiddenAnimation);
                btnEnter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                // Saved before leaving so later launches can tell that the intro was completed.
                SharedPreferencesUtils.setBooleanDate("key_is_first_start", true);
                Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                intent.putExtra("startHome", "startHome");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
