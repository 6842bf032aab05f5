package app.ads.core.platform.sdk.template.holder;

import android.view.ViewGroup;

import app.ads.core.holder.AdHolder;

/** Stand-in for the ad SDK's holder of a template ad, drawn into a container of the app. */
public interface TemplateAdHolder extends AdHolder {
    void setContainer(ViewGroup container);
}
