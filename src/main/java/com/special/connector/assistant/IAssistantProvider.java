package com.special.connector.assistant;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The assistant's service at /assistant/service: whether a popup may show now.
 */
public interface IAssistantProvider extends IProvider {
    /**
     * @param allowed the trigger values the popup supports, comma-separated, e.g. "1,2"
     */
    boolean canShowPopup(int popupId, int triggerWhen, String allowed);
}
