/*
 * Gson shape of a reply whose data array holds success and message objects; items stays null when
 * data is absent, and a missing success leaves the Integer null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse {

    @Expose
    @SerializedName("data")
    public List<StatusResponse> items = null;

    public static class StatusResponse {

        @Expose
        @SerializedName("success")
        public Integer success;
        @Expose
        @SerializedName("message")
        public String message;

    }
}
