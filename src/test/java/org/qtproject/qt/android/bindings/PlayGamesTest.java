/*
 * Robolectric tests of MyGooglePlayGameServices: sign-in state and the global save fetched after
 * it, achievement and score submission, leaderboard and achievement screens, OK dialogs on
 * failure, and cloud saves. Results reach Qt as the strings in calls, and tests set static fields
 * on the games client classes, such as signedIn or the failure fields, to choose each path.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

public class PlayGamesTest extends QtTestBase
{
    private MyQtActivity activity;

    /**
     * Starts, signs in and clears the sign-in reports so each test sees only its own.
     */
    private void logIn()
    {
        activity = start();
        MyGooglePlayGameServices.logIn();
        idle();
        calls.clear();
    }

    @Test
    public void logInWhenSignedInFetchesGlobalJsonOnceThenSignsIn()
    {
        start();
        // A stored global save is fetched right after a successful login and passed on as text.
        SnapshotsClient.store.put("globalJSON", "{\"level\":3}".getBytes());
        MyGooglePlayGameServices.logIn();
        idle();
        assertTrue(MyGooglePlayGameServices.isLoggedIn());
        assertEquals(Arrays.asList("setAppProperty_Bool isLoggedToGS true", "setFetchSaveReady globalJSON {\"level\":3}"), calls);

        calls.clear();
        // A repeated login reports success again without fetching; across both logins sign-in is
        // called once.
        MyGooglePlayGameServices.logIn();
        idle();
        assertEquals(1, GamesSignInClient.signInCalls);
        assertEquals(Arrays.asList("setAppProperty_Bool isLoggedToGS true"), calls);
    }

    @Test
    public void logInWhenNotSignedInThenSigningInOrWhenTheCheckFails()
    {
        start();
        // The check says not signed in, so the first login only reports false.
        GamesSignInClient.signedIn = false;
        MyGooglePlayGameServices.logIn();
        idle();
        assertFalse(MyGooglePlayGameServices.isLoggedIn());
        assertEquals(Arrays.asList("setAppProperty_Bool isLoggedToGS false"), calls);

        // The next login signs in, reports true and fetches the global save, empty because nothing
        // is stored.
        MyGooglePlayGameServices.logIn();
        idle();
        assertTrue(MyGooglePlayGameServices.isLoggedIn());
        assertEquals(Arrays.asList("setAppProperty_Bool isLoggedToGS false", "setAppProperty_Bool isLoggedToGS true",
            "setFetchSaveReady globalJSON "), calls);

        // Clearing the instance starts over; a failing sign-in check with status 7 reports not
        // logged in as the fourth call.
        MyGooglePlayGameServices.m_instance = null;
        GamesSignInClient.checkFailure = new ApiException(new Status(7));
        MyGooglePlayGameServices.logIn();
        idle();
        assertFalse(MyGooglePlayGameServices.isLoggedIn());
        assertEquals("setAppProperty_Bool isLoggedToGS false", calls.get(3));
    }

    @Test
    public void achievementsAndScoresAreSentOnlyWhenLoggedIn()
    {
        start();
        // Before login both calls are dropped, not queued for later.
        MyGooglePlayGameServices.unLockAchivement("first_win");
        MyGooglePlayGameServices.submitScore("best", 10);
        assertTrue(AchievementsClient.unlocked.isEmpty() && LeaderboardsClient.scores.isEmpty());

        MyGooglePlayGameServices.logIn();
        idle();
        MyGooglePlayGameServices.unLockAchivement("first_win");
        // After login the achievement id and the leaderboard=score pair reach the clients.
        MyGooglePlayGameServices.submitScore("best", 42);
        assertEquals(Collections.singletonList("first_win"), AchievementsClient.unlocked);
        assertEquals(Collections.singletonList("best=42"), LeaderboardsClient.scores);
    }

    @Test
    public void screensAreShownWhenLoggedIn()
    {
        logIn();
        ShadowActivity shadow = shadowOf(activity);
        MyGooglePlayGameServices.showLeaderboard("best");
        idle();
        ShadowActivity.IntentForResult one = shadow.getNextStartedActivityForResult();
        // A named leaderboard opens with its id and request code 9004.
        assertEquals("best", one.intent.getStringExtra("leaderboardId"));
        assertEquals(9004, one.requestCode);
        // An empty id opens the all-leaderboards screen with the same code; achievements use 9003,
        // and none of this reports to Qt.
        MyGooglePlayGameServices.showLeaderboard("");
        idle();
        ShadowActivity.IntentForResult all = shadow.getNextStartedActivityForResult();
        assertEquals("stand-in.games.ALL_LEADERBOARDS", all.intent.getAction());
        assertEquals(9004, all.requestCode);
        MyGooglePlayGameServices.showAchievements();
        idle();
        ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
        assertEquals("stand-in.games.ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(9003, achievements.requestCode);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void screensShowADialogWhenNotLoggedInOrOnFailure()
    {
        activity = start();
        // Without login both screens ask Qt for an OK dialog with the app title, a screen-specific
        // message and an OK button.
        MyGooglePlayGameServices.showLeaderboard("best");
        MyGooglePlayGameServices.showAchievements();
        String leaderboards = activity.getString(R.string.leaderboardsMessage);
        String achievements = activity.getString(R.string.achievementsMessage);
        assertEquals(Arrays.asList("setShowOkDialogFor Golf Solitaire " + leaderboards + " OK",
            "setShowOkDialogFor Golf Solitaire " + achievements + " OK"), calls);

        logIn();
        // An ApiException adds its status code and text to the message; any other exception
        // reports status 0.
        ApiException failure = new ApiException(new Status(4));
        PlayGames.uiFailure = failure;
        MyGooglePlayGameServices.showLeaderboard("best");
        MyGooglePlayGameServices.showAchievements();
        idle();
        PlayGames.uiFailure = new IllegalStateException("gone");
        MyGooglePlayGameServices.showLeaderboard("");
        idle();
        assertEquals(Arrays.asList(
            "setShowOkDialogFor Golf Solitaire " + leaderboards + " (status 4): " + failure + " OK",
            "setShowOkDialogFor Golf Solitaire " + achievements + " (status 4): " + failure + " OK",
            "setShowOkDialogFor Golf Solitaire " + leaderboards + " (status 0): java.lang.IllegalStateException: gone OK"), calls);
    }

    @Test
    public void savesArePushedFetchedAndDeleted()
    {
        logIn();
        // The push reports success, the fetch returns the pushed text, and after deletion a fetch
        // returns an empty string.
        MyGooglePlayGameServices.pushSave("slot", "{\"cards\":52}", 1, 1000);
        idle();
        MyGooglePlayGameServices.fetchSave("slot");
        idle();
        MyGooglePlayGameServices.deleteSave("slot");
        idle();
        assertFalse(SnapshotsClient.store.containsKey("slot"));
        MyGooglePlayGameServices.fetchSave("slot");
        idle();
        assertEquals(Arrays.asList("setPushSaveReady slot true", "setFetchSaveReady slot {\"cards\":52}", "setFetchSaveReady slot "), calls);
        // No snapshot is left open after these operations.
        assertTrue(SnapshotsClient.opened.isEmpty());
        // A failed delete with status 7 keeps the slot in the store; a failed open makes the fetch
        // report an empty string.
        SnapshotsClient.deleteFailure = new ApiException(new Status(7));
        MyGooglePlayGameServices.deleteSave("slot");
        idle();
        assertTrue(SnapshotsClient.store.containsKey("slot"));
        SnapshotsClient.openFailure = new ApiException(new Status(7));
        MyGooglePlayGameServices.fetchSave("slot");
        idle();
        assertEquals("setFetchSaveReady slot ", calls.get(3));

        calls.clear();
        // With cloud saves off, push, fetch and delete do nothing and report nothing.
        MyGooglePlayGameServices.doCloudSave = false;
        MyGooglePlayGameServices.pushSave("off", "x", 1, 1);
        MyGooglePlayGameServices.fetchSave("off");
        MyGooglePlayGameServices.deleteSave("off");
        idle();
        assertTrue(calls.isEmpty() && !SnapshotsClient.store.containsKey("off"));
    }
}
