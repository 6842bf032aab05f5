package app.core.task.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A popup that a trigger may show, reached as a service through the router.
 */
public abstract class PopupTaskBase implements IProvider {
    /** Told when the popup has shown. */
    public PopupTaskListener listener;

    /** Shows the popup when its rules allow; true when it showed. */
    public abstract boolean tryShow(Context context, int triggerWhen);
}
