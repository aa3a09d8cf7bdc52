/*
 * Binds a list of UserItem rows into a RecyclerView, each showing a round profile picture and a
 * title. onBindViewHolder picks one of three looks per row. It compares the row's userId to the
 * uid saved in the "login_user_id" preferences, then checks userStatus, and loads the matching
 * picture with Glide. Row taps pass through a PushDownAnim press effect to the static itemListener
 * and then to AdManager.showInterstitial. The screen width is read once in the constructor, and
 * every view holder uses it to size its row.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.lorbevio.statuslike.R;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.ads.AdManager;
import app.model.UserItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    /**
     * Width of the default display in pixels, read at construction; FollowerViewHolder derives the
     * row height from it.
     */
    public final int screenWidth;
    public ArrayList<UserItem> items;

    public FollowersAdapter(FragmentActivity activity, ArrayList<UserItem> users) {
        this.activity = activity;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        items = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(activity);

        switch (viewType) {
            case 0:
                // getItemViewType always returns 0, so this case is the one reached and viewHolder
                // is not left null.
                View view = inflater.inflate(R.layout.item_user_followers, parent, false);
                viewHolder = new FollowerViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowerViewHolder) {
            FollowerViewHolder followerViewHolder = (FollowerViewHolder) holder;
            UserItem item = items.get(position);

            RequestOptions requestOptions = new RequestOptions();

            // The logged-in id is read from preferences on every bind, so a changed uid takes
            // effect on the next bind without rebuilding the adapter.
            SharedPreferences prefLoginUserId = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            String loginUserId = prefLoginUserId.getString("uid", "");

            RequestManager requestManager;
            RequestBuilder<Drawable> requestBuilder;
            // Own row: labelled "You", disabled, and shown with the user's own picture.
            if (items.get(position).userId.equals(loginUserId)) {
                followerViewHolder.itemView.setEnabled(false);
                followerViewHolder.titleText.setText("You");
                requestManager = Glide.with(activity);
                requestManager.setDefaultRequestOptions(requestOptions);
                requestBuilder = requestManager.load(item.userImage);
            } else {
                // userStatus is compared as text. The string "false" marks a blocked account,
                // which gets a fixed label and the bundled block_user drawable in place of the
                // user's name and picture.
                if (items.get(position).userStatus.equals("false")) {
                    followerViewHolder.itemView.setEnabled(false);
                    followerViewHolder.titleText.setText("User Blocked By Admin");
                    requestManager = Glide.with(activity);
                    requestManager.setDefaultRequestOptions(requestOptions);
                    requestBuilder = requestManager.load(Integer.valueOf(R.drawable.block_user));
                } else {
                    followerViewHolder.itemView.setEnabled(true);
                    followerViewHolder.titleText.setText(item.userName);
                    requestManager = Glide.with(activity);
                    requestManager.setDefaultRequestOptions(requestOptions);
                    requestBuilder = requestManager.load(item.userImage);
                }
            }
            requestBuilder.thumbnail(0.1f);
            // Glide.with(activity) ties the request to the activity's lifecycle, and the chosen
            // source is loaded into profileImage.
            requestBuilder.into(followerViewHolder.profileImage);

            // The press effect shrinks the row by 12 dp, taking 50 ms down and 125 ms back; the
            // click listener is handed to PushDownAnim rather than set on itemView here.
            PushDownAnim clickAnimation = PushDownAnim.setPushDownAnimTo(followerViewHolder.itemView);
            clickAnimation.setScale(PushDownAnim.MODE_STATIC_DP, 12.0f);
            clickAnimation.setDurationPush(50L);
            clickAnimation.setDurationRelease(125L);
            clickAnimation.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
            clickAnimation.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
            clickAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position and item are the values captured at bind time. itemListener is
                    // static, so setItemListener must have been called before any row is tapped.
                    // The interstitial is requested after the listener returns.
                    itemListener.onItemSelected(position, item.userId);
                    AdManager.showInterstitial(activity);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type; onCreateViewHolder handles only 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView titleText;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.userProfile);
            titleText = itemView.findViewById(R.id.txtTitle);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Integer math on the screen width: for a 1080 px wide screen, 1080 / 3 = 360, 360 *
            // 0.5 = 180, and adding 235 gives a 415 px row.
            int height = screenWidth / 3;
            params.height = (int) (height * 0.5) + 235;
        }
    }

    /**
     * Static, so the last listener set through any FollowersAdapter instance receives clicks from
     * all of them.
     */
    public static ItemSelectListener itemListener;

    public void setItemListener(ItemSelectListener itemListener) {
        FollowersAdapter.itemListener = itemListener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position, String userId);
    }

}
