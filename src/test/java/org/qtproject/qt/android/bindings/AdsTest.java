/*
 * Robolectric tests of the ad flow driven through MyQtActivity's static entry points: consent
 * gating in MyFyber.initAds, banner creation, fitting, hiding and teardown, interstitial and
 * rewarded show and reload, status reports, ad volume, personalised-ads permission and analytics
 * impressions. Each test starts the activity through the base class, advances the main looper with
 * idle or idleFor, and checks the strings in calls, each naming a call into the Qt side with its
 * arguments, in the order they were made.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.user.UserInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

public class AdsTest extends QtTestBase
{
    /**
     * Clicks a button of the newest dialog and runs the posted work, so listener effects such as
     * storing consent and starting ads are visible to the asserts.
     */
    private static void answerConsent(int button)
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Starts the app and its ads as the Qt side does, the user agreeing to personalised ads. */
    private MyQtActivity startAds()
    {
        MyQtActivity activity = start();
        // initAds opens the consent dialog and starts nothing until it is answered, so the answer
        // has to come after it.
        MyFyber.initAds();
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    /**
     * Requests, then shows the banner in a 160 by 50 rectangle at (10, 20); the one-second idle
     * lets work the show posts with a delay run before callers read the view.
     */
    private void showBanner()
    {
        MyQtActivity.requestBanner();
        idle();
        MyQtActivity.showBannerAd(true, 10, 20, 160, 50);
        idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void initAdsStartsAdsOnceConsentIsGivenAndStored()
    {
        start();
        MyFyber.initAds();
        // No ad object exists while the dialog is still open.
        assertNull(MyFyber.m_instance);
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MyCMP.doInitAds_ConsentGiven);
        assertNotNull(MyFyber.m_instance);
        assertTrue(FairBid.started);
        assertFalse(FairBid.Settings.muted);
        // Starting ads also loads an interstitial and reports it as available.
        assertTrue(calls.contains("setAppProperty_Bool adInterstitialAvailable true"));

        // Clearing the flag and the instance starts over; the stored consent must make initAds
        // skip the dialog and start ads straight away.
        MyCMP.doInitAds_ConsentGiven = false;
        MyFyber.m_instance = null;
        ShadowAlertDialog.reset();
        MyFyber.initAds();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(MyFyber.m_instance);
    }

    @Test
    public void declinedConsentStartsNoAdsAndAsksAgain()
    {
        start();
        MyFyber.initAds();
        // Declining stores nothing, so the flag stays false, no ads start and the next initAds
        // shows the dialog again.
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(MyCMP.doInitAds_ConsentGiven);
        assertNull(MyFyber.m_instance);
        ShadowAlertDialog.reset();
        MyFyber.initAds();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bannerRequestedBeforeInitIsCreatedAtInitAndAddedToTheRootOnce()
    {
        MyQtActivity activity = start();
        // A banner requested before initAds is not created then; it is made once ads start, with
        // its height-to-width ratio and availability reported.
        MyQtActivity.requestBanner();
        assertNull(MyFyber.bannerView);
        MyFyber.initAds();
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(calls.containsAll(Arrays.asList("setAppProperty_Float onlineBanner_HtoW_Ratio 0.15625", "setAppProperty_Bool adBannerAvailable true")));
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // Counts the root's direct children that are the banner, to prove it is added exactly
        // once.
        int added = 0;
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) == MyFyber.bannerView) added++;
        assertEquals(1, added);
    }

    @Test
    public void bannerIsFittedIntoTheRectangleThenHidden()
    {
        startAds();
        showBanner();
        View banner = MyFyber.bannerView;
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is scaled to half size and moved to the rectangle's left edge, while its
        // vertical offset is 32.5, 12.5 below the rectangle's top of 20.
        assertEquals(0.5f, banner.getScaleX(), 1e-6);
        assertEquals(10f, banner.getTranslationX(), 1e-6);
        assertEquals(32.5f, banner.getTranslationY(), 1e-6);
        // Qt receives a width scale of 1.0 and a height scale of 0.5.
        assertTrue(calls.containsAll(Arrays.asList("setAppProperty_Float onlineBanner_W_Scale 1.0", "setAppProperty_Float onlineBanner_H_Scale 0.5")));

        // Hiding makes the banner invisible and sets its first child to GONE.
        MyQtActivity.showBannerAd(false, 10, 20, 160, 50);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.GONE, MyFyber.bannerView.getChildAt(0).getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void portraitTabletBannerIsEnlarged()
    {
        startAds();
        showBanner();
        // On an 800 by 1280 dp xhdpi portrait screen the banner's layout size is 182 by 57 px and
        // the reported ratio is 0.125, against 0.15625 on the default screen.
        assertEquals(182, MyFyber.bannerView.getLayoutParams().width);
        assertEquals(57, MyFyber.bannerView.getLayoutParams().height);
        assertTrue(calls.contains("setAppProperty_Float onlineBanner_HtoW_Ratio 0.125"));
    }

    @Test
    public void bannerClickAndAboutToQuit()
    {
        MyQtActivity activity = startAds();
        showBanner();
        View banner = MyFyber.bannerView;
        ((ViewGroup) banner).getChildAt(0).performClick();
        // Clicking the banner's first child reports setAdBannerClicked last.
        assertEquals("setAdBannerClicked", calls.get(calls.size() - 1));

        // aboutToQuit detaches and empties the banner and clears the static reference; the next
        // pause then finishes the activity.
        MyQtActivity.aboutToQuit();
        assertNull(MyFyber.bannerView);
        assertNull(banner.getParent());
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        controller.pause();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialIsShownThenHiddenAndReloaded()
    {
        startAds();
        calls.clear();
        MyQtActivity.showInterstitial();
        // Only the focus loss is reported synchronously; the rest runs on the looper.
        assertEquals(Arrays.asList("setAppProperty_Bool appHasFocus false"), calls);
        idle();
        // After the ad closes, focus returns, the interstitial is marked unavailable and a reload
        // makes it available again.
        assertEquals(Arrays.asList("setAppProperty_Bool appHasFocus false", "setAppProperty_Bool appHasFocus true",
            "setAppProperty_Bool adInterstitialAvailable false", "setAppProperty_Bool adInterstitialAvailable true"), calls);
    }

    @Test
    public void unfilledInterstitialIsNotShownAndRetriedThreeTimes()
    {
        // With fill off no interstitial ever loads.
        FairBid.fill = false;
        startAds();
        calls.clear();
        MyQtActivity.showInterstitial();
        // An unloaded interstitial is not shown, so nothing is reported.
        assertTrue(calls.isEmpty());
        // Thirty idle minutes cover every delayed retry; four unavailable logs mean the first load
        // plus three retries and no more.
        idleFor(Duration.ofMinutes(30));
        assertEquals(4, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("onUnavailable -> Fyber  Interstitial")).count());
    }

    @Test
    public void rewardedIsShownAndRewardedThenUsedUp()
    {
        startAds();
        MyQtActivity.requestRewarded();
        idle();
        // After loading, wasFyberRewardedReceived is already true, before any show.
        assertTrue(MyFyber.wasFyberRewardedReceived);
        calls.clear();
        MyQtActivity.showRewarded();
        idle();
        // A completed view reports focus loss, the reward, focus return and the ad as used up, in
        // that order.
        assertEquals(Arrays.asList("setAppProperty_Bool appHasFocus false", "setAdRewardedCompleted",
            "setAppProperty_Bool appHasFocus true", "setAppProperty_Bool adRewardedAvailable false"), calls);
        calls.clear();
        // With no new request a second show does nothing.
        MyQtActivity.showRewarded();
        assertTrue(calls.isEmpty());

        MyQtActivity.requestRewarded();
        idle();
        calls.clear();
        // A failed show still reports focus loss and return and marks the ad unavailable, but
        // gives no reward.
        Interstitial.showFails = true;
        MyQtActivity.showRewarded();
        idle();
        assertEquals(Arrays.asList("setAppProperty_Bool appHasFocus false", "setAppProperty_Bool appHasFocus true",
            "setAppProperty_Bool adRewardedAvailable false"), calls);
    }

    @Test
    public void updateQtAdStatusReportsTheTargetOnly()
    {
        startAds();
        calls.clear();
        // Target 0 reports all three ad kinds.
        MyQtActivity.updateQtAdStatus(0);
        assertEquals(Arrays.asList("setAppProperty_Bool adBannerAvailable false", "setAppProperty_Bool adInterstitialAvailable true",
            "setAppProperty_Bool adRewardedAvailable false"), calls);
        calls.clear();
        // Targets 1 to 4 together give the same three reports once each, so no two targets report
        // the same kind.
        for (int target = 1; target <= 4; target++) MyQtActivity.updateQtAdStatus(target);
        assertEquals(Arrays.asList("setAppProperty_Bool adBannerAvailable false", "setAppProperty_Bool adInterstitialAvailable true",
            "setAppProperty_Bool adRewardedAvailable false"), calls);
    }

    @Test
    public void adVolumeMutesBelowOneHundredth()
    {
        start();
        // The mute threshold is 0.01: 0.009 mutes and 0.01 unmutes.
        MyQtActivity.setAdVolume(0.009f);
        assertTrue(FairBid.Settings.muted);
        MyQtActivity.setAdVolume(0.01f);
        assertFalse(FairBid.Settings.muted);
    }

    @Test
    public void personalizedAdsPermissionIsGivenThenRevoked()
    {
        start();
        // The request sets the GDPR and LGPD flags before the dialog is answered.
        MyQtActivity.requestPersonalizedAdsPermission();
        assertTrue(UserInfo.gdprConsent && UserInfo.lgpdConsent);
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MyCMP.doInitAds_ConsentGiven);

        // Revoking clears both flags and the consent flag and removes the stored answer, so the
        // next request asks again.
        MyQtActivity.revokePersonalizedAdsPermission();
        assertFalse(UserInfo.gdprConsent || UserInfo.lgpdConsent);
        assertFalse(MyCMP.doInitAds_ConsentGiven);
        ShadowAlertDialog.reset();
        MyQtActivity.requestPersonalizedAdsPermission();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void eachShownAdIsLoggedAsAnImpressionOnceAnalyticsExists()
    {
        startAds();
        // Without a MyAnalytics instance the shown interstitial logs no event.
        MyQtActivity.showInterstitial();
        idle();
        assertTrue(FirebaseAnalytics.events.isEmpty());

        // Creating MyAnalytics makes later impressions go to analytics.
        new MyAnalytics();
        showBanner();
        MyQtActivity.showInterstitial();
        MyQtActivity.requestRewarded();
        idle();
        MyQtActivity.showRewarded();
        idle();
        // One ad_impression per format in the order shown, banner, interstitial and rewarded, each
        // with its own unit name and USD as currency.
        assertEquals(Arrays.asList("ad_impression", "ad_impression", "ad_impression"), FirebaseAnalytics.events);
        String[] formats = {"BANNER", "INTERSTITIAL", "REWARDED"};
        String[] units = {"558520", "558521", "558522"};
        for (int i = 0; i < 3; i++)
        {
            Bundle params = FirebaseAnalytics.eventParams.get(i);
            assertEquals("Fyber_FairBid", params.getString("ad_platform"));
            assertEquals(formats[i], params.getString("ad_format"));
            assertEquals(units[i], params.getString("ad_unit_name"));
            assertEquals("USD", params.getString("currency"));
        }
    }
}
