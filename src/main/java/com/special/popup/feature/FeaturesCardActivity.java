/*
 * Shows a full-screen popup card with an icon, an HTML title, button text, a countdown and, on
 * some showings, an ad. startCard prepares the launch and posts a StartCardRunnable 100 ms later.
 * onCreate drops the card if the last popup was shown less than 10 seconds ago, then binds views,
 * fills them from intent extras and, unless showCard has finished the activity, requests an ad.
 * The card's listeners, timer and runnables get this activity and use the static access and set
 * methods to read or replace the ad fields, finish the card or report events. Events go out as
 * CardAction reports with an event type, the card type and source 2.
 */
package com.special.popup.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import ads.AdManager;
import ads.AdPositions;
import app.ads.core.holder.AdHolder;
import app.ads.core.holder.OnAdClickListener;
import app.ads.core.media.express.video.ExpressAdView;
import app.ads.core.platform.sdk.template.holder.TemplateAdHolder;
import app.main.common.launch.LaunchHelper;
import app.prefs.AppPrefs;
import popup.PopupCloudConfig;
import popup.PopupManager;
import app.main.popup.card.CardAdListener;
import app.main.popup.card.CardClickListener;
import app.main.popup.card.CardCloseClickListener;
import app.main.popup.card.CardCountDownTimer;
import popup.notify.CardScheduler;
import app.main.popup.card.ShowAdRunnable;
import app.main.popup.card.StartCardRunnable;
import popup.notify.action.CardAction;
import app.core.popup.config.type.PopupTypeMapper;
import app.util.AppLogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.app.IAppCfgProvider;
import com.special.popup.R;

public class FeaturesCardActivity extends Activity {

    /**
     * The three ad fields can be replaced by helper classes through setAdContainer, setAdView and
     * setAdHolder.
     */
    public LinearLayout adContainer;
    public AdHolder adHolder;
    public ExpressAdView adView;


    /**
     * From the "showCardType" extra, -1 if absent; it is cast to byte in every report.
     */
    public int showCardType;
    public RelativeLayout rootLayout;
    public RelativeLayout cardLayout;
    public ImageView iconView;
    public ImageView closeButton;
    public TextView titleView;
    public TextView clickView;
    public TextView mainTextView;
    public FrameLayout adContent;
    public ProgressBar batteryProgress;
    public TextView batteryText;
    /**
     * Started in showCard and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;

    /**
     * Static, so the count carries across card instances in the same process; loadAd raises it
     * once per card whether or not an ad is shown.
     */
    public static int showCount = 0;

    // Accessors used by the helper classes of this card
    public static void accessFinishCard(FeaturesCardActivity activity) {
        activity.finishCard();
    }

    public static AdHolder accessAdHolder(FeaturesCardActivity activity) {
        return activity.adHolder;
    }

    public static LinearLayout accessAdContainer(FeaturesCardActivity activity) {
        return activity.adContainer;
    }

    public static ExpressAdView accessAdView(FeaturesCardActivity activity) {
        return activity.adView;
    }

    public static FrameLayout accessAdContent(FeaturesCardActivity activity) {
        return activity.adContent;
    }

    public static AdHolder setAdHolder(FeaturesCardActivity activity, AdHolder adHolder) {
        activity.adHolder = adHolder;
        return adHolder;
    }

    public static void accessShowAdOnUiThread(FeaturesCardActivity activity, AdHolder adHolder) {
        activity.showAdOnUiThread(adHolder);
    }

    public static void accessReportEventWithId(FeaturesCardActivity activity, int notifyId) {
        activity.reportEventWithId(notifyId);
    }

    public static LinearLayout setAdContainer(FeaturesCardActivity activity, LinearLayout adContainer) {
        activity.adContainer = adContainer;
        return adContainer;
    }

    public static ExpressAdView setAdView(FeaturesCardActivity activity, ExpressAdView adView) {
        activity.adView = adView;
        return adView;
    }

