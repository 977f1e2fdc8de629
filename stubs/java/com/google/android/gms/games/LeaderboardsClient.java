// Stand-in for Play Games v2 (a sign-in service, not served here): leaderboards. Scores are recorded as
// "leaderboardId=score", in order.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient
{
    public static final List<String> scores = new ArrayList<>();

    public void submitScore(String leaderboardId, long score)
    {
        scores.add(leaderboardId + "=" + score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId)
    {
        return AchievementsClient.screen(new Intent("stand-in.games.LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent()
    {
        return AchievementsClient.screen(new Intent("stand-in.games.ALL_LEADERBOARDS"));
    }
}
