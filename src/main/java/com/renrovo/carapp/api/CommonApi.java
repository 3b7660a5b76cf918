/*
 * Adds nothing to ApiRequest; ApiHolder keeps one instance in its commonApi field.
 */
package com.renrovo.carapp.api;

import com.renrovo.carapp.request.ApiRequest;

public class CommonApi extends ApiRequest {
}
