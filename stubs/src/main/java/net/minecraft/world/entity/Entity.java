// Stand-in for the game's entity: position, rotation, motion, and a move that a solid block stops.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final int id;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean noGravity, onGround, sprinting;
    public double xo, yo, zo, fallDistance;
    public float yRotO;
    public int tickCount;
    public Entity vehicle;

    public Entity(Level level, int id) { this.level = level; this.id = id; }
    public int getId() { return id; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean value) { noGravity = value; }
    public void setOnGround(boolean value) { onGround = value; }
    public void setSprinting(boolean value) { sprinting = value; }
    public boolean isPassenger() { return vehicle != null; }
    /**
     * Always true; the game's entity reports false once it is removed.
     */
    public boolean isAlive() { return true; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public CompoundTag getPersistentData() { return persistentData; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    /**
     * A blocked move is dropped whole; the game slides along walls, steps up and sets the ground
     * flag.
     */
    public void move(MoverType type, Vec3 delta) {
        Vec3 next = position.add(delta);
        // The body is two blocks tall: a solid block at the feet or the head stops the move.
        if (level.getBlockState(BlockPos.containing(next)).blocksMotion() || level.getBlockState(BlockPos.containing(next.add(0, 1.5, 0))).blocksMotion()) return;
        // Fall distance only grows here; the game resets it on landing.
        if (delta.y < 0) fallDistance -= delta.y;
        position = next;
    }
}
