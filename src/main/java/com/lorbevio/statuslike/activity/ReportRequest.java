package com.lorbevio.statuslike.activity;

import d.a.b.p;
import d.a.b.v.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Report request whose form fields come from the dialog listener at send time.
 */
public class ReportRequest extends i_2 {

    public final ReportDialogClickListener dialogListener;

    public ReportRequest(ReportDialogClickListener dialogListener, int method, String url, p.b_2 listener, p.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.dialogListener = dialogListener;
    }

    @Override
    public Map<String, String> d() {
        // Form params of the report request
        Map<String, String> params = new HashMap<String, String>();
        params.put("video_id", dialogListener.videoId);
        params.put("report", dialogListener.report);
        // Read from the activity when the params are built, not captured when the request was
        // created.
        params.put("email", dialogListener.activity.userEmail);
        return params;
    }
}
