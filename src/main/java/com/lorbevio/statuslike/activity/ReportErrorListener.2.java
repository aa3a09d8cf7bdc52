package com.lorbevio.statuslike.activity;

import android.view.View;
import android.widget.Toast;

import d.a.b.p;
import d.a.b.t;

/**
 * On a request error the email field is restored and the dialog stays open, so the user can
 * resend.
 */
public class ReportErrorListener implements p.a_2 {
    public final ReportClickListener reportClickListener;

    public ReportErrorListener(ReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }

    @Override
    public void a(t error) {
        reportClickListener.emailLayout.setVisibility(View.VISIBLE);
        reportClickListener.progress.setVisibility(View.INVISIBLE);
        Toast.makeText(reportClickListener.activity, "Please Try again", Toast.LENGTH_SHORT).show();
    }
}
