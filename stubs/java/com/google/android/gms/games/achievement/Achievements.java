// Stand-in for Google Play Games services' achievements: the game's achievements as the console
// defines them (define(...), which a test calls as the console setup would) and each
// player's state of them (unlocked, steps, revealed), answering the Games status codes
// 3000 unlock of an incremental one, 3001 unknown id, 3002 steps on a standard one,
// 3003 an incremental one unlocked by this call.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Achievements {

    public interface UpdateAchievementResult extends Result {
        String getAchievementId();
    }

    public interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();
    }

    private static final int UNLOCK = 0, REVEAL = 1, INCREMENT = 2, SET_STEPS = 3;

    private static final Map<String, Achievement> defined = new LinkedHashMap<String, Achievement>();
    /**
     * Player state lives only in this process's memory, keyed by account name, and is lost when
     * the process ends, unlike Play Games, which keeps it on its server.
     */
    private static final Map<String, Map<String, Achievement>> players = new HashMap<String, Map<String, Achievement>>();

    /** Defines an achievement of the game: totalSteps 0 for a standard one. */
    public static synchronized void define(String id, String name, int totalSteps, boolean hidden) {
        defined.put(id, new Achievement(id, name, totalSteps,
                hidden ? Achievement.STATE_HIDDEN : Achievement.STATE_REVEALED));
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update(client, id, UNLOCK, 0);
    }

    public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
        return update(client, id, REVEAL, 0);
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, INCREMENT, numSteps);
    }

    public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, SET_STEPS, numSteps);
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        // forceReload is ignored and every load copies the in-memory state, whereas Play Games
        // uses that flag to choose between cached and server data.
        final List<Achievement> list = new ArrayList<Achievement>();
        synchronized (Achievements.class) {
            for (Achievement a : of(client).values()) {
                Achievement copy = new Achievement(a.id, a.name, a.totalSteps, a.state);
                copy.currentSteps = a.currentSteps;
                list.add(copy);
            }
        }
        final Status status = new Status(0, "Achievements loaded");
        return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
            public AchievementBuffer getAchievements() {
                return new AchievementBuffer(list);
            }

            public Status getStatus() {
                return status;
            }
        });
    }

    /** The Games achievements screen of the signed-in player. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtra("account", client.getAccountName());
    }

    /** The player's achievements, made from the definitions on first use. */
    private static synchronized Map<String, Achievement> of(GoogleApiClient client) {
        String player = client.getAccountName();
        Map<String, Achievement> own = players.get(player);
        if (own == null) {
            own = new LinkedHashMap<String, Achievement>();
            players.put(player, own);
        }
        for (Achievement a : defined.values()) {
            if (!own.containsKey(a.id)) {
                own.put(a.id, new Achievement(a.id, a.name, a.totalSteps, a.state));
            }
        }
        return own;
    }

    private static synchronized PendingResult<UpdateAchievementResult> update(GoogleApiClient client, final String id,
                                                                             int op, int steps) {
        Achievement a = of(client).get(id);
        int code = 0;
        if (a == null) {
            code = 3001;
        } else if (op == REVEAL) {
            if (a.state == Achievement.STATE_HIDDEN) {
                a.state = Achievement.STATE_REVEALED;
            }
        } else if (op == UNLOCK) {
            if (a.totalSteps > 0) {
                code = 3000;
            } else {
                a.state = Achievement.STATE_UNLOCKED;
            }
        } else if (a.totalSteps == 0) {
            code = 3002;
        } else {
            a.currentSteps = Math.min(a.totalSteps, op == INCREMENT ? a.currentSteps + steps : Math.max(a.currentSteps, steps));
            if (a.currentSteps == a.totalSteps) {
                code = a.state == Achievement.STATE_UNLOCKED ? 0 : 3003;
                a.state = Achievement.STATE_UNLOCKED;
            } else if (a.state == Achievement.STATE_HIDDEN) {
                a.state = Achievement.STATE_REVEALED;
            }
        }
        String[] messages = {"Achievement unlock failure: it is incremental", "Achievement unknown: " + id,
                "Achievement not incremental", "Achievement unlocked"};
        final Status status = new Status(code, code == 0 ? "OK" : messages[code - 3000]);
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
            public String getAchievementId() {
                return id;
            }

            public Status getStatus() {
                return status;
            }
        });
    }
}
