/*
 * Checks each tick's movement distance against a refilling credit, and keeps a rolling average of
 * the last eight distances. reset fills the credit to four maximum steps and clears that history.
 */
package it.weldaren.flight;

import java.util.Arrays;

public final class MovementBudget {
    private double credit;
    private final double[] recent = new double[8];
    private int index;
    private int samples;
    private double sum;

    public void reset(double maximum) {
        credit = maximum * 4;
        Arrays.fill(recent, 0);
        index = 0;
        samples = 0;
        sum = 0;
    }

    // Credit refills by one maximum step per call, capped at four steps.
    public boolean accept(double distance, double maximum) {
        credit = Math.min(maximum * 4, credit + maximum);
        // With maximum 1.0 and full credit 4, accepting 3.5 leaves .5. A following 2.0 then sees
        // credit 1.5 and is rejected, and a rejection deducts nothing.
        if (!Double.isFinite(distance) || distance < 0 || distance > credit + .05) return false;
        credit = Math.max(0, credit - distance);
        return true;
    }

    public double averageSpeed(double distance) {
        sum -= recent[index];
        recent[index] = distance;
        sum += distance;
        index = (index + 1) % recent.length;
        samples = Math.min(samples + 1, recent.length);
        // Divides by the number of samples so far, so the first call returns its own distance.
        return sum / samples;
    }
}
