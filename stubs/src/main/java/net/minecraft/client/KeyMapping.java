// Stand-in for the game's key mapping: a down state, a click count and a bound key, set by the host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));
        public static final Category DEBUG = new Category(Identifier.withDefaultNamespace("debug"));
    }
    private final String name;
    private final Category category;
    public final int defaultKey;
    /** The bound key code; -1 is unbound. */
    public int key;
    public boolean down;
    public int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, Category category) {
        this.name = name; this.key = defaultKey = key; this.category = category;
    }
    public String getName() { return name; }
    public Category getCategory() { return category; }
    public boolean isDown() { return down; }
    public boolean isUnbound() { return key == -1; }
    public boolean same(KeyMapping other) { return key == other.key; }
    public String saveString() { return "key.keyboard." + key; }
    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
}
