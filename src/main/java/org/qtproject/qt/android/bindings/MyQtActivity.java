/*
 * Extends the Qt activity with static entry points that drive Android services (ads through
 * MyFyber, Play in-app review, sharing, vibration, orientation, insets, connectivity checks) and
 * report results back through the native setAppProperty_* callbacks, each keyed by a string tag.
 * The constructor publishes the instance in the static m_instance, which the UI-facing methods
 * dereference, so those calls need the activity to exist first. Most of them hop onto the UI
 * thread with runOnUiThread. Lifecycle overrides forward resume, pause, stop and destroy to the
 * ad, billing and game-service helpers. aboutToQuit sets a flag that makes the next onPause finish
 * the task and kill the process four seconds later.
 */
package org.qtproject.qt.android.bindings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;


public class MyQtActivity extends QtActivity {
    /**
     * Static methods such as updateQtAdStatus, shareApp, vibrate and computeInsets read
     * m_instance, so calling them before this constructor runs throws NullPointerException.
     */
    public MyQtActivity() {m_instance=this;  }
    public static MyQtActivity m_instance;


  /**
   * Bound to the main looper, so the delayed process kill posted in onPause runs on the UI thread.
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Native callbacks into the Qt side; each pushes one value under a string tag such as
     * "InternetOn", "insetLeft" or "hasHaptic".
     */
    public static native void setAppProperty_Int(String tag, int value);
    public static native void setAppProperty_Float(String tag, float value);
    public static native void setAppProperty_Bool(String tag, boolean value);
    public static native void setShowOkDialogFor(String text, String left, String right);
    public static native void setAdRewardedCompleted();

    public static native void setAdBannerClicked();

    /**
     * Holds the last volume passed to setAdVolume; it stays 0.5 until the first call.
     */
    public static float myVolume = 0.5f;
    public static void setAdVolume(float value) {
        myVolume = value;
        MyFyber.setFyberAdVolume(myVolume);
    }

    /**
     * Nothing here resets this flag, so only the first requestBanner call reaches MyFyber and
     * every later call is a no-op for the life of the process.
     */
    public static boolean wasBannerRequested = false;
    public static void requestBanner() {
        if (!wasBannerRequested) { MyFyber.requestFyberBanner(); }
        wasBannerRequested = true;
    }
    public static void showBannerAd(boolean shown, float posX, float posY, float sizeX, float sizeY) {
        MyFyber.showFyberBannerAd(shown, posX, posY, sizeX, sizeY);
    }
    /**
     * A new rewarded ad is requested only while MyFyber reports none received; the show methods
     * below do the reverse, so calling them before an ad has arrived silently does nothing.
     */
    public static void requestRewarded() {
        if (!MyFyber.wasFyberRewardedReceived) { MyFyber.requestFyberRewarded(); }
    }
    public static void showRewarded() {
        if (MyFyber.wasFyberRewardedReceived) { MyFyber.showFyberRewarded(); }
    }
    public static void showInterstitial() {
        if (MyFyber.wasFyberInterstitialReceived) { MyFyber.showFyberInterstitial(); }
    }


  // target: 0 = all, 1 = banner, 2 = interstitial, 3 = rewarded
  public static void updateQtAdStatus(int target) {
    // The flags are read and published on the UI thread. For example, target 2 updates only
    // "adInterstitialAvailable", while a value outside 0–3 updates nothing. The null check returns
    // early if either instance is gone when the Runnable runs.
    MyQtActivity.m_instance.runOnUiThread(new Runnable() {  public void run() {
        if ( (MyFyber.m_instance == null) || (MyQtActivity.m_instance == null) ) { return; }

        if ( (target == 0) || (target == 1) ) { MyQtActivity.setAppProperty_Bool("adBannerAvailable", MyFyber.wasFyberBannerReceived); }
        if ( (target == 0) || (target == 2) ) { MyQtActivity.setAppProperty_Bool("adInterstitialAvailable", MyFyber.wasFyberInterstitialReceived); }
        if ( (target == 0) || (target == 3) ) { MyQtActivity.setAppProperty_Bool("adRewardedAvailable", MyFyber.wasFyberRewardedReceived); }
    }});
  }


