/*
 * Gson target for one video record, every field a String that stays null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    @SerializedName("video_id")
    public String videoId;
    @SerializedName("video_url")
    public String videoUrl;
    /**
     * Gson matches on the annotation string, not the field name, so the field may be renamed but
     * video_thumnail must stay as written.
     */
    @SerializedName("video_thumnail")
    public String videoThumbnail;
    @SerializedName("title")
    public String title;
    @SerializedName("language_name")
    public String languageName;
    @SerializedName("status_approve")
    public String statusApprove;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_image")
    public String userImage;
}
