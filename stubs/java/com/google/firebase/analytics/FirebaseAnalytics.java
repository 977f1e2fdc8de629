// Stand-in for Firebase Analytics (an analytics service, not served here): each event sent
// through logEvent(name, params) is recorded in order and logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics
{
    public static final List<String> events = new ArrayList<>();
    public static final List<Bundle> eventParams = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context)
    {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params)
    {
        events.add(name);
        eventParams.add(params);
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
