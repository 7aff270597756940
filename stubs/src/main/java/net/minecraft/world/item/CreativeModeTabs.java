// Stand-in for the game's creative tabs, by key.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class CreativeModeTabs {
    public static final Identifier BUILDING_BLOCKS = Identifier.withDefaultNamespace("building_blocks");
    public static final Identifier TOOLS_AND_UTILITIES = Identifier.withDefaultNamespace("tools_and_utilities");
    public static final Identifier COMBAT = Identifier.withDefaultNamespace("combat");
    /**
     * Only three of the game's tabs, held as ids rather than registry keys.
     */
    public static final List<Identifier> ALL = List.of(BUILDING_BLOCKS, TOOLS_AND_UTILITIES, COMBAT);
    private CreativeModeTabs() {}
}