    public static void accessReportEvent(FeaturesCardActivity activity, byte type) {
        activity.reportEvent(type);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTransparentStatusBar() {
        Window window = getWindow();
        // Dropping the translucent flags and drawing transparent bars lets the layout show through
        // the status and navigation bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long lastShowTime = PopupManager.getInstance().getLastShowTime();
        // Example: if the last popup was 4 s ago, 4000 is below 10000 and the card closes before
        // any layout is set.
        if ((System.currentTimeMillis() - lastShowTime) < 10 * 1000) {
            CardScheduler.log(" FeaturesCardActivity 不满足间隔");
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBar();
        }
        CardScheduler.log(" FeaturesCardActivity onCreate");
        // Must precede setContentView, which would otherwise make the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.features_card_activity);
        bindViews();
        showCard();
        // showCard closes a card without a notifyId; a closed card asks for no ad.
        if (isFinishing()) {
            return;
        }
        loadAd();
    }

    public void showCard() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing notifyId gives -1, which closes the card below.
        int notifyId = intent.getIntExtra("notifyId", -1);
        intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String button = intent.getStringExtra("button");
        showCardType = intent.getIntExtra("showCardType", -1);

        if (notifyId == -1) {
            finish();
            return;
        }

        String cardText = getCardText();
        // The layout's text is kept when getCardText returns empty.
        if (!TextUtils.isEmpty(cardText)) {
            mainTextView.setText(cardText);
        }

        // Card type 13 also shows a battery level. Example: a stored 57 sets the bar to 57 and the
        // text to "57%", while a value outside 0..100 hides both views.
        if (showCardType == 13) {
            iconView.setImageResource(PopupTypeMapper.getIconRes(showCardType));
            int batteryLevelScale = AppPrefs.getInstance().getCurrentBatteryPercentage();
            if (batteryLevelScale >= 0 && batteryLevelScale <= 100) {
                batteryProgress.setProgress(batteryLevelScale);
                batteryText.setText(batteryLevelScale + "%");
                batteryProgress.setVisibility(View.VISIBLE);
                batteryText.setVisibility(View.VISIBLE);
            } else {
                batteryProgress.setVisibility(View.GONE);
                batteryText.setVisibility(View.GONE);
            }
        } else {
            batteryProgress.setVisibility(View.GONE);
            batteryText.setVisibility(View.GONE);
            iconView.setImageResource(PopupTypeMapper.getIconRes(showCardType));
        }
        closeButton.setOnClickListener(new CardCloseClickListener(this));
        cardLayout.setOnClickListener(new CardClickListener(this, notifyId));
        Spanned spanned = null;
        // From API 24 (N) the mode argument is required; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(content);
        }
        titleView.setText(spanned);
        clickView.setText(button);
        int countDown = PopupCloudConfig.getCardCountdownSeconds();
        // Config gives seconds. Example: 5 becomes a 5000 ms timer ticking every 1000 ms.
        countDownTimer = new CardCountDownTimer(this, countDown * 1000, 1000);
        countDownTimer.start();

