/*
 * Connects the YouAppi SDK to the Tapdaq mediation layer for interstitial, video and rewarded
 * video ads. initialise starts the SDK and marks the adapter READY, and the canDisplay checks
 * require isInitialised plus a configured placement id. Each load asks the SDK for an ad object,
 * attaches a YouAppiAdListener and stores the ad under its request. isAdReady and the show methods
 * fetch the ad back from that store, and each show removes it before playing. The listener turns
 * SDK callbacks into Tapdaq ad events that carry the request's TapdaqAd.
 */
package com.tapdaq.adapters;

import android.app.Activity;
import android.content.Context;

import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.common.TDAdapterStatus;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.helpers.TDActivityUtil;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.youappi.sdk.AdActivity;
import com.youappi.sdk.BaseAd;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;
import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;
import com.youappi.sdk.logic.Logger;

public class TMYouAppiAdapter extends TMAdapter {
    @Override
    public int getID() {
        return 14;
    }

    @Override
    public String getAdapterVersion() {
        return "6.4.0";
    }

    @Override
    public String getSdkVersion() {
        return YouAPPi.getVersionStr();
    }

    @Override
    public void initialise(Activity activity, TDNetwork network) {
        super.initialise(activity, network);

        // The state becomes READY only when both the activity and the app key are present.
        // Otherwise nothing is set up and the adapter stays uninitialised.
        if (activity != null && getAppKey(activity) != null) {

            // Consent comes from Tapdaq's stored value. init runs before the two helper calls
            // because both of them go through YouAPPi.getInstance().
            YouAPPi.init(activity, getAppKey(activity), Tapdaq.getInstance().isConsentGiven(activity));
            setDebugMode(TLog.isDebugEnabled());
            setIsAgeRestrictedUser(activity, Tapdaq.getInstance().isAgeRestrictedUser(activity));

            setState(activity, TDAdapterStatus.READY);
        }
    }

    /**
     * Installs a log listener that writes each SDK log as two debug lines, the tag and then the
     * message. Passing false does nothing, so a listener set earlier is never removed here.
     */
    private void setDebugMode(boolean enable) {
        if (enable) {
            YouAPPi.getInstance().setLogListener(new Logger.LogListener() {
                @Override
                public void log(String tag, String message) {
                    TLog.debug(tag);
                    TLog.debug(message);
                }
            });
        }
    }

    @Override
    public void setConsent(final Context context, boolean consent) {
        super.setConsent(context, consent);

        // Consent reaches the SDK only when the user is known to be subject to GDPR and the
        // consent status is not UNKNOWN.
        if (Tapdaq.getInstance().config().isUserSubjectToGDPR() == STATUS.TRUE
                && Tapdaq.getInstance().config().getConsenStatus() != STATUS.UNKNOWN) {
            YouAPPi.getInstance().setUserConsent(consent);
        }
    }

    @Override
    public void setIsAgeRestrictedUser(final Context context, boolean isAgeRestrictedUser) {
        super.setIsAgeRestrictedUser(context, isAgeRestrictedUser);

        // With an UNKNOWN age status the SDK is not called. Otherwise the flag is forwarded
        // exactly as given.
        if (Tapdaq.getInstance().config().getAgeRestrictedUserStatus() != STATUS.UNKNOWN) {
            YouAPPi.getInstance().setAgeRestrictedUser(isAgeRestrictedUser);
        }
    }

    @Override
    public boolean hasCredentials(Context context) {
        // True when at least one of the three placement ids is configured, so a network with only
        // a rewarded id still counts.
        return (getInterstitialId(context) != null
                || getVideoId(context) != null
                || getRewardedVideoId(context) != null);
    }

    @Override
    public boolean hasRequiredActivities(Context context) {
        // Checks through TDActivityUtil that YouAppi's AdActivity is available to this context.
        return TDActivityUtil.IsActivityAvailable(context, AdActivity.class);
    }

    @Override
    public boolean canDisplayInterstitial(Context context) {
        // Both conditions must hold, so an initialised adapter without an interstitial id cannot
        // serve this format.
        return isInitialised(context) && getInterstitialId(context) != null;
    }

    @Override
    public boolean canDisplayVideo(Context context) {
        return isInitialised(context) && getVideoId(context) != null;
    }

