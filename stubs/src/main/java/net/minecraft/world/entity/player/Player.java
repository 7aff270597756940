// Stand-in for the game's player: abilities, inventory, health, chat, and vanilla travel.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Avatar {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    public final List<Component> chat = new ArrayList<>();
    public float health = 20;
    public int deathTime;
    public boolean sleeping;
    public HumanoidArm mainArm = HumanoidArm.RIGHT;

    public Player(Level level, int id) { super(level, id); }
    public Abilities getAbilities() { return abilities; }
    public Inventory getInventory() { return inventory; }
    /**
     * No hotbar check; the game gives an empty stack when the selected slot is off the hotbar.
     */
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.OFFHAND); }
    public HumanoidArm getMainArm() { return mainArm; }
    /**
     * Only health counts; the game also needs the entity not removed.
     */
    @Override public boolean isAlive() { return health > 0; }
    public boolean isSleeping() { return sleeping; }
    public boolean isLocalPlayer() { return false; }
    public void sendSystemMessage(Component message) { chat.add(message); }
    /** Vanilla walking: the stand-in keeps the current motion, with no gravity or friction. */
    public void travel(Vec3 input) { move(MoverType.SELF, getDeltaMovement()); }

    public static class Inventory {
        public static final int OFFHAND = 40;
        private final ItemStack[] items = new ItemStack[41];
        public int selected;
        public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }
        public int getContainerSize() { return items.length; }
        public ItemStack getItem(int slot) { return items[slot]; }
        public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    }
}
