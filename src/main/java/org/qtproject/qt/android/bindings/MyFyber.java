/*
 * Wires the FairBid ad SDK into a Qt Android app: it starts the SDK, then loads banner,
 * interstitial and rewarded ads, shows them, and reports their state back to Qt through
 * MyQtActivity. initAds builds the single instance, whose constructor sets consent and mute state
 * before starting the SDK, then creates the interstitial and, if one was requested, the banner.
 * The banner lives in a FrameLayout added to the activity's root view. It is scaled and translated
 * by positionFyberBannerAd into the rectangle last given to showFyberBannerAd, and that method is
 * called again from the load, show and layout callbacks. All state is held in static fields, and
 * view work is posted to the UI thread with runOnUiThread.
 */
package org.qtproject.qt.android.bindings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.UserInfo;

public class MyFyber
{
    private static final String GOLF_SOLITAIRE_TAG = "Golf Solitaire: Android";

    /**
     * Display and metrics are refreshed by setUpMetrics, which isPortrait calls on each check, so
     * these always hold the values from the most recent check.
     */
    public static Display display = null;
    public static DisplayMetrics outMetrics;
    /**
     * Largest ad size for this screen in pixels, recomputed by setUpMetrics; 320x50 holds only
     * until the first call.
     */
    public static int finalAdWidth = 320;
    public static int finalAdHeight = 50;
    /**
     * Read by the constructor when it starts the SDK, so a volume set through setFyberAdVolume
     * before initialisation still decides the initial mute state.
     */
    public static float myVolume = 0.5f;

    /**
     * Set by initAds after the constructor returns; the impression callbacks call adRevenuePaid on
     * it.
     */
    public static MyFyber m_instance;

    /**
     * True when the long side divided by the short side is more than 16/9, as computed in
     * setUpMetrics.
     */
    public static boolean isDeviceWithRoundedCorners = false;

    public static FrameLayout bannerView;
    /**
     * Keeps the onLoad callback from adding bannerView to the root view a second time; aboutToQuit
     * clears it.
     */
    private static boolean wasAdBannerAddedToLayout = false;
    private static ViewTreeObserver.OnGlobalLayoutListener bannerLayoutListener;
    private static ViewGroup viewGroup = null;
    /**
     * Last show request and target rectangle from showFyberBannerAd, replayed on load and used by
     * every positioning pass; the starting (-320,-50) translation holds until the first request.
     */
    private static boolean doShowBannerAd = false;
    private static float bannerX = -320;
    private static float bannerY = -50;
    private static float bannerWidth = 320;
    private static float bannerHeight = 50;

    /**
     * Set last in the constructor, so requestFyberBanner does nothing until the SDK start and
     * interstitial setup have run.
     */
    public static boolean wasFyberInitialized = false;
    public static boolean wasFyberBannerReceived = false;
    public static boolean wasFyberInterstitialReceived = false;
    public static boolean wasFyberRewardedReceived = false;

    private static InterstitialListener fyberInterstitialListener;
    private static RewardedListener fyberRewardedAdListener;

    /**
     * Rendering SDK name from the latest banner impression; it stays an empty string until onShow
     * runs.
     */
    public static String bannerRenderingSdk = "";

    /**
     * Consecutive failures per ad type, reset to 0 when an ad arrives; only the interstitial
     * counter is checked against allowedRetries.
     */
    private static int mInterstitialAdRetries = 0;
    private static int mRewardedAdRetries = 0;
    private static int mBannerViewRetries = 0;
    private static int allowedRetries = 3;

    /**
     * Runs once, through initAds; setUpMetrics comes first because createAdBanner and the layout
     * code read outMetrics.
     */
    public MyFyber()
    {
        //=====================================================================
        //  Initialise the SDK
        //=====================================================================
        setUpMetrics();
        // Consent is set before start so the SDK and mediated networks begin with it.
        setConsent(true);

        MediationStartedListener fyberMediaStartedListener =
                new MediationStartedListener() {
                    @Override
                    public void onNetworkStarted(MediatedNetwork mediatedNetwork) {
                        Log.d(GOLF_SOLITAIRE_TAG, String.format("onNetworkStarted (%s,%s)", mediatedNetwork.getName(), mediatedNetwork.getVersion()));
                    }

                    @Override
                    public void onNetworkFailedToStart(MediatedNetwork mediatedNetwork, String error) {
                        Log.d(GOLF_SOLITAIRE_TAG, String.format("onNetworkFailedToStart (%s,%s,%s)", mediatedNetwork.getName(), mediatedNetwork.getVersion(), error) );
                    }
                };

        // Mute ads when the app volume is (almost) zero
        FairBid.Settings.setMuted(myVolume < 0.01f);

        // With auto requesting disabled, interstitial and rewarded ads are fetched by the explicit
        // request calls in loadInterstitial and loadRewarded.
        FairBid.configureForAppId("YOUR_FAIRBID_APP_ID")
                .enableLogs()
                .disableAutoRequesting()
                .withMediationStartedListener(fyberMediaStartedListener)
                .start(MyQtActivity.m_instance);

        // The interstitial listener is always set up at start; the rewarded one waits for the
        // first requestFyberRewarded.
        createInterstitial();

        // A banner asked for before initialisation is created here; later requests go through
        // requestFyberBanner.
        if(MyQtActivity.wasBannerRequested)
        {

            createAdBanner();
        }
        wasFyberInitialized = true;
    }