  /**
   * Set from onCreate; null when the activity starts without saved state.
   */
  public static Bundle mySavedInstanceState = null;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.d("Golf Solitaire: Android", "............................ OnSaveInstanceState");
  }


    /**
     * The flag is read by the next onPause, which then finishes the task and schedules the process
     * kill.
     */
    public static void aboutToQuit() {
        isAboutToQuit = true;
        Log.d("Golf Solitaire: Android", "............................ aboutToQuit");
        MyFyber.aboutToQuit();
    }

  /**
   * Requests a ReviewInfo from the Play review library asynchronously, then on the UI thread
   * launches the review flow only if that request succeeded. A failed request is dropped, and the
   * empty completion listener means the outcome is never reported back to Qt.
   */
  public static void askReview() {
    ReviewManager reviewManager = ReviewManagerFactory.create(MyQtActivity.m_instance);
    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
    request.addOnCompleteListener(task -> {
      m_instance.runOnUiThread(new Runnable() {  public void run() {
        if (task.isSuccessful()) { // we got the ReviewInfo object
          ReviewInfo reviewInfo = task.getResult();
          Task<Void> flow = reviewManager.launchReviewFlow(MyQtActivity.m_instance, reviewInfo);
          flow.addOnCompleteListener(task2 -> {
            // the flow has finished
          });
    }}});});
  }




    /**
     * Builds a plain-text ACTION_SEND intent carrying the subject and text, and starts it through
     * the system chooser on the UI thread.
     */
    public static void shareApp(final String dialogTitle, final String extraSubject, final String extraText) {
    m_instance.runOnUiThread(new Runnable() {  public void run() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
        i.putExtra(Intent.EXTRA_TEXT, extraText);
        i.setType("text/plain");
        Intent chooser = Intent.createChooser(i, null);
        m_instance.startActivity(chooser);
    }});
}

  /**
   * Opens the text-to-speech settings screen by its action string. Any failure, such as no
   * activity handling that action, is caught and only logged.
   */
  public static void openSettingsForTTS() {
    m_instance.runOnUiThread(new Runnable() {  public void run() {
      try {
        final Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_instance.startActivity(intent);
      }
      catch(Throwable e) {
        Log.d("Golf Solitaire: Android", "- Failed to openSettingsForTTS");
      }

    }});
  }


  /**
   * Reports the SDK level. "hasHaptic" is only ever set to true here, and only when a vibrator
   * service exists and reports hardware.
   */
  public static void checkCapabilities() {
    m_instance.runOnUiThread(new Runnable() {  public void run() {
      setAppProperty_Int("Android_SDK_INT", Build.VERSION.SDK_INT);

      mVibrator = (Vibrator)m_instance.getSystemService(Context.VIBRATOR_SERVICE);
      if ( (mVibrator != null) && (mVibrator.hasVibrator()) ) { setAppProperty_Bool("hasHaptic", true); }
    }});
  }


    /**
     * prepareForVibrate runs on every call, and the method returns when no vibrator is present.
     * The type is matched by exact string. An unknown type, or "basic" with ampl other than 1–3,
     * plays nothing. Each waveform pairs durations in milliseconds with amplitudes, and repeat -1
     * plays it once. For example, "success" gives 50 ms at 10, then 100 ms off, then 150 ms at 6.
     * Exceptions are caught and logged.
     */
    public static void vibrate(final String type, final int ampl) {
    prepareForVibrate();
    if (!isPreparedForVibrate) { return; }
    try {
      if (type.compareTo("basic") == 0) {
        if (ampl == 1) { mVibrator.vibrate( VibrationEffect.createWaveform(new long[]{40}, new int[]{6}, -1)); }
        if (ampl == 2) { mVibrator.vibrate( VibrationEffect.createWaveform(new long[]{70}, new int[]{8}, -1)); }
        if (ampl == 3) { mVibrator.vibrate( VibrationEffect.createWaveform(new long[]{150}, new int[]{10}, -1)); }
      }
      if (type.compareTo("select") == 0) {
        mVibrator.vibrate( VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
      }
      if (type.compareTo("success") == 0) {
        mVibrator.vibrate( VibrationEffect.createWaveform(new long[]{50,100,150}, new int[]{10, 0, 6}, -1)); } // descend
      if (type.compareTo("error") == 0) {
        mVibrator.vibrate( VibrationEffect.createWaveform(new long[]{150,100,50}, new int[]{6, 0, 10}, -1)); } // ascend
      if (type.compareTo("warning") == 0) {
        mVibrator.vibrate(VibrationEffect.createWaveform(new long[]{100,100,100}, new int[]{10, 0, 6}, -1));
      }
    } // end of vibration patterns section
    catch(Exception e) {
      Log.d("Golf Solitaire: Android", "............................ vibrate FAILED ");
    }
  }

  /**
   * o is passed unchanged to setRequestedOrientation, so it must be one of the
   * ActivityInfo.SCREEN_ORIENTATION_* values.
   */
  public static void setScreenOrientation(final int o) {
    Log.d("Golf Solitaire: Android", "............................ setScreenOrientation");
    m_instance.runOnUiThread(new Runnable() { public void run() {
      MyQtActivity.m_instance.setRequestedOrientation(o);
    }});
  }

  /**
   * Converts pixels to inches per axis using the physical dpi, then takes the diagonal. For
   * example, 1080 px at 400 xdpi gives 2.7 in and 2400 px at 400 ydpi gives 6.0 in, so the
   * diagonal is sqrt(7.29 + 36) ≈ 6.58 in and the result is false. Any exception also returns
   * false.
   */
  public static boolean isTablet() {
    try {
      DisplayMetrics dm = m_instance.getResources().getDisplayMetrics();
      float screenWidth = dm.widthPixels / dm.xdpi;
      float screenHeight = dm.heightPixels / dm.ydpi;
      double screenSize = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
      Log.d("Golf Solitaire: Android", "{ screenSize:"+screenSize+" }");
      return ( screenSize >= 6.8 );
    } catch(Throwable e) {
      Log.d("Golf Solitaire: Android", "- Failed to compute screen size ", e);
      return false;
    }
  }

  /**
   * This reports the left and top insets to Qt as insetLeft and insetTop. Both stay 0 below API
   * 28.
   */
  public static void computeInsets() {
    // Unlike most methods here, this runs on the caller's thread rather than through
    // runOnUiThread.
    int outerLeft = 0;
    int outerTop = 0;
    WindowManager wm = m_instance.getWindowManager();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // >=30
      m_instance.getDisplay();
      WindowMetrics wMetrics = wm.getCurrentWindowMetrics();
      WindowInsets wInsets = wMetrics.getWindowInsets();
      // On API 30 and above the OR combines both type masks, so the left and top values cover the
      // navigation bar and the display cutout together, whether or not they are currently visible.
      Insets cutoutInsets = wInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()|WindowInsets.Type.displayCutout());
      outerLeft = cutoutInsets.left;
      outerTop = cutoutInsets.top;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // >=28
      // use deprecated API
      try {
        // On API 28–29 only cutout safe insets are used, and only when the cutout has at least one
        // bounding rect; otherwise both values stay 0.
        DisplayCutout cutout = wm.getDefaultDisplay().getCutout();
        if ( (cutout != null) && (cutout.getBoundingRects().size() > 0) ) {
          outerLeft = cutout.getSafeInsetLeft();
          outerTop = cutout.getSafeInsetTop();
        }
      }
      catch(Throwable e) { Log.d("Golf Solitaire: Android", "- Failed to getCutout"); }
    } else {
      outerLeft = 0; // no cutout API before P
    }

    setAppProperty_Int("insetLeft", outerLeft);
    setAppProperty_Int("insetTop", outerTop);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("Golf Solitaire: Android", "............................ onCreate");

    mySavedInstanceState = savedInstanceState;

    // Paints the window background with the splash drawable for the current orientation;
    // onConfigurationChanged repeats this.
    setMyBackgroundTheme();
  }


  @Override
  public View onCreateView(String s, Context context, AttributeSet attrs) {
    View result = super.onCreateView(s, context, attrs);
    // Runs on every onCreateView call; repeated addFlags with the same flag is harmless.
    if (MyConstants.DO_REQUIRE_KEEP_SCREEN_ON) {
      m_instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    return result;
  }


  public static void hideAndroidSplashScreen() {
      Log.d("Golf Solitaire: Android", "............................ hideAndroidSplashScreen "+ android.os.Build.VERSION.SDK_INT);
  }

  public void onResume() {
    super.onResume();
    Log.d("Golf Solitaire: Android", "............................ Resume");

    // Billing is refreshed and resumed only once MyGoogleInApp has an instance, while
    // MyFyber.onResume is called every time.
    if (MyGoogleInApp.m_instance != null) {
      MyGoogleInApp.refreshBillingDataSource();
      MyGoogleInApp.billingDataSource.resume();
    }
    MyFyber.onResume();
  }

  public void onPause() {
    Log.d("Golf Solitaire: Android", "............................ Pause");
    super.onPause();
    MyFyber.onPause();

          // Set only by aboutToQuit. After finishing the task, the process is killed 4000 ms later
          // through the main-looper handler, whether or not destruction has completed by then.
          if (isAboutToQuit) {
            Log.d("Golf Solitaire: Android", "............................ Pause(isAboutToQuit)");
            finishAndRemoveTask();
            handler.postDelayed(new Runnable() {
              @Override
              public void run() { android.os.Process.killProcess(android.os.Process.myPid()); }
            }, 4000);
          }
  }



public void onStop() {
    Log.d("Golf Solitaire: Android", "............................ Stop");
    super.onStop();
    MyFyber.onStop();
}


  @Override
  public void onDestroy() {
    Log.d("Golf Solitaire: Android", "............................ Destroy " + Build.VERSION.SDK_INT);
    // Each helper is torn down only if its instance exists, and the method ends by killing the
    // process.
    if (MyGooglePlayGameServices.m_instance != null) { MyGooglePlayGameServices.onStop(); }
    if (MyFyber.m_instance != null) { MyFyber.aboutToQuit(); }
    if (MyGoogleInApp.m_instance != null) { MyGoogleInApp.billingDataSource.destroy(); }
    m_instance.runOnUiThread(new Runnable() {  public void run() {
      Log.d("Golf Solitaire: Android", "MyQtActivity.onDestroy() - DONE ");
      android.os.Process.killProcess(android.os.Process.myPid());
    }});
    super.onDestroy();
  }


  /**
   * Read by onPause; set only by aboutToQuit.
   */
  public static boolean isAboutToQuit = false;

  /**
   * When consent checking is enabled, getConsent is called only while consent has not been
   * recorded. Revoking clears that flag, so the next request asks again.
   */
  public static void requestPersonalizedAdsPermission() {
    MyFyber.requestPersonalizedAdsPermission();
    if (MyConstants.DO_CHECK_FOR_CONSENT) {
      if (!MyCMP.doInitAds_ConsentGiven) { MyCMP.getConsent(); }}
  }
  public static void revokePersonalizedAdsPermission() {
    MyFyber.revokePersonalizedAdsPermission();
    if (MyConstants.DO_CHECK_FOR_CONSENT) { MyCMP.revokeConsent(); MyCMP.doInitAds_ConsentGiven = false; }
  }



    /**
     * Once set, this flag is never cleared here. prepareForVibrate fetches the vibrator service
     * again on every call.
     */
    private static boolean isPreparedForVibrate = false;
    static Vibrator mVibrator = null;
    public static void prepareForVibrate() {
      mVibrator = (Vibrator)m_instance.getSystemService(Context.VIBRATOR_SERVICE);
      if (mVibrator.hasVibrator()) { isPreparedForVibrate = true; }
    }




  /**
   * With no active network, this reports false; otherwise it reports whether the network has the
   * INTERNET capability. Any exception reports true instead. "checkIC_Pending" is cleared
   * afterwards on both paths, so the Qt side can tell the check has finished.
   */
  public static void checkInternetConnection() {
    m_instance.runOnUiThread(new Runnable() {  public void run() {
      try {
        ConnectivityManager cm = (ConnectivityManager)(MyQtActivity.m_instance.getSystemService(Context.CONNECTIVITY_SERVICE));
        // test for connection
        Network network = cm.getActiveNetwork();
        if (network == null) {
          setAppProperty_Bool("InternetOn", false);
        } else {
          NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
          setAppProperty_Bool("InternetOn", networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        }
      } catch(Throwable e) { setAppProperty_Bool("InternetOn", true); Log.d("Golf Solitaire: Android", "- Failed to checkInternetConnection ", e); }
      setAppProperty_Bool("checkIC_Pending", false);
    }});
  }

  @Override
  public void onActivityResult(int requestCode,int resultCode,Intent data) {
    Log.d("Golf Solitaire: Android", "............................ ActivityResult");
    super.onActivityResult(requestCode,resultCode,data);
  }

  public static void reportFullyDrawnFunc() {
    m_instance.runOnUiThread(new Runnable() {  public void run() {
      // The flag is checked and set on the UI thread, so repeated calls report fully drawn at most
      // once.
      if (!isFullyDrawn) {
        Log.d("Golf Solitaire: Android", "............................ reportFullyDrawnFunc");
        m_instance.reportFullyDrawn();
        isFullyDrawn=true;
      }
    }});
  }
  public static boolean isFullyDrawn = false;


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.d("Golf Solitaire: Android", "............................ onConfigurationChanged");
      // Reapplying here swaps the portrait and landscape splash backgrounds when the configuration
      // changes.
      setMyBackgroundTheme();
  }


  // uses the orientation's splash drawable as the window background
  public void setMyBackgroundTheme() {
    m_instance.runOnUiThread(new Runnable() { public void run() {
    try {
      PackageManager pm = MyQtActivity.m_instance.getPackageManager();
      ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
      // Orientation comes from MyFyber.isPortrait, not from the new configuration directly.
      String drawableName = MyFyber.isPortrait() ? "android.app.splash_screen_drawable_portrait" : "android.app.splash_screen_drawable_landscape";
      // Bundle.getInt returns 0 for a missing key, and setBackgroundResource(0) removes the
      // background instead of failing.
      int splashscreenId = activityInfo.metaData.getInt(drawableName);

    View result = MyQtActivity.m_instance.getWindow().getDecorView().getRootView();
    if (result instanceof ViewGroup) {
      viewGroup = (ViewGroup) result;
      viewGroup.setBackgroundResource(splashscreenId);
    }
    } catch (Exception e) {
      e.printStackTrace();
    }
    }});
  }
  /**
   * Holds the decor root view last used by setMyBackgroundTheme; null until that first succeeds.
   */
  public static ViewGroup viewGroup = null;
}
