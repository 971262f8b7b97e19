/*
 * Checks the YouAppi adapter through the log: lines("YouAPPi") shows what it passed to the SDK,
 * and events shows what it reported to the host. setUp turns debug logging off and fills the host
 * config with GDPR, consent, an unknown age restriction and a 3-gem reward. It then initialises an
 * adapter with an app key and one unit per ad type and clears the log afterwards, so init lines
 * never reach a test. initialised builds extra adapters with other network settings where a test
 * needs them. Requests carry no waterfall item; the adapter picks the unit from its network by ad
 * type.
 */
package com.tapdaq.adapters;

import static com.tapdaq.adapters.HostLog.events;
import static com.tapdaq.adapters.HostLog.idle;
import static com.tapdaq.adapters.HostLog.lines;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tapdaq.sdk.STATUS;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.adnetworks.TapdaqAd;
import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.analytics.TDStatsManager;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.model.config.TDNetwork;
import com.tapdaq.sdk.model.rewards.TDReward;
import com.youappi.sdk.YAErrorCode;
import com.youappi.sdk.YouAPPi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TMYouAppiAdapterTest {

    private final TapdaqConfig config = Tapdaq.getInstance().config();
    private Activity activity;
    private TMYouAppiAdapter adapter;

    @Before
    public void setUp() {
        // Off by default; the init test turns it on where it expects a line under the host's tag.
        TLog.setDebugEnabled(false);
        config.setUserSubjectToGDPR(STATUS.TRUE);
        config.setConsentStatus(STATUS.TRUE);
        config.setAgeRestrictedUserStatus(STATUS.UNKNOWN);
        config.setReward("rewarded", new TDReward("gems", 3));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised before the log is cleared, so its SDK lines count in no test.
        adapter = initialised(new TDNetwork(null, "app-key", "interstitial-unit", "video-unit", "rewarded-unit"));
        ShadowLog.clear();
    }

    private TMYouAppiAdapter initialised(TDNetwork network) {
        TMYouAppiAdapter adapter = new TMYouAppiAdapter();
        adapter.initialise(activity, network);
        return adapter;
    }

    private static String event(String name, TDAdRequest request) {
        return name + " TMYouAppiAdapter " + request;
    }

    @Test
    public void initialiseStartsTheSdkWithKeyConsentAndLogListener() {
        TLog.setDebugEnabled(true);
        // Set before initialise, so the SDK learns the age restriction at init: first the init
        // line with key and consent, then the age line.
        config.setAgeRestrictedUserStatus(STATUS.TRUE);
        TMYouAppiAdapter started = initialised(new TDNetwork(null, "other-key", "interstitial-unit", null, null));

        assertEquals(asList("init with app key 'other-key', consent true", "age restricted user true"), lines("YouAPPi"));
        // The same line also appears under the host's tag, because debug was just enabled.
        assertTrue(lines("Tapdaq").contains("age restricted user true"));
        assertTrue(started.isInitialised(activity));
        assertEquals(YouAPPi.getVersionStr(), started.getSdkVersion());
    }

    @Test
    public void withoutAnAppKeyNothingIsSetUp() {
        TMYouAppiAdapter keyless = initialised(new TDNetwork(null, null, "interstitial-unit", "video-unit", "rewarded-unit"));
        // With no app key the SDK receives no call at all, not even consent.
        assertEquals(emptyList(), lines("YouAPPi"));
        assertFalse(keyless.isInitialised(activity));
        assertFalse(keyless.canDisplayInterstitial(activity) || keyless.canDisplayVideo(activity) || keyless.canDisplayRewardedVideo(activity));
    }

    @Test
    public void privacyReachesTheSdkOnlyOnceItsStatusIsKnown() {
        // Traced: consent TRUE with GDPR TRUE sends "user consent true". Consent UNKNOWN sends
        // nothing, and with GDPR FALSE consent is not sent either. The age restriction is still
        // UNKNOWN at the first age call, so only the second age call reaches the SDK.
        adapter.setConsent(activity, true);
        config.setConsentStatus(STATUS.UNKNOWN);
        adapter.setConsent(activity, false);
        config.setConsentStatus(STATUS.FALSE);
        config.setUserSubjectToGDPR(STATUS.FALSE);
        adapter.setConsent(activity, false);
        adapter.setIsAgeRestrictedUser(activity, true);
        config.setAgeRestrictedUserStatus(STATUS.FALSE);
        adapter.setIsAgeRestrictedUser(activity, false);

        assertEquals(asList("user consent true", "age restricted user false"), lines("YouAPPi"));
    }

    @Test
    public void readinessNeedsCredentialsActivityInitialisationAndPlacement() {
        // Only a rewarded unit is given, so the adapter has credentials and can display rewarded
        // video, but not interstitial or video.
        TMYouAppiAdapter rewardedOnly = initialised(new TDNetwork(null, "app-key", null, null, "rewarded-unit"));
        assertTrue(rewardedOnly.hasCredentials(activity));
        assertTrue(rewardedOnly.hasRequiredActivities(activity));
        assertTrue(rewardedOnly.canDisplayRewardedVideo(activity));
        assertFalse(rewardedOnly.canDisplayInterstitial(activity) || rewardedOnly.canDisplayVideo(activity));
        // An app key with no unit at all gives no credentials.
        assertFalse(initialised(new TDNetwork(null, "app-key", null, null, null)).hasCredentials(activity));
    }

    @Test
    public void interstitialLoadsAndShows() {
        TDAdRequest interstitial = new TDAdRequest(1, "interstitial", null);
        adapter.loadInterstitial(activity, interstitial);
        idle();
        assertEquals(singletonList(event("OnDidLoad", interstitial)), events());
        assertTrue(adapter.isAdReady(activity, interstitial));

        adapter.showInterstitial(activity, interstitial);
        // Show uses up the ad at once, so it is not ready straight afterwards.
        assertFalse(adapter.isAdReady(activity, interstitial));
        // A click and a show failure come from the user or the SDK, so they go through a listener
        // built here.
        TMYouAppiAdapter.YouAppiAdListener listener = adapter.new YouAppiAdListener(activity, new TapdaqAd(new TDStatsManager(), interstitial, adapter.getName()));
        listener.onAdClick("interstitial-unit");
        listener.onShowFailure("interstitial-unit", YAErrorCode.INVALID_AD_UNIT, null);
        // Display and close come from show itself, with no idle; a failure reports the error's
        // code and name.
        assertEquals(asList(event("OnDidDisplay", interstitial), event("OnDidClose", interstitial), event("OnDidClick", interstitial),
                event("OnDidFailToDisplay", interstitial) + " error -1 INVALID_AD_UNIT"), events());

        adapter.showInterstitial(activity, interstitial);
        // A second show with nothing loaded reports nothing to the host, whereas the Mintegral
        // adapter reports a display failure.
        assertEquals(emptyList(), events());
    }

    @Test
    public void aFailedLoadRemovesTheAdAndReportsTheErrorName() {
        // An empty interstitial unit id makes the SDK fail the load with INVALID_AD_UNIT, and the
        // ad is then not ready.
        TMYouAppiAdapter unitless = initialised(new TDNetwork(null, "app-key", "", null, null));
        TDAdRequest interstitial = new TDAdRequest(1, "interstitial", null);
        unitless.loadInterstitial(activity, interstitial);
        idle();
        assertEquals(singletonList(event("OnDidFailToLoad", interstitial) + " error -1 INVALID_AD_UNIT"), events());
        assertFalse(unitless.isAdReady(activity, interstitial));
    }

    @Test
    public void interstitialVideoLoadsAndShows() {
        TDAdRequest video = new TDAdRequest(2, "video", null);
        adapter.loadVideo(activity, video);
        idle();
        assertTrue(adapter.isAdReady(activity, video));
        adapter.showVideo(activity, video);
        // One read holds both the load and the whole show, because show reports synchronously
        // here.
        assertEquals(asList(event("OnDidLoad", video), event("OnDidDisplay", video), event("OnVideoComplete", video),
                event("OnDidClose", video)), events());
    }

    @Test
    public void rewardedVideoRewardsThePlacementsReward() {
        TDAdRequest rewarded = new TDAdRequest(3, "rewarded", null);
        adapter.loadRewardedVideo(activity, rewarded);
        idle();
        assertTrue(adapter.isAdReady(activity, rewarded));
        adapter.showRewardedVideo(activity, rewarded);
        // The 3 gems set in setUp are verified between completion and close.
        assertEquals(asList(event("OnDidLoad", rewarded), event("OnDidDisplay", rewarded), event("OnVideoComplete", rewarded),
                event("OnRewardVerified", rewarded) + " reward 3 gems verified true", event("OnDidClose", rewarded)), events());
    }

    @Test
    public void aSkippedRewardedVideoIsNotEarned() {
        TDAdRequest rewarded = new TDAdRequest(3, "rewarded", null);
        TDAdRequest video = new TDAdRequest(2, "video", null);
        adapter.new YouAppiAdListener(activity, new TapdaqAd(new TDStatsManager(), rewarded, adapter.getName())).onVideoSkipped("rewarded-unit", 4);
        adapter.new YouAppiAdListener(activity, new TapdaqAd(new TDStatsManager(), video, adapter.getName())).onVideoSkipped("video-unit", 4);
        // A skip on a rewarded request reports an unverified reward; on a video request the skip
        // reports nothing.
        assertEquals(singletonList(event("OnRewardVerified", rewarded) + " reward 3 gems verified false"), events());
    }
}
