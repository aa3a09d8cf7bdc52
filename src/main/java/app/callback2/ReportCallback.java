package app.callback2;

/**
 * Receives a finished request's result text and its response code, both passed as strings.
 */
public interface ResultCallback {
	public void onResult(String result, String responseCode);
}
