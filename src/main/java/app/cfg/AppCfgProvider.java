/*
 * Routed provider whose card text is the app's label; init keeps nothing, so each call uses the
 * Context it is given.
 */
package app.cfg;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.app.IAppCfgProvider;

@Route(path = "/app/cfg")
public class AppCfgProvider implements IAppCfgProvider {

    @Override
    public void init(Context context) {
    }

    /** The app's label. */
    @Override
    public String getCardMainText(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
