// Stand-in for the game's item stack.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) { this.item = item; }
    public boolean is(Item other) { return item != null && item == other; }
    /**
     * No count; the game's stack is also empty at count zero.
     */
    public boolean isEmpty() { return item == null; }
    public ItemStack copy() { return new ItemStack(item); }
}
