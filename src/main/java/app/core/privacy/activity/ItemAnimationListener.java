/*
 * Animation end listener that replaces the slid-out list items with the result view.
 */
package app.core.privacy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.special.privacysecurity.activity.PrivacySecurityCheckActivity;

import java.util.List;

/** After the last list item slid out, the result view comes. */
public class ItemAnimationListener extends AnimatorListenerAdapter {
    private final PrivacySecurityCheckActivity activity;
    private final List<View> children;

    public ItemAnimationListener(PrivacySecurityCheckActivity activity, List<View> children) {
        this.activity = activity;
        this.children = children;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skips the switch if the screen is closing or the result view was already made, so it is
        // made once.
        if (activity.isFinishing() || PrivacySecurityCheckActivity.getResultView(activity) != null) {
            return;
        }
        for (View child : children) {
            if (child != null) {
                // INVISIBLE keeps each item's space, so the layout does not jump before the result
                // view appears.
                child.setVisibility(View.INVISIBLE);
            }
        }
        PrivacySecurityCheckActivity.triggerResultView(activity);
    }
}
