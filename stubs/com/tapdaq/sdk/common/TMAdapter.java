/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: the base of every network
   adapter. It holds the adapter's state, the network handed to initialise and the adverts stored
   per request. The host calls the entry points; each network's adapter overrides those it serves. */
package com.tapdaq.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.analytics.TDStatsManager;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.rewards.TDReward;
import com.tapdaq.sdk.model.waterfall.TDBidToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TMAdapter {

    private TDAdapterStatus mState = TDAdapterStatus.WAITING;
    private TDNetwork mNetwork;
    private final TDStatsManager mStatsManager = new TDStatsManager();
    private final TMAdEventHandler mAdEventHandler = new TMAdEventHandler();
    private final Map<TDAdRequest, Object> mAds = new HashMap<>();

    public abstract int getID();

    public abstract String getAdapterVersion();

    public String getName() {
        return getClass().getSimpleName();
    }

    /** The version reported when the network's SDK does not tell its own. */
    public String getSdkVersion() {
        return "unknown";
    }

    public void initialise(Activity activity, TDNetwork network) {
        mNetwork = network;
    }

    public boolean isInitialised(Context context) {
        return mState == TDAdapterStatus.READY;
    }

    protected boolean isWaitingState() {
        return mState == TDAdapterStatus.WAITING;
    }

    protected void setState(Context context, TDAdapterStatus state) {
        mState = state;
        TLog.debug(getName() + " - state " + state);
    }

    public boolean hasCredentials(Context context) {
        return getAppKey() != null;
    }

    public boolean hasRequiredActivities(Context context) {
        return true;
    }

    public boolean canDisplayInterstitial(Context context) {
        return false;
    }

    public boolean canDisplayVideo(Context context) {
        return false;
    }

    public boolean canDisplayRewardedVideo(Context context) {
        return false;
    }

    public void setUserSubjectToGDPR(Context context, STATUS isSubjectToGDPR) {
        TLog.debug(getName() + " - subject to GDPR " + isSubjectToGDPR);
    }

    public void setConsent(Context context, boolean consentGiven) {
        TLog.debug(getName() + " - consent " + consentGiven);
    }

    public void setIsAgeRestrictedUser(Context context, boolean isAgeRestrictedUser) {
        TLog.debug(getName() + " - age restricted user " + isAgeRestrictedUser);
    }

    public boolean isAdReady(Activity activity, TDAdRequest request) {
        return false;
    }

    public List<TDBidToken> getBidTokens(Context context) {
        return Collections.emptyList();
    }

    // The host's own work before a load or show; an adapter overrides those of the formats it serves.
    protected void loadInterstitial(Activity activity, TDAdRequest adRequest) {
    }

    protected void loadVideo(Activity activity, TDAdRequest adRequest) {
    }

    protected void loadRewardedVideo(Activity activity, TDAdRequest adRequest) {
    }

    protected void showInterstitial(Activity activity, TDAdRequest adRequest) {
    }

    protected void showVideo(Activity activity, TDAdRequest adRequest) {
    }

    protected void showRewardedVideo(Activity activity, TDAdRequest adRequest) {
    }

    public TMAdEventHandler getAdEventHandler() {
        return mAdEventHandler;
    }

    protected TDStatsManager getStatsManager() {
        return mStatsManager;
    }

    protected String getAppId() {
        return mNetwork.getAppId();
    }

    protected String getAppKey() {
        return mNetwork.getAppKey();
    }

    protected String getAppKey(Context context) {
        return getAppKey();
    }

    protected String getInterstitialId(Context context) {
        return mNetwork.getInterstitialId();
    }

    protected String getVideoId(Context context) {
        return mNetwork.getVideoId();
    }

    protected String getRewardedVideoId(Context context) {
        return mNetwork.getRewardedVideoId();
    }

    protected TDReward getReward(String placementTag) {
        return Tapdaq.getInstance().config().getReward(placementTag);
    }

    protected void storeAd(Object ad, TDAdRequest adRequest) {
        mAds.put(adRequest, ad);
    }

    /** The ad stored for the request, or null where none is stored or it is of another class. */
    protected <T> T getAd(Class<T> adClass, TDAdRequest adRequest) {
        Object ad = mAds.get(adRequest);
        return adClass.isInstance(ad) ? adClass.cast(ad) : null;
    }

    protected void removeAd(TDAdRequest adRequest) {
        mAds.remove(adRequest);
    }
}
