/*
 * Runs the picture recovery result screen. It stops any running photo scan, builds a
 * PicRecoveryController with this activity as its PicRecoveryView, and binds a four-column grid
 * RecyclerView to the controller's adapter. The click listener and idle handler get this activity
 * and reach its state through the static access methods. Starting recovery stores the selected
 * photos in SelectedPhotoHolder and opens PictureRecoveryingActivity for a result. Permission
 * results, activity results, resume and destroy are forwarded to the controller, and a
 * reward-loading overlay, when the feature toggle allows it, blocks back presses while it is
 * visible.
 */
package com.special.picturerecovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.picturerecovery.view.PicRecoveryGridLayoutManager;

import app.core.base.config.FeatureToggle;
import app.core.base.navigation.BackPressInterceptor;
import app.prefs.AppPrefs;
import app.main.recovery.PicRecoveryController;
import app.main.recovery.PicRecoveryView;
import app.main.recovery.RecoveryClickListener;
import app.main.recovery.RecoveryIdleHandler;
import app.main.recovery.RecoveryItemDecoration;
import app.main.recovery.RecoverySpanSizeLookup;
import app.main.recovery.SelectedPhotoHolder;
import app.main.recovery.helper.BaseClickListener;
import app.ralravio.scan.PhotoScanManager;
import app.main.recovery.helper.RecoveryHelper;
import app.main.recovery.model.PhotoItem;
import app.core.privacy.reward.RewardLoadingController;
import app.main.stats.feature.Featureuse;
import app.core.popup.config.type.PopupTypeMapper;
import app.core.util.StatusBarHelper;
import app.util.AppLogger;

import java.util.List;

/**
 * ARouter route path under which other modules open this screen.
 */
@Route(path = "/picturerecovery/PictureRecoveryHomeActivity")
public class PictureRecoveryHomeActivity extends Activity implements PicRecoveryView {

    /**
     * Created in onCreate before initViews, because initViews reads its adapter; later callbacks
     * use it with no null check.
     */
    public PicRecoveryController controller;
    public RecyclerView recyclerView;
    public PicRecoveryGridLayoutManager layoutManager;
    public RecoveryHelper recoveryHelper;
    /**
     * Value of the "from" extra, default 0; only 833 passes true to the controller constructor.
     */
    public int fromSource;

    /**
     * Value of the "comefrom" extra, default 0, handed to BackPressInterceptor on back press.
     */
    public int comeFrom;
    /**
     * True from onCreate until onDestroy; helper classes read it through accessIsActive.
     */
    public boolean isActive;
    public RelativeLayout rewardLoadingLayout;
    public RewardLoadingController rewardLoadingController;

    /**
     * Built when the activity object is created; registered in configurePools and unregistered in
     * onDestroy.
     */
    public MessageQueue.IdleHandler idleHandler = new RecoveryIdleHandler(this);

    // Accessors used by the helper classes of this screen
    public static boolean accessIsActive(PictureRecoveryHomeActivity activity) {
        return activity.isActive;
    }

    public static RecyclerView accessRecyclerView(PictureRecoveryHomeActivity activity) {
        return activity.recyclerView;
    }

    public static PicRecoveryController accessController(PictureRecoveryHomeActivity activity) {
        return activity.controller;
    }

    public static void accessStartRecovery(PictureRecoveryHomeActivity activity) {
        activity.startRecovery();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any scan still running is stopped before this screen builds its data.
        PhotoScanManager.getInstance().stopScan();
        AppLogger.debug("PicRecoveryController", "onCreate");

        setContentView(R.layout.activity_picture_recovery_result);
        readComeFrom();
        isActive = true;
        recoveryHelper = new RecoveryHelper(this);
        fromSource = this.getIntent().getIntExtra("from", 0);
        StatusBarHelper.setStatusBarColor(this, findViewById(R.id.root_layout), R.color.recovery_primary);
        // Must come after setContentView and before initViews, which pulls the adapter from the
        // controller.
        controller = new PicRecoveryController(this, fromSource == 833);
        initViews();
        // initData runs before start so that start works on loaded data.
        controller.initData();
        controller.start();
        // Must follow initViews, since it reads the pool of the RecyclerView created there.
        configurePools();
        Featureuse.getInstance().recordUse(14, 0);
        AppPrefs.getInstance().setFeatureUseTime(PopupTypeMapper.FEATURE_PHOTO);
        initRewardLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        // The handler was given this activity, so removing it keeps it from running on a destroyed
        // screen.
        Looper.myQueue().removeIdleHandler(idleHandler);
        if (recoveryHelper != null) {
            recoveryHelper.release();
        }
        controller.onDestroy();
        if (rewardLoadingController != null) {
            rewardLoadingController.release();
            // Nulled so a later initRewardLoading call builds a new loader rather than reusing a
            // released one.
            rewardLoadingController = null;
        }
        AppLogger.debug("PicRecoveryController", "onDestroy");
    }

