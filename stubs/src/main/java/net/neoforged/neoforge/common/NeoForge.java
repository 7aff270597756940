// Stand-in for NeoForge's game event bus; the host makes a fresh one for each game it starts.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
    private NeoForge() {}
}
