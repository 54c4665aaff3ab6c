// Stand-in for Google Play Games services v1 (com.google.android.gms.games.AchievementsClient),
// which is not served here. Increments are kept in memory for the process, per achievement id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
    public static final Map<String, Integer> STEPS = new HashMap<>();

    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").setPackage("com.google.android.gms"));
    }

    public void increment(String id, int numSteps) {
        synchronized (STEPS) {
            Integer steps = STEPS.get(id);
            // Steps add up without limit; the real client caps them at the achievement's total.
            STEPS.put(id, (steps == null ? 0 : steps) + numSteps);
        }
    }
}
