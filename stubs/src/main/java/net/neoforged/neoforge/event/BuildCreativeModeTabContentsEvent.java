// Stand-in for NeoForge's creative tab event: collects the items added to one tab.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final Identifier tab;
    public final List<Item> items = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(Identifier tab) { this.tab = tab; }
    public Identifier getTabKey() { return tab; }
    public void accept(Item item) { items.add(item); }
}
