/*
 * POST request for a video report whose form fields come from the click listener that created it.
 */
package com.lorbevio.statuslike.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends StringRequest {

    public final ReportDialogClickListener dialogListener;

    public ReportRequest(ReportDialogClickListener dialogListener, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.dialogListener = dialogListener;
    }

    /**
     * Volley calls this while building the form body, so the email is read from the activity at
     * send time.
     */
    @Override
    public Map<String, String> getParams() {
        // Form params of the report request
        Map<String, String> params = new HashMap<String, String>();
        params.put("video_id", dialogListener.videoId);
        params.put("report", dialogListener.report);
        params.put("email", dialogListener.activity.userEmail);
        return params;
    }
}
