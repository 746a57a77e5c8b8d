// Stand-in for Facebook Audience Network's banner: an empty view that answers each load with an error.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails at once on the caller's thread; the real banner loads over the network and
     * answers later.
     */
    public void loadAd() {
        if (listener != null) listener.onError(this, new AdError("No fill"));
    }

    public void destroy() {
    }
}
