// Stand-in for the game's compound tag: named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean b ? b : fallback; }
    public long getLongOr(String key, long fallback) { return values.get(key) instanceof Long l ? l : fallback; }
    public void remove(String key) { values.remove(key); }
    /**
     * Copies entries over shallowly; the game's merge also merges nested compound tags into each
     * other.
     */
    public void merge(CompoundTag other) { values.putAll(other.values); }
}
