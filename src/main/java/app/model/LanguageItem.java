/*
 * Gson target mapping language_id and language_name onto two String fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LanguageItem {

    @SerializedName("language_id")
    public String id;
    @SerializedName("language_name")
    public String name;
}
