/*
 * Robolectric tests of the app shell: the splash activity that shows an orientation-specific
 * drawable and hands over to MyQtActivity, the Qt activity's background, keep-screen-on flag and
 * quit-on-pause rule, and the list helpers. launch is the shared path: it builds the splash, lets
 * 40 ms of main-looper time pass, checks the single start of the Qt activity with its flags and
 * that the splash finishes.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppShellTest extends QtTestBase
{
    private MySplashScreenActivity launch()
    {
        // setup runs create, start and resume, so the splash content exists before the looper is
        // advanced.
        MySplashScreenActivity splash = Robolectric.buildActivity(MySplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyQtActivity.class.getName(), started.getComponent().getClassName());
        // The Qt activity starts in a new, cleared task without a transition animation.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags());
        assertTrue(splash.isFinishing());
        return splash;
    }

    private static int splashShown(MySplashScreenActivity splash)
    {
        // The splash's image is the first child of the content view; the resource id its drawable
        // was made from tells which drawable was picked.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashShowsTheOrientationsDrawableThenStartsQtOnce()
    {
        MySplashScreenActivity splash = launch();
        assertEquals(R.drawable.splash_portrait, splashShown(splash));
        // A further draw pass must not start the Qt activity a second time.
        splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void splashInLandscape()
    {
        // The land qualifier switches the splash to the landscape drawable.
        assertEquals(R.drawable.splash_landscape, splashShown(launch()));
    }

    @Test
    public void splashFallsBackToDefaultDrawableOrStartsAtOnce() throws Exception
    {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MySplashScreenActivity.class);
        ActivityInfo info = pm.getActivityInfo(name, PackageManager.GET_META_DATA);
        // Without the portrait meta-data entry the splash falls back to the default splash
        // drawable.
        info.metaData.remove("android.app.splash_screen_drawable_portrait");
        shadowOf(pm).addOrUpdateActivity(info);
        assertEquals(R.drawable.splash, splashShown(launch()));

        // With empty meta-data and then none at all, launch still checks that the Qt activity
        // starts.
        info.metaData = new Bundle();
        shadowOf(pm).addOrUpdateActivity(info);
        launch();
        info.metaData = null;
        shadowOf(pm).addOrUpdateActivity(info);
        launch();
    }

    @Test
    public void qtActivitySetsSplashBackgroundPerOrientationAndKeepsScreenOn()
    {
        MyQtActivity activity = start();
        // The Qt view group's background follows the orientation, and FLAG_KEEP_SCREEN_ON is set.
        assertEquals(R.drawable.splash_portrait, shadowOf(MyQtActivity.viewGroup.getBackground()).getCreatedFromResId());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Switching to landscape and passing the new configuration swaps in the landscape
        // drawable.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(R.drawable.splash_landscape, shadowOf(MyQtActivity.viewGroup.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pauseFinishesTheTaskOnlyAfterAboutToQuit()
    {
        MyQtActivity activity = start();
        List<String> events = new ArrayList<>();
        // A dynamic proxy records the name of each lifecycle callback so pauses and stops can be
        // counted.
        activity.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> { events.add(method.getName()); return null; }));
        // A full pause-to-resume cycle before aboutToQuit pauses and stops once each and leaves
        // the activity running.
        controller.pause().stop().restart().resume();
        assertEquals(1, Collections.frequency(events, "onActivityPaused"));
        assertEquals(1, Collections.frequency(events, "onActivityStopped"));
        assertFalse(activity.isFinishing());

        // After aboutToQuit the next pause finishes the activity.
        MyQtActivity.aboutToQuit();
        controller.pause();
        assertTrue(activity.isFinishing());
        assertTrue(MyQtActivity.isAboutToQuit);
    }

    @Test
    public void listOfCopiesIntoAnUnmodifiableListAndRejectsNull()
    {
        String[] array = {"a", "b"};
        List<String> list = ListUtils.listOf(array);
        // Changing the source array afterwards leaves the list unchanged, so listOf copies.
        array[0] = "z";
        assertEquals(Arrays.asList("a", "b"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));
        // An empty array gives an empty list; a null element or a null array throws
        // NullPointerException.
        assertEquals(Collections.emptyList(), ListUtils.listOf(new String[0]));
        assertThrows(NullPointerException.class, () -> ListUtils.listOf(new String[]{"a", null}));
        assertThrows(NullPointerException.class, () -> ListUtils.listOf(null));

        // Each singleton helper wraps one value and rejects null.
        assertEquals(Collections.singletonList(1), SingletonListA.listOf(1));
        assertEquals(Collections.singletonList(2), SingletonListB.listOf(2));
        assertEquals(Collections.singletonList(3), SingletonListC.listOf(3));
        assertThrows(NullPointerException.class, () -> SingletonListA.listOf(null));
        assertThrows(NullPointerException.class, () -> SingletonListB.listOf(null));
        assertThrows(NullPointerException.class, () -> SingletonListC.listOf(null));
    }
}
