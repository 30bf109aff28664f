// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library itself:
// an ad service is not rebuilt here. Every load answers "no ad".
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /**
     * Keeps only the width here; the library also works out an adaptive height for the device.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
