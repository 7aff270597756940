/*
 * Render accessors for flight blend, thrust, pitch and bank, all set together.
 */
package it.weldaren.client;

public interface FlightRenderData {
    float weldaRen$blend();
    float weldaRen$thrust();
    float weldaRen$pitch();
    float weldaRen$bank();
    void weldaRen$set(float blend, float thrust, float pitch, float bank);
}
