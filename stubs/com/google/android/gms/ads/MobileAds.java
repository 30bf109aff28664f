// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library itself:
// an ad service is not rebuilt here. Every load answers "no ad".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before returning, unlike the library, which calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
