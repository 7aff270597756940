/*
 * Tracks one timed window in game ticks: activate sets an end tick and a ready tick one recharge
 * after it, pulse paces work inside the window, and cancel cuts it short. For example,
 * activate(100, 60, 200) gives endsAt 160 and readyAt 360, so cooldownTicks(120) is 200;
 * cancel(120) then moves readyAt to 320.
 */
package it.weldaren.destruction;

public final class DestructionWindow {
    private long endsAt;
    private long readyAt;
    private long nextPulse;
    private int cooldown;

    public boolean activate(long tick, int duration, int recharge) {
        if (tick < readyAt) return false;
        cooldown = recharge;
        endsAt = tick + duration;
        readyAt = endsAt + recharge;
        nextPulse = tick;
        return true;
    }

    public boolean active(long tick) { return tick < endsAt; }

    public int activeTicks(long tick) { return (int) Math.max(0, endsAt - tick); }

    public int cooldownTicks(long tick) { return (int) Math.max(0, readyAt - Math.max(tick, endsAt)); }

    public boolean pulse(long tick, int interval) {
        if (!active(tick) || tick < nextPulse) return false;
        nextPulse = tick + interval;
        return true;
    }

    public void cancel(long tick) {
        if (active(tick)) {
            endsAt = tick;
            readyAt = tick + cooldown;
        }
    }

    public long readyAt() { return readyAt; }

    public void restoreCooldown(long readyAt) {
        endsAt = 0;
        this.readyAt = Math.max(0, readyAt);
        nextPulse = 0;
    }
}
