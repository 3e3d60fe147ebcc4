// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads): a plain stand-in.
// The app only declares a field of this type; no ad is loaded or shown.
package com.google.android.gms.ads;

public final class InterstitialAd {
}