        // The card is counted as shown, and event 1 is reported, only after every view has been
        // filled.
        CardScheduler.recordCardShown();
        reportEvent((byte) 1);
    }

    public final String getCardText() {
        // Finds the provider through the ARouter path "/app/cfg"; with no provider the result is
        // an empty string.
        IAppCfgProvider appCfgProvider = (IAppCfgProvider) ARouter.getInstance()
                .build("/app/cfg").navigation();
        if (appCfgProvider != null) {
            return appCfgProvider.getCardMainText(this);
        }
        return "";
    }
    public final void finishCard() {
        finish();
    }

    public final void bindViews() {
        rootLayout = findViewById(R.id.rl_featurescard_root);
        cardLayout = findViewById(R.id.rl_featurescard_layout);
        iconView = findViewById(R.id.iv_featurescard_icon);
        closeButton = findViewById(R.id.iv_featurescard_close);
        titleView = findViewById(R.id.tv_featurescard_title);
        clickView = findViewById(R.id.tv_featurescard_click);
        mainTextView = findViewById(R.id.tv_featurescard_main);
        adContent = findViewById(R.id.fr_features_ad_content);
        batteryProgress = findViewById(R.id.pb_battery_power);
        batteryText = findViewById(R.id.tv_battery_power);
    }

    public final void startClickAnimation() {
        if (clickView != null) {
            // The animation is loaded again on each onResume and stopped in onPause.
            Animation animBg = AnimationUtils.loadAnimation(this, R.anim.not_btn_bg_anim);
            animBg.start();

            clickView.startAnimation(animBg);
        }
    }

    public final void stopClickAnimation() {
        if (clickView != null) {
            clickView.clearAnimation();
        }
    }

    /**
     * Only ad id 0 reports event 6 and closes the card; other ids do nothing.
     */
    public class AdClickListener implements OnAdClickListener {

        @Override
        public void onAdClicked(int id, View v, AdHolder holder) {
            if (id == 0) {
                reportEvent((byte) 6);
                AppLogger.debug("FeaturesCardActivity", "仿通知栏 ------- 点击广告，关闭仿通知栏");
                finish();
            }
        }

    }


    public final void loadAd() {
        // Raised before the check, so cards without an ad still count toward the interval.
        showCount++;
        if (!shouldShowAd()) {
            return;
        }
        // Event 3 marks the ad request, sent before requestAd is called.
        reportEvent((byte) 3);
        AppLogger.debug("FeaturesCardActivity", "仿通知栏 开始请求并展示广告");
        adHolder = AdManager.getInstance().requestAd(AdPositions.FEATURE_CARD, new CardAdListener(this), false);
        // Only a holder returned at once is shown here.
        if (adHolder != null) {
            showAdOnUiThread(adHolder);
        }
    }

    // The ad is shown only on every (interval + 1)-th card; a negative interval disables it
    public final boolean shouldShowAd() {
        // Example: interval 2 shows an ad on counts 3, 6, 9; interval 0 on every card; -1 on none.
        int adShowInterval = PopupCloudConfig.getAdShowInterval();
        if (adShowInterval < 0) {
            return false;
        }

        if (adShowInterval != 0 && showCount % (adShowInterval + 1) != 0) {
            AppLogger.debug("FeaturesCardActivity", "第" + showCount + "次展示通知栏，不展示广告");
            return false;
        }
        AppLogger.debug("FeaturesCardActivity", "第" + showCount + "次展示通知栏，并展示广告");
        return true;
    }

    public final void showAdOnUiThread(final AdHolder adHolderBase) {
        // Posted through runOnUiThread, so it may be called from any thread.
        runOnUiThread(new ShowAdRunnable(this, adHolderBase));
    }

    public final void reportEvent(byte type) {
        // Event types sent from this class are 1 for shown, 3 for ad request and 6 for ad click.
        CardAction action = new CardAction();
        action.setEventType(type);
        action.setShowCardType((byte) showCardType);
        action.setSource((byte) 2);
        action.report();
    }

    public final void reportEventWithId(int notifyId) {
        CardAction action = new CardAction();
        // Event 5 carries the notifyId; helper classes send it through accessReportEventWithId.
        action.setEventType((byte) 5);
        action.setShowCardType((byte) showCardType);
        action.setSource((byte) 2);
        action.setNotifyId(notifyId);
        action.report();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A back key press is consumed, so back cannot close the card; the key release and
                // other keys go to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void startCard(Context context, int notifyId,
                                 String title, String content,
                                 String button, int showCardType) {
        CardScheduler.log(" FeaturesCardActivity startCleanCardActivity");
        try {
            // A failure here or in creating the Handler is caught, printed and dropped, so no card
            // appears. new Handler() needs a Looper on the calling thread and otherwise throws.
            LaunchHelper.prepareLaunch(context, true);
            new Handler().postDelayed(new StartCardRunnable(context, notifyId, title, content, button, showCardType), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adView != null) {
            adView.onDestroy();
        }

        // Clearing the container stops the template holder from referring to this activity's
        // views.
        if (adHolder != null && (adHolder instanceof TemplateAdHolder)) {
            ((TemplateAdHolder) adHolder).setContainer(null);
        }
    }

    @Override
    public void onPause() {
        // Turns off the exit transition animation when the card leaves.
        overridePendingTransition(0, 0);
        super.onPause();
        stopClickAnimation();

        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CardScheduler.log(" FeaturesCardActivity onResume");
        // Updates the timestamp that the 10-second check in onCreate reads for the next card.
        PopupManager.getInstance().updateShowTime();
        startClickAnimation();
        if (adView != null) {
            adView.onResume();
        }
    }
}
