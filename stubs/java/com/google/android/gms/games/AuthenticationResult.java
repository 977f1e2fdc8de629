// Stand-in for Play Games v2 (a sign-in service, not served here): whether the player is signed in.
package com.google.android.gms.games;

public class AuthenticationResult
{
    private final boolean authenticated;

    public AuthenticationResult(boolean authenticated)
    {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated()
    {
        return authenticated;
    }
}
