// Stand-in for Play Games v2 (a sign-in service, not served here): achievements. Unlocks are recorded in order.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient
{
    public static final List<String> unlocked = new ArrayList<>();

    public void unlock(String achievementId)
    {
        unlocked.add(achievementId);
    }

    public Task<Intent> getAchievementsIntent()
    {
        return screen(new Intent("stand-in.games.ACHIEVEMENTS"));
    }

    static Task<Intent> screen(Intent intent)
    {
        if (PlayGames.uiFailure != null) return Tasks.forException(PlayGames.uiFailure);
        return Tasks.forResult(intent);
    }
}
