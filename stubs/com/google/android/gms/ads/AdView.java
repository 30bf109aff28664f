// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library itself:
// an ad service is not rebuilt here. Every load answers "no ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner slot that stays empty: loadAd loads nothing.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    /**
     * May be set any number of times here; the library throws once an ad unit ID is already set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }
}
