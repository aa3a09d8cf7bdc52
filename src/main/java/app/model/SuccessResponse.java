/*
 * Gson target for a reply's success field; an absent key leaves it 0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

	@Expose
	@SerializedName("success")
	public int success;

}
