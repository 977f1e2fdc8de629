// Stand-in for Qt's native side (the game, not rebuilt here), as a Robolectric shadow: it receives
// MyGooglePlayGameServices' native callbacks into the same record as ShadowMyQtActivity.
package org.qtproject.qt.android.standin;

import org.qtproject.qt.android.bindings.MyGooglePlayGameServices;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyGooglePlayGameServices.class)
public class ShadowMyGooglePlayGameServices
{
    @Implementation
    protected static void setFetchSaveReady(String key, String value)
    {
        ShadowMyQtActivity.record("setFetchSaveReady", key, value);
    }

    @Implementation
    protected static void setPushSaveReady(String key, boolean result)
    {
        ShadowMyQtActivity.record("setPushSaveReady", key, String.valueOf(result));
    }
}
