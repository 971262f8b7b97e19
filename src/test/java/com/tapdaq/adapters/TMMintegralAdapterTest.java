/*
 * Checks the Mintegral adapter against the SDK stubs through the log. The stubs log what the
 * adapter hands the SDK under MIntegralSDK.TAG, and HostLog.events collects what the adapter
 * reports to the host as text built the same way as the event helper. setUp writes GDPR, consent,
 * user id and a 5-coin reward into the host's singleton config, then clears the log before
 * initialising a fresh adapter, so the init lines are still there for the first test to read. Load
 * callbacks are posted to the main looper, so tests call idle before reading them. events clears
 * the log on each read, so each assertion sees only what happened since the previous one.
 */
package com.tapdaq.adapters;

import static com.tapdaq.adapters.HostLog.events;
import static com.tapdaq.adapters.HostLog.idle;
import static com.tapdaq.adapters.HostLog.lines;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.out.MTGConfiguration;
import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.analytics.TDStatsManager;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.rewards.TDReward;
import com.tapdaq.sdk.model.waterfall.TDBidToken;
import com.tapdaq.sdk.model.waterfall.TDWaterfallBiddingItem;
import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TMMintegralAdapterTest {

    /**
     * The host's singleton config; setUp writes into it, and consentSentFollowsTheGdprStatus
     * changes it for each case.
     */
    private final TapdaqConfig config = Tapdaq.getInstance().config();
    private Activity activity;
    private TMMintegralAdapter adapter;

    @Before
    public void setUp() {
        config.setUserSubjectToGDPR(STATUS.TRUE);
        config.setConsentStatus(STATUS.TRUE);
        config.setUserId("user-7");
        config.setReward("rewarded", new TDReward("coins", 5));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before initialise, so the SDK lines from this adapter's init stay readable.
        ShadowLog.clear();
        adapter = new TMMintegralAdapter();
        // Both an id and a key are given; the SDK stub reports a completed status only when it has
        // both.
        adapter.initialise(activity, new TDNetwork("app-id", "app-key", null, null, null));
    }

    /**
     * Type 3 gets the "rewarded" tag and any other type the "video" tag; unitId becomes a plain
     * waterfall item.
     */
    private static TDAdRequest request(int type, String unitId) {
        return new TDAdRequest(type, type == 3 ? "rewarded" : "video", new TDWaterfallItem(unitId));
    }

    /**
     * The bid goes under "id" in the auction data; it is typed Object so a test can pass a value
     * that is not a String.
     */
    private static TDAdRequest bidRequest(int type, Object bid) {
        return new TDAdRequest(type, type == 3 ? "rewarded" : "video",
                new TDWaterfallBiddingItem("bid-unit", Collections.singletonMap("id", bid)));
    }

    /**
     * The host's event text: the name, the adapter class name, then the request's toString; a
     * failure appends its error code and message.
     */
    private static String event(String name, TDAdRequest request) {
        return name + " TMMintegralAdapter " + request;
    }

    @Test
    public void initialiseStartsTheSdkOnceWithConsentFirst() {
        // Order matters: the channel and the consent value (1, because the user is subject to GDPR
        // and has consented) reach the SDK before init is called with the configured id and key.
        assertEquals(asList("channel Y+H6DFttYrPQYcIei2KwJQKQYrN=", "private info authority_all_info = 1",
                "init {appId=app-id, appKey=app-key}"), lines(MIntegralSDK.TAG));
        assertTrue(adapter.isInitialised(activity));
        assertTrue(adapter.canDisplayVideo(activity) && adapter.canDisplayRewardedVideo(activity));

        // A second initialise of the same adapter must not call the SDK's init again; other lines
        // may still be logged, so only the init line is checked.
        ShadowLog.clear();
        adapter.initialise(activity, new TDNetwork("app-id", "app-key", null, null, null));
        assertFalse(lines(MIntegralSDK.TAG).contains("init {appId=app-id, appKey=app-key}"));
    }

    @Test
    public void withoutAnAppKeyTheAdapterIsNotInitialised() {
        TMMintegralAdapter keyless = new TMMintegralAdapter();
        // A null app key leaves the adapter uninitialised, and both display checks follow that
        // state.
        keyless.initialise(activity, new TDNetwork("app-id", null, null, null, null));
        assertFalse(keyless.isInitialised(activity));
        assertFalse(keyless.canDisplayVideo(activity) || keyless.canDisplayRewardedVideo(activity));
    }

    @Test
    public void versionsAndManifest() {
        assertEquals(MTGConfiguration.SDK_VERSION, adapter.getSdkVersion());
        assertTrue(adapter.hasRequiredActivities(activity));
    }

    @Test
    public void consentSentFollowsTheGdprStatus() {
        // Each row holds the GDPR status, whether consent is given, and the value sent. The value
        // is 1 when the user is not subject to GDPR or is subject and consented. It is 0 when
        // consent is refused or the GDPR status is unknown, so row four gives "0".
        Object[][] cases = {
                {STATUS.TRUE, true, "1"}, {STATUS.TRUE, false, "0"},
                {STATUS.FALSE, false, "1"}, {STATUS.UNKNOWN, true, "0"}};
        for (Object[] c : cases) {
            config.setUserSubjectToGDPR((STATUS) c[0]);
            // Config and arguments are kept in agreement. Each of the two adapter calls sends the
            // value once, so the log holds two equal lines.
            config.setConsentStatus((Boolean) c[1] ? STATUS.TRUE : STATUS.FALSE);
            ShadowLog.clear();
            adapter.setUserSubjectToGDPR(activity, (STATUS) c[0]);
            adapter.setConsent(activity, (Boolean) c[1]);
            assertEquals(asList("private info authority_all_info = " + c[2], "private info authority_all_info = " + c[2]),
                    lines(MIntegralSDK.TAG));
        }
    }

    @Test
    public void bidTokenIsTheBuyerUid() {
        // The buyer uid is stored in the app's preferences, so the token stays the same across
        // calls.
        List<TDBidToken> tokens = adapter.getBidTokens(activity);
        assertEquals(1, tokens.size());
        assertEquals(BidManager.getBuyerUid(activity), tokens.get(0).getToken());
    }

    @Test
    public void interstitialVideoLoadsAndShows() {
        TDAdRequest video = request(2, "video-unit");
        adapter.loadVideo(activity, video);
        idle();
        // Read only after idle, because the load callback is posted to the main looper.
        assertEquals(singletonList(event("OnDidLoad", video)), events());
        assertTrue(adapter.isAdReady(activity, video));

        adapter.showVideo(activity, video);
        idle();
        // A show yields display, completion and close in that order, and the ad is then used up.
        assertEquals(asList(event("OnDidDisplay", video), event("OnVideoComplete", video), event("OnDidClose", video)), events());
        assertFalse(adapter.isAdReady(activity, video));
    }

    /**
     * Two loads made before any callback runs are both answered after idle, in request order. When
     * a loaded ad is already held, a third load reports OnDidLoad at once, without idle.
     */
    @Test
    public void requestsWhileLoadingAreQueuedAndALoadedAdAnswersAtOnce() {
        TDAdRequest first = request(2, "video-unit");
        TDAdRequest second = request(2, "video-unit");
        adapter.loadVideo(activity, first);
        adapter.loadVideo(activity, second);
        idle();
        assertEquals(asList(event("OnDidLoad", first), event("OnDidLoad", second)), events());

        TDAdRequest third = request(2, "video-unit");
        adapter.loadVideo(activity, third);
        assertEquals(singletonList(event("OnDidLoad", third)), events());
    }

    @Test
    public void failedLoadFailsEveryQueuedRequestAndShowWithoutAdFails() {
        // An empty unit id makes the SDK stub fail the load, and every queued request then gets
        // OnDidFailToLoad with error 0 and the SDK's message.
        TDAdRequest first = request(3, "");
        TDAdRequest second = request(3, "");
        adapter.loadRewardedVideo(activity, first);
        adapter.loadRewardedVideo(activity, second);
        idle();
        assertEquals(asList(event("OnDidFailToLoad", first) + " error 0 no ad for unit ''",
                event("OnDidFailToLoad", second) + " error 0 no ad for unit ''"), events());
        assertFalse(adapter.isAdReady(activity, first));

        // Showing with no loaded ad fails at once with code 210. The bid request was never loaded
        // at all, and a fresh bidRequest matches it in the expected text because the event uses
        // the request's toString.
        adapter.showRewardedVideo(activity, first);
        adapter.showVideo(activity, bidRequest(2, "bid"));
        assertEquals(asList(event("OnDidFailToDisplay", first) + " error 210 Unable to show unknown ad type",
                event("OnDidFailToDisplay", bidRequest(2, "bid")) + " error 210 Unable to show unknown ad type"), events());
    }

    @Test
    public void interstitialVideoLoadsFromABid() {
        TDAdRequest bid = bidRequest(2, "bid-response");
        adapter.loadVideo(activity, bid);
        idle();
        // The adapter gives the bid handler the bidding item's unit id and the "id" value.
        assertTrue(lines(MIntegralSDK.TAG).contains("load unit 'bid-unit' from bid 'bid-response'"));
        assertEquals(singletonList(event("OnDidLoad", bid)), events());
        assertTrue(adapter.isAdReady(activity, bid));
        // A plain waterfall request for the same unit id is not served by the ad loaded from the
        // bid.
        assertFalse(adapter.isAdReady(activity, request(2, "bid-unit")));

        adapter.showVideo(activity, bid);
        idle();
        assertEquals(asList(event("OnDidDisplay", bid), event("OnVideoComplete", bid), event("OnDidClose", bid)), events());
    }

    @Test
    public void aBidWithoutAStringIdFailsTheLoadAndTheNextBidStillLoads() {
        // An Integer id and no id at all must both fail in the same way.
        for (Map<String, Object> auctionData : asList(Collections.<String, Object>singletonMap("id", 42), Collections.<String, Object>emptyMap())) {
            TDAdRequest video = new TDAdRequest(2, "video", new TDWaterfallBiddingItem("bid-unit", auctionData));
            TDAdRequest rewarded = new TDAdRequest(3, "rewarded", new TDWaterfallBiddingItem("bid-unit", auctionData));
            adapter.loadVideo(activity, video);
            adapter.loadRewardedVideo(activity, rewarded);
            // No idle before reading, because the missing token is reported synchronously with
            // code 24100.
            assertEquals(asList(event("OnDidFailToLoad", video) + " error 24100 Missing Auction Token",
                    event("OnDidFailToLoad", rewarded) + " error 24100 Missing Auction Token"), events());

            // A later valid bid must still load, so the failed load left nothing behind. The ads
            // are then shown and the events drained, so the next round starts with no ad held and
            // an empty log.
            TDAdRequest nextVideo = bidRequest(2, "bid-response");
            TDAdRequest nextRewarded = bidRequest(3, "bid-response");
            adapter.loadVideo(activity, nextVideo);
            adapter.loadRewardedVideo(activity, nextRewarded);
            idle();
            assertEquals(asList(event("OnDidLoad", nextVideo), event("OnDidLoad", nextRewarded)), events());
            adapter.showVideo(activity, nextVideo);
            adapter.showRewardedVideo(activity, nextRewarded);
            idle();
            events();
        }
    }

    @Test
    public void rewardedVideoShowsForTheUserAndRewards() {
        // Runs once with a plain unit and once with a bid; both kinds of request must reward in
        // the same way.
        for (TDAdRequest rewarded : asList(request(3, "rewarded-unit"), bidRequest(3, "bid-response"))) {
            adapter.loadRewardedVideo(activity, rewarded);
            idle();
            assertEquals(singletonList(event("OnDidLoad", rewarded)), events());
            assertTrue(adapter.isAdReady(activity, rewarded));

            adapter.showRewardedVideo(activity, rewarded);
            idle();
            // The SDK's first line after the show ends with the user id from setUp, so the adapter
            // passes it on with the reward.
            assertTrue(lines(MIntegralSDK.TAG).get(0).endsWith(" for user 'user-7'"));
            // The 5 coins set in setUp are verified between completion and close.
            assertEquals(asList(event("OnDidDisplay", rewarded), event("OnVideoComplete", rewarded),
                    event("OnRewardVerified", rewarded) + " reward 5 coins verified true", event("OnDidClose", rewarded)), events());
        }
    }

    @Test
    public void clicksAndShowFailuresAreForwarded() {
        TDAdRequest video = request(2, "video-unit");
        TDAdRequest rewarded = request(3, "rewarded-unit");
        // Listeners are built directly, each with its own TapdaqAd, so clicks and show failures,
        // which come from the user or the SDK, can be delivered without a load.
        TMMintegralAdapter.MTGVideoListener videoListener = adapter.new MTGVideoListener(activity, new TapdaqAd(new TDStatsManager(), video, adapter.getName()));
        TMMintegralAdapter.MTGRewardedVideoListener rewardedListener = adapter.new MTGRewardedVideoListener(activity, new TapdaqAd(new TDStatsManager(), rewarded, adapter.getName()));
        videoListener.onVideoAdClicked("video-unit");
        rewardedListener.onVideoAdClicked("rewarded-unit");
        videoListener.onShowFail("expired");
        rewardedListener.onShowFail("expired");
        // Needed because these events reach the host through the main looper.
        idle();
        assertEquals(asList(event("OnDidClick", video), event("OnDidClick", rewarded),
                event("OnDidFailToDisplay", video) + " error 0 expired", event("OnDidFailToDisplay", rewarded) + " error 0 expired"), events());
    }
}
