/*
 * Gson target for one category; each JSON key maps to a String field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("category_id")
    public String id;
    @SerializedName("category_name")
    public String name;
    @SerializedName("category_image")
    public String image;
}
