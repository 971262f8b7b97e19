/*
 * Connects the Mintegral SDK to the Tapdaq mediation layer for interstitial video and rewarded
 * video, each in a waterfall and a bidding form. Initialisation runs on the UI thread, applies
 * consent and marks the adapter READY. Each load keeps a Mintegral handler paired with a listener
 * in one of four fields, so a repeat request for the same kind joins the load in progress or is
 * answered at once when the ad is ready. Showing takes the stored pair, binds a fresh listener to
 * the show request and clears the field; listeners pass each SDK callback to every queued advert
 * on the main thread.
 */
package com.tapdaq.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.activity.MTGCommonActivity;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGBidInterstitialVideoHandler;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.out.ChannelManager;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBidRewardVideoHandler;
import com.mintegral.msdk.out.MTGConfiguration;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.reward.player.MTGRewardVideoActivity;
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
import com.tapdaq.sdk.model.waterfall.TDBidToken;
import com.tapdaq.sdk.model.waterfall.TDWaterfallBiddingItem;
import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;
import com.tapdaq.sdk.tasks.TDTaskManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter with ID 7; all per-format state lives in the four pair fields, and each field is null
 * whenever no load is in progress or ready for that format.
 */
public class TMMintegralAdapter extends TMAdapter {

    /**
     * Waterfall interstitial video handler and the listener that tracks its loading state and
     * waiting adverts; it is set on a new load and cleared after show or a failed bid token.
     */
    private Pair<MTGInterstitialVideoHandler, MTGVideoListener> mVideoPair;
    /**
     * Bidding counterpart of mVideoPair; it is used when the request's waterfall item is a
     * TDWaterfallBiddingItem.
     */
    private Pair<MTGBidInterstitialVideoHandler, MTGVideoListener> mVideoBidPair;

    /**
     * Waterfall rewarded video handler and its listener, managed the same way as mVideoPair.
     */
    private Pair<MTGRewardVideoHandler, MTGRewardedVideoListener> mRewardedVideoPair;
    /**
     * Bidding rewarded video handler and its listener, chosen by the same waterfall item check as
     * mVideoBidPair.
     */
    private Pair<MTGBidRewardVideoHandler, MTGRewardedVideoListener> mRewardedVideoBidPair;

