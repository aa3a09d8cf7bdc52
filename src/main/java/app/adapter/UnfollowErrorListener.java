/*
 * Handles a failed unfollow request. It returns the row's button from its waiting state to
 * "Unfollow" and shows an alert dialog chosen by the kind of Volley error. The holder and activity
 * come from the UnfollowClickListener that created it. The row's isFollowing value and the
 * button's listener stay unchanged, so the next tap tries the unfollow again.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lorbevio.statuslike.R;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class UnfollowErrorListener implements Response.ErrorListener {

    public final UnfollowClickListener clickListener;

    public UnfollowErrorListener(UnfollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Reverses what UnfollowClickListener.onClick set before sending. The text returns to
        // "Unfollow" because the user is still followed. Without re-enabling, the button would
        // stay dead after a failure.
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.followButton.setText("Unfollow");
        clickListener.holder.followButton.setEnabled(true);
        // NoConnectionError is a subclass of NetworkError in Volley, so this check has to come
        // before the NetworkError branch. Otherwise a missing connection would get the generic
        // network message.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            // The dialog is themed with R.style.DialogAnimation through a ContextThemeWrapper. The
            // empty "ok" handler leaves the dialog's default close-on-click as the only effect.
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("No connection")
                    .setMessage(" Connection time out error please try again ")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else if (error instanceof AuthFailureError) {
            // Volley raises AuthFailureError when the server rejects the request for
            // authentication or authorisation.
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("Connection Error")
                    .setMessage(" Authentication failure connection error please try again ")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else if (error instanceof NetworkError) {
            // Takes any NetworkError that is not a NoConnectionError, which the first branch has
            // already handled.
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("Connection Error")
                    .setMessage("Network connection error please try again")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            // Catch-all for every other VolleyError, for example server or parse errors, so each
            // failure shows exactly one dialog.
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("Connection Error")
                    .setMessage("Connection error please try again")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }
}