    /**
     * Posted to the UI thread because it detaches a view; after it runs bannerView is null, so
     * requestFyberBanner can build a fresh banner.
     */
    public static void aboutToQuit()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (bannerView != null)
                {
                    bannerView.setVisibility(View.INVISIBLE);
                    bannerView.invalidate();
                    // Removed while the banner is still attached, so the next banner's listener
                    // is not joined by this one.
                    bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(bannerLayoutListener);

                    // The child check skips removeView when the banner never reached the root, for
                    // example when onLoad never fired.
                    if (viewGroup != null && viewGroup.indexOfChild(bannerView) >= 0)
                    {
                        viewGroup.removeView(bannerView);
                        viewGroup.invalidate();
                    }
                    // A banner created later is added to the root again.
                    wasAdBannerAddedToLayout = false;
                    // Uses the same banner id string passed to Banner.show and Banner.hide.
                    Banner.destroy("558520");
                    bannerView = null;

                    Log.d(GOLF_SOLITAIRE_TAG, "MyFyber.bannerView.destroy() - DONE ");
                }
            }
        });
    }

    public static void createAdBanner()
    {
        // Built on the UI thread because it creates and attaches views; callers on other threads
        // return before the banner exists.
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // A second request made before this runs finds the banner already created.
                if (bannerView != null) return;
                // The FrameLayout is the container the SDK renders into; the ad's own views become
                // its children, which positionFyberBannerAd measures.
                bannerView = new FrameLayout(MyQtActivity.m_instance);

                // Clipping is turned off so the rendered ad is not cut at the container's edges,
                // and focus is blocked so the ad cannot take input focus from the Qt view.
                bannerView.setClipChildren(false);
                bannerView.setClipToPadding(false);
                bannerView.setPaddingRelative(0, 0, 0, 0);
                bannerView.setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);

                // Portrait tablets get a fixed size, bannerWidth and bannerHeight times max(1.1,
                // density/1.75); at density 2.0 the factor is 1.1429, so 320x50 becomes 365x57,
                // and at density 1.5 the 1.1 floor gives 352x55; other cases wrap the ad's
                // content.
                if (isPortrait() && MyQtActivity.isTablet())
                {
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams((int)(bannerWidth * Math.max(1.1f, outMetrics.density/1.75f)),(int)(bannerHeight * Math.max(1.1f, outMetrics.density/1.75f))));
                }
                else
                {
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // Adaptive sizing is turned on only in the same portrait-tablet case that gets the
                // fixed container size.
                Banner.show("558520",new BannerOptions().placeInContainer(bannerView).setAdaptive(isPortrait() && MyQtActivity.isTablet()),MyQtActivity.m_instance);

                // The banner listener is replaced on each createAdBanner call, so callbacks always
                // refer to the current static bannerView.
                Banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onLoad(String placementId) {
                        // Posted to the UI thread because it adds the view and reads shared banner
                        // state.
                        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Gives Qt the height-to-width ratio of the computed ad size; for
                                // finalAdWidth 1080 and finalAdHeight 168 that is 0.1556.
                                MyQtActivity.setAppProperty_Float("onlineBanner_HtoW_Ratio", finalAdHeight*1.0f / (finalAdWidth*1.0f));
                                Log.d(GOLF_SOLITAIRE_TAG, String.format("Screen Size { Width: %d, Height: %d, Density: %f} AdSize { finalAdWidth: %d, finalAdHeight: %d, H/W:%f}",
                                        outMetrics.widthPixels, outMetrics.heightPixels, outMetrics.density, finalAdWidth, finalAdHeight,finalAdHeight*1.0f / (finalAdWidth*1.0f)));

                                Log.d(GOLF_SOLITAIRE_TAG, "onAdLoaded -> Fyber Banner");
                                mBannerViewRetries = 0;
                                wasFyberBannerReceived = true;

                                MyQtActivity.updateQtAdStatus(1);

                                // Added to the root only when the root was a ViewGroup; this first
                                // add happens on load, not when the container is created.
                                if (!wasAdBannerAddedToLayout && viewGroup != null) {
                                    viewGroup.addView(bannerView, FrameLayout.LayoutParams.MATCH_PARENT);
                                    wasAdBannerAddedToLayout = true;
                                }

                                // Replays the last stored show request, so a show asked for before
                                // the ad arrived takes effect now.
                                showFyberBannerAd(doShowBannerAd, bannerX, bannerY, bannerWidth, bannerHeight);
                            }
                        });
                    }

                    @Override
                    public void onShow(String placementId, ImpressionData data) {
                        // Each impression stores the rendering SDK, logs revenue and repositions,
                        // since the rendered ad can change size.
                        bannerRenderingSdk = data.getRenderingSdk();
                        Log.d(GOLF_SOLITAIRE_TAG, "onAdDisplayed -> Fyber Banner "+data.getRenderingSdk());
                        m_instance.adRevenuePaid(data);
                        positionFyberBannerAd();
                    }
                    @Override
                    public void onError(String placementId, BannerError e) {
                        // The Qt side is told about failures too, so its status calls always come
                        // after the flag has changed.
                        wasFyberBannerReceived = false;
                        MyQtActivity.updateQtAdStatus(1);
                        Log.d(GOLF_SOLITAIRE_TAG, String.format("onAdDisplayFailed (%s) -> Fyber  Banner", e.getErrorMessage()));
                    }
                    @Override
                    public void onClick(String placementId) {
                        Log.d(GOLF_SOLITAIRE_TAG, "onAdClicked -> Fyber Banner");
                        MyQtActivity.setAdBannerClicked();
                    }
                    @Override
                    public void onRequestStart(String placementId, String requestInfo) {
                        Log.d(GOLF_SOLITAIRE_TAG, String.format("onRequestStart (%s,%s)-> Fyber Banner", placementId, requestInfo));
                    }
                });

                // The decor view's root is used as the parent, so the banner sits above the Qt
                // surface in the same window.
                View contentView = MyQtActivity.m_instance.getWindow().getDecorView().getRootView();
                if(contentView instanceof ViewGroup)
                {
                    viewGroup = (ViewGroup)contentView;

                    // The listener is kept in bannerLayoutListener so aboutToQuit can remove this
                    // same instance; each layout pass then reapplies scale and translation.
                    bannerView.getViewTreeObserver().addOnGlobalLayoutListener(bannerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // bannerView is null once aboutToQuit has run.
                            if ( bannerView != null)
                            {
                                Log.d(GOLF_SOLITAIRE_TAG,"-- Fyber -- BANNER SIZE ----- Height: " + finalAdHeight + " Width:" + finalAdWidth);
                                positionFyberBannerAd();
                            }
                        }
                    });
                }
                // loadAdBanner does not request anything here; it resets the received flag and
                // tells Qt, and the ad arrives through Banner.show and onLoad.
                loadAdBanner();

            }
        });
    }

    /**
     * Replaces the static interstitial listener and requests at once; showFyberInterstitial uses a
     * non-null listener as the sign that this has run.
     */
    public static void createInterstitial()
    {
        fyberInterstitialListener = new InterstitialListener() {
            @Override
            public void onRequestStart(String placementId, String requestInfo) {
                Log.d(GOLF_SOLITAIRE_TAG, String.format("onRequestStart (%s,%s)-> Fyber  Interstitial", placementId, requestInfo));
            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                Log.d(GOLF_SOLITAIRE_TAG, "onShow -> Fyber  Interstitial");
                // Revenue is logged through m_instance, so this relies on initAds having stored
                // the instance before an impression arrives.
                m_instance.adRevenuePaid(impressionData);
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                Log.d(GOLF_SOLITAIRE_TAG, String.format("onShowFailure (%s) -> Fyber  Interstitial", impressionData.getJsonString()));
                // Focus goes back to the app on both show failure and hide, undoing the false set
                // by showFyberInterstitial.
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                    }
                });

                // A failed show starts a new request without counting a retry.
                loadInterstitial();
            }

            @Override
            public void onAvailable(String placementId) {
                Log.d(GOLF_SOLITAIRE_TAG, "onAvailable -> Fyber Interstitial");
                // A fill resets the counter, so every run of failures gets the full retry schedule
                // again.
                mInterstitialAdRetries = 0;
                wasFyberInterstitialReceived = true;
                MyQtActivity.updateQtAdStatus(2);
            }

            @Override
            public void onUnavailable(String placementId) {
                Log.d(GOLF_SOLITAIRE_TAG, String.format("onUnavailable -> Fyber  Interstitial"));
                wasFyberInterstitialReceived = false;
                MyQtActivity.updateQtAdStatus(2);
                // The counter is raised before the check, so failures 1 to 3 retry after 60, 120
                // and 180 seconds, and the fourth returns without a timer; the tick interval is
                // five seconds shorter than the delay, so onTick does at most one useless tick.
                if (++mInterstitialAdRetries > allowedRetries) {
                    return;
                }
                // Retry after a delay that grows by one minute per failed attempt
                new CountDownTimer(mInterstitialAdRetries * 60 * 1000, (mInterstitialAdRetries * 60 * 1000) - 5 * 1000){
                    public void onFinish() {
                        loadInterstitial();
                    }
                    public void onTick(long millisUntilFinished) {
                    }
                }.start();
            }

            @Override
            public void onHide(String placementId) {
                Log.d(GOLF_SOLITAIRE_TAG, "onHide -> Fyber  Interstitial");
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                    }
                });
                // Interstitials are requested again as soon as one is closed, so the next one is
                // loading before it is needed.
                loadInterstitial();
            }

            @Override
            public void onClick(String placementId) {
                Log.d(GOLF_SOLITAIRE_TAG, "onAdClicked -> Fyber  Interstitial");
            }
        };
        // The listener is registered before loadInterstitial so the request's callbacks reach it.
        Interstitial.setInterstitialListener(fyberInterstitialListener);
        loadInterstitial();
    }

    /**
     * Registers the rewarded listener and requests once; requestFyberRewarded calls this only on
     * its first use.
     */
    public static void createRewarded()
    {
        Log.d(GOLF_SOLITAIRE_TAG, "createRewarded -> Fyber Rewarded");
        fyberRewardedAdListener = new RewardedListener() {
            @Override
            public void onRequestStart(String placementId, String requestInfo) {
                Log.d(GOLF_SOLITAIRE_TAG, String.format("onRequestStart (%s,%s)-> Fyber Rewarded", placementId, requestInfo));
            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                Log.d(GOLF_SOLITAIRE_TAG, "onShow -> Fyber Rewarded");
                m_instance.adRevenuePaid(impressionData);
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                Log.d(GOLF_SOLITAIRE_TAG, String.format("onShowFailure (%s) -> Fyber  Rewarded", impressionData.toString()));
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // appHasFocus is set to false just before a rewarded ad is shown.
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                    }
                });
                // A failed show leaves no usable ad, so Qt sees rewarded status 3 as unavailable
                // until the next request.
                wasFyberRewardedReceived = false;
                MyQtActivity.updateQtAdStatus(3);
            }

            @Override
            public void onAvailable(String placementId) {
                Log.d(GOLF_SOLITAIRE_TAG, "onAvailable -> Fyber Rewarded");
                mRewardedAdRetries = 0;
                wasFyberRewardedReceived = true;
                MyQtActivity.updateQtAdStatus(3);
            }

            @Override
            public void onUnavailable(String placementId) {
                Log.d(GOLF_SOLITAIRE_TAG, String.format("onUnavailable -> Fyber  Rewarded"));
                // Unlike the interstitial there is no retry timer here; a new rewarded ad is
                // fetched only when requestFyberRewarded is called again.
                wasFyberRewardedReceived = false;
                MyQtActivity.updateQtAdStatus(3);
            }

            @Override
            public void onHide(String placementId) {
                // Callback work is posted to the UI thread before Qt properties are changed.
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(GOLF_SOLITAIRE_TAG, "onAdHidden -> Fyber Rewarded");
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                        // A rewarded ad is not requested again on hide, so the flag stays false
                        // until the next requestFyberRewarded.
                        wasFyberRewardedReceived = false;
                        MyQtActivity.updateQtAdStatus(3);
                    }
                });
            }

            @Override
            public void onCompletion(String placementId, boolean userRewarded) {
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(GOLF_SOLITAIRE_TAG, String.format("onCompletion (%s) -> Fyber  Rewarded", userRewarded));
                        if (userRewarded)
                        {
                            // The user has watched the entire video and should be given a reward.
                            MyQtActivity.setAdRewardedCompleted();
                        }
                    }
                });
            }

            @Override
            public void onClick(String placementId) {
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(GOLF_SOLITAIRE_TAG, "onAdClicked -> Fyber Rewarded");
                        // A click takes the user out of the app, so focus is reported as lost.
                        MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                    }
                });
            }
        };

        // As with the interstitial, the listener is set before the first request.
        Rewarded.setRewardedListener(fyberRewardedAdListener);
        loadRewarded();
    }

    /**
     * Safe to call repeatedly: the instance is built only while m_instance is null, and only once
     * consent allows it or the check is off.
     */
    public static void initAds()
    {
        // The flag is read again after getConsent, so initialisation goes ahead in this same call
        // only if consent is already recorded by then; otherwise a later initAds call is needed.
        if(MyConstants.DO_CHECK_FOR_CONSENT && !MyCMP.doInitAds_ConsentGiven)
        {
            MyCMP.getConsent();
        }
        if(!MyConstants.DO_CHECK_FOR_CONSENT || MyCMP.doInitAds_ConsentGiven)
        {
            if (m_instance == null)
                m_instance = new MyFyber();
        }
    }

    /**
     * Refreshes the metrics on each call, which also recomputes finalAdWidth and finalAdHeight; a
     * square screen counts as not portrait.
     */
    public static boolean isPortrait()
    {
        setUpMetrics();
        if(outMetrics.heightPixels > outMetrics.widthPixels)
            return true;
        else
            return false;
    }

    /**
     * Does nothing before the banner exists; otherwise it marks the banner as not received and
     * sends banner status 1 to Qt.
     */
    public static void loadAdBanner()
    {
        if(bannerView == null)
            return;

        wasFyberBannerReceived = false;
        MyQtActivity.updateQtAdStatus(1);
    }

    /**
     * The flag is cleared before the request so Qt never sees a stale "received" while a new ad is
     * loading.
     */
    public static void loadInterstitial()
    {
        wasFyberInterstitialReceived = false;
        Interstitial.request("558521");
        MyQtActivity.updateQtAdStatus(2);
    }

    /**
     * Requests with the same id string that showFyberRewarded checks, then reports rewarded status
     * 3 to Qt.
     */
    public static void loadRewarded()
    {
        Rewarded.request("558522");
        wasFyberRewardedReceived = false;
        MyQtActivity.updateQtAdStatus(3);
    }

    public static void onResume()
    {
    }

    public static void onPause()
    {
    }

    public static void onStop()
    {
    }

    /**
     * Uses the default display of the Qt activity, so MyQtActivity.m_instance must already exist.
     */
    public static void setUpMetrics()
    {
        display = MyQtActivity.m_instance.getWindowManager().getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The short side is the width in either orientation; on a 1080x2340 screen it is 1080 and
        // the ratio 2340/1080 = 2.17 is above 16/9.
        int screenWidth = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        isDeviceWithRoundedCorners = (1.0f*Math.max(outMetrics.widthPixels, outMetrics.heightPixels))/(1.0f*Math.min(outMetrics.widthPixels, outMetrics.heightPixels)) > 16.0f/9.0f;

        // Width is at least 320 and height at least 50; for width 1080 a phone gets 1080*50/320 =
        // 168 after truncation, and a tablet gets 1080*0.125 = 135.
        finalAdWidth = Math.max(320, screenWidth);
        finalAdHeight = Math.max(50, (int)(finalAdWidth * 1f * (MyQtActivity.isTablet() ? 0.125f : 50f/320f)));
    }

    public static void requestPersonalizedAdsPermission()
    {
        setConsent(true);
    }

    public static void revokePersonalizedAdsPermission() {
        setConsent(false);
    }

    public static void requestFyberBanner()
    {
        if(bannerView == null && wasFyberInitialized)
        {
            createAdBanner();
        }
    }

    public static void requestFyberRewarded()
    {
        Log.d(GOLF_SOLITAIRE_TAG, "requestFyberRewarded -> Fyber Rewarded");
        if (fyberRewardedAdListener == null) {
            createRewarded();
        } else {
            loadRewarded();
        }
    }

    /**
     * GDPR and LGPD consent always get the same value, and any Throwable from the SDK is dropped
     * so a consent change cannot stop the caller.
     */
    public static void setConsent(boolean doAgree)
    {
        try
        {
            if(doAgree)
            {
                UserInfo.setGdprConsent(true, MyQtActivity.m_instance);
                UserInfo.setLgpdConsent(true, MyQtActivity.m_instance);
            }
            else
            {
                UserInfo.setGdprConsent(false, MyQtActivity.m_instance);
                UserInfo.setLgpdConsent(false, MyQtActivity.m_instance);
            }
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * The new volume is stored before the SDK call, so even if that call throws, the value is used
     * at the next SDK start.
     */
    public static void setFyberAdVolume(float myVolume)
    {
        MyFyber.myVolume = myVolume;
        // Only volumes below 0.01 mute: 0.005 mutes, while 0.01 plays sound.
        boolean doMute = myVolume < 0.01f;
        try
        {
            FairBid.Settings.setMuted(doMute);
            Log.d(GOLF_SOLITAIRE_TAG, "Fyber-> setAppVolume: " + MyFyber.myVolume);
        }
        catch (Throwable e)
        {
            Log.d(GOLF_SOLITAIRE_TAG, "Fyber-> Failed to setFyberAdVolume ", e);
        }
    }

    /**
     * Stores the requested visibility and target rectangle in Qt coordinates, then positions the
     * banner or hides it.
     */
    public static void showFyberBannerAd(boolean doShowAd, float pX, float pY, float pWidth, float pHeight)
    {
        Log.d(GOLF_SOLITAIRE_TAG,"Fyber - Positioning Ad( " + pX + "," + pY + ") - ("+ pWidth + ","+ pHeight+") (wasFyberBannerReceived:"+wasFyberBannerReceived +")");

        // Requests made before the banner exists are dropped; they are not stored for the onLoad
        // replay.
        if( bannerView != null)
        {
            doShowBannerAd = doShowAd;

            bannerX = pX;
            bannerY = pY;
            bannerWidth = pWidth;
            bannerHeight = pHeight;

            // Showing is posted to the UI thread so the banner is brought above other children
            // before it is positioned; hiding goes straight to positionFyberBannerAd, which posts
            // its own work.
            if (doShowAd)
            {
                MyQtActivity.m_instance.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        if (bannerView != null)
                        {
                            if (viewGroup != null && viewGroup.indexOfChild(bannerView) >= 0)
                            {
                                // Raised only when the banner is already a child of the root,
                                // since bringChildToFront works on existing children.
                                viewGroup.bringChildToFront(bannerView);
                            }

                            positionFyberBannerAd();
                        }
                    }
                });
            }
            else
            {
                positionFyberBannerAd();
            }
        }
    }

    /**
     * Shrinks the banner with a scale of at most 1 so it fits the stored rectangle, centres it
     * there, reports the scale to Qt and shows it; when showing is off it hides the banner.
     */
    private static void positionFyberBannerAd()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override

            public void run()
            {
                if(bannerView != null)
                {
                    // The scale stays 1 when neither the container nor its first child has a size
                    // yet.
                    float myScale = 1f;

                    if(doShowBannerAd)
                    {

                        // The container size is reset on each pass with the same rules as
                        // createAdBanner, since isPortrait may have changed.
                        if (isPortrait() && MyQtActivity.isTablet())
                        {
                            bannerView.getLayoutParams().width = (int)(bannerWidth * Math.max(1.1f, outMetrics.density/1.75f));
                            bannerView.getLayoutParams().height = (int)(bannerHeight * Math.max(1.1f, outMetrics.density/1.75f));
                        }
                        else
                        {
                            bannerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            bannerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        int bW_1 = 0;
                        int bW_4 = 0;
                        int bW_5 = 0;
                        int bH_1 = 0;

                        // The first child is the view the SDK rendered; a missing child throws,
                        // and the 0 fallback then sends sizing to the container's own size.
                        try
                        {
                            bW_1 = bannerView.getChildAt(0).getWidth();
                            bH_1 = bannerView.getChildAt(0).getHeight();

                        }
                        catch (Exception e)
                        {
                            Log.d(GOLF_SOLITAIRE_TAG,"positionFyberBannerAd-Exception(bW_1)");
                            bW_1 = 0;
                            bH_1 = 0;
                        }

                        // In landscape the widths at nesting depths four and five are read; they
                        // feed the wide-banner case below, and any change in nesting gives 0 and
                        // turns that case off.
                        if(!isPortrait())
                        {
                            // Widths of the nested views inside the rendered banner
                            try {

                                bW_5 = ((ViewGroup)((ViewGroup)((ViewGroup)((ViewGroup)bannerView.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).getWidth();
                                bW_4 = ((ViewGroup)((ViewGroup)((ViewGroup)bannerView.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).getWidth();
                                Log.d(GOLF_SOLITAIRE_TAG,"getWidth - 5 "+bW_5 );
                                Log.d(GOLF_SOLITAIRE_TAG,"getWidth - 4 "+bW_4 );


                            } catch (Exception e) {
                                Log.d(GOLF_SOLITAIRE_TAG,"positionFyberBannerAd-Exception(bW_4,bW_5)");
                                bW_5 = 0;
                                bW_4 = 0;
                            }
                        }

                        // The container size is preferred and the child size is the fallback; for
                        // a 640x100 container in a 320x50 rectangle on a 1080-wide screen both
                        // ratios are 0.5, so the scale is 0.5.
                        if(bannerView.getWidth()>0 && bannerView.getHeight()>0)
                        {

                            myScale = Math.min(1, Math.min(Math.min(bannerWidth, finalAdWidth) / bannerView.getWidth(), bannerHeight / bannerView.getHeight()));
                        }
                        else if(bW_1>0 && bH_1>0)
                        {
                            myScale = Math.min(1, Math.min(Math.min(bannerWidth, finalAdWidth) / bW_1, bannerHeight / bH_1));
                        }

                        Log.d(GOLF_SOLITAIRE_TAG,  "bannerView.getWidth():"+bannerView.getWidth()
                                +" bannerView.getHeight():"+bannerView.getHeight()
                                +" bannerView.getScaleX():"+bannerView.getScaleX()
                                +" bannerView.getScaleY():"+bannerView.getScaleY()
                        );
                        Log.d(GOLF_SOLITAIRE_TAG,  "MyFyber.bannerWidth:"+ MyFyber.bannerWidth
                                +" MyFyber.bannerHeight:"+MyFyber.bannerHeight
                                +" MyFyber.finalAdHeight:"+ MyFyber.finalAdHeight
                                +" MyFyber.finalAdWidth:"+MyFyber.finalAdWidth
                        );



                        // A top-left pivot makes scaling keep the top-left corner, so the
                        // translation alone decides where that corner sits.
                        bannerView.setPivotX(0);
                        bannerView.setPivotY(0);

                        float adViewWidthAfterScale;
                        float adViewHeightAfterScale;

                        // These hold the unscaled size from the same source as the scale; they are
                        // scaled only where they are used.
                        adViewWidthAfterScale = bannerView.getWidth() > 0 ? bannerView.getWidth() : bW_1;
                        adViewHeightAfterScale = bannerView.getHeight() > 0 ? bannerView.getHeight() : bH_1;

                        float wScale, hScale = 1.0f;

                        // The wide-banner case needs landscape, both inner widths, the inner width
                        // narrower than the outer one, and an aspect of more than 9.2, such as
                        // 1840x180 (10.2).
                        if (!isPortrait() && bW_4 > 0 && bW_5 > 0 && bW_5 < bW_4 && bW_1 * 1.0f / (bH_1 * 1.0f) > 9.2f ) {
                            myScale = Math.min(1, Math.min(Math.min(bannerWidth, finalAdWidth) / bW_5, bannerHeight / adViewHeightAfterScale));
                            // With inner width 728, height 90 and a 364x50 rectangle, the scale is
                            // min(364/728, 50/90) = 0.5, wScale is 0.5*728/364 = 1.0, and the X
                            // shift is -(1840-728)*0.5/2 = -278 so the inner ad lines up with the
                            // rectangle.
                            wScale = myScale * bW_5 / bannerWidth;
                            hScale = myScale * adViewHeightAfterScale / bannerHeight;

                            MyQtActivity.setAppProperty_Float("onlineBanner_W_Scale", wScale);
                            MyQtActivity.setAppProperty_Float("onlineBanner_H_Scale", hScale);

                            bannerView.setScaleX(myScale);
                            bannerView.setScaleY(myScale);

                            bannerView.setTranslationX(bannerX + bannerWidth * (1.0f-wScale)/2.0f - (bW_4 - bW_5) * myScale / 2.0f);
                            bannerView.setTranslationY(bannerY + Math.max(0, (bannerHeight - adViewHeightAfterScale * myScale) / 2.0f));
                        } else {

                            // For a 300x40 ad in a 320x50 rectangle the scale is 1, wScale is
                            // 0.9375 and hScale is 0.8; Qt receives these two ratios of scaled ad
                            // to rectangle.
                            wScale = myScale * adViewWidthAfterScale / bannerWidth;
                            hScale = myScale * adViewHeightAfterScale / bannerHeight;

                            MyQtActivity.setAppProperty_Float("onlineBanner_W_Scale", wScale);
                            MyQtActivity.setAppProperty_Float("onlineBanner_H_Scale", hScale);

                            bannerView.setScaleX(myScale);
                            bannerView.setScaleY(myScale);

                            // Centring adds max(0, gap/2); in that example the banner moves 10
                            // pixels right and 5 down from the rectangle's corner, and an ad
                            // larger than the rectangle is not shifted back.
                            bannerView.setTranslationX(bannerX + Math.max(0, (bannerWidth - adViewWidthAfterScale * myScale) / 2.0f));
                            bannerView.setTranslationY(bannerY + Math.max(0, (bannerHeight - adViewHeightAfterScale * myScale) / 2.0f));
                        }

                        Log.d(GOLF_SOLITAIRE_TAG,  "myScale:"+myScale
                                +" bW_1:"+bW_1
                                +" bH_1:"+bH_1
                                +" bW_4:"+bW_4
                                +" bW_5:"+bW_5
                        );

                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.invalidate();

                        // Banner.show is called again after each positioning pass, with the same
                        // options as createAdBanner.
                        Banner.show("558520",new BannerOptions().placeInContainer(bannerView).setAdaptive(isPortrait() && MyQtActivity.isTablet()),MyQtActivity.m_instance);
                    }
                    else
                    {
                        // The visibility check makes repeated hide requests call Banner.hide only
                        // once until the banner is shown again.
                        if (bannerView.getVisibility() != View.INVISIBLE)
                        {
                            Banner.hide("558520");
                            bannerView.setVisibility(View.INVISIBLE);

                            Log.d(GOLF_SOLITAIRE_TAG, "Banner.hide -> Fyber Banner");
                        }
                    }
                }
            }
        });
    }

    /**
     * With no listener yet, this call only initialises and starts a request; the ad can be shown
     * on a later call once it is available.
     */
    public static void showFyberInterstitial()
    {
        if (fyberInterstitialListener != null) {
            Log.d(GOLF_SOLITAIRE_TAG, "showFyberInterstitialAd");
            if (Interstitial.isAvailable("558521")) {

                // Focus is marked lost before the ad opens; the interstitial listener's onHide and
                // onShowFailure set it back.
                MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                Interstitial.show("558521", MyQtActivity.m_instance);
            } else {
                Log.d(GOLF_SOLITAIRE_TAG, "Interstitial ad was not ready to be shown. -> Fyber Interstitial");
            }
        }
        else
        {
            // initAds may already run createInterstitial through the constructor, and the call
            // below then replaces that listener and requests again.
            if (m_instance == null)
                initAds();
            createInterstitial();

        }
    }

    /**
     * Checks availability only, so a rewarded ad must have been loaded through
     * requestFyberRewarded.
     */
    public static void showFyberRewarded()
    {
        Log.d(GOLF_SOLITAIRE_TAG, "showFyberRewarded");
        if (Rewarded.isAvailable("558522")) {
            MyQtActivity.setAppProperty_Bool("appHasFocus", false);
            Rewarded.show("558522", MyQtActivity.m_instance);
        } else {
            Log.d(GOLF_SOLITAIRE_TAG, "Rewarded ad was not ready to be shown. -> Fyber Rewarded");
        }
    }

    /**
     * Sends each impression to Firebase Analytics as an ad_impression event when analytics is set
     * up; otherwise it only logs.
     */
    public void adRevenuePaid(ImpressionData impressionData)
    {
        Log.d(GOLF_SOLITAIRE_TAG, "adRevenuePaid " + impressionData.toString());

        if (MyAnalytics.m_instance != null && MyAnalytics.mFirebaseAnalytics != null)
        {
            String[] adTypes = {"BANNER", "INTERSTITIAL", "REWARDED"};

            Bundle params = new Bundle();
            params.putString("ad_platform", "Fyber_FairBid");
            params.putString("ad_source", impressionData.getDemandSource());
            // The placement type's internal code indexes adTypes: code 0 gives BANNER, 1
            // INTERSTITIAL and 2 REWARDED.
            params.putString("ad_format", adTypes[impressionData.getPlacementType().getInternalCode()]);
            params.putString("ad_unit_name", impressionData.getNetworkInstanceId());
            params.putDouble("value", impressionData.getNetPayout());
            params.putString("currency", impressionData.getCurrency());

            MyAnalytics.mFirebaseAnalytics.logEvent("ad_impression", params);
        }

    }

}
