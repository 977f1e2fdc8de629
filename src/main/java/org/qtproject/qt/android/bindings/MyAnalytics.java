package org.qtproject.qt.android.bindings;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the analytics instance that MyFyber logs ad impressions to. The host creates it.
 */
public class MyAnalytics
{
    public static MyAnalytics m_instance;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public MyAnalytics()
    {
        m_instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyQtActivity.m_instance);
    }
}
