// Stand-in for the framework's asynchttp.JsonHttpResponseHandler: loopj's handler does the work,
// and every failure reaches onFailure(int, Header[], String, Throwable), the one its callers override.
package asynchttp;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }
}
