/*
 * Decides when a sonic boom fires: update returns 1 or 2 at most once per stay in fast or super
 * mode, and 0 otherwise.
 */
package it.weldaren.effect;

public final class SonicBoomTracker {
    private int mode;
    private int maximumTicks;
    private boolean fastPlayed;
    private boolean superPlayed;

    public int update(boolean fast, boolean superActive, double speed, double fastMax, double superMax) {
        int next = superActive ? 2 : fast ? 1 : 0;
        if (mode != next) maximumTicks = 0;
        mode = next;
        if (mode == 0) fastPlayed = false;
        if (mode != 2) superPlayed = false;
        // Entering super counts as having passed fast, so slowing from super to fast gives no fast
        // boom; only dropping to mode 0 rearms it.
        if (mode == 2) fastPlayed = true;

        // Triggers once per mode after three consecutive ticks near the mode's top speed.
        double target = mode == 2 ? superMax : fastMax;
        boolean armed = mode == 2 ? !superPlayed : mode == 1 && !fastPlayed;
        // For fastMax 2.0 the band runs from 1.98 to 2.1; any tick outside it, or a non-finite
        // speed, restarts the count.
        if (armed && Double.isFinite(speed) && speed >= target * .99 && speed <= target * 1.05) maximumTicks++;
        else maximumTicks = 0;
        if (maximumTicks < 3) return 0;
        maximumTicks = 0;
        if (mode == 2) superPlayed = true; else fastPlayed = true;
        return mode;
    }

    public void reset() {
        mode = 0;
        maximumTicks = 0;
        fastPlayed = false;
        superPlayed = false;
    }
}
