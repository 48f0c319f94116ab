// Stand-in for Minecraft's GoalSelector: keeps the goals with their priorities.
package net.minecraft.world.entity.ai.goal;

import java.util.Map;
import java.util.TreeMap;

public class GoalSelector {
    private final Map<Integer, Goal> goals = new TreeMap<>();

    public void m_25352_(int priority, Goal goal) {
        // A second goal at the same priority replaces the first here; the game keeps both.
        goals.put(priority, goal);
    }

    public Map<Integer, Goal> getAvailableGoals() {
        return goals;
    }
}
