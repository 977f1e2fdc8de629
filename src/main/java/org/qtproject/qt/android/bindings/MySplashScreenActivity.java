/*
 * Shows a splash image chosen from the activity's manifest meta-data to match the screen shape,
 * then starts MyQtActivity once the window first draws. If neither the orientation-specific nor
 * the fallback drawable is declared, or any step throws, it starts the main activity straight
 * away. startMain launches MyQtActivity after a 40 ms delay and finishes the splash activity, so
 * it does not stay in the back stack.
 */
package org.qtproject.qt.android.bindings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class MySplashScreenActivity extends Activity {
    public static MySplashScreenActivity m_instance;
    private static final Handler handler = new Handler(Looper.getMainLooper());


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_instance = this;

        try {
            PackageManager pm = getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String preferredSplashName;
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Compares raw pixel sizes. For example, 1080×2400 is portrait, while a square screen
            // of equal dimensions counts as landscape.
            if (dm.heightPixels > dm.widthPixels) { preferredSplashName = "android.app.splash_screen_drawable_portrait"; }
            else { preferredSplashName = "android.app.splash_screen_drawable_landscape"; }
            String splashName = preferredSplashName;
            String fallbackName = "android.app.splash_screen_drawable";
            // First try specific drawable based on current orientation, fall back to default
            // If neither drawable specification exists we don't show the splashscreen at all and
            // start the main activity at once.
            if (activityInfo.metaData.containsKey(preferredSplashName) || activityInfo.metaData.containsKey(fallbackName)) {
                // For example, a device in portrait with only the fallback key declared drops back
                // to "android.app.splash_screen_drawable".
                if (!activityInfo.metaData.containsKey(splashName)) { splashName = fallbackName; }
                int splashscreenId = activityInfo.metaData.getInt(splashName);
                ImageView splashscreen = new ImageView(this);
                splashscreen.setImageDrawable(getResources().getDrawable(splashscreenId, getTheme()));
                // FIT_XY stretches the drawable to fill the view, ignoring its aspect ratio.
                splashscreen.setScaleType(ImageView.ScaleType.FIT_XY);
                splashscreen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setContentView(splashscreen);
                Log.d("Golf Solitaire: Android", "m_splashScreen created and set!");
                // onDraw fires on every draw of this window, so the listener removes itself after
                // the first draw (a listener cannot be removed inside onDraw, hence the post).
                getWindow().getDecorView().getRootView().getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() { public void onDraw() {
                Log.d("Golf Solitaire: Android", "onDraw");
                  final ViewTreeObserver.OnDrawListener listener = this;
                  // The listener is removed through a posted Runnable, while startMain is called
                  // directly from this draw.
                  handler.post(new Runnable() { @Override public void run() { getWindow().getDecorView().getRootView().getViewTreeObserver().removeOnDrawListener(listener); }});
                  MySplashScreenActivity.m_instance.startMain();
                }});
            }
            else { startMain(); }
        } catch (Exception e)
        {
          e.printStackTrace();
          Log.d("Golf Solitaire: Android", "m_splashScreen NOT created and set!");

          // as a fall-back measure, start the main activity right away
          MySplashScreenActivity.m_instance.startMain();
        }
    } //onCreate(Bundle savedInstanceState)

  public void startMain() {
    // The 40 ms delay runs on the main-looper handler. CLEAR_TOP, combined with finish(), keeps
    // only the new MyQtActivity on top of the task.
    handler.postDelayed(new Runnable() { @Override public void run() {
      Intent intent = new Intent(MySplashScreenActivity.this, MyQtActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                      |Intent.FLAG_ACTIVITY_CLEAR_TOP
                      |Intent.FLAG_ACTIVITY_NO_ANIMATION
      );

      startActivity(intent);

      finish();
    }}, 40);
  }



} //class MySplashScreenActivity extends Activity {
