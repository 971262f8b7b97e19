/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: receives every advert event
   that an adapter sends. The host would act on each; the stand-in reports each with its advert
   through TLog. */
package com.tapdaq.sdk.common;

import android.app.Activity;

import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.model.rewards.TDReward;

public class TMAdEventHandler {

    public void OnDidLoad(TapdaqAd advert) {
        report("OnDidLoad", advert, "");
    }

    public void OnDidFailToLoad(Activity activity, TapdaqAd advert, TDAdRequest adRequest, TMAdError error) {
        report("OnDidFailToLoad", advert, " error " + error);
    }

    public void OnDidDisplay(Activity activity, TapdaqAd advert) {
        report("OnDidDisplay", advert, "");
    }

    public void OnDidFailToDisplay(TapdaqAd advert, TMAdError error) {
        report("OnDidFailToDisplay", advert, " error " + error);
    }

    public void OnDidClick(TapdaqAd advert) {
        report("OnDidClick", advert, "");
    }

    public void OnVideoComplete(TapdaqAd advert) {
        report("OnVideoComplete", advert, "");
    }

    /** Rewards the user with the reward of the advert's placement. */
    public void OnRewardVerified(Activity activity, TapdaqAd advert, boolean verified) {
        OnRewardVerified(activity, advert, Tapdaq.getInstance().config().getReward(advert.getPlacementTag()), verified);
    }

    public void OnRewardVerified(Activity activity, TapdaqAd advert, TDReward reward, boolean verified) {
        report("OnRewardVerified", advert, " reward " + reward + " verified " + verified);
    }

    public void OnDidClose(Activity activity, TapdaqAd advert) {
        report("OnDidClose", advert, "");
    }

    private void report(String event, TapdaqAd advert, String detail) {
        TLog.info(event + " " + advert + detail);
    }
}
