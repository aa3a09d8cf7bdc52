/*
 * Runs when the follow request succeeds and switches the row to its followed state. The button
 * reads "Unfollow", a toast names the followed user, and the button is re-enabled. The shared row
 * data is updated and the button's listener is swapped so the next tap sends an unfollow. The
 * response body itself is never read.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import app.config.AppConfig;

public class FollowSuccessListener implements Response.Listener<String> {

    public final FollowClickListener clickListener;

    public FollowSuccessListener(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(String response) {
        clickListener.holder.followButton.setText("Unfollow");
        Toast.makeText(clickListener.adapter.activity, "You Following Mr/Mrs. "+clickListener.adapter.users.get(clickListener.position).userName, Toast.LENGTH_LONG).show();
        // Sets the static, process-wide AppConfig.reloadFlag to 1. Code outside this class can see
        // that a follow state has changed.
        AppConfig.reloadFlag = 1;
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.followButton.setEnabled(true);
        // The row now stands for the new state: the gate of the counts and the next tap follow it.
        clickListener.adapter.users.get(clickListener.position).isFollowing = "Unfollow";
        // The replacement listener reuses the same adapter, holder, position and login id. A tap
        // after a successful follow goes straight to UnfollowClickListener without waiting for the
        // adapter to bind the row again.
        clickListener.holder.followButton.setOnClickListener(new UnfollowClickListener(clickListener.adapter, clickListener.holder, clickListener.position, clickListener.loginUserId));
    }
}
