/*
 * Empty class implementing the ApiMarker interface; it adds no members.
 */
package com.renrovo.carapp.api.impl;

import com.renrovo.carapp.api2.ApiMarker;

public class ApiMarkerImpl implements ApiMarker {
}
