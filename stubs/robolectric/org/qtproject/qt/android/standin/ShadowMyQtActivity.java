// Stand-in for Qt's native side (the game, not rebuilt here), as a Robolectric shadow: it receives
// MyQtActivity's native callbacks and records each one in order as "name tag value", and logs it.
package org.qtproject.qt.android.standin;

import android.util.Log;

import org.qtproject.qt.android.bindings.MyQtActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(MyQtActivity.class)
public class ShadowMyQtActivity extends ShadowActivity
{
    public static final List<String> calls = new ArrayList<>();

    public static void record(String... parts)
    {
        String call = String.join(" ", parts);
        calls.add(call);
        Log.i("QtNative", call);
    }

    @Implementation
    protected static void setAppProperty_Int(String tag, int value)
    {
        record("setAppProperty_Int", tag, String.valueOf(value));
    }

    @Implementation
    protected static void setAppProperty_Float(String tag, float value)
    {
        record("setAppProperty_Float", tag, String.valueOf(value));
    }

    @Implementation
    protected static void setAppProperty_Bool(String tag, boolean value)
    {
        record("setAppProperty_Bool", tag, String.valueOf(value));
    }

    @Implementation
    protected static void setShowOkDialogFor(String text, String left, String right)
    {
        record("setShowOkDialogFor", text, left, right);
    }

    @Implementation
    protected static void setAdRewardedCompleted()
    {
        record("setAdRewardedCompleted");
    }

    @Implementation
    protected static void setAdBannerClicked()
    {
        record("setAdBannerClicked");
    }
}
