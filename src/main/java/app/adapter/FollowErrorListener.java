package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorbevio.statuslike.R;

import b.b.o.ContextThemeWrapper;

import d.a.b.AuthFailureError;
import d.a.b.NetworkError;
import d.a.b.NoConnectionError;
import d.a.b.Response;
import d.a.b.ServerError;
import d.a.b.TimeoutError;
import d.a.b.VolleyError;

public class FollowErrorListener implements Response.ErrorListener {

    public final FollowClickListener clickListener;

    public FollowErrorListener(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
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
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("Connection Error")
                    .setMessage(" Authentication failure connection error please try again ")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else if (error instanceof ServerError) {
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("Connection Error")
                    .setMessage("Connection error please try again")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else if (error instanceof NetworkError) {
            new AlertDialog.Builder(new ContextThemeWrapper(clickListener.adapter.activity, R.style.DialogAnimation))
                    .setTitle("Connection Error")
                    .setMessage("Network connection error please try again")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }
}