    public final void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.picture_recovery_result_title);

        findViewById(R.id.tv_recovery).setOnClickListener(clickListener);
        recyclerView = findViewById(R.id.recycler);
        // Four spans per row; the span taken by each position comes from RecoverySpanSizeLookup.
        layoutManager = new PicRecoveryGridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new RecoverySpanSizeLookup(this));
        // With no per-position view cache, off-screen rows go straight to the recycled pool that
        // configurePools enlarges.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecoveryItemDecoration(this));
        // Must be set before setAdapter, because RecyclerView.Adapter throws IllegalStateException
        // if stable ids change once observers are registered.
        controller.getAdapter().setHasStableIds(true);
        // With no item animator, adapter changes appear at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(controller.getAdapter());

        findViewById(R.id.tv_photo_list).setOnClickListener(clickListener);
        findViewById(R.id.btn_back_main).setOnClickListener(clickListener);
    }

    /**
     * Field initializer, so the listener already exists when initViews attaches it to the three
     * clickable views.
     */
    public BaseClickListener clickListener = new RecoveryClickListener(this);

    /**
     * A null or empty selection only shows a toast and opens nothing.
     */
    public final void startRecovery() {
        List<PhotoItem> photos = controller.getSelectedPhotos();
        if (photos != null && !photos.isEmpty()) {
            // The list goes through the holder singleton instead of the intent extras.
            SelectedPhotoHolder.getInstance().setPhotos(photos);
            // The request code checked in onActivityResult
            PictureRecoveryingActivity.startForResult(this, PicRecoveryController.REQUEST_RECOVERY);
        } else {
            Toast.makeText(this, "请选择要找回的照片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so neither the helper nor the controller sees
        // them.
        if (resultCode != RESULT_OK) return;
        // For a finished recovery the helper is notified before the controller gets the result.
        if (requestCode == PicRecoveryController.REQUEST_RECOVERY && recoveryHelper != null) recoveryHelper.onRecoveryResult();
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void updateBottomVisibility(int type) {
        View bottomLayout = findViewById(R.id.ll_bottom);
        View photoList = findViewById(R.id.tv_photo_list);
        // Reset to visible first, so only type 4 leaves the photo-list link hidden.
        photoList.setVisibility(View.VISIBLE);
        if (type == 4) {
            bottomLayout.setVisibility(View.GONE);
            photoList.setVisibility(View.GONE);
        } else if (type == 3) {
            bottomLayout.setVisibility(View.GONE);
        } else if (type == 1 || type == 5) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            if (controller.shouldHideBottom()) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the reward-loading overlay is shown, back is ignored; with the toggle off the
        // layout stays null and this check passes.
        if (null != rewardLoadingLayout && rewardLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The interceptor gets the first chance using comeFrom; the default back handling runs
        // only when it returns false.
        if (!BackPressInterceptor.handleBackPress(comeFrom, this)) {
            super.onBackPressed();
        }
    }

    public final void configurePools() {
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        // Pool caps for the photo and header view types. The RecyclerView default is 5 per type.
        pool.setMaxRecycledViews(PicRecoveryController.TYPE_PHOTO, 40);
        pool.setMaxRecycledViews(PicRecoveryController.TYPE_HEADER, 8);
        Looper.myQueue().addIdleHandler(idleHandler);
    }
    public final void readComeFrom() {
        // Without an intent, comeFrom keeps its default of 0.
        if (getIntent() == null) {
            return;
        }
        comeFrom = getIntent().getIntExtra("comefrom", 0);
    }

    public final void initRewardLoading() {
        // With the toggle off, rewardLoadingLayout and rewardLoadingController both stay null.
        if (!FeatureToggle.INSTANCE.isEnabled()) {
            return;
        }
        rewardLoadingLayout = findViewById(R.id.rl_rewardloading);
        // An existing loader is reused; attach runs on every call.
        if (null == rewardLoadingController) {
            rewardLoadingController = new RewardLoadingController(rewardLoadingLayout);
        }
        rewardLoadingController.attach(this);
    }
}
