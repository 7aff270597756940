// Stand-in for NeoForge's mod container: keeps the config specs that the mod registers, each from its defaults.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { spec.values.values().forEach(ModConfigSpec.ConfigValue::reset); configs.put(type, spec); }
}
