package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends a JSON text to the app's API and hands the answer back on the main thread.
 */
public class ApiClient {

    public interface ResponseListener {
        void onResponse(String response);

        void onError();
    }

    private static RequestQueue queue;

    public ApiClient(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * POSTs body as JSON (no body when null) to url.
     */
    public void sendRequest(String url, final String body, final ResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                listener::onResponse, error -> listener.onError()) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * True when the answer is empty or not a JSON object. The context and the flag are kept for
     * the callers' signature.
     */
    public static boolean isErrorResponse(Context context, String response, boolean showMessage) {
        return parseResponse(response) == null;
    }

    public static JSONObject parseResponse(String response) {
        try {
            return response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isSuccess(String response) {
        JSONObject json = parseResponse(response);
        return json != null && json.optInt("success") == 1;
    }
}