    /**
     * Runs the SDK setup only while the base adapter reports a waiting state, so a repeat call
     * after setup does nothing here; the SDK calls are posted to the activity's UI thread.
     */
    @Override
    public void initialise(final Activity activity, final TDNetwork default_network) {
        super.initialise(activity, default_network);

        if (isWaitingState()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mirrors the Tapdaq log level into the Mintegral SDK's debug flag.
                    MIntegralConstans.DEBUG = TLog.isDebugEnabled();
                    ChannelManager.setChannel("Y+H6DFttYrPQYcIei2KwJQKQYrN=");

                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();

                    // Builds the SDK configuration from the app ID and app key that the base
                    // adapter gives for this network.
                    Map<String, String> sdkMap = sdk.getMTGConfigurationMap(getAppId(), getAppKey());

                    // Consent is written to the SDK before init is called, using the current
                    // Tapdaq consent flag.
                    TMMintegralAdapter.this.setConsent(activity, Tapdaq.getInstance().config().isConsentGiven());

                    sdk.init(sdkMap, activity);

                    // READY is set straight after init returns; isInitialised still also requires
                    // the SDK's own plugin status to be COMPLETED.
                    TMMintegralAdapter.this.setState(activity, TDAdapterStatus.READY);
                }
            });
        }
    }

    /**
     * True only when the base adapter is initialised and the Mintegral SDK reports its plugin load
     * as COMPLETED, so both halves must finish.
     */
    @Override
    public boolean isInitialised(Context context) {
        return super.isInitialised(context) &&
                MIntegralSDKFactory.getMIntegralSDK().getStatus() == MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED;
    }

    @Override
    public int getID() {
        return 7;
    }

    /**
     * Reads the static SDK_VERSION field of MTGConfiguration by reflection; field.get(null) works
     * because the field is static.
     */
    @Override
    public String getSdkVersion() {
        try {
            Field field = MTGConfiguration.class.getDeclaredField("SDK_VERSION");
            return (String) field.get(null);
        } catch (Exception e) {
            // Any failure, such as a missing field, no access, or a value that is not a String and
            // fails the cast, is logged and the base adapter's version is returned instead.
            TLog.error(e);
            return super.getSdkVersion();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "7.5.1";
    }

    /**
     * Checks that the activities required by the network of adapter are declared in the Manifest
     */
    @Override
    public boolean hasRequiredActivities(Context context) {
        // Both activities must be declared; if either is missing the result is false.
        return TDActivityUtil.IsActivityAvailable(context, MTGCommonActivity.class) &&
                TDActivityUtil.IsActivityAvailable(context, MTGRewardVideoActivity.class);
    }

    /**
     * Video can be shown whenever the adapter and SDK are fully initialised; readiness of a loaded
     * ad is checked separately in isAdReady.
     */
    @Override
    public boolean canDisplayVideo(Context context) {
        return isInitialised(context);
    }

    @Override
    public boolean canDisplayRewardedVideo(Context context) {
        return isInitialised(context);
    }

    /**
     * After the GDPR status changes, consent is re-applied so the SDK value is recomputed from the
     * new status.
     */
    @Override
    public void setUserSubjectToGDPR(Context context, STATUS isSubjectToGDPR) {
        super.setUserSubjectToGDPR(context, isSubjectToGDPR);
        this.setConsent(context, Tapdaq.getInstance().config().isConsentGiven());
    }

    /**
     * Works out the value actually sent to the SDK from the GDPR status and the given consent; the
     * base class still records the consent as it was passed in.
     */
    @Override
    public void setConsent(Context context, boolean consentGiven) {
        super.setConsent(context, consentGiven);

        // The GDPR status is read again here rather than taken from the caller, so both initialise
        // and setUserSubjectToGDPR end up with the same rule.
        STATUS gdpr_status = Tapdaq.getInstance().isUserSubjectToGDPR(context);

        switch(gdpr_status) {
            case TRUE:
                // Subject to GDPR: pass the given consent as is
                break;
            case FALSE:
                // Not subject to GDPR
                consentGiven = true;
                break;
            // Any status other than TRUE or FALSE is treated as no consent; for example an unknown
            // status with consentGiven true still sends 0.
            default:
                consentGiven = false;
                break;
        }

        // Maps the boolean to the SDK's integer form: for example, status FALSE with consentGiven
        // false becomes true and sends 1.
        int consentInt = consentGiven ? 1 : 0;

        // Applies the single consent value to the SDK's "authority_all_info" setting.
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(context, "authority_all_info", consentInt);
    }

    /**
     * Checks whether the requested video or rewarded video ad is loaded
     *
     * @return boolean
     */
    @Override
    public boolean isAdReady(Activity activity, TDAdRequest request) {
        // Type 2 is checked against the interstitial video pairs and type 3 against the rewarded
        // ones; any other type is reported not ready.
        boolean isReady = true;

        switch (request.getType()) {
            case 2: {

                // Bidding items are checked with isBidReady on the bid handler, waterfall items
                // with isReady on the plain handler; a null pair means nothing was loaded, so the
                // result is false.
                if (request.getWaterfallItem() instanceof TDWaterfallBiddingItem) {
                    if (mVideoBidPair != null) {
                        isReady = mVideoBidPair.first.isBidReady();
                        break;
                    } else {
                        isReady = false;
                        break;
                    }
                }

                if (mVideoPair != null) {
                    isReady = mVideoPair.first.isReady();
                } else {
                    isReady = false;
                }
                break;
            }

            case 3: {

                if (request.getWaterfallItem() instanceof TDWaterfallBiddingItem) {
                    if (mRewardedVideoBidPair != null) {
                        isReady = mRewardedVideoBidPair.first.isBidReady();
                        break;
                    } else {
                        isReady = false;
                        break;
                    }
                }

                if (mRewardedVideoPair != null) {
                    isReady = mRewardedVideoPair.first.isReady();
                } else {
                    isReady = false;
                }
                break;
            }
            default: {
                isReady = false;
            }
        }

        return isReady;
    }

    /**
     * Returns a one-element list holding the Mintegral buyer UID; Arrays.asList gives a fixed-size
     * list, so callers cannot add to it.
     */
    @Override
    public List<TDBidToken> getBidTokens(Context context) {
        String token = BidManager.getBuyerUid(context);

        return Arrays.asList(new TDBidToken(token));
    }

    /**
     * Loads an interstitial video, reusing a stored pair when possible. For example, with a bid
     * pair still loading a second request is queued on its listener and answered when the load
     * ends; with a bid pair already ready it gets OnDidLoad at once; otherwise a new handler and
     * listener replace the field and a load starts.
     */
    @Override
    protected void loadVideo(Activity activity, TDAdRequest adRequest) {
        super.loadVideo(activity, adRequest);

        // The advert carries the request's timeout, unlike the one built in showVideo.
        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName())
                .withTimeout(activity, adRequest);

        TDWaterfallItem item = adRequest.getWaterfallItem();

        if (item instanceof TDWaterfallBiddingItem) {

            if (mVideoBidPair != null && (mVideoBidPair.first.isBidReady() || mVideoBidPair.second.isLoading())) {

                // Reached only when the handler is ready or loading; not ready and still loading
                // means join the queue, and every other case means ready, so the load is reported
                // now.
                if (!mVideoBidPair.first.isBidReady() && mVideoBidPair.second.isLoading()) {
                    mVideoBidPair.second.addRequest(advert);
                } else {
                    getAdEventHandler().OnDidLoad(advert);
                }

            } else {
                MTGBidInterstitialVideoHandler mtgBidInterstitialVideoHandler = new MTGBidInterstitialVideoHandler(activity, adRequest.getAdUnitId());

                MTGVideoListener mtgVideoListener = new MTGVideoListener(activity, advert);

                mtgBidInterstitialVideoHandler.setInterstitialVideoListener(mtgVideoListener);

                // The pair is stored before the auction data is checked, which is why both failure
                // branches below must set it back to null.
                mVideoBidPair = new Pair<>(mtgBidInterstitialVideoHandler, mtgVideoListener);

                TDWaterfallBiddingItem bid = (TDWaterfallBiddingItem) item;

                // The bid response is read from the auction data under "id". A missing value or one
                // that is not a String is reported as error 24100 and nothing is loaded; the pair is
                // dropped so that the next request starts a new load.
                if (bid.getAuctionData().containsKey("id")) {
                    Object object = bid.getAuctionData().get("id");

                    if (object instanceof String) {
                        String bidResponse = (String) object;
                        mtgBidInterstitialVideoHandler.loadFromBid(bidResponse);
                    }else {
                        mVideoBidPair = null;
                        getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, new TMAdError(24100, "Missing Auction Token"));
                    }
                } else {
                    mVideoBidPair = null;
                    getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, new TMAdError(24100, "Missing Auction Token"));
                }
            }
        } else {
            // Same reuse rules as the bidding path, but with isReady and a plain load call instead
            // of a bid response.
            if (mVideoPair != null && (mVideoPair.first.isReady() || mVideoPair.second.isLoading())) {

                if (!mVideoPair.first.isReady() && mVideoPair.second.isLoading()) {
                    mVideoPair.second.addRequest(advert);
                } else {
                    getAdEventHandler().OnDidLoad(advert);
                }

            } else {
                MTGInterstitialVideoHandler mtgInterstitialVideoHandler = new MTGInterstitialVideoHandler(activity, adRequest.getAdUnitId());

                MTGVideoListener mtgVideoListener = new MTGVideoListener(activity, advert);

                mtgInterstitialVideoHandler.setInterstitialVideoListener(mtgVideoListener);

                mVideoPair = new Pair<>(mtgInterstitialVideoHandler, mtgVideoListener);

                // Load results arrive later through MTGVideoListener, which reports them to every
                // advert queued by then.
                mtgInterstitialVideoHandler.load();
            }
        }
    }

    /**
     * Mirrors loadVideo for rewarded video: reuse a ready or loading pair, otherwise create a
     * handler and listener, store them and start loading.
     */
    @Override
    protected void loadRewardedVideo(Activity activity, TDAdRequest adRequest) {
        super.loadRewardedVideo(activity, adRequest);

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName())
                .withTimeout(activity, adRequest);

        TDWaterfallItem item = adRequest.getWaterfallItem();

        if (item instanceof TDWaterfallBiddingItem) {
            if (mRewardedVideoBidPair != null && (mRewardedVideoBidPair.first.isBidReady() || mRewardedVideoBidPair.second.isLoading())) {

                if (!mRewardedVideoBidPair.first.isBidReady() && mRewardedVideoBidPair.second.isLoading()) {
                    mRewardedVideoBidPair.second.addRequest(advert);
                } else {
                    getAdEventHandler().OnDidLoad(advert);
                }

            } else {
                MTGBidRewardVideoHandler mtgBidRewardVideoHandler = new MTGBidRewardVideoHandler(activity, adRequest.getAdUnitId());

                MTGRewardedVideoListener mtgRewardedVideoListener = new MTGRewardedVideoListener(activity, advert);

                mtgBidRewardVideoHandler.setRewardVideoListener(mtgRewardedVideoListener);

                // Stored before the token check; a missing "id" key or a non-String value clears
                // it again and reports error 24100.
                mRewardedVideoBidPair = new Pair<>(mtgBidRewardVideoHandler, mtgRewardedVideoListener);

                TDWaterfallBiddingItem bid = (TDWaterfallBiddingItem) item;

                // A String under "id" is passed to loadFromBid as the bid response.
                if (bid.getAuctionData().containsKey("id")) {
                    Object object = bid.getAuctionData().get("id");

                    if (object instanceof String) {
                        String bidResponse = (String) object;
                        mtgBidRewardVideoHandler.loadFromBid(bidResponse);
                    } else {
                        mRewardedVideoBidPair = null;
                        getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, new TMAdError(24100, "Missing Auction Token"));
                    }

                } else {
                    mRewardedVideoBidPair = null;
                    getAdEventHandler().OnDidFailToLoad(activity, advert, adRequest, new TMAdError(24100, "Missing Auction Token"));
                }
            }
        } else {
            // A ready waterfall handler answers at once, a loading one queues the advert, and
            // otherwise a new pair replaces the field.
            if (mRewardedVideoPair != null && (mRewardedVideoPair.first.isReady() || mRewardedVideoPair.second.isLoading())) {

                if (!mRewardedVideoPair.first.isReady() && mRewardedVideoPair.second.isLoading()) {
                    mRewardedVideoPair.second.addRequest(advert);
                } else {
                    getAdEventHandler().OnDidLoad(advert);
                }

            } else {
                MTGRewardVideoHandler mtgRewardVideoHandler = new MTGRewardVideoHandler(activity, adRequest.getAdUnitId());

                MTGRewardedVideoListener mtgRewardedVideoListener = new MTGRewardedVideoListener(activity, advert);

                mtgRewardVideoHandler.setRewardVideoListener(mtgRewardedVideoListener);

                mRewardedVideoPair = new Pair<>(mtgRewardVideoHandler, mtgRewardedVideoListener);

                mtgRewardVideoHandler.load();
            }
        }
    }

    /**
     * Shows an interstitial video only if isAdReady passes; that check reads the same pair field
     * used below, so the pair is non-null on that branch.
     */
    @Override
    protected void showVideo(Activity activity, TDAdRequest adRequest) {
        super.showVideo(activity, adRequest);

        // This advert is built without a timeout because it belongs to the display, not the load.
        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName());

        if (isAdReady(activity, adRequest)) {
            if (adRequest.getWaterfallItem() instanceof TDWaterfallBiddingItem) {
                MTGBidInterstitialVideoHandler mtgBidInterstitialVideoHandler = mVideoBidPair.first;
                // A new listener holding only this advert is installed, because the load listener
                // already cleared its list on load success; display, click and close events now
                // reach this request.
                mtgBidInterstitialVideoHandler.setInterstitialVideoListener(new MTGVideoListener(activity, advert));
                mtgBidInterstitialVideoHandler.showFromBid();
                // Clearing the field makes the next loadVideo create a new handler instead of
                // reusing the shown one.
                mVideoBidPair = null;
            } else {
                MTGInterstitialVideoHandler mtgInterstitialVideoHandler = mVideoPair.first;
                mtgInterstitialVideoHandler.setInterstitialVideoListener(new MTGVideoListener(activity, advert));
                mtgInterstitialVideoHandler.show();
                mVideoPair = null;
            }
        } else {
            // Any request that fails isAdReady, whether unloaded or of another type, is reported
            // with error 210.
            getAdEventHandler().OnDidFailToDisplay(advert, new TMAdError(210, "Unable to show unknown ad type"));
        }
    }

    /**
     * Rewarded counterpart of showVideo: same readiness check, fresh listener, show, then clear
     * the pair.
     */
    @Override
    protected void showRewardedVideo(Activity activity, TDAdRequest adRequest) {
        super.showRewardedVideo(activity, adRequest);

        TapdaqAd advert = new TapdaqAd(getStatsManager(), adRequest, getName());

        if (isAdReady(activity, adRequest)) {

            if (adRequest.getWaterfallItem() instanceof TDWaterfallBiddingItem) {
                MTGBidRewardVideoHandler mtgBidRewardVideoHandler = mRewardedVideoBidPair.first;
                mtgBidRewardVideoHandler.setRewardVideoListener(new MTGRewardedVideoListener(activity, advert));
                // The Tapdaq user ID from config is passed as the second argument of the show
                // call.
                mtgBidRewardVideoHandler.showFromBid("", Tapdaq.getInstance().config().getUserId());
                // Cleared after show so a later load starts a new bid handler.
                mRewardedVideoBidPair = null;
            } else {
                MTGRewardVideoHandler mtgRewardVideoHandler = mRewardedVideoPair.first;
                mtgRewardVideoHandler.setRewardVideoListener(new MTGRewardedVideoListener(activity, advert));
                mtgRewardVideoHandler.show("", Tapdaq.getInstance().config().getUserId());
                mRewardedVideoPair = null;
            }
        } else {
            getAdEventHandler().OnDidFailToDisplay(advert, new TMAdError(210, "Unable to show unknown ad type"));
        }
    }

    /**
     * Turns interstitial video callbacks into Tapdaq events for every advert in its list; it
     * serves both the load phase and, as a new instance, the show phase.
     */
    class MTGVideoListener implements InterstitialVideoListener {

        /**
         * True from construction until the first load success or failure; loadVideo reads it to
         * decide whether a new request can join this load.
         */
        private boolean mIsLoading = true;

        private Activity mActivity;
        /**
         * Adverts waiting on this handler: the first request plus any added while loading; cleared
         * when a load, close or show failure ends the cycle.
         */
        private List<TapdaqAd> mAdverts;

        MTGVideoListener(Activity activity, TapdaqAd advert) {
            mActivity = activity;
            mAdverts = new ArrayList<>();
            mAdverts.add(advert);
        }

        /**
         * Called by load methods only while isLoading is true and the handler is not yet ready.
         */
        void addRequest(TapdaqAd advert) {
            mAdverts.add(advert);
        }

        boolean isLoading() {
            return mIsLoading;
        }

        /**
         * Only logged; load completion is reported from onVideoLoadSuccess.
         */
        @Override
        public void onLoadSuccess(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLoadSuccess - %s", getName(), s));
        }

        /**
         * Reports OnDidLoad to every queued advert on the main thread, then ends the loading
         * state.
         */
        @Override
        public void onVideoLoadSuccess(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadSuccess - %s", getName(), s));

            // The list is copied because it is cleared right after posting, before the runnable
            // may run.
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidLoad(advert);
                    }
                }
            });

            // After this the listener holds no adverts or activity, so later callbacks from this
            // instance reach nobody; showVideo installs a new listener for that reason.
            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Reports OnDidFailToLoad with error code 0 and the SDK's message to every queued advert,
         * then resets like a load success.
         */
        @Override
        public void onVideoLoadFail(final String errorMessage) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadFail - %s", getName(), errorMessage));


            // The activity is captured locally because mActivity is nulled below, before the
            // runnable runs.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidFailToLoad(activity, advert, advert.getAdRequest(), new TMAdError(0, errorMessage));
                    }
                }
            });

            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Reports OnDidDisplay for each advert; the list is kept so the later close can still
         * reach the same adverts.
         */
        @Override
        public void onAdShow() {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdShow", getName()));

            // Captured locally so that the display event uses the activity held at the time of the
            // callback.
            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidDisplay(activity, advert);
                    }
                }
            });
        }

        /**
         * Reports OnDidClose to every advert, then drops the adverts and activity, ending this
         * listener's use.
         */
        @Override
        public void onAdClose(boolean b) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdClose", getName()));

            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidClose(activity, advert);
                    }
                }
            });

            // Cleared only after the copy above was taken, so the posted close events are
            // unaffected.
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Reports OnDidFailToDisplay with code 0 and the SDK message, then clears the list so no
         * further events go out.
         */
        @Override
        public void onShowFail(final String errorMessage) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onShowFail - %s", getName(), errorMessage));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidFailToDisplay(advert, new TMAdError(0, errorMessage));
                    }
                }
            });

            // Like a close, a show failure ends the cycle for this listener.
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Passes a click to every advert; the list is not cleared, so later close events still
         * arrive.
         */
        @Override
        public void onVideoAdClicked(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoAdClicked - %s", getName(), s));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidClick(advert);
                    }
                }
            });
        }

        /**
         * Reports OnVideoComplete to each advert while keeping the list for the close that
         * follows.
         */
        @Override
        public void onVideoComplete(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoComplete - %s", getName(), s));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnVideoComplete(advert);
                    }
                }
            });
        }

        /**
         * Only logged; no Tapdaq event is raised for the end card.
         */
        @Override
        public void onEndcardShow(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onEndcardShow - %s", getName(), s));
        }
    }

    /**
     * Rewarded video version of MTGVideoListener with the same loading, queueing and clearing
     * rules, plus reward reporting on close.
     */
    class MTGRewardedVideoListener implements RewardVideoListener {

        /**
         * Set to false on load success or failure; loadRewardedVideo uses it to join a load in
         * progress.
         */
        private boolean mIsLoading = true;

        private Activity mActivity;
        private List<TapdaqAd> mAdverts;

        /**
         * Starts with the request that created the handler; more may join through addRequest while
         * loading.
         */
        MTGRewardedVideoListener(Activity activity, TapdaqAd advert) {
            mActivity = activity;
            mAdverts = new ArrayList<>();
            mAdverts.add(advert);
        }

        void addRequest(TapdaqAd advert) {
            mAdverts.add(advert);
        }

        boolean isLoading() {
            return mIsLoading;
        }

        @Override
        public void onLoadSuccess(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onLoadSuccess - %s", getName(), s));
        }

        /**
         * Reports OnDidLoad to every queued advert on the main thread, then clears the list and
         * activity and ends loading.
         */
        @Override
        public void onVideoLoadSuccess(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadSuccess - %s", getName(), s));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidLoad(advert);
                    }
                }
            });

            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Fails every queued advert with code 0 and the SDK message, using the activity captured
         * before it is nulled.
         */
        @Override
        public void onVideoLoadFail(final String errorMessage) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoLoadFail - %s", getName(), errorMessage));

            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidFailToLoad(activity, advert, advert.getAdRequest(), new TMAdError(0, errorMessage));
                    }
                }
            });

            mIsLoading = false;
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Reports OnDidDisplay to the show request's advert without clearing, so the reward and
         * close can follow.
         */
        @Override
        public void onAdShow() {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdShow", getName()));

            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidDisplay(activity, advert);
                    }
                }
            });
        }

        /**
         * Only the rewarded flag is used; the other two callback values are ignored.
         */
        @Override
        public void onAdClose(final boolean rewarded, String s, float v) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onAdClose", getName()));

            final Activity activity = mActivity;
            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        // For each advert the reward result is reported before the close, so
                        // listeners see the reward before OnDidClose.
                        getAdEventHandler().OnRewardVerified(activity, advert, rewarded);
                        getAdEventHandler().OnDidClose(activity, advert);
                    }
                }
            });


            // The cycle ends here; the copied list and captured activity keep the posted events
            // intact.
            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Reports OnDidFailToDisplay with code 0 and clears state, ending this listener as a close
         * would.
         */
        @Override
        public void onShowFail(final String errorMessage) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onShowFail - %s", getName(), errorMessage));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidFailToDisplay(advert, new TMAdError(0, errorMessage));
                    }
                }
            });

            mAdverts.clear();
            mActivity = null;
        }

        /**
         * Reports a click to each advert without changing the list.
         */
        @Override
        public void onVideoAdClicked(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoAdClicked - %s", getName(), s));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnDidClick(advert);
                    }
                }
            });
        }

        /**
         * Reports OnVideoComplete for each advert; the reward itself is reported on close, not
         * here.
         */
        @Override
        public void onVideoComplete(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onVideoComplete - %s", getName(), s));

            final List<TapdaqAd> adverts = new ArrayList<>(mAdverts);

            TDTaskManager.getInstance().runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    for (TapdaqAd advert : adverts) {
                        getAdEventHandler().OnVideoComplete(advert);
                    }
                }
            });
        }

        /**
         * Only logged; the end card raises no Tapdaq event.
         */
        @Override
        public void onEndcardShow(final String s) {
            TLog.debug(String.format(Locale.ENGLISH, "%s - onEndcardShow - %s", getName(), s));
        }

    }
}
