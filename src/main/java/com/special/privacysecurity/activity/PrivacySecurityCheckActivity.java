/*
 * Runs a privacy risk check screen. onCreate builds the views and a RiskListAdapter over a map of
 * results per category, then posts a LayoutReadyTask to the header. startScan gives each category
 * an empty list, submits one scan task per category to TaskExecutor, waits on a latch sized to the
 * category count, and then sends MSG_SCAN_DONE to the handler after two seconds.
 * computeOverallRisk and updateHeader turn the collected riskItems into an overall level, an
 * indicator status and the header text. The static accessors let collaborator classes such as the
 * handler, callbacks and listeners read and drive the activity, and the result view and result
 * page go through the routed IResultProvider service.
 */
package com.special.privacysecurity.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.activity.BaseActivity;
import com.special.connector.result.IResultProvider;
import com.special.connector.result.bean.ResultPageData;
import com.special.privacysecurity.R;
import com.special.widgets.view.result.NewRpResultView;

import app.core.base.config.FeatureToggle;
import app.core.base.navigation.BackPressInterceptor;
import app.prefs.AppPrefs;
import app.core.privacy.activity.ActivityScanCallback;
import app.core.privacy.activity.CleanClickListener;
import app.core.privacy.activity.GlobalLayoutListener;
import app.core.privacy.activity.ItemAnimationListener;
import app.core.privacy.activity.LayoutReadyTask;
import app.core.privacy.activity.ProgressCircleListener;
import app.core.privacy.activity.RiskIndicatorListener;
import app.core.privacy.activity.ScanResultHandler;
import app.core.privacy.activity.TitleClickListener;
import app.core.privacy.activity.WaveFinishListener;
import app.core.privacy.adapter.RiskListAdapter;
import app.core.privacy.adapter.StatusChangeListener;
import app.core.privacy.indicator.RiskIndicator;
import app.core.privacy.report.PrivacyReporter;
import app.core.privacy.reward.RewardLoadingController;
import app.core.privacy.scan.RiskScanTaskFactory;
import app.core.privacy.scan.model.RiskCategory;
import app.core.privacy.scan.model.RiskItem;
import app.core.privacy.scan.model.RiskLevel;
import app.core.privacy.scan.model.RiskScanCallback;
import app.core.task.executor.TaskExecutor;
import app.core.util.ItemCounter;
import app.core.util.StatusBarHelper;
import app.core.widget.result.model.ResultPageParams;
import shared.app.result.card.DefaultCardFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Registers the activity with ARouter under this path, so it can be opened by path instead of by
 * class.
 */
@Route(path = "/privacysecurity/PrivacySecurityCheckActivity")
public class PrivacySecurityCheckActivity extends BaseActivity {

	/**
	 * When set, onResume calls this with the activity each time the screen resumes; onDestroy
	 * clears it.
	 */
	public static interface ActivityResumeListener {
		public void onActivityResumed(Activity activity);
	}

	/**
	 * Read from the "comefrom" intent extra, defaulting to 0, and passed to BackPressInterceptor
	 * and to every PrivacyReporter call.
	 */
	public int comeFrom;
	/**
	 * Both category lists start empty in onCreate; in this class only the size of
	 * nonRiskCategories is read, in the reports from updateHeader.
	 */
	public List<RiskCategory> riskCategories;
	public List<RiskCategory> nonRiskCategories;
	public RelativeLayout headLayout;
	public ViewGroup headUnsafeLayout;
	public TextView headCountLabel;
	public TextView tipsLabel;
	public ViewGroup headSafeLayout;
	public TextView headSafeTitle;
	public TextView headSafeSubtitle;
	public ViewStub resultLayoutStub;
	public NewRpResultView resultView;
	public RelativeLayout mRootLayout;
	public ExpandableListView checkListView;
	public TextView cleanButton;
	public RiskListAdapter adapter;
	/**
	 * Starts at NONE, is overwritten by computeOverallRisk, and chooses the branch in
	 * updateHeader.
	 */
	public RiskLevel overallRiskLevel = RiskLevel.NONE;
	/**
	 * A copy-on-write list, so the loop in computeOverallRisk walks a snapshot and cannot fail if
	 * items are added during the scan.
	 */
	public CopyOnWriteArrayList<RiskItem> riskItems;
	/**
	 * Used by updateHeader as the number in the solved safe subtitle.
	 */
	public int itemCount = 0;
	public StatusChangeListener statusListener = null;
	public TextView titleTxt;
	public ClipboardManager clipboardManager = null;	
	public RewardLoadingController rewardLoadingController;
	public RelativeLayout rewardLoadingLayout;
	
