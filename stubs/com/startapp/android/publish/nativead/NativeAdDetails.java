// Stand-in for the StartApp SDK's native ad; the stand-in serves none.
package com.startapp.android.publish.nativead;

import android.content.Context;

public interface NativeAdDetails {
    String getImageUrl();

    String getTitle();

    String getDescription();

    float getRating();

    void sendImpression(Context context);

    void sendClick(Context context);
}
