package app.callback;

import com.lorbevio.statuslike.activity.PlayStatusActivity;

import d.a.b.p.a_2;
import d.a.b.p.b_2;
import d.a.b.v.i_2;

import java.util.Hashtable;
import java.util.Map;

public class VideoReportRequest extends i_2 {

    public final String videoId;
    public final String report;
    public final String email;

    public VideoReportRequest(final PlayStatusActivity activity, int i, String url, b_2 listener, a_2 errorListener, String videoId, String report, String email) {
        super(i, url, listener, errorListener);
        this.videoId = videoId;
        this.report = report;
        this.email = email;
    }

    @Override
    public Map<String, String> d() {
        // Hashtable throws NullPointerException on null values, so videoId, report and email must
        // all be non-null when the params are built.
        Map<String, String> map = new Hashtable<>();
        map.put("video_id", videoId);
        map.put("report", report);
        map.put("email", email);
        return map;
    }
}
