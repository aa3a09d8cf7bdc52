/*
 * Binds user profile cards into a RecyclerView, all from one layout. Each bind compares the row's
 * userId with the logged-in id from shared preferences. The user's own card shows the stored
 * username and no follow button; other users get a Follow or Unfollow button wired to
 * FollowClickListener or UnfollowClickListener. Those listeners, their requests and their response
 * listeners reach back into this adapter's activity and users and into the holder's views. On
 * success they rewrite a row's isFollowing, which the followers and following taps read later to
 * decide whether to open the list screens.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.EditUserProfileActivity;
import com.lorbevio.statuslike.activity.UserFollowersActivity;
import com.lorbevio.statuslike.activity.UserFollowingActivity;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.model.UserItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ProfileFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This activity is the context for inflating, preference reads, Glide, toasts and starting
     * screens. The follow and unfollow listeners also use it for their queues, toasts and dialogs.
     */
    public FragmentActivity activity;
    /**
     * Overwritten from preferences on every bind and shown only on the logged-in user's own card.
     */
    public String username;
    /**
     * Indexed by adapter position. Click listeners and requests keep the position from bind time
     * and look the row up again whenever they run.
     */
    public ArrayList<UserItem> users;

    /**
     * The parameter is a raw ArrayList assigned to a list of UserItem, so the compiler does not
     * check its elements. A non-UserItem element only fails, with a ClassCastException, when a row
     * is read.
     */
    public ProfileFollowAdapter(FragmentActivity activity, ArrayList users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, 0, so onCreateViewHolder always takes its case 0 branch.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        switch (viewType) {
            case 0:
                View itemProfile = layoutInflater.inflate(R.layout.item_profile, parent, false);
                return new ProfileViewHolder(itemProfile);
            default:
                // Never reached, since getItemViewType returns only 0.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ProfileViewHolder) {
            final ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
            RequestOptions options = new RequestOptions();
            final String loginUserId;
            // Both values are read again from two separate preference files on each bind.
            SharedPreferences prefUserLogin = activity.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            username = prefUserLogin.getString("username", "");
            SharedPreferences loginPref = activity.getSharedPreferences("login_user_id", Context.MODE_PRIVATE);
            loginUserId = loginPref.getString("uid", "");
            // The user's own card gets no follow button, and its name comes from the stored
            // username, not from the row. A null userId would throw here.
            if (users.get(position).userId.equals(loginUserId)) {
                profileViewHolder.followButton.setVisibility(View.GONE);
                profileViewHolder.nameText.setText(username);
            } else {
                profileViewHolder.nameText.setText(users.get(position).userName);
                profileViewHolder.editButton.setVisibility(View.GONE);
                profileViewHolder.followButton.setVisibility(View.VISIBLE);
                // "Follow" means the logged-in user does not follow this user yet, and "Unfollow"
                // means they do. Any other value leaves the button text as the view already held
                // it.
                if (users.get(position).isFollowing.equals("Follow")) {
                    profileViewHolder.followButton.setText("Follow");
                } else if (users.get(position).isFollowing.equals("Unfollow")) {
                    profileViewHolder.followButton.setText("Unfollow");
                }

                // The click listener is chosen from the text just written, not from isFollowing
                // directly. For example, isFollowing "Unfollow" sets the text to "Unfollow", so
                // UnfollowClickListener is attached.
                if (profileViewHolder.followButton.getText().toString().equals("Follow")) {
                    profileViewHolder.followButton.setOnClickListener(
                            new FollowClickListener(this, profileViewHolder, position, loginUserId)
                    );
                } else if (profileViewHolder.followButton.getText().toString().equals("Unfollow")) {
                    profileViewHolder.followButton.setOnClickListener(
                            new UnfollowClickListener(this, profileViewHolder, position, loginUserId)
                    );
                }
            }
            // The email and the three counts are filled for every row, own card or not.
            profileViewHolder.emailText.setText(users.get(position).userEmail);
            profileViewHolder.postsText.setText(users.get(position).userTotalVideo);
            profileViewHolder.followersText.setText(users.get(position).userTotalFollowers);
            profileViewHolder.followingText.setText(users.get(position).userTotalFollowing);
            // thumbnail(0.1f) makes Glide first load the same image at a tenth of the target size,
            // shown until the full-size load finishes.
            Glide.with(activity)
                    .setDefaultRequestOptions(options)
                    .load(users.get(position).userImage).thumbnail(0.1f)
                    .into(profileViewHolder.profileImage);

            // Attached on every row, but the button is hidden on other users' cards. The edit
            // screen gets the row's id, name, email and image as extras.
            profileViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EditUserProfileActivity.class);
                    intent.putExtra("id", users.get(position).userId);
                    intent.putExtra("name", users.get(position).userName);
                    intent.putExtra("email", users.get(position).userEmail);
                    intent.putExtra("image", users.get(position).userImage);
                    activity.startActivity(intent);
                }
            });

            // The row is read when the tap happens, so the check sees any isFollowing change made
            // by the success listeners since the bind. For example, a row bound as "Follow" that
            // is then followed holds "Unfollow", and this tap opens UserFollowersActivity instead
            // of showing the toast.
            profileViewHolder.followersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (users.get(position).userId.equals(loginUserId)) {
                        intent = new Intent(activity, UserFollowersActivity.class);
                    } else {
                        // Only an exact "Follow" blocks opening the screen. "Unfollow" or any
                        // other value lets it through.
                        if (users.get(position).isFollowing.equals("Follow")) {
                            Toast.makeText(activity, "You are not follow Mr/Mrs. "+users.get(position).userName, Toast.LENGTH_LONG).show();
                            return;
                        }
                        intent = new Intent(activity, UserFollowersActivity.class);
                    }
                    // The id of the row's user is passed in both branches, so the screen lists
                    // that user's followers.
                    intent.putExtra("user_id", users.get(position).userId);
                    activity.startActivity(intent);
                }
            });

            // The same gate as the followers tap, leading to UserFollowingActivity.
            profileViewHolder.followingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (users.get(position).userId.equals(loginUserId)) {
                        intent = new Intent(activity, UserFollowingActivity.class);
                    } else {
                        if (users.get(position).isFollowing.equals("Follow")) {
                            Toast.makeText(activity, "You are not follow Mr/Mrs. "+users.get(position).userName, Toast.LENGTH_LONG).show();
                            return;
                        }
                        intent = new Intent(activity, UserFollowingActivity.class);
                    }
                    intent.putExtra("user_id", users.get(position).userId);
                    activity.startActivity(intent);
                }
            });
        }

    }

    /**
     * Inner holder that looks up each view of item_profile once per inflated item. The follow and
     * unfollow listeners write to its progressBar and followButton directly.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView profileImage;
        public LinearLayout followersLayout;
        public LinearLayout followingLayout;
        public TextView nameText;
        public TextView emailText;
        public ProgressBar progressBar;
        /**
         * A TextView used as a button. Its text is the state that onBindViewHolder reads back to
         * pick the click listener.
         */
        public TextView followButton;
        public ImageView editButton;
        public TextView postsText;
        public TextView followersText;
        public TextView followingText;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.userProfile);
            followersLayout = itemView.findViewById(R.id.linearLayout_user_followers);
            followingLayout = itemView.findViewById(R.id.linearLayout_user_following);
            nameText = itemView.findViewById(R.id.username);
            emailText = itemView.findViewById(R.id.useremail);
            progressBar = itemView.findViewById(R.id.progressBar2);
            followButton = itemView.findViewById(R.id.txt_follow);
            editButton = itemView.findViewById(R.id.user_profile_edit_btn);
            postsText = itemView.findViewById(R.id.textView_video_post);
            followersText = itemView.findViewById(R.id.textView_followers);
            followingText = itemView.findViewById(R.id.textView_following);
        }
    }
}
