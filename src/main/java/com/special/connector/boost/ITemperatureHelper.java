package com.special.connector.boost;

public interface ITemperatureHelper {
    /** {base, temperature} in degrees; useCache takes a fresh stored reading when there is one. */
    float[] readTemperatures(boolean useCache);
}