    @Override
    public boolean canDisplayRewardedVideo(Context context) {
        return isInitialised(context) && getRewardedVideoId(context) != null;
    }

    @Override
    public boolean isAdReady(Activity activity, TDAdRequest tdAdRequest) {
        // Looks up the stored ad as BaseAd, so one check covers all three ad types. No stored ad
        // means not ready.
        BaseAd ad = getAd(BaseAd.class, tdAdRequest);
        return ad != null && ad.isAvailable();
    }

    @Override
    public void loadInterstitial(Activity activity, TDAdRequest tdAdRequest) {
        super.loadInterstitial(activity, tdAdRequest);
        // The load-time advert gets a timeout set up from the request. The advert built at show
        // time has none.
        TapdaqAd advert = new TapdaqAd(getStatsManager(), tdAdRequest, getName()).withTimeout(activity, tdAdRequest);
        YAInterstitialAd ad = YouAPPi.getInstance().interstitialAd(getInterstitialId(activity));
        // The listener keeps this activity only until the load succeeds or fails, and then drops
        // it.
        ad.setInterstitialAdListener(new YouAppiAdListener(activity, advert));
        ad.load();
        // Storing the ad under the request is how isAdReady and showInterstitial find it later. A
        // load failure removes it again.
        storeAd(ad, tdAdRequest);
    }

    @Override
    public void loadVideo(Activity activity, TDAdRequest tdAdRequest) {
        super.loadVideo(activity, tdAdRequest);
        TapdaqAd advert = new TapdaqAd(getStatsManager(), tdAdRequest, getName()).withTimeout(activity, tdAdRequest);
        // Same flow as the interstitial load, but it uses the video placement id and the video
        // listener setter.
        YAInterstitialVideoAd ad = YouAPPi.getInstance().interstitialVideoAd(getVideoId(activity));
        ad.setInterstitialVideoAdListener(new YouAppiAdListener(activity, advert));
        ad.load();
        storeAd(ad, tdAdRequest);
    }

    @Override
    public void loadRewardedVideo(Activity activity, TDAdRequest tdAdRequest) {
        super.loadRewardedVideo(activity, tdAdRequest);
        TapdaqAd advert = new TapdaqAd(getStatsManager(), tdAdRequest, getName()).withTimeout(activity, tdAdRequest);
        // Uses the rewarded placement id. Reward events come later through onRewarded and
        // onVideoSkipped on the listener.
        YARewardedVideoAd ad = YouAPPi.getInstance().rewardedVideoAd(getRewardedVideoId(activity));
        ad.setRewardedVideoAdListener(new YouAppiAdListener(activity, advert));
        ad.load();
        storeAd(ad, tdAdRequest);
    }

    @Override
    public void showInterstitial(Activity activity, TDAdRequest tdAdRequest) {
        super.showInterstitial(activity, tdAdRequest);
        YAInterstitialAd ad = getAd(YAInterstitialAd.class, tdAdRequest);
        // If no interstitial is stored for the request, or the stored one is not available,
        // nothing is shown and no event is raised.
        if (ad != null && ad.isAvailable()) {
            TapdaqAd advert = new TapdaqAd(getStatsManager(), tdAdRequest, getName());
            // Removing the ad before showing means a second show call for the same request finds
            // no ad.
            removeAd(tdAdRequest);
            // A fresh listener replaces the load-time one, whose activity was cleared on load
            // success. Display, close and reward events then carry this activity and an advert
            // without the load timeout.
            ad.setInterstitialAdListener(new YouAppiAdListener(activity, advert));
            ad.show();
        }
    }

    @Override
    public void showVideo(Activity activity, TDAdRequest tdAdRequest) {
        super.showVideo(activity, tdAdRequest);
        YAInterstitialVideoAd ad = getAd(YAInterstitialVideoAd.class, tdAdRequest);
        if (ad != null && ad.isAvailable()) {
            TapdaqAd advert = new TapdaqAd(getStatsManager(), tdAdRequest, getName());
            // Same remove-then-rebind order as the interstitial path, for the same reasons.
            removeAd(tdAdRequest);
            ad.setInterstitialVideoAdListener(new YouAppiAdListener(activity, advert));
            ad.show();
        }
    }

