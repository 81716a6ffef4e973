/*
 * Immutable snapshot of one achievement as a channel reports it: all fields are set once in the
 * constructor and only read back. Progress comes from currentSteps and totalSteps, for example 3
 * of 10 steps. state keeps the channel's numeric code unchanged.
 */
package com.wa.sdk.social.model;

/**
 * 成就及玩家的进度：状态 0 已解锁、1 已显示、2 隐藏；非分步成就的总步数为 0
 */
public class WAAchievement {
    private final String id;
    private final String name;
    private final int state;
    private final int currentSteps;
    private final int totalSteps;

    public WAAchievement(String id, String name, int state, int currentSteps, int totalSteps) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
