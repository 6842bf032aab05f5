/*
 * Shows a result screen: it reads a ResultPageData bundle from the launching intent, builds the
 * top bar from the data's show type, and fills the content area with an ad view or a default card.
 * The default card is used when no ad is allowed or available. onCreate runs these steps in a
 * fixed order because each later step reads fields the earlier ones set. After the content slides
 * up, onResume may swap in a different ad, sliding the old view out and the new one in. Public
 * static accessors read and set this activity's fields from outside its instance methods, and back
 * either closes an open landing view or leaves the page.
 */
package com.special.result.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.special.base.activity.BaseActivity;
import com.special.connector.result.bean.ResultPageData;
import com.special.result.R;

import ads.AdManager;
import ads.AdPositions;
import app.ads.core.holder.AdHolder;
import shared.ads.sdk.model.AdData;
import shared.ads.sdk.source.custom.impl.ad.LandingAdData;
import app.prefs.AppPrefs;
import shared.app.feature.report.FeatureReachReporter;
import shared.app.result.ad.PageAdHelper;
import shared.app.result.card.DefaultCardFactory;
import shared.app.result.config.ResultConfig;
import shared.app.result.report.PageShowReporter;
import shared.app.result.stat.ResultAdStat;
import shared.app.result.ui.AdCloseObserver;
import shared.app.result.ui.AdRequestObserver;
import shared.app.result.ui.AdSwitchAnimationListener;
import shared.app.result.ui.PreloadTask;
import shared.app.result.ui.PushUpAnimationListener;
import shared.app.result.ui.ResultAdOperatorListener;
import shared.app.result.ui.TaskToBackReceiver;
import app.core.task.executor.TaskExecutor;
import app.util.AppLogger;
import app.core.util.StatusBarHelper;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Handles its own clicks as the View.OnClickListener; only the back button is routed here.
 */
public class ResultPageActivity extends BaseActivity implements View.OnClickListener {

    public FrameLayout rootView;
    public LinearLayout contentLayout;
    public LinearLayout landingView;
    public FrameLayout contentView;
    public View adView;
    /**
     * Set on the first window focus and never cleared; onResume attaches a new ad only once this
     * is true.
     */
    public boolean windowFocused;
    /**
     * Set by animateAdView for both incoming and outgoing views; onResume does not attach another
     * ad while it is true.
     */
    public boolean adViewShown;
    /**
     * True while the content slide-up runs; onResume skips ad attachment while it is set.
     */
    public boolean pushAnimating;
    /**
     * Becomes true on the first attachAdView call and is reported as the refresh flag of each
     * later ad stat.
     */
    public boolean adAttached;
    public AdHolder adHolder;
    public AdData adData;

    public BroadcastReceiver taskToBackReceiver;

    public ResultPageData resultData;
    /**
     * Title of the last ad kept by createAdView, compared on later rounds so the same ad is not
     * switched in again.
     */
    public String lastAdTitle;
    /**
     * Source page code taken from resultData; stays 0 when no data was passed.
     */
    public int from;
    /**
     * True only when ads are enabled by config but not allowed for this page; then the default
     * card is shown, no page ad request is made, and back reports an ad close instead of
     * navigating.
     */
    public boolean fallbackMode = false;
    /**
     * 该页面是否允许展示广告
     */
    public boolean adAllowed = true;

    /**
     * Static accessors and setters over this activity's fields; each setter returns the value it
     * stored.
     */
    public static ResultPageData getResultData(ResultPageActivity activity) {
        return activity.resultData;
    }

    public static void callSetupViews(ResultPageActivity activity) {
        activity.setupViews();
    }

    public static AdData getAdData(ResultPageActivity activity) {
        return activity.adData;
    }

    public static int getFrom(ResultPageActivity activity) {
        return activity.from;
    }

    public static boolean isAdAttached(ResultPageActivity activity) {
        return activity.adAttached;
    }

    public static FrameLayout getContentView(ResultPageActivity activity) {
        return activity.contentView;
    }

    public static boolean setPushAnimating(ResultPageActivity activity, boolean pushAnimating) {
        activity.pushAnimating = pushAnimating;
        return pushAnimating;
    }

    public static boolean setAdViewShown(ResultPageActivity activity, boolean adViewShown) {
        activity.adViewShown = adViewShown;
        return adViewShown;
    }

    public static View setAdView(ResultPageActivity activity, View adView) {
        activity.adView = adView;
        return adView;
    }

    public static void callNavigateToPage(ResultPageActivity activity, int goToPage) {
        activity.navigateToPage(goToPage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_page);
        // Must run first: it sets resultData and from, which the top bar, ad and report steps
        // read.
        readResultData();
        initTopBar();
        loadAdOrFallback();
        // Must follow loadAdOrFallback, which sets the adAllowed and fallbackMode flags this
        // report checks.
        reportResultShown();
        loadBackgroundData();
        registerTaskToBackReceiver();
    }

