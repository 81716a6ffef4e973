// Stand-in for a Google Play Games achievement and the state one player has of it.
package com.google.android.gms.games.achievement;

public final class Achievement {

    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    final String id;
    final String name;
    final int totalSteps;
    int state;
    int currentSteps;

    Achievement(String id, String name, int totalSteps, int state) {
        this.id = id;
        this.name = name;
        this.totalSteps = totalSteps;
        this.state = state;
    }

    public String getAchievementId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
    }

    public int getState() {
        return state;
    }

    /**
     * This stub returns steps for any achievement, while Play Games allows these getters on
     * incremental achievements only.
     */
    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
