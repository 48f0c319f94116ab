// Stand-in for Minecraft's GameRules: boolean rules with their defaults.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);

    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return getRule(key).value;
    }

    public record Key<T>(String id, boolean defaultValue) {
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        /**
         * Ignores the server; Minecraft's set also runs the rule's change callback.
         */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
