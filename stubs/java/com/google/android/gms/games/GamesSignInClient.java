// Stand-in for Play Games v2 (a sign-in service, not served here): sign-in. The device has a Play Games account,
// so the player is signed in; only a test may sign it out (signedIn) or make the check fail
// (checkFailure). signIn signs the player in and is counted.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient
{
    public static boolean signedIn = true;
    public static Exception checkFailure = null;
    public static int signInCalls = 0;

    public Task<AuthenticationResult> isAuthenticated()
    {
        if (checkFailure != null) return Tasks.forException(checkFailure);
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn()
    {
        signInCalls++;
        signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
