// Stand-in for the StartApp SDK's native ad: every request is answered with no ads.
package com.startapp.android.publish.nativead;

import android.content.Context;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    /**
     * Reports success at once while getNativeAds stays empty; the real SDK answers asynchronously.
     */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        listener.onReceiveAd(this);
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
