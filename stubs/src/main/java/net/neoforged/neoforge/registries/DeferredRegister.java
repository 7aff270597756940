// Stand-in for NeoForge's deferred register: its entries are made when the registration event reaches the bus it joined.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    public static class RegisterEvent extends Event {}
    private final Registry<T> registry;
    private final String namespace;
    private final Map<Identifier, Supplier<? extends T>> factories = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) { this.registry = registry; this.namespace = namespace; }
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) { return new DeferredRegister<>(registry, namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }

    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<I> factory) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        factories.put(id, factory);
        // This returns a plain lookup rather than NeoForge's DeferredHolder.
        return () -> {
            T value = registry.entries.get(id);
            if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
            return (I) value;
        };
    }
    /**
     * Each RegisterEvent writes every entry again and calls each factory anew; NeoForge registers
     * them once, for the matching registry only.
     */
    public void register(IEventBus bus) { bus.addListener((RegisterEvent e) -> factories.forEach((id, factory) -> registry.entries.put(id, factory.get()))); }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }
        public Supplier<Item> registerSimpleItem(String name, UnaryOperator<Item.Properties> properties) { return register(name, () -> new Item(properties.apply(new Item.Properties()))); }
    }
}
