package com.special.connector.clean;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The clean service at /clean/service. */
public interface ICleanProvider extends IProvider {
    /** The bytes held in cache folders. */
    long getJunkSize();
}
