/*
 * Has no assertions; its output must be read by eye. run writes the privacy, user and reward
 * settings into the host's singleton config before any adapter is built, so both adapters read the
 * same values. describe and loadAndShow are shared by both adapters. loadAndShow takes an
 * adapter's load and show methods as method references and drains the main looper after each one,
 * so posted callbacks print before the next step starts.
 */
package com.tapdaq.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.analytics.TDStatsManager;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.rewards.TDReward;
import com.tapdaq.sdk.model.waterfall.TDWaterfallBiddingItem;
import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.function.BiConsumer;

/**
 * The example host. Under Robolectric it does the host SDK's part for both adapters: it sets the
 * privacy settings and the user id, initialises each adapter with its network, prints what the
 * adapter tells of itself, then loads and shows every kind of ad that the adapter offers. It then
 * plays the SDKs' part for what comes from the user (a tap, a skip, withdrawn consent) or an ad that
 * fails to show. Every
 * event that the adapters report to the host is printed as it comes, under the tag "Tapdaq".
 * Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() {
        // Routes every log call that Robolectric captures to standard output; without it nothing
        // the adapters or the SDK stubs log would appear.
        ShadowLog.stream = System.out;
        TLog.setDebugEnabled(true);

        // The host's singleton config, so both adapters see these values for the whole run,
        // including the consent change at the end.
        TapdaqConfig config = Tapdaq.getInstance().config();
        config.setUserSubjectToGDPR(STATUS.TRUE);
        config.setConsentStatus(STATUS.TRUE);
        config.setAgeRestrictedUserStatus(STATUS.FALSE);
        config.setUserId("user-1");
        // Rewarded requests below use the "rewarded" tag, so a verified reward prints as 10 coins.
        config.setReward("rewarded", new TDReward("coins", 10));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TMMintegralAdapter mintegral = new TMMintegralAdapter();
        // Mintegral is given only an app id and key; unit ids come from each request's waterfall
        // item instead.
        mintegral.initialise(activity, new TDNetwork("mtg-app-id", "mtg-app-key", null, null, null));
        describe(mintegral, activity);
        // The tests expect exactly one token, equal to the buyer uid that BidManager keeps in the
        // app's preferences.
        System.out.println("bid token: " + mintegral.getBidTokens(activity).get(0).getToken());
        // The adapter reads the bid from the "id" entry of the auction data and needs a String
        // there; otherwise the load fails with Missing Auction Token.
        TDWaterfallItem bid = new TDWaterfallBiddingItem("mtg-unit-bid", Collections.<String, Object>singletonMap("id", "bid-response"));
        // Type 2 is interstitial video and 3 is rewarded video, matching the load and show methods
        // passed with them; each type runs once with a plain unit and once with the bid.
        loadAndShow(mintegral, activity, new TDAdRequest(2, "video", new TDWaterfallItem("mtg-unit-video")), mintegral::loadVideo, mintegral::showVideo);
        loadAndShow(mintegral, activity, new TDAdRequest(2, "video", bid), mintegral::loadVideo, mintegral::showVideo);
        loadAndShow(mintegral, activity, new TDAdRequest(3, "rewarded", new TDWaterfallItem("mtg-unit-rewarded")), mintegral::loadRewardedVideo, mintegral::showRewardedVideo);
        loadAndShow(mintegral, activity, new TDAdRequest(3, "rewarded", bid), mintegral::loadRewardedVideo, mintegral::showRewardedVideo);
        System.out.println("-- the SDK reports a tap on an ad and an ad that failed to show");
        // Built directly so the inner listener can be called without a load; the events it reports
        // name this request.
        TapdaqAd advert = new TapdaqAd(new TDStatsManager(), new TDAdRequest(2, "video", new TDWaterfallItem("mtg-unit-video")), mintegral.getName());
        // An inner listener needs the adapter as its outer instance, hence mintegral.new; the
        // click is reported as OnDidClick and the show failure as OnDidFailToDisplay with error 0.
        mintegral.new MTGVideoListener(activity, advert).onVideoAdClicked("mtg-unit-video");
        mintegral.new MTGVideoListener(activity, advert).onShowFail("ad expired");
        // These events arrive through the main looper, so it is drained here to print them before
        // the YouAppi part begins.
        shadowOf(Looper.getMainLooper()).idle();

        TMYouAppiAdapter youAppi = new TMYouAppiAdapter();
        // YouAppi takes no app id, only an app key and one unit id per ad type, in the order
        // interstitial, video, rewarded.
        youAppi.initialise(activity, new TDNetwork(null, "ya-app-key", "ya-interstitial", "ya-video", "ya-rewarded"));
        describe(youAppi, activity);
        System.out.println("has credentials: " + youAppi.hasCredentials(activity) + ", can display interstitial: " + youAppi.canDisplayInterstitial(activity));
        // YouAppi requests carry no waterfall item; the adapter picks the unit from the network
        // config by ad type.
        loadAndShow(youAppi, activity, new TDAdRequest(1, "interstitial", null), youAppi::loadInterstitial, youAppi::showInterstitial);
        loadAndShow(youAppi, activity, new TDAdRequest(2, "video", null), youAppi::loadVideo, youAppi::showVideo);
        loadAndShow(youAppi, activity, new TDAdRequest(3, "rewarded", null), youAppi::loadRewardedVideo, youAppi::showRewardedVideo);
        System.out.println("-- the SDK reports a tap on an ad and a skipped rewarded video");
        advert = new TapdaqAd(new TDStatsManager(), new TDAdRequest(3, "rewarded", null), youAppi.getName());
        youAppi.new YouAppiAdListener(activity, advert).onAdClick("ya-rewarded");
        // A skip on a rewarded request reports OnRewardVerified with verified false, so the reward
        // is not earned.
        youAppi.new YouAppiAdListener(activity, advert).onVideoSkipped("ya-rewarded", 5);

        System.out.println("-- the user withdraws consent");
        config.setConsentStatus(STATUS.FALSE);
        // With the GDPR status TRUE and consent refused, Mintegral is sent authority_all_info = 0.
        mintegral.setConsent(activity, false);
        youAppi.setConsent(activity, false);
    }

    private static void describe(TMAdapter adapter, Activity activity) {
        System.out.println(adapter.getName() + ": network id " + adapter.getID()
                + ", adapter " + adapter.getAdapterVersion() + ", SDK " + adapter.getSdkVersion()
                + ", initialised " + adapter.isInitialised(activity)
                + ", required activities " + adapter.hasRequiredActivities(activity)
                + ", can display video " + adapter.canDisplayVideo(activity)
                + ", can display rewarded video " + adapter.canDisplayRewardedVideo(activity));
    }

    /**
     * The looper is drained after the load so the SDK's posted load callback has arrived before
     * isAdReady is asked, and drained again after the show so display and close print before the
     * next request.
     */
    private static void loadAndShow(TMAdapter adapter, Activity activity, TDAdRequest request,
                                    BiConsumer<Activity, TDAdRequest> load, BiConsumer<Activity, TDAdRequest> show) {
        System.out.println("-- load " + request);
        load.accept(activity, request);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("-- ready: " + adapter.isAdReady(activity, request) + "; show " + request);
        show.accept(activity, request);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
