package it.weldaren.destruction;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * A 5x5x5 box ahead of center along a direction, with the right and up axes across it.
 */
public record OrientedVolume(Vec3 center, Vec3 forward, Vec3 right, Vec3 up) {
    public static OrientedVolume at(Vec3 center, Vec3 direction) {
        Vec3 forward = direction.normalize();
        if (forward.lengthSqr() == 0) forward = new Vec3(0, 0, 1);
        Vec3 right = forward.cross(new Vec3(0, 1, 0)).normalize();
        // Straight up or down has no level right, so any level axis serves.
        if (right.lengthSqr() == 0) right = new Vec3(-1, 0, 0);
        return new OrientedVolume(center, forward, right, right.cross(forward));
    }

    /**
     * Each block once, at most 125: one to five blocks ahead, two to each side and up and down.
     */
    public Set<BlockPos> blocks() {
        Set<BlockPos> blocks = new LinkedHashSet<>();
        for (int ahead = 1; ahead <= 5; ahead++)
            for (int side = -2; side <= 2; side++)
                for (int height = -2; height <= 2; height++)
                    blocks.add(BlockPos.containing(center.add(forward.scale(ahead)).add(right.scale(side)).add(up.scale(height))));
        return blocks;
    }
}
