/*
 * Opens the result page through the ARouter service at "/result/service" and checks what the page
 * shows and reports. open() asks the service to start the page, builds the started activity with
 * that intent and idles the main looper. Cloud config values written into AppPrefs by cloud()
 * switch off the page ad for one source or ads as a whole. The tests read log lines tagged
 * ResultAdStat, PageAdHelper, PageShowReporter and FeatureReachReporter to see which reports were
 * made.
 */
package com.special.result;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.result.IResultProvider;
import com.special.connector.result.bean.ResultPageData;
import com.special.home.HomeActivity;
import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;
import com.special.result.ui.ResultPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import ads.AdPositions;
import app.prefs.AppPrefs;
import cloudconfig.data.CloudConfigData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        // Clearing first lets the index and size checks count only lines logged during this test.
        ShadowLog.clear();
    }

    private ResultPageActivity open(ResultPageData data) {
        IResultProvider service = (IResultProvider) ARouter.getInstance().build("/result/service").navigation();
        service.openResultPage(app, data);
        // This call removes the page's intent from the queue, so a later call sees only what the
        // page itself starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class, intent).setup().get();
        // Idling runs the work the page posts while starting, so it is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ResultPageData data(int showType, int from) {
        // Every text field is filled; goToPage is fixed at 1, and only showType and from vary
        // between tests.
        ResultPageData data = new ResultPageData("Done", showType);
        data.setTextPrimary("first");
        data.setTextSecond("second");
        data.setTextThird("third");
        data.setFrom(from);
        data.setGoToPage(1);
        return data;
    }

    private static String text(ResultPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static void cloud(String key, String value) {
        AppPrefs.getInstance().putString(CloudConfigData.key(1, "result_page", key), value);
    }

    @Test
    public void showTypeOneShowsTextsColourAndDefaultCard() {
        IResultProvider service = (IResultProvider) ARouter.getInstance().build("/result/service").navigation();
        // Preparing for source 5 raises the stored request count for the RESULT ad position from 0
        // to 1 before any page opens.
        service.prepareResultPage(5);
        assertEquals(1, AppPrefs.getInstance().getInt(AdManager.requestCountKey(AdPositions.RESULT), 0));

        ResultPageData data = data(1, 5);
        data.setBgColor(0xFF336699);
        ResultPageActivity page = open(data);
        assertEquals("Done", text(page, R.id.tv_result_title));
        assertEquals("first", text(page, R.id.tv_text_primary));
        assertEquals("second", text(page, R.id.tv_text_second));
        // Show type 1 lays out no third text view at all, so the lookup returns null rather than a
        // hidden view.
        assertNull(page.findViewById(R.id.tv_text_third));
        assertEquals(0xFF336699, ((ColorDrawable) page.findViewById(R.id.rl_top_view).getBackground()).getColor());
        assertEquals(0xFF336699, page.getWindow().getStatusBarColor());
        ViewGroup content = page.findViewById(R.id.fl_content_view);
        assertEquals(1, content.getChildCount());
        assertTrue(logs("ResultAdStat").get(0).contains("state=4 from=5"));
    }

    @Test
    public void showTypeTwoShowsThirdTextAndDefaultColour() {
        ResultPageActivity page = open(data(2, 5));
        assertEquals("third", text(page, R.id.tv_text_third));
        assertEquals("first", text(page, R.id.tv_text_primary));
        // No background colour is set here, so the status bar falls back to result_main_bg_color.
        assertEquals(app.getColor(R.color.result_main_bg_color), page.getWindow().getStatusBarColor());
    }

    @Test
    public void noDataInflatesDefaultBar() {
        // Built without an intent, so no data reaches the page; the default bar still inflates,
        // with an empty primary text and no third text.
        ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class).setup().get();
        assertTrue(page.findViewById(R.id.rl_top_view) != null);
        assertEquals("", text(page, R.id.tv_text_primary));
        assertNull(page.findViewById(R.id.tv_text_third));
    }

    @Test
    public void backGoesHomeUnlessFallback() {
        ResultPageActivity page = open(data(1, 5));
        page.findViewById(R.id.btn_back).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(logs("PageAdHelper").isEmpty());

        // With page_ad_6 off, source 6 is the fallback case: back closes the page without starting
        // home and logs "close from=6". Source 5 starts home and logs nothing under PageAdHelper.
        cloud("page_ad_6", "false");
        page = open(data(1, 6));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(page.isFinishing());
        assertEquals("close from=6", logs("PageAdHelper").get(0));
    }

    @Test
    public void visibleLandingViewTakesFirstBack() {
        ResultPageActivity page = open(data(1, 5));
        View landing = page.findViewById(R.id.landing_view);
        landing.setVisibility(View.VISIBLE);
        page.findViewById(R.id.btn_back).performClick();
        assertEquals(View.GONE, landing.getVisibility());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void defaultCardButtonOpensItsFeature() {
        ResultPageActivity page = open(data(1, 5));
        // The card is the first child of the content frame; its first child holds the feature
        // title and its last child is the button.
        ViewGroup card = (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_content_view)).getChildAt(0);
        assertEquals(app.getString(R.string.home_privacy_check), ((TextView) card.getChildAt(0)).getText().toString());
        card.getChildAt(card.getChildCount() - 1).performClick();
        assertTrue(page.isFinishing());
        assertEquals(PrivacySecurityCheckActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // From 13, the value the privacy check passes, the card offers picture recovery instead of
        // the privacy check.
        page = open(data(1, 13));
        card = (ViewGroup) ((ViewGroup) page.findViewById(R.id.fl_content_view)).getChildAt(0);
        assertEquals(app.getString(R.string.home_picture_recovery), ((TextView) card.getChildAt(0)).getText().toString());
    }

    @Test
    public void shownReportsForAllowedFallbackAndAdsOff() {
        open(data(1, 5));
        // Each shown page reports type, source and page: type 1 while the source keeps its ad,
        // type 2 for source 6 once its page ad is off.
        assertEquals("type=1 from=5 page=2", logs("PageShowReporter").get(0));
        cloud("page_ad_6", "false");
        open(data(1, 6));
        assertEquals("type=2 from=6 page=2", logs("PageShowReporter").get(1));
        cloud("ad_enabled", "false");
        int requests = AppPrefs.getInstance().getInt(AdManager.requestCountKey(AdPositions.RESULT), 0);
        ResultPageActivity page = open(data(1, 7));
        page.onWindowFocusChanged(true);
        // Focus and onResume are driven by hand with pushAnimating cleared; with ad_enabled off,
        // the request count still stays where it was.
        page.pushAnimating = false;
        page.onResume();
        assertEquals("ads off: no ad is asked for", requests,
                AppPrefs.getInstance().getInt(AdManager.requestCountKey(AdPositions.RESULT), 0));
        // With ads off, no show report is added for the third page. The feature reach report is
        // logged for every page opened, three in all, the last for source 7 at point 102.
        assertEquals(2, logs("PageShowReporter").size());
        assertEquals(3, logs("FeatureReachReporter").size());
        assertEquals("point=102 from=7", logs("FeatureReachReporter").get(2));
    }
}