	/**
	 * Header state: updateHeader sets 2, 3 or 4, and the onCreate report sends 1; getState exposes
	 * it.
	 */
	public byte state = 0;
	/**
	 * Set through setRiskCount; showResultView picks its text by whether this is above zero.
	 */
	public int riskCount;
	/**
	 * The five categories built in onCreate; their order is the adapter's group order and the
	 * number of scan tasks.
	 */
	public RiskCategory[] categories;
	public HashMap<RiskCategory, ArrayList<RiskItem>> resultsByCategory;
	/**
	 * Counts down from categories.length and is passed to every scan task. It is created once, and
	 * once it reaches zero any later await returns at once.
	 */
	public CountDownLatch scanLatch;
	
	public ActivityResumeListener resumeListener = null;
	
	/**
	 * Takes MSG_UPDATE from postUpdateMessage and MSG_SCAN_DONE from startScan, and handles them
	 * on the handler's looper.
	 */
	public Handler handler = new ScanResultHandler(this);
	/**
	 * One callback instance is shared by all scan tasks that startScan creates.
	 */
	public RiskScanCallback scanCallback = new ActivityScanCallback(this);
	
	public RiskIndicator riskIndicator;

	public View.OnClickListener cleanClickListener = new CleanClickListener(this);
	public View.OnClickListener titleClickListener = new TitleClickListener(this);
	
	/**
	 * Static accessors that take the activity let the separate handler, callback and listener
	 * classes reach its fields and methods; the setters return the value they store.
	 */
	public static int setRiskCount(PrivacySecurityCheckActivity activity, int count){
		activity.riskCount = count;
		return count;
	}
	
	public static CopyOnWriteArrayList getRiskItems(PrivacySecurityCheckActivity activity){
		return activity.riskItems;
	}
	
	public static TextView getCountView(PrivacySecurityCheckActivity activity){
		return activity.headCountLabel;
	}
	
	public static void requestUpdate(PrivacySecurityCheckActivity activity){
		activity.postUpdateMessage();
	}
	
	public static void refreshOverallRisk(PrivacySecurityCheckActivity activity){
		activity.computeOverallRisk();
	}
	
	public static Handler getHandler(PrivacySecurityCheckActivity activity){
		return activity.handler;
	}
	
	public static int getComeFrom(PrivacySecurityCheckActivity activity){
		return activity.comeFrom;
	}
	
	public static ExpandableListView getListView(PrivacySecurityCheckActivity activity){
		return activity.checkListView;
	}
	
	public static TextView getCleanButton(PrivacySecurityCheckActivity activity){
		return activity.cleanButton;
	}
	
	public static RiskListAdapter getAdapter(PrivacySecurityCheckActivity activity){
		return activity.adapter;
	}
	
	public static void triggerScan(PrivacySecurityCheckActivity activity){
		activity.startScan();
	}
	
	public static int getRiskCount(PrivacySecurityCheckActivity activity){
		return activity.riskCount;
	}
	
	public static void triggerItemAnimation(PrivacySecurityCheckActivity activity){
		activity.animateItemsOut();
	}
	
	public static RelativeLayout getHeadLayout(PrivacySecurityCheckActivity activity){
		return activity.headLayout;
	}
	
	public static void triggerResultView(PrivacySecurityCheckActivity activity){
		activity.showResultView();
	}
	
	public static NewRpResultView getResultView(PrivacySecurityCheckActivity activity){
		return activity.resultView;
	}
	
	public static RelativeLayout getRootLayout(PrivacySecurityCheckActivity activity){
		return activity.mRootLayout;
	}
	
	public static StatusChangeListener getStatusListener(PrivacySecurityCheckActivity activity){
		return activity.statusListener;
	}
	
	public static List getSafeCategories(PrivacySecurityCheckActivity activity){
		return activity.nonRiskCategories;
	}
	
	public static List getRiskCategories(PrivacySecurityCheckActivity activity){
		return activity.riskCategories;
	}
	
	public static HashMap getResultsByCategory(PrivacySecurityCheckActivity activity){
		return activity.resultsByCategory;
	}
	
	public static byte getState(PrivacySecurityCheckActivity activity){
		return activity.state;
	}
	
	public static void showResultPageFor(PrivacySecurityCheckActivity activity, String msg){
		activity.showResultPage(msg);
	}
	
