/*
 * Settings screen that shows the size of the app's cache and how many entries are in the download
 * folder, and offers to clear the cache, open store pages, share the app and log out. onCreate
 * sets up the Google sign-in client, binds the views and attaches every click handler. The static
 * helpers calculateSize and formatSize turn the cache directory into a readable size. clearCache
 * removes that directory through deleteRecursive, after which the size is computed again. Logout
 * signs out of Firebase, Facebook and Google, clears user data through AppConfig and writes flag
 * values into three SharedPreferences files before the screen closes.
 */
package com.lorbevio.statuslike.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.lorbevio.statuslike.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.config.AppConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

    public ImageView backImage;
    public TextView cacheSizeText, totalVideoText, logoutText;
    public LinearLayout clearCacheButton, moreAppsButton, rateUsButton, shareUsButton;
    public File cacheDir;
    public FirebaseAuth firebaseAuth;
    /**
     * Kept as a field so the logout handler can call signOut on the same client built in onCreate.
     */
    public GoogleSignInClient googleSignInClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        firebaseAuth = FirebaseAuth.getInstance();
        // The options ask for an ID token tied to the default_web_client_id string resource, plus
        // email and profile.
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder();
        optionsBuilder.requestIdToken(getString(R.string.default_web_client_id));
        optionsBuilder.requestEmail();
        optionsBuilder.requestProfile();
        GoogleSignInOptions googleSignInOptions= optionsBuilder.build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        File dir=getCacheDir();


        LinearLayout btnDownload = findViewById(R.id.btnDownload);
        clearCacheButton = findViewById(R.id.btnClearCache);
        moreAppsButton = findViewById(R.id.btnMoreApps);
        rateUsButton = findViewById(R.id.btnRateUs);
        shareUsButton =  findViewById(R.id.btnShareUs);
        totalVideoText =  findViewById(R.id.txtTotalVideo);
        cacheSizeText = findViewById(R.id.txtCacheSize);
        logoutText = findViewById(R.id.txt_logout);

        // INVISIBLE rather than GONE keeps the logout text's space in the layout when nobody is
        // signed in.
        FirebaseUser currentUser=firebaseAuth.getCurrentUser();
        if(currentUser!= null){
            logoutText.setVisibility(View.VISIBLE);
        }else{
            logoutText.setVisibility(View.INVISIBLE);
        }

        // Shown once at start-up, and refreshed only when the user confirms the clear-cache
        // dialog.
        cacheSizeText.setText(formatSize(calculateSize(dir)));
        backImage = findViewById(R.id.imgBack);

        cacheDir = this.getCacheDir();
        File[] cacheFiles = cacheDir.listFiles();

        for(File cache : cacheFiles){
            cache.length();
        }

        // count the entries in the liked status folder
        String likeStatusPath;
        ArrayList<String> items = new ArrayList<String>();
        // Every entry in the folder is counted, subdirectories included. The folder is
        // AppConfig.downloadFolder under the external storage root.
        likeStatusPath=Environment.getExternalStorageDirectory()+ File.separator+AppConfig.downloadFolder;
        File likeStatusFolder = new File(likeStatusPath);
        File[] files = likeStatusFolder.listFiles();
        // listFiles returns null when the folder is missing or cannot be listed, so the null check
        // makes the label read "0 Items" instead of throwing.
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            items.add(file.getName());
        }

        totalVideoText.setText(items.size()+" Items");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage("Do you want to clear cache ?");
                builder.setTitle("Clear Cache");
                // Not cancelable, so back or an outside touch cannot dismiss the dialog without
                // choosing one of the buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearCache(SettingsActivity.this);
                        // The cache directory is fetched again and re-measured after deletion, so
                        // the label shows what is left, often "0" if everything was removed.
                        File dir=getCacheDir();
                        cacheSizeText.setText (formatSize( calculateSize(dir)));

                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        builder.setCancelable(true);
                    }
                });
                builder.create().show();

            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);

            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme needs an app that handles it, so a missing store app raises
                // ActivityNotFoundException, which is shown as a toast.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SettingsActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }

            }
        });
        shareUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share $ Video");
                String shareBodyText ="";
                // Concatenating the Spanned returned by Html.fromHtml with a String calls its
                // toString, so the bold tags are dropped and only plain text is sent.
                shareBodyText = shareBodyText+("कहे अपनी दिल की बात अब अपनी स्टोरी से\n" +
                        Html.fromHtml("Download Now <b>STATUS LIKE - Full Screen Video Status & Story Saver</b>" +
                                "App...\n\n"));
                shareBodyText += ("https://play.google.com/store/apps/details?id=") +
                        SettingsActivity.this.getPackageName();
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(intent, "Share Via"));

            }
        });
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out of all three providers in turn, whichever one was used to log in.
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
                googleSignInClient.signOut();
                AppConfig.saveUserPrefs(SettingsActivity.this, null, null, null);
                Toast.makeText(SettingsActivity.this, "You are logged out and continue using StatusLike.", Toast.LENGTH_LONG).show();

                // Flag values are stored as the strings "true", "false" and "null", not as
                // booleans or a real null, so readers must compare strings.
                SharedPreferences preferences = getSharedPreferences("restrartapp", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("restart", "true");
                editor.apply();

                SharedPreferences sessionPreferences = getSharedPreferences("sessionclose", MODE_PRIVATE);
                SharedPreferences.Editor sessionEditor = sessionPreferences.edit();
                sessionEditor.putString("sessionCheck", "false");
                sessionEditor.apply();

                SharedPreferences userIdPreferences = getSharedPreferences("login_user_id", MODE_PRIVATE);
                SharedPreferences.Editor userIdEditor = userIdPreferences.edit();
                userIdEditor.putString("uid", "null");
                userIdEditor.apply();

                finish();
            }
        });
    }
    /**
     * Picks the largest 1024-based unit not above the value: digitGroups is floor(log10 v / log10
     * 1024). For 1536, log1024 is about 1.06, giving group 1, so 1536/1024 = 1.5 formats as "1.5
     * KB". For 1023 it gives group 0 and "1,023 B". Zero or negative input returns "0" with no
     * unit.
     */
    public static String formatSize(long v) {
        if (v <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(v) / Math.log10(1024));
        // Pattern gives thousands grouping and at most one decimal digit, so 1.25 MB rounds to one
        // place.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double pow = Math.pow(1024, digitGroups);
        return  decimalFormat.format(v / pow) + " " + units[digitGroups];
    }
    /**
     * Deletes the cache directory itself along with its contents. Any exception is caught and only
     * printed, so the caller gets no sign of failure.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) { e.printStackTrace();}
    }
    /**
     * Depth-first delete: children are removed before their directory, because a non-empty
     * directory cannot be deleted. It returns false at the first child that fails, leaving the
     * rest in place. Null input or a path that is neither a file nor a directory returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Sums the lengths of all files under dir, recursing into subdirectories; directory entries
     * add nothing themselves. For example, a 100-byte file plus a subfolder holding a 200-byte
     * file gives 300. A path that does not exist gives 0.
     */
    public static long calculateSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] subfiles = dir.listFiles();
            for (int i = 0; i < subfiles.length; i++) {
                if (subfiles[i].isDirectory()) {
                    size += calculateSize(subfiles[i]);
                } else {
                    size += subfiles[i].length();
                }
            }
            return size;

        }

        return size;
    }
}
