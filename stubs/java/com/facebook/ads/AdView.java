/*
 * Stand-in for the Facebook Audience Network SDK's banner view. No ad service can be reached here,
 * so loadAd() answers as a service with no ad would: "No fill". Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    /**
     * Ignores placementId and adSize, unlike SDK.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, "No fill");
        }
    }
}
