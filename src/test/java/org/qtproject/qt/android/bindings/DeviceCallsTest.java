/*
 * Robolectric tests of MyQtActivity's device helpers: capability reports, haptic patterns, network
 * checks, insets, tablet detection, orientation, sharing, TTS settings, the review flow and
 * start-up reporting. Each test starts the activity, calls a static helper and checks the reports
 * in calls, the state left in Robolectric shadows, or how often a message was logged.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

public class DeviceCallsTest extends QtTestBase
{
    /**
     * Counts log entries whose message matches exactly, so a message logged twice counts two.
     */
    private static long logged(String message)
    {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void checkCapabilitiesReportsSdkAndHaptics()
    {
        MyQtActivity activity = start();
        MyQtActivity.checkCapabilities();
        // The default test device reports SDK 35 and a vibrator.
        assertEquals(Arrays.asList("setAppProperty_Int Android_SDK_INT 35", "setAppProperty_Bool hasHaptic true"), calls);

        calls.clear();
        // Without a vibrator the haptic report is left out, not sent as false.
        shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        MyQtActivity.checkCapabilities();
        assertEquals(Arrays.asList("setAppProperty_Int Android_SDK_INT 35"), calls);
    }

    @Test
    public void vibratePlaysThePatternOfEachTypeAndLevel()
    {
        start();
        // Each case gives a type, a level and the expected effect, null meaning no vibration.
        // Basic levels 1 to 3 grow from 40 ms at amplitude 6 to 150 ms at 10, select is a 50 ms
        // one-shot at default amplitude, and the three result patterns have a silent middle
        // segment; level 4 and the unknown type buzz play nothing.
        Object[][] cases = {
            {"basic", 1, VibrationEffect.createWaveform(new long[]{40}, new int[]{6}, -1)},
            {"basic", 2, VibrationEffect.createWaveform(new long[]{70}, new int[]{8}, -1)},
            {"basic", 3, VibrationEffect.createWaveform(new long[]{150}, new int[]{10}, -1)},
            {"select", 0, VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)},
            {"success", 0, VibrationEffect.createWaveform(new long[]{50, 100, 150}, new int[]{10, 0, 6}, -1)},
            {"error", 0, VibrationEffect.createWaveform(new long[]{150, 100, 50}, new int[]{6, 0, 10}, -1)},
            {"warning", 0, VibrationEffect.createWaveform(new long[]{100, 100, 100}, new int[]{10, 0, 6}, -1)},
            {"basic", 4, null}, {"buzz", 1, null}};
        for (Object[] c : cases)
        {
            // Resetting clears the segments left by the previous case.
            ShadowVibrator.reset();
            MyQtActivity.vibrate((String) c[0], (Integer) c[1]);
            // The played segments are read from the shadow's static field and compared with those
            // of the expected waveform, the case name serving as failure message.
            assertEquals(c[0] + " " + c[1], c[2] == null ? Collections.emptyList() : ((VibrationEffect.Composed) c[2]).getSegments(),
                ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
        }
    }

    @Test
    public void checkInternetConnectionReportsTheNetworkThenClearsPending()
    {
        ConnectivityManager cm = (ConnectivityManager) start().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network gets the internet capability, so the first check reports online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        MyQtActivity.checkInternetConnection();
        // With the default network marked inactive the second check reports offline; each check
        // clears the pending flag after its result.
        shadowOf(cm).setDefaultNetworkActive(false);
        MyQtActivity.checkInternetConnection();
        assertEquals(Arrays.asList("setAppProperty_Bool InternetOn true", "setAppProperty_Bool checkIC_Pending false",
            "setAppProperty_Bool InternetOn false", "setAppProperty_Bool checkIC_Pending false"), calls);
    }

    @Test
    public void computeInsetsReportsLeftAndTop()
    {
        start();
        MyQtActivity.computeInsets();
        // The test window has no insets, so both reports are 0.
        assertEquals(Arrays.asList("setAppProperty_Int insetLeft 0", "setAppProperty_Int insetTop 0"), calls);
    }

    @Test
    public void isTabletOnlyFromAboutSevenInches()
    {
        start();
        assertFalse(MyQtActivity.isTablet());
        // The default screen is not a tablet; 800 by 1280 dp at mdpi is.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
        assertTrue(MyQtActivity.isTablet());
    }

    @Test
    public void orientationShareSettingsAndReview()
    {
        MyQtActivity activity = start();
        MyQtActivity.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // shareApp starts a chooser wrapping a plain-text send intent with the given subject and
        // text.
        MyQtActivity.shareApp("Share", "Subject", "Text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities makes starts of unresolvable intents fail, so the TTS settings call logs
        // its failure once.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MyQtActivity.openSettingsForTTS();
        assertEquals(1, logged("- Failed to openSettingsForTTS"));

        // The review flow is launched once after the request task completes.
        MyQtActivity.askReview();
        idle();
        assertEquals(1, ReviewManager.flowsLaunched);
    }

    @Test
    public void reportFullyDrawnOnlyOnceAndSplashHideOnlyLogs()
    {
        start();
        // A second call is ignored, so the message is logged once.
        MyQtActivity.reportFullyDrawnFunc();
        MyQtActivity.reportFullyDrawnFunc();
        assertEquals(1, logged("............................ reportFullyDrawnFunc"));
        // Hiding the splash only logs the SDK level and sends nothing to Qt.
        MyQtActivity.hideAndroidSplashScreen();
        assertEquals(1, logged("............................ hideAndroidSplashScreen 35"));
        assertTrue(calls.isEmpty());
    }
}