    @Override
    public void showRewardedVideo(Activity activity, TDAdRequest tdAdRequest) {
        super.showRewardedVideo(activity, tdAdRequest);
        YARewardedVideoAd ad = getAd(YARewardedVideoAd.class, tdAdRequest);
        if (ad != null && ad.isAvailable()) {
            TapdaqAd advert = new TapdaqAd(getStatsManager(), tdAdRequest, getName());
            removeAd(tdAdRequest);
            // Rewarded events during playback are reported against this new advert.
            ad.setRewardedVideoAdListener(new YouAppiAdListener(activity, advert));
            ad.show();
        }
    }

    /**
     * A single listener type serves all three formats, so each SDK callback maps to the same
     * Tapdaq event whatever the ad type. mActivity is cleared after load success, load failure and
     * close.
     */
    class YouAppiAdListener implements YAInterstitialAd.InterstitialAdListener, YAInterstitialVideoAd.InterstitialVideoAdListener, YARewardedVideoAd.RewardedVideoAdListener {
        private Activity mActivity;
        private TapdaqAd mAdvert;

        YouAppiAdListener(final Activity activity, final TapdaqAd advert) {
            this.mActivity = activity;
            this.mAdvert = advert;
        }

        @Override
        public void onCardShow(String s) {
            TLog.debug("onCardShow" + s);
        }

        @Override
        public void onCardClose(String s) {
            TLog.debug("onCardClose" + s);
        }

        @Override
        public void onAdClick(String s) {
            TLog.debug("onAdClick" + s);
            getAdEventHandler().OnDidClick(mAdvert);
        }

        @Override
        public void onLoadSuccess(String s) {
            TLog.debug("onLoadSuccess" + s);
            getAdEventHandler().OnDidLoad(mAdvert);
            // Cleared so the listener does not hold the activity while the ad waits to be shown.
            mActivity = null;
        }

        @Override
        public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {
            TLog.debug("onLoadFailure: " + s + " " + yaErrorCode.name());
            // The failed ad is dropped from the store first, so isAdReady then reports false for
            // this request. The error passed on pairs code -1 with the name of the SDK error
            // constant.
            removeAd(mAdvert.getAdRequest());
            getAdEventHandler().OnDidFailToLoad(mActivity, mAdvert, mAdvert.getAdRequest(), new TMAdError(-1, yaErrorCode.name()));
            mActivity = null;
        }

        @Override
        public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {
            TLog.debug("" + s);
            // Only the location string is logged here. The failure event carries the SDK error
            // name.
            getAdEventHandler().OnDidFailToDisplay(mAdvert, new TMAdError(-1, yaErrorCode.name()));
        }

        @Override
        public void onAdStarted(String s) {
            TLog.debug("onAdStarted" + s);
            // Display is reported from onAdStarted. onCardShow only logs.
            getAdEventHandler().OnDidDisplay(mActivity, mAdvert);

        }

        @Override
        public void onAdEnded(String s) {
            TLog.debug("onAdEnded" + s);
            // Closing ends this listener's use of the activity.
            getAdEventHandler().OnDidClose(mActivity, mAdvert);
            mActivity = null;
        }

        @Override
        public void onRewarded(String s) {
            TLog.debug("onRewarded" + s);
            // Reported as earned (true), with the reward configured for the advert's placement
            // tag.
            getAdEventHandler().OnRewardVerified(mActivity, mAdvert, getReward(mAdvert.getPlacementTag()), true);

        }

        @Override
        public void onVideoStart(String s) {
            TLog.debug("onVideoStart" + s);
        }

        @Override
        public void onVideoEnd(String s) {
            TLog.debug("onVideoEnd" + s);
            // Video end reports completion but grants no reward. The reward comes only from
            // onRewarded.
            getAdEventHandler().OnVideoComplete(mAdvert);
        }

        @Override
        public void onVideoSkipped(String s, int i) {
            TLog.debug("onVideoSkipped" + s);
            // Type 3 is a rewarded video; a skip reports the reward as not earned
            if (mAdvert.getType() == 3) {
                getAdEventHandler().OnRewardVerified(mActivity, mAdvert, getReward(mAdvert.getPlacementTag()), false);
            }
        }

        @Override
        public void onAdLeftApplication(String s) {
            TLog.debug("onAdLeftApplication" + s);
        }
    }
}
