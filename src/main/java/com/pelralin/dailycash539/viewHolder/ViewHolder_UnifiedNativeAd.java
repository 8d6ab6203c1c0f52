/*
 * Prepares a list row for a native ad. It looks up the card and the UnifiedNativeAdView in the
 * inflated item view and registers each asset view with the ad view, so the ads library knows
 * which view shows the headline, body, media and other assets. getAdView hands the prepared view
 * to whoever fills it with an ad.
 */
package com.pelralin.dailycash539.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelralin.dailycash539.R;

public class ViewHolder_UnifiedNativeAd extends RecyclerView.ViewHolder {
    private UnifiedNativeAdView adView;
    private CardView cardView;
    public ViewHolder_UnifiedNativeAd(View view) {
        super(view);
        setCardView();
        setAdView();
    }
    private void setAdView(){
        adView = itemView.findViewById(R.id.ad_view);
        // The view with id ad_media must really be a MediaView, or this cast throws a
        // ClassCastException when the holder is built.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    private void setCardView(){
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        cardView = itemView.findViewById(R.id.ad_cardView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal side and bottom margins, with half of that margin on top, separate each ad card
        // from its neighbours.
        layoutParams.setMargins(space, space/2, space, space);
        cardView.setLayoutParams(layoutParams);
    }

    /**
     * The view returned here already has every asset view registered, so a caller only needs to
     * fill those views and attach the ad.
     */
    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
