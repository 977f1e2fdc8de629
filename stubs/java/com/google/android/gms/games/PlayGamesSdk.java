// Stand-in for Play Games v2 (a sign-in service, not served here): the SDK set-up.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk
{
    public static boolean initialized = false;

    public static void initialize(Context context)
    {
        initialized = true;
    }
}
