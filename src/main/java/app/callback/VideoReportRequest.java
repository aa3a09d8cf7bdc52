/*
 * Volley string request for reporting a video. It captures the video id, report text and email at
 * construction and sends them as form parameters; the activity argument is not kept.
 */
package app.callback;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lorbevio.statuslike.activity.PlayStatusActivity;

import java.util.Hashtable;
import java.util.Map;

public class VideoReportRequest extends StringRequest {

    public final String videoId;
    public final String report;
    public final String email;

    public VideoReportRequest(final PlayStatusActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String videoId, String report, String email) {
        super(method, url, listener, errorListener);
        this.videoId = videoId;
        this.report = report;
        this.email = email;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is rebuilt on each call from the stored fields. Hashtable throws
        // NullPointerException on null values, so all three must be non-null.
        Map<String, String> map = new Hashtable<>();
        map.put("video_id", videoId);
        map.put("report", report);
        map.put("email", email);
        return map;
    }
}
