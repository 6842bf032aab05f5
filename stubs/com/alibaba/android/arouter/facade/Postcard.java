package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Stand-in for ARouter's Postcard: one navigation to a path, with the extras set on it.
 */
public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    /**
     * Starts an Activity route and returns null, or returns the one instance of a service route.
     * An unknown path gives null.
     */
    public Object navigation() {
        Class<?> target = ARouter.getInstance().findRoute(path);
        if (target == null) {
            return null;
        }
        Context context = ARouter.getInstance().getContext();
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(context, target).putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return null;
        }
        return ARouter.getInstance().provider(target);
    }
}
