/*
 * Base for Robolectric tests. Before each test, resetStatics returns every static field of the
 * listed classes to the value it held when the snapshot was taken. This keeps state left by one
 * test from reaching the next. The snapshot is taken only while initial is null, so it is captured
 * once and reused. Subclasses call start to build MyQtActivity and then read the recorded strings
 * in calls, and call idle or idleFor to run work queued on the main looper.
 */
package org.qtproject.qt.android.bindings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.user.UserInfo;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.standin.ShadowMyQtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs each test on a fresh app: the statics of the app and its stand-ins are set back first. */
@RunWith(RobolectricTestRunner.class)
public abstract class QtTestBase
{
    /**
     * These are the classes whose static fields are saved and reset. A class with static state
     * that is not in this list keeps whatever the previous test left in it.
     */
    private static final Class<?>[] STATEFUL = {MyQtActivity.class, MyFyber.class, MyGooglePlayGameServices.class,
        MyCMP.class, MyAnalytics.class, MyGoogleInApp.class, MySplashScreenActivity.class, ShadowMyQtActivity.class,
        FairBid.class, FairBid.Settings.class, Banner.class, Interstitial.class, Rewarded.class, UserInfo.class, FirebaseAnalytics.class,
        PlayGames.class, GamesSignInClient.class, AchievementsClient.class, LeaderboardsClient.class, SnapshotsClient.class,
        ReviewManager.class, BillingClient.class};
    /**
     * Maps each field to the value it held at capture.
     */
    private static Map<Field, Object> initial;

    protected ActivityController<MyQtActivity> controller;
    /**
     * This is the same list object as ShadowMyQtActivity.calls. resetStatics clears collections in
     * place rather than replacing them, so this alias keeps pointing at the live list.
     */
    protected final List<String> calls = ShadowMyQtActivity.calls;

    @Before
    public void resetStatics() throws Exception
    {
        if (initial == null)
        {
            initial = new HashMap<>();
            for (Class<?> c : STATEFUL)
                for (Field f : c.getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic())
                    {
                        // Without this call, private fields could not be read here or written back
                        // below.
                        f.setAccessible(true);
                        initial.put(f, f.get(null));
                    }
        }
        // Collections and maps are emptied in place, so one that started non-empty ends up empty
        // rather than back at its first contents. Final fields of other types are skipped, because
        // Field.set throws IllegalAccessException on a static final field.
        for (Map.Entry<Field, Object> e : initial.entrySet())
        {
            Object value = e.getValue();
            if (value instanceof Collection) ((Collection<?>) value).clear();
            else if (value instanceof Map) ((Map<?, ?>) value).clear();
            else if (!Modifier.isFinal(e.getKey().getModifiers())) e.getKey().set(null, value);
        }
    }

    protected MyQtActivity start()
    {
        controller = Robolectric.buildActivity(MyQtActivity.class).setup();
        // Cleared after setup, so calls holds only what arrives after the activity has started.
        calls.clear();
        return controller.get();
    }

    protected static void idle()
    {
        // Runs only the tasks already due; the clock does not move. idleFor advances the clock and
        // also runs delayed tasks that fall due within the duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(Duration duration)
    {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
