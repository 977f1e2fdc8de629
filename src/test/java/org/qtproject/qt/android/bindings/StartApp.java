/*
 * Walks one launch from the splash activity into MyQtActivity and makes the first calls the Qt
 * side makes. It accepts the consent dialog, then prints what came back. The intent the splash
 * starts is used to build the main activity. After each step that posts main-looper work, idle
 * runs that work before the next step depends on it.
 */
package org.qtproject.qt.android.bindings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app by its launcher activity as the host does, then makes the Qt side's
 * first calls and prints every callback that Qt receives, each analytics event and the billing
 * connection. Not part of the test run (see README).
 */
public class StartApp extends QtTestBase
{
    @Test
    public void launch()
    {
        MySplashScreenActivity splash = Robolectric.buildActivity(MySplashScreenActivity.class).setup().get();
        // Advances the main looper clock by 40 ms so the work the splash posted within that time
        // runs. If the splash has not started an activity by then, next is null and the following
        // line throws.
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash shown, then started " + next.getComponent().getClassName() + ", splash finishing: " + splash.isFinishing());
        MyQtActivity activity = Robolectric.buildActivity(MyQtActivity.class, next).setup().get();
        System.out.println("Running " + activity.getLocalClassName());

        MyQtActivity.checkCapabilities();
        MyQtActivity.checkInternetConnection();
        MyQtActivity.computeInsets();
        new MyAnalytics();
        new MyGoogleInApp();
        MyFyber.initAds();
        // If initAds showed no dialog, consent is null here.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Consent asked: " + shadowOf(consent).getTitle() + " - the user agrees");
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        MyQtActivity.requestBanner();
        idle();
        MyGooglePlayGameServices.logIn();
        idle();

        for (String call : calls) System.out.println("Qt received: " + call);
        // Events and their params are read at the same index, so the two lists must stay in step.
        // An event without an ad_format param prints null.
        for (int i = 0; i < FirebaseAnalytics.events.size(); i++)
            System.out.println("Analytics received: " + FirebaseAnalytics.events.get(i) + " " + FirebaseAnalytics.eventParams.get(i).getString("ad_format"));
        // queryPurchases returns a copy of BillingClient.ownedProducts, which resetStatics emptied
        // and this test never fills.
        BillingClient billing = MyGoogleInApp.billingDataSource.billingClient;
        List<String> purchases = billing.queryPurchases();
        System.out.println("Billing connected: " + billing.isReady() + ", purchases: " + (purchases.isEmpty() ? "none" : purchases));
    }
}
