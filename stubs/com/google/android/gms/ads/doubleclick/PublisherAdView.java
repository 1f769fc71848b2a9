// Stand-in for the ad service's PublisherAdView: an empty view that inflates from the layouts,
// takes the sizes and the request, and loads no ad.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both bodies are empty; the real view keeps these sizes and loadAd fetches an ad.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest request) {
    }
}
