/*
 * Sends a follow request when a row's Follow button is tapped. It puts the row's button into a
 * waiting state, then queues a POST built by FollowRequest. FollowSuccessListener or
 * FollowErrorListener ends the waiting state. This listener carries the adapter, holder, row
 * position and logged-in id, which the request and both response listeners read back through it.
 */
package app.adapter;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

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
        // The spinner shows and the button is blanked and disabled, so a second tap cannot queue a
        // duplicate request while this one is pending. Only the success or error listener turns
        // the button back on.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.followButton.setText("");
        holder.followButton.setEnabled(false);
        // A 0 ms initial timeout is passed to the HTTP stack as the per-request timeout. The retry
        // count and backoff multiplier are Volley's defaults.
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

        // Each tap creates and starts a new queue on the adapter's activity. Volley delivers
        // responses on the main thread, which is why the listeners can change the holder's views
        // directly.
        RequestQueue requestQueue = Volley.newRequestQueue(adapter.activity);
        request.setRetryPolicy(policy);
        // add request to the Request queue
        requestQueue.add(request);
    }
}
