package com.special.connector.boost;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The boost service at /boost/ProcessManagerActivity. */
public interface IBoostProvider extends IProvider {
    /** The used memory in percent. */
    int getMemoryUsage();

    ITemperatureHelper getTemperatureHelper();
}