	public static void refreshHeader(PrivacySecurityCheckActivity activity, boolean isRiskSolved){
		activity.updateHeader(isRiskSolved);
	}
	
	public static StatusChangeListener setStatusListener(PrivacySecurityCheckActivity activity, StatusChangeListener changeListener){
		activity.statusListener = changeListener;
		return changeListener;
	}
	
	@Override
	public void onBackPressed() {
		// While the reward loading layout is showing, back presses are swallowed. The null check
		// covers the feature toggle being off.
		if (rewardLoadingLayout != null && rewardLoadingLayout.getVisibility() == View.VISIBLE) {
			return ;
		}

		// BackPressInterceptor gets the first chance to handle the press; the default back
		// behaviour runs only when it returns false.
		if(!BackPressInterceptor.handleBackPress(comeFrom, this)){
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privacy_security_check);
		
		categories = new RiskCategory[] { RiskCategory.PRIVACY_TRACES_LEAKAGE_RISK, 
				RiskCategory.PROPERTY_SECURITY_RISK, RiskCategory.PRIVATE_INFO_LEAKAGE_RISK, RiskCategory.INTRUSION, RiskCategory.MONITORED_RISK };

		resultsByCategory = new HashMap<RiskCategory, ArrayList<RiskItem>>();
		// Must come after categories is set, because the latch count is the number of categories,
		// five here.
		scanLatch = new CountDownLatch(categories.length);
		riskItems = new CopyOnWriteArrayList<RiskItem>();

		mRootLayout = findViewById(R.id.root_layout);
		StatusBarHelper.setStatusBarColor(this, mRootLayout, R.color.risk_low);

		checkListView = findViewById(R.id.activity_privacy_security_check_list);
		cleanButton = findViewById(R.id.activity_privacy_security_check_clean);
		resultLayoutStub = findViewById(R.id.activity_privacy_security_check_result);

		// The adapter holds the same map that startScan fills, so lists added there feed the list
		// view.
		adapter = new RiskListAdapter(resultsByCategory, categories, this);
		checkListView.setAdapter(adapter);
		// Passing null removes the default expand and collapse arrow from each group row.
		checkListView.setGroupIndicator(null);

		titleTxt = findViewById(R.id.custom_title_txt);
		titleTxt.setOnClickListener(titleClickListener);

		cleanButton.setOnClickListener(cleanClickListener);

		headLayout = findViewById(R.id.head);
		headUnsafeLayout = findViewById(R.id.head_unsafe);
		headCountLabel = findViewById(R.id.count);
		tipsLabel = findViewById(R.id.tips);
		headSafeLayout = findViewById(R.id.head_safe);
		headSafeTitle = findViewById(R.id.head_safe_title);
		headSafeSubtitle = findViewById(R.id.head_safe_subtitle);

		riskCategories = new ArrayList<RiskCategory>();
		nonRiskCategories = new ArrayList<RiskCategory>();

		comeFrom = getIntent().getIntExtra("comefrom", 0);
		// Runs LayoutReadyTask on the UI thread once the header has been attached, after comeFrom
		// has already been read.
		headLayout.post(new LayoutReadyTask(this));

		initRiskIndicator();
		
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		// Reports the screen opening with zero counts and state 1, a value updateHeader never
		// uses.
		PrivacyReporter.report(comeFrom, 0, 0, (byte) 1);    

		initRewardLoading();
		notifyResultService();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any scan tasks still running, so they stop calling back into this finished
		// activity.
		RiskScanTaskFactory.cancelAll();
		this.resumeListener = null;
		if(rewardLoadingController != null){
			rewardLoadingController.release();
			rewardLoadingController = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(resumeListener != null){	
			resumeListener.onActivityResumed(this);	
			
		}
	}

	/**
	 * Does nothing while riskItems is null, and an empty list gives NONE. The level set here is
	 * the highest found: HIGH, MIDDLE, LOW or NONE. The indicator shows 4 for HIGH, 3 for MIDDLE
	 * and 2 otherwise.
	 */
	public final void computeOverallRisk() {
		if (riskItems != null) {
			boolean hasHigh = false, hasMiddle = false, hasLow = false;
			RiskLevel level = RiskLevel.NONE;
			// The loop stops at the first HIGH, since nothing outranks it. For example, items LOW
			// then MIDDLE set both flags, the level becomes MIDDLE and the indicator status 3.
			if (!riskItems.isEmpty()) {
				for (RiskItem item : riskItems) {
					if (item.getLevel() == RiskLevel.HIGH) {
						hasHigh = true;
						break;
					} else if (item.getLevel() == RiskLevel.MIDDLE) {
						hasMiddle = true;
					} else if (item.getLevel() == RiskLevel.LOW) {
						hasLow = true;
					}
				}
			}
			if (hasHigh) {
				level = RiskLevel.HIGH;
			} else if (hasMiddle) {
				level = RiskLevel.MIDDLE;
			} else if (hasLow) {
				level = RiskLevel.LOW;
			} else {
				level = RiskLevel.NONE;
			}
			overallRiskLevel = level;
			if (riskIndicator != null) {
				if (overallRiskLevel == RiskLevel.HIGH) {
					riskIndicator.setStatus(4);
				} else if (overallRiskLevel == RiskLevel.MIDDLE) {
					riskIndicator.setStatus(3);
				} else {
					// LOW and NONE both map to status 2.
					riskIndicator.setStatus(2);
				}
			}
		}
	}
	
	/**
	 * Blocks the calling thread until all five tasks have counted the latch down. If the wait is
	 * interrupted, the stack trace is printed and the done message is still sent.
	 */
	public final void startScan() {
		try{
			for (RiskCategory category : categories) {
				// Each category's empty list is put in the map before its task is submitted, so
				// the list exists when the task's results arrive.
				resultsByCategory.put(category, new ArrayList<RiskItem>());
				TaskExecutor.execute(RiskScanTaskFactory.createTask(category, scanCallback, scanLatch, this));
			}
			scanLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Message msg = handler.obtainMessage();
		msg.what = ScanResultHandler.MSG_SCAN_DONE;
		// MSG_SCAN_DONE reaches the handler two seconds after the latch opens, not at once.
		handler.sendMessageDelayed(msg, 2000L);
	}

	public ClipboardManager getClipboardManager() {
		return clipboardManager;
	}
	
	public final void initRiskIndicator() {
		riskIndicator = new RiskIndicator();
		// The listener gets the activity so indicator events can reach it.
		riskIndicator.setListener(new RiskIndicatorListener(this));
	}

	/**
	 * 初始化奖励 loading
	 *
	 * */
	public final void initRewardLoading(){
		// When the toggle is off, rewardLoadingLayout and the controller stay null; onBackPressed and
		// onDestroy both allow for that.
		if(!FeatureToggle.INSTANCE.isEnabled()){
			return ;
		}

		// Only looked up when the toggle is on; an existing controller is reused, and attach runs
		// on every call.
		rewardLoadingLayout = findViewById(R.id.rl_rewardloading);
		if (rewardLoadingController == null) {
			rewardLoadingController = new RewardLoadingController(rewardLoadingLayout);
		}
		rewardLoadingController.attach(this);
	}

	/**
	 * 通知结果页管理服务
	 */
	public final void notifyResultService() {
		// ARouter resolves the service path to a provider instance, which is then cast to
		// IResultProvider.
		IResultProvider resultService = (IResultProvider) ARouter.getInstance().build("/result/service").navigation();
		resultService.prepareResultPage(DefaultCardFactory.FROM_PRIVACY_CHECK);
	}

	public final void animateItemsOut() {
		if (checkListView == null) {
			return;
		}

		// Twice the list width moves every row fully off screen to the right.
		int slideDistance = checkListView.getWidth() * 2;

		int count = checkListView.getChildCount();
		final List<View> allChildren = new ArrayList<View>();
		// Only rows currently attached to the list view are animated, because getChildCount counts
		// visible children. With no children, no listener is set.
		for (int i = 0; i < count; i++) {
			View view = checkListView.getChildAt(i);
			allChildren.add(view);
			if (view != null) {
				// Start delays rise 50 ms per row: rows 0, 1 and 2 of four start at 50, 100 and
				// 150 ms. The last row uses i rather than i + 1, so it also starts at 150 ms and
				// ends with the row before it.
				if (i < count - 1) {
					view.animate().translationX(slideDistance).alpha(1)
							.setStartDelay((i + 1) * 200 / 4).setDuration(200);
				} else {
					// 最后一项的动画结束后通知监听
					view.animate().translationX(slideDistance)
							.setStartDelay(i * 200 / 4).setDuration(200)
							.alpha(1)
							.setListener(new ItemAnimationListener(this, allChildren));
				}
			}
		}

	}

	public final void showResultView() {
		if (this.resultLayoutStub != null) {
			// The stub is inflated before the result view is looked up by id, because that view
			// exists only after inflation.
			resultLayoutStub.inflate();
		}


		ResultPageParams resultPageParams = new ResultPageParams();
		resultPageParams.type = 11;

		String fsText = "";
		// With risks found, the subtitle is formatted with riskItems.size(); with none, the
		// no-item title is used instead.
		if (riskCount > 0) {
			fsText = String.format(getResources().getString(R.string.privacy_security_safe_subtitle), riskItems.size());
		} else {
			fsText = getResources().getString(R.string.privacy_security_safe_no_item_title);
		}

		resultPageParams.buttonText = "完成";
		resultPageParams.textPrimary = fsText;
		resultPageParams.showAd = false;

		resultView = findViewById(R.id.result_layout_new);
		resultView.setBackgroundColor(getResources().getColor(R.color.risk_low));
		// The wave-finish listener gets the same text that was shown, so the next step can reuse
		// it.
		resultView.setOnWaveFinishListener(new WaveFinishListener(this, fsText));
		resultView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));

		resultView.setOnProgressCircleListener(new ProgressCircleListener(this));

		// The view is shown only after all three listeners are attached, so none of its events are
		// missed.
		resultView.show(resultPageParams);
	}

