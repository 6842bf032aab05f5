package com.special.base.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import ads.AdManager;
import ads.core.base.device.info.DeviceInfo;
import app.battery.BatteryReceiver;
import app.channel.AppInfoProvider;
import app.channelinfo.ChannelHelper;
import app.crashreport.CrashReporter;
import app.interstitial.PrefsAdapter;
import app.prefs.AppPrefs;
import app.ralravio.scan.PhotoScanManager;
import app.utils.InstallInfo;
import cloudconfig.data.CloudConfigData;

/**
 * The application: sets up the store, the router, cloud config, ads and crash reports, and keeps
 * the battery state current.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        ARouter.init(this);
        CloudConfigData.init(new AppInfoProvider());
        AdManager.init(this, new PrefsAdapter());
        CrashReporter.initCrashReporting(this, false, ChannelHelper.getChannelId(),
                DeviceInfo.getInstance().getDeviceId(), getVersionName());
        if (AppPrefs.getInstance().getAppFirstInstallTime() == 0) {
            AppPrefs.getInstance().setAppFirstInstallTime(InstallInfo.getFirstInstallTime());
        }
        registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        PhotoScanManager.getInstance().startScan(this);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
