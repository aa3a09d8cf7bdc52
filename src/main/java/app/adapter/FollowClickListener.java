package app.adapter;

import android.view.View;

import b.v.w;

import d.a.b.DefaultRetryPolicy;
import d.a.b.Request;
import d.a.b.RequestQueue;

import app.config.AppConfig;

public class FollowClickListener implements View.OnClickListener {
    public final ProfileFollowAdapter adapter;
    public final ProfileFollowAdapter.ProfileViewHolder holder;
    public final int position;
    public final String loginUserId;

    public FollowClickListener(
            ProfileFollowAdapter adapter,
            ProfileFollowAdapter.ProfileViewHolder holder,
            int position, String loginUserId) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.loginUserId = loginUserId;
    }

    @Override
    public void onClick(View v) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.followButton.setText("");
        holder.followButton.setEnabled(false);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        FollowRequest request = new FollowRequest(
                this,
                Request.Method.POST,
                AppConfig.followUnfollowUrl,
                new FollowSuccessListener(this),
                new FollowErrorListener(this)
        );

        RequestQueue requestQueue = w.f(adapter.activity);
        request.setRetryPolicy(policy);
        // add request to the Request queue
        requestQueue.a(request);
    }
}
