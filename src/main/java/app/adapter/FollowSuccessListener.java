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
        AppConfig.retryCount = 1;
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.followButton.setEnabled(true);
    }
}
