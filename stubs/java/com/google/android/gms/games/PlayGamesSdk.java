// Stand-in for Play Games v2 (a sign-in service, not served here): the SDK set-up, which
// needs nothing here.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk
{
    public static void initialize(Context context)
    {
    }
}
