/*
 * FlightState.of casts a Player to this to get its state.
 */
package it.weldaren.power;

public interface PowerHolder { FlightState weldaRen$state(); }
