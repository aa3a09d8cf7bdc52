package app.callback2;

/**
 * Asks for the report dialog of one video, with the reason picked in the adapter's dialog.
 */
public interface ReportCallback {
	public void onReport(String videoId, String reason);
}
