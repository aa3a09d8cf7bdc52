/*
 * Runs when the unfollow request succeeds and switches the row to its not-followed state. The
 * button reads "Follow", a toast names the user, and the button is re-enabled. The shared row data
 * is rewritten and the button's listener is swapped so the next tap sends a follow. The response
 * body is not read.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import app.config.AppConfig;

public class UnfollowSuccessListener implements Response.Listener<String> {

    public final UnfollowClickListener clickListener;

    public UnfollowSuccessListener(UnfollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(String response) {
        clickListener.holder.followButton.setText("Follow");
        Toast.makeText(clickListener.adapter.activity, "You Unfollowing Mr/Mrs. "+clickListener.adapter.users.get(clickListener.position).userName, Toast.LENGTH_LONG).show();
        // Sets the static, process-wide AppConfig.reloadFlag to 1, just as a successful follow
        // does.
        AppConfig.reloadFlag = 1;
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.followButton.setEnabled(true);
        // The row now stands for the new state: the gate of the counts and the next tap follow it.
        clickListener.adapter.users.get(clickListener.position).isFollowing = "Follow";
        // The new FollowClickListener keeps the same adapter, holder, position and login id. The
        // next tap therefore sends a follow without the row being bound again.
        clickListener.holder.followButton.setOnClickListener(new FollowClickListener(clickListener.adapter, clickListener.holder, clickListener.position, clickListener.loginUserId));
    }
}
