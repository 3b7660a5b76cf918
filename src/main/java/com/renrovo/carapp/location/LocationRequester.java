/*
 * Starts a location lookup, reporting its outcome to the listener.
 */
package com.renrovo.carapp.location;

public interface LocationRequester {

	void requestLocation(LocationListener listener);

}
