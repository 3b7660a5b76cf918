/*
 * Declares an empty interface; ApiMarkerImpl implements it without adding members.
 */
package com.renrovo.carapp.api2;

public interface ApiMarker {
}
