package com.lorbevio.statuslike.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request whose form fields come from the click listener and the activity.
 */
public class ReportRequest extends StringRequest {

    public final ReportClickListener clickListener;

    public ReportRequest(ReportClickListener ok, int post, String s, Response.Listener reportResponseListener, Response.ErrorListener reportErrorListener) {

        super(post, s, reportResponseListener, reportErrorListener);
        clickListener=ok;

    }

    /**
     * Volley calls this when it builds the POST body. The email is therefore read from
     * activity.email at send time, not when the request was created.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", clickListener.videoId);
        params.put("report", clickListener.report);
        params.put("email", clickListener.activity.email);
        return params;
    }
}
