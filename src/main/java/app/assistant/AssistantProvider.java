package app.assistant;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.assistant.IAssistantProvider;

@Route(path = "/assistant/service")
public class AssistantProvider implements IAssistantProvider {

    @Override
    public void init(Context context) {
    }

    /**
     * A popup may show when its trigger is one of the allowed values and no card showed in the
     * last 10 seconds.
     */
    @Override
    public boolean canShowPopup(int popupId, int triggerWhen, String allowed) {
        for (String value : allowed.split(",")) {
            if (value.trim().equals(String.valueOf(triggerWhen))) {
                return !Assistant.isRecentlyShown();
            }
        }
        return false;
    }
}
