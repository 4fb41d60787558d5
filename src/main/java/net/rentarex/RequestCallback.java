/*
 * Reports a request's outcome by its id: success with headers and object, failure with status, or
 * network failure.
 */
package net.rentarex;

import java.util.HashMap;

public interface RequestCallback {
    void onRequestSuccess(int requestedId, HashMap<String, String> responseHeaders, Object responseObject);

    void onRequestFailure(int requestedId, int statusCode, String responseString);

    void onRequestNetworkFailure(int requestedId);
}
