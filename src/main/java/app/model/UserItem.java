/*
 * Gson target for one user record. Every field is a String, the counts and the is_following flag
 * included, so callers parse them themselves, and a key missing from the JSON leaves its field
 * null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class UserItem {

    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_email")
    public String userEmail;
    @SerializedName("user_image")
    public String userImage;
    @SerializedName("user_total_video")
    public String userTotalVideo;
    @SerializedName("user_total_followers")
    public String userTotalFollowers;
    @SerializedName("user_total_following")
    public String userTotalFollowing;
    @SerializedName("is_following")
    public String isFollowing;
    @SerializedName("user_status")
    public String userStatus;
}