    public final void registerTaskToBackReceiver() {
        taskToBackReceiver = new TaskToBackReceiver(this);
        // Listens for the custom action com.action.tasktoback; the receiver is kept in a field so
        // onDestroy can unregister it.
        IntentFilter intentFilter = new IntentFilter("com.action.tasktoback");
        registerReceiver(taskToBackReceiver, intentFilter);
    }

    public final void reportResultShown() {
        // Ad pages report type 1 and fallback pages type 2; when ads are off by config both flags
        // are false and no page show is reported, but the feature reach report below is still
        // sent.
        if (adAllowed) {
            PageShowReporter.getInstance().report(1, from, 2);
        } else {
            if (fallbackMode) {
                PageShowReporter.getInstance().report(2, from, 2);
            }
        }
        //功能触达
        FeatureReachReporter.getInstance().report(102, from);
    }

    /**
     * 进入结果页
     */
    public final void reportEntrance() {
        AppPrefs.getInstance().setFeatureUseTime(from);
    }

    /**
     * 预加载后台请求的数据
     */
    public final void loadBackgroundData() {
        // Preloads only for source pages 1 and 3, on the task executor rather than the main
        // thread.
        if (from == 1 || from == 3) {
            TaskExecutor.execute(new PreloadTask(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach registration, so unregistering is guarded.
        if (taskToBackReceiver != null) {
            unregisterReceiver(taskToBackReceiver);
        }
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        // Clears the landing view held by a landing ad so the ad no longer refers to this
        // activity's view once it is destroyed.
        if (adData instanceof LandingAdData) {
            ((LandingAdData) adData).setLandingView(null);
            adData = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("resultPage", "onResume");
        if (adHolder != null) {
            adHolder.onResume();
        }
        // Attaches a different ad only after focus was gained, no switch has started and the
        // slide-up is not running; on the first resume after onCreate, focus has not yet arrived,
        // so nothing is attached.
        if (windowFocused && !adViewShown && !pushAnimating) {
            attachAdView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLogger.debug("resultPage", "onWindowFocusChanged");
        if (hasFocus) {
            windowFocused = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here so the system does not finish the activity directly;
        // handleBack decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化view
     */
    public final void setupViews() {
        contentView = findViewById(R.id.fl_content_view);
        landingView = findViewById(R.id.landing_view);
        // First round, so there is no duplicate-title check; with adAllowed false this returns
        // null at once.
        adView = createAdView(false);
        if (adView != null) {
            contentView.addView(adView);
        } else {
            //没展示广告
            ResultAdStat stat = new ResultAdStat();
            stat.setAdState(4);
            stat.setFrom(from);
            stat.report();

            adView = DefaultCardFactory
                    .create(this, from)
                    .buildView();
            contentView.addView(adView);
        }
        // The added content, ad or card, always slides up afterwards.
        animateUpPushView();
    }

    /**
     * 读取传递过来的数据，并报告统计
     */
    public final void readResultData() {
        Bundle bundle = getIntent().getBundleExtra("result_data");
        // Without the bundle, from stays 0 and no entrance time is stored.
        if (bundle == null) {
            return;
        }
        resultData = bundle.getParcelable("result_data");
        // from is taken only when the parcelable is present; a bundle without it still reaches
        // reportEntrance with from 0.
        if (resultData != null) {
            from = resultData.getFrom();
        }
        reportEntrance();
    }

    /**
     * 加载广告
     */
    public final void loadAdOrFallback() {
        if (ResultConfig.isAdEnabled()) {
            // This local from shadows the field but holds the value read in readResultData; 0
            // leaves adAllowed at its default of true.
            int from = 0;
            if (resultData != null) {
                from = resultData.getFrom();
            }
            if (from != 0) {
                adAllowed = PageAdHelper.isAdAllowed(from);
            }
            if (!adAllowed) {  //广告位禁止的情况下，填充为通用自定义样式
                // With ads enabled but this page barred, the views are built now and no ad request
                // follows, since adAllowed is false.
                fallbackMode = true;
                setupViews();
            }
        } else {
            // With ads off by config, the default card is built and fallbackMode stays false.
            adAllowed = false;
            setupViews();
        }
        if (adAllowed) {
            // Only the ad path requests the page ad, with type 1 and an observer bound to this
            // activity; this method does not call setupViews on this path.
            PageAdHelper.notifyPageAd(this.from, 1, new AdRequestObserver(this));
        }
    }

    /**
     * TopBar里面的title和背景颜色的设置
     */
    public final void initTopBar() {
        rootView = findViewById(R.id.fl_root);
        contentLayout = findViewById(R.id.ll_content);
        ViewStub viewStub = findViewById(R.id.vs_top_tb);
        // With no data, the default top bar stub is inflated with no title text and no back
        // listener.
        if (resultData == null) {
            viewStub.inflate();
        } else {
            TextView resultTitle = findViewById(R.id.tv_result_title);
            String titleName = resultData.getTitleName();
            if (TextUtils.isEmpty(titleName)) {
                titleName = "";
            }
            resultTitle.setText(titleName);
            findViewById(R.id.btn_back).setOnClickListener(this);
            int showType = resultData.getShowType();
            // Show types 0 and 1 use the vs_top_tb stub, and type 1 also shows two text lines;
            // type 2 uses vs_top_lf with three lines; any other type inflates neither stub.
            if (showType == 0 || showType == 1) {
                viewStub.inflate();
                // Colors are applied after inflation so the inflated top views can be found.
                int bgColor = resultData.getBgColor();
                applyBackgroundColor(bgColor);
                //  文案显示
                if (showType == 1) {
                    bindTexts(resultData);
                }
            } else if (showType == 2) {
                viewStub.setVisibility(View.GONE);
                ViewStub viewStubTopLayout = findViewById(R.id.vs_top_lf);
                viewStubTopLayout.inflate();
                int bgColor = resultData.getBgColor();
                applyBackgroundColor(bgColor);
                viewStubTopLayout.setVisibility(View.VISIBLE);
                //显示文案
                bindTexts(resultData);
                String textThird = resultData.getTextThird();
                TextView tvTextThird = findViewById(R.id.tv_text_third);
                // A null or empty third text is shown as an empty string.
                if (TextUtils.isEmpty(textThird)) {
                    textThird = "";
                }
                tvTextThird.setText(textThird);
            }
        }
    }

    /**
     * 设置title bar的颜色
     */
    public final void applyBackgroundColor(int bgColor) {
        // A color of 0 means none was given: only the status bar gets the default result color,
        // and the views keep their own.
        if (bgColor != 0) {
            try {
                applyStatusBarColor(bgColor);
                rootView.setBackgroundColor(bgColor);
                findViewById(R.id.rl_top_view).setBackgroundColor(bgColor);
                findViewById(R.id.rl_title).setBackgroundColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            applyStatusBarColor(getResources().getColor(R.color.result_main_bg_color));
        }
    }

    public void applyStatusBarColor(int color) {
        StatusBarHelper.setColor(this, rootView, color);
    }

    public void handleBack() {
        // A visible landing view is closed first and the page stays open; the next back press
        // leaves.
        if (landingView != null && landingView.getVisibility() == View.VISIBLE) {
            landingView.setVisibility(View.GONE);
            return;
        }
        // Navigation happens only on the normal path with data; in fallback mode the page reports
        // the ad close instead, and in both cases the activity finishes.
        if (!fallbackMode && resultData != null) {
            int goToPage = resultData.getGoToPage();
            navigateToPage(goToPage);
        }
        if (fallbackMode) {  //广告位上报
            PageAdHelper.notifyPageAd(this.from, 2, new AdCloseObserver(this));
        }
        finish();
    }

    public final void navigateToPage(int goToPage) {
        // goToPage 1 opens the home route without its launcher view, 2 opens the splash route, and
        // any other value opens nothing.
        if (goToPage == 1) {
            ARouter
                    .getInstance()
                    .build("/home/HomeActivity")
                    .withBoolean("show_launcher_view", false)
                    .navigation();
        } else if (goToPage == 2) {
            ARouter
                    .getInstance()
                    .build("/splash/SplashActivity")
                    .navigation();
        }
    }

    /**
     * 显示广告
     */
    public final void attachAdView() {
        // contentView is null until setupViews runs, so no ad can be switched in before the first
        // content exists.
        if (contentView == null) {
            return;
        }
        // Set before createAdView so the stat it reports marks this as a refresh.
        adAttached = true;
        View newAdView = createAdView(true);
        // When no different ad is found, the current view stays as it is.
        if (newAdView != null) {
            // The current view slides out to the left while the new one, added on top, slides in
            // from the right.
            animateAdView(adView, false);
            contentView.addView(newAdView);
            animateAdView(newAdView, true);
        }
    }

    /**
     * 显示广告的动画
     */
    public void animateAdView(View view, boolean inAnimation) {
        // Skips null views and finishing activities; adViewShown is set only after this check.
        if (view == null || isFinishing()) {
            return;
        }
        adViewShown = true;
        TranslateAnimation anim;
        if (inAnimation) {
            // Offsets are fractions of the parent width: the in animation moves from 1.0 to 0, for
            // example starting 1080 px to the right on a 1080 px wide parent, and the out
            // animation moves from 0 to -1.0, ending fully past the left edge.
            anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        } else {
            anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        }
        anim.setDuration(1000);
        // Keeps each view at its end position after the 1000 ms run; the listener receives the
        // direction and the view.
        anim.setFillAfter(true);
        anim.setAnimationListener(new AdSwitchAnimationListener(this, inAnimation, view));
        view.startAnimation(anim);
    }

    /**
     * 填充文案到界面中
     */
    public final void bindTexts(ResultPageData resultData) {
        String line1 = resultData.getTextPrimary();
        String line2 = resultData.getTextSecond();
        TextView tvTextPrimary = findViewById(R.id.tv_text_primary);
        TextView tvTextSecond = findViewById(R.id.tv_text_second);
        // Null or empty texts are shown as empty strings.
        tvTextPrimary.setText(TextUtils.isEmpty(line1) ? "" : line1);
        tvTextSecond.setText(TextUtils.isEmpty(line2) ? "" : line2);
    }

    /**
     * 创建广告view
     */
    public final View createAdView(boolean nextRound) {
        // No ad is asked for while ads are off or not allowed for this page.
        if (!adAllowed) {
            return null;
        }
        AppLogger.debug("resultPage", "createAdView");
        int adPosId = AdPositions.RESULT;
        AdData iAdData = AdManager.getInstance().getAd(adPosId, null, false);
        // Falls back to the backup position when the main result position has no ad.
        if (iAdData == null) {
            AppLogger.debug("resultPage", "启用备用广告");
            iAdData = AdManager.getInstance().getAd(AdPositions.RESULT_BACKUP, null, false);
        }
        if (iAdData == null) {
            return null;
        }
        String adTitle = iAdData.getAdTitle();
        // On later rounds, an ad whose non-empty title matches the last one is retried once from
        // the main position only. For example, with last title A and a fetched A, a retry giving A
        // or null means no switch, while a retry giving B shows B. Empty titles skip this check.
        if (nextRound && !TextUtils.isEmpty(adTitle)) {
            if (adTitle.equals(lastAdTitle)) {
                //  重新拉取一个广告
                iAdData = AdManager.getInstance().getAd(adPosId, null, false);
                AppLogger.debug("resultPage", "重新拉取的iAd:" + iAdData);
                if (iAdData == null) {
                    return null;
                }
                adTitle = iAdData.getAdTitle();
                if (!TextUtils.isEmpty(adTitle) && adTitle.equals(lastAdTitle)) {
                    return null;
                }
            }
        }
        AppLogger.debug("resultPage", "adTitle:" + adTitle + " posid:" + iAdData.getPosId());
        // Only the ad that is kept gets the landing view.
        if (iAdData instanceof LandingAdData) {
            ((LandingAdData) iAdData).setLandingView(landingView);
        }
        // lastAdTitle is updated before the holder is built, so a failed build still counts as the
        // last title.
        lastAdTitle = adTitle;
        iAdData.setScene(28);
        // adHolder is replaced on each call and ends null when no holder can be built; the holder
        // it replaces is destroyed once a new one exists. adData only changes once a holder exists.
        AdHolder previousHolder = adHolder;
        adHolder = AdManager.getInstance().createAdHolder(this, iAdData, null, null);
        if (adHolder == null) {
            return null;
        }
        if (previousHolder != null) {
            previousHolder.onDestroy();
        }
        adData = iAdData;
        adHolder.setAdOperatorListener(new ResultAdOperatorListener(this));
        adHolder.putExtra("is_touch_click", ResultConfig.isTouchClick());
        adHolder.show();
        // Reports an action 1 stat for each ad shown; refresh is false when called from the first
        // setupViews and true from attachAdView.
        ResultAdStat stat = new ResultAdStat();
        stat.setAction(1);
        stat.setRefresh(adAttached);
        stat.setFrom(from);
        stat.setPosId(iAdData.getPosId());
        stat.setAdSource(iAdData.getAdSource());
        stat.setAdType(iAdData.getAdType());
        stat.report();

        // Returns the holder's view, which the caller adds to contentView.
        return adHolder.getView();
    }

    public final void animateUpPushView() {
        // Set before starting so onResume cannot attach an ad mid-slide; if contentLayout is null,
        // no animation starts.
        pushAnimating = true;
        AppLogger.debug("resultPage", "animUpPushView");
        AnimationSet animationSet = new AnimationSet(true);
        // Slides from one parent height below its place (y fraction 1) up to its place over 200 ms
        // with accelerate-decelerate easing.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 1,
                TranslateAnimation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new PushUpAnimationListener(this));
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        if (contentLayout != null) {
            contentLayout.startAnimation(animationSet);
        }
    }
}
