/*
 * Builds the fallback recommendation card in code for a given activity and source. create stores
 * both, and buildView picks the target feature from from. It then assembles a rounded vertical
 * card with a bold title, a description and a right-aligned button. The button navigates to the
 * chosen router path and finishes the activity hosting the card. Colours are resolved against the
 * activity's theme, and sizes are converted from dp.
 */
package shared.app.result.card;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.result.R;

/**
 * The card the result page shows when it has no ad: it recommends another feature of the app,
 * photo recovery after the privacy check (from 13), else the privacy check, with a button that
 * opens it and closes the page.
 */
public final class DefaultCardFactory {
    /** The from of the privacy check's result page. */
    public static final int FROM_PRIVACY_CHECK = 13;

    private final Activity activity;
    private final int from;

    private DefaultCardFactory(Activity activity, int from) {
        this.activity = activity;
        this.from = from;
    }

    public static DefaultCardFactory create(Activity activity, int from) {
        return new DefaultCardFactory(activity, from);
    }

    public View buildView() {
        // Only from 13 picks photo recovery; every other value, 0 included, gets the privacy
        // check.
        final boolean recovery = from == FROM_PRIVACY_CHECK;
        final String path = recovery ? "/picturerecovery/PictureRecoveryHomeActivity"
                : "/privacysecurity/PrivacySecurityCheckActivity";
        int pad = dp(16);

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color(R.color.result_card_bg));
        bg.setCornerRadius(dp(8));
        card.setBackground(bg);
        // FrameLayout params sized for a FrameLayout parent: the card fills the width and wraps
        // its height.
        card.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(activity);
        title.setText(recovery ? R.string.home_picture_recovery : R.string.home_privacy_check);
        title.setTextColor(color(R.color.result_card_title));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(title);

        TextView desc = new TextView(activity);
        desc.setText(recovery ? R.string.result_card_recovery_desc : R.string.result_card_privacy_desc);
        desc.setTextColor(color(R.color.result_card_text));
        desc.setPadding(0, dp(6), 0, dp(12));
        card.addView(desc);

        Button button = new Button(activity);
        button.setText(R.string.result_card_button);
        button.setTextColor(color(R.color.result_text_light));
        button.setBackgroundColor(color(R.color.result_card_button));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity inside the vertical LinearLayout puts the button at the trailing edge.
        lp.gravity = Gravity.END;
        button.setLayoutParams(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before finish, so the new screen opens as the result page
                // closes.
                ARouter.getInstance().build(path).navigation();
                activity.finish();
            }
        });
        card.addView(button);
        return card;
    }

    private int color(int res) {
        // The theme-aware getColor overload needs API 23.
        return activity.getResources().getColor(res, activity.getTheme());
    }

    private int dp(int value) {
        // Rounds dp to whole pixels; e.g. at density 2.75, 16 dp gives 44 px and 6 dp gives 16.5,
        // rounded to 17.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
