// Stand-in for the game's item and its properties.
package net.minecraft.world.item;

public class Item {
    public final int maxStackSize;
    public final boolean fireResistant;

    public Item(Properties properties) { maxStackSize = properties.stackSize; fireResistant = properties.fireResistant; }

    public static class Properties {
        private int stackSize = 64;
        private boolean fireResistant;
        public Properties stacksTo(int size) { stackSize = size; return this; }
        public Properties fireResistant() { fireResistant = true; return this; }
    }
}