	public final void showResultPage(String tipTr) {
		// Builds a page titled with the privacy security center string and the given primary text,
		// from the privacy-check source, with a background matching the result view.
		ResultPageData data = new ResultPageData(getResources().getString(R.string.privacy_security_center), 1);
		data.setTextPrimary(tipTr);
		data.setTextSecond("快来体验更多炫酷功能");
		data.setFrom(DefaultCardFactory.FROM_PRIVACY_CHECK);
		data.setBgColor(getResources().getColor(R.color.risk_low));
		data.setGoToPage(1);

		IResultProvider resultService = (IResultProvider) ARouter.getInstance().build("/result/service").navigation();
		resultService.openResultPage(this, data);
	}

	/**
	 * Posts MSG_UPDATE for immediate handling on the handler's looper; callers on any thread can
	 * use it to request a UI update.
	 */
	public final void postUpdateMessage() {
		Message msg = handler.obtainMessage();
		msg.what = ScanResultHandler.MSG_UPDATE;
		handler.sendMessage(msg);
	}

	/**
	 * The state starts at 2 and stays there for HIGH, MIDDLE or LOW. With NONE it becomes 4 when
	 * isRiskSolved is true and 3 when it is false. Only these two NONE paths report, and the
	 * listener always receives the final state.
	 */
	public final void updateHeader(boolean isRiskSolved) {
		state = 2;
		if (overallRiskLevel == RiskLevel.HIGH) {
			tipsLabel.setText(R.string.privacy_security_unsafe_high);
		} else if (overallRiskLevel == RiskLevel.MIDDLE) {
			tipsLabel.setText(R.string.privacy_security_unsafe_middle);
		} else if (overallRiskLevel == RiskLevel.LOW) {
			tipsLabel.setText(R.string.privacy_security_unsafe_low);
		} else if (overallRiskLevel == RiskLevel.NONE) {
			if(isRiskSolved){
				// Both NONE paths hide the unsafe header and show the safe one; they differ only
				// in title, subtitle and state.
				headUnsafeLayout.setVisibility(View.GONE);
				headSafeTitle.setText(R.string.privacy_security_safe_title);
				String fs = getResources().getString(R.string.privacy_security_safe_subtitle, itemCount);
				headSafeSubtitle.setText(fs);
				headSafeLayout.setVisibility(View.VISIBLE);
				state = 4;

				PrivacyReporter.report(comeFrom, riskItems.size(), nonRiskCategories.size(), state);

			}else{
				headUnsafeLayout.setVisibility(View.GONE);
				headSafeTitle.setText(R.string.privacy_security_safe_no_item_title);
				// The count in the no-item subtitle comes from the stored records in AppPrefs, not
				// from this scan.
				int cnt = ItemCounter.count(AppPrefs.getInstance().getRecords());
				String fs3 = getResources().getString(R.string.privacy_security_safe_no_item_subtitle, cnt);
				headSafeSubtitle.setText(fs3);
				headSafeLayout.setVisibility(View.VISIBLE);
				state = 3;

				PrivacyReporter.report(comeFrom, 0, nonRiskCategories.size(), state);

			}
		}

		// The listener is called for every level, including the unchanged state 2 for HIGH, MIDDLE
		// and LOW.
		if (statusListener != null) {
			statusListener.onStatusChanged(state);
		}
	}
}
