// Stand-in for Play Games v2 (a sign-in service, not served here): the clients. A test may set uiFailure so that
// the achievement and leaderboard screens fail with it.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames
{
    public static Exception uiFailure = null;

    public static GamesSignInClient getGamesSignInClient(Activity activity)
    {
        return new GamesSignInClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity)
    {
        return new SnapshotsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity)
    {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity)
    {
        return new LeaderboardsClient();
    }
}
