/*
 * Callback for a location request: a Location result, or failure.
 */
package com.renrovo.carapp.location;

import com.renrovo.carapp.entity.Location;

public interface LocationListener {

	void onLocation(Location location);

	void onFailure();

}
