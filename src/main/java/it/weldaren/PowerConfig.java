/*
 * Builds two config specs in a static initializer, a server spec with flight speeds and
 * destruction settings in "flight" and "destruction" sections and a client spec with double-tap
 * timing and a shockwave toggle. Other classes read each value through its public static handle.
 */
package it.weldaren;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class PowerConfig {
    public static final ModConfigSpec SERVER;
    public static final ModConfigSpec CLIENT;
    public static final ModConfigSpec.DoubleValue NORMAL;
    public static final ModConfigSpec.DoubleValue FAST;
    public static final ModConfigSpec.DoubleValue SUPER_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue ACCELERATION;
    public static final ModConfigSpec.IntValue BREAK_DURATION;
    public static final ModConfigSpec.IntValue BREAK_RECHARGE;
    public static final ModConfigSpec.IntValue BREAK_INTERVAL;
    public static final ModConfigSpec.IntValue DOUBLE_TAP;
    public static final ModConfigSpec.BooleanValue DESTRUCTION;
    public static final ModConfigSpec.BooleanValue DROPS;
    public static final ModConfigSpec.BooleanValue SHOCKWAVES;

    static {
        var b = new ModConfigSpec.Builder();
        b.comment("Speeds in blocks per tick.").push("flight");
        NORMAL = b.defineInRange("normalSpeed", 0.60D, 0.1D, 1.0D);
        FAST = b.defineInRange("fastSpeed", 1.80D, 1.1D, 3.0D);
        SUPER_MULTIPLIER = b.comment("1.8 reduces the former super speed by 10 percent.").defineInRange("superSpeedMultiplier", 1.80D, 1.1D, 2.0D);
        ACCELERATION = b.defineInRange("acceleration", 0.16D, 0.02D, 0.50D);
        // The pop must come before the push, or "destruction" would nest inside "flight".
        b.pop().push("destruction");
        DESTRUCTION = b.define("enabled", true);
        BREAK_DURATION = b.defineInRange("durationTicks", 100, 20, 1200);
        BREAK_RECHARGE = b.comment("Recharge starts when the effect ends or is canceled.").defineInRange("rechargeTicks", 300, 20, 2400);
        BREAK_INTERVAL = b.comment("At most 125 blocks per pulse; 2 ticks = 10 pulses per second.").defineInRange("pulseIntervalTicks", 2, 1, 20);
        DROPS = b.define("dropItems", false);
        // The last section is closed before build so the spec's path stack is empty.
        b.pop();
        SERVER = b.build();

        // A fresh builder keeps client values out of the server spec.
        b = new ModConfigSpec.Builder();
        DOUBLE_TAP = b.comment("Release forward between taps; uses your rebound forward key.").defineInRange("doubleTapMilliseconds", 250, 100, 500);
        SHOCKWAVES = b.define("shockwaves", true);
        CLIENT = b.build();
    }

    /**
     * Holds only static handles, so it is never instantiated.
     */
    private PowerConfig() {}
}
