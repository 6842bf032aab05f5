/*
 * Looks up a city's channel in cloud config under the key "city_channel_" plus the city id,
 * passing defaultValue through to the lookup.
 */
package app.prefs;

import cloudconfig.data.CloudConfigData;

public class CityChannelPrefs {

    public static String getCityChannel(String cityId, String defaultValue) {
        final String key = "city_channel_" + cityId;
        return CloudConfigData.getStringValue(1, "cm_out_fun_city", key, defaultValue);
    }
}
