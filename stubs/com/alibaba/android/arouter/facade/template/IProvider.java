package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/**
 * Stand-in for ARouter's service interface: a route whose class implements it is a service, made
 * once and handed out by navigation().
 */
public interface IProvider {
    void init(Context context);
}
