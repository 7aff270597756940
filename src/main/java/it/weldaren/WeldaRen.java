/*
 * Mod entry point that registers one item and two sound events through deferred registers and
 * attaches both config specs. It wires network and creative-tab listeners onto the mod bus and
 * lets PowerService hook the game event bus.
 */
package it.weldaren;

import it.weldaren.network.PowerNetwork;
import it.weldaren.power.PowerService;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(WeldaRen.ID)
public final class WeldaRen {
    public static final String ID = "weldaren";
    /**
     * Sound event ids are built here, so they share the namespace and path of their registry
     * names.
     */
    public static Identifier id(String path) { return Identifier.fromNamespaceAndPath(ID, path); }
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, ID);
    /**
     * The power item stacks to one and survives fire and lava.
     */
    public static final Supplier<Item> POWER = ITEMS.registerSimpleItem("cosmic_power", p -> p.stacksTo(1).fireResistant());
    public static final Supplier<SoundEvent> BOOM = SOUNDS.register("sonic_boom", () -> SoundEvent.createVariableRangeEvent(id("sonic_boom")));
    public static final Supplier<SoundEvent> SUPER_BOOM = SOUNDS.register("super_boom", () -> SoundEvent.createVariableRangeEvent(id("super_boom")));

    public WeldaRen(IEventBus bus, ModContainer container) {
        ITEMS.register(bus);
        SOUNDS.register(bus);
        // SYNCED sends the server-side values to clients, so both sides read the same speeds and
        // limits.
        container.registerConfig(ModConfig.Type.SYNCED, PowerConfig.SERVER);
        container.registerConfig(ModConfig.Type.CLIENT, PowerConfig.CLIENT);
        bus.addListener(PowerNetwork::register);
        bus.addListener(this::creativeTab);
        PowerService.register(NeoForge.EVENT_BUS);
    }

    private void creativeTab(BuildCreativeModeTabContentsEvent event) {
        // The item goes only into the tools and utilities tab; every other tab event passes
        // through unchanged.
        if (event.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES)) event.accept(POWER.get());
    }
}
