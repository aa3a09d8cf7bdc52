package com.lorbevio.statuslike.activity;

import d.a.b.p;
import d.a.b.v.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Report request whose form fields come from the click listener that created it.
 */
public class ReportRequest extends i_2 {
    public final ReportClickListener reportClickListener;

    public ReportRequest(ReportClickListener reportClickListener, int method, String url, p.b_2 listener, p.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.reportClickListener = reportClickListener;
    }

    // form parameters of the report request
    @Override
    public Map<String, String> d() {
        Map<String, String> params = new HashMap();
        params.put("video_id", reportClickListener.videoId);
        params.put("report", reportClickListener.report);
        // The email is read from the activity when this method runs, so it is the last value
        // stored by any send click.
        params.put("email", reportClickListener.activity.userEmail);
        return params;
    }
}
