/*
 * Part of the stand-in for the SDK's server (a game platform's sign-in and billing server, not
 * rebuilt here): one server call, from the decoded request to the answer that the server encodes.
 */
package sdkportal;

import org.json.JSONObject;

public interface Endpoint {
    JSONObject answer(JSONObject request, Store store) throws Exception;
}
