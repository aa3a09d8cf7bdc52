/*
 * Signs a user in with Google or Facebook through Firebase, stores the profile, posts it to a
 * registration endpoint, then returns to the caller with a result. Clicks go to onClick, which
 * starts either the Google sign-in intent or the Facebook login manager. Both results arrive in
 * onActivityResult: every result passes through callbackManager, and the Google result is matched
 * by request code 123. A Google account becomes a Firebase credential in firebaseAuthWithGoogle,
 * and a Facebook token does so in handleFacebookAccessToken. handleSignedInUser then saves the
 * name, email and photo to preferences and calls postUserToServer, which shows the progress bar
 * until the server answers.
 */
package com.lorbevio.statuslike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.lorbevio.statuslike.R;
import app.callback.LoginCallback;
import app.callback.LoginCompleteListener;
import app.config.AppConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;

import com.github.ybq.android.spinkit.style.Wave;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements
        View.OnClickListener {

    public String logTag = "LOGINACTIVITY";
    public ImageView closeImage;
    public TextView termsTextView, privacyTextView;
    public LinearLayout facebookButton, googleButton;
    public GoogleSignInClient googleSignInClient;
    public FirebaseAuth firebaseAuth;
    /**
     * Chooses the photo handling in handleSignedInUser: 1 appends "?type=large" to the photo URL,
     * and any other value keeps it as is. firebaseAuthWithGoogle resets it to 0 before each Google
     * sign-in is handled.
     */
    public int loginType = 0;
    /**
     * Receives the Facebook login result, which onActivityResult forwards to it.
     */
    public CallbackManager callbackManager;
    public Button logoutButton;
    public RelativeLayout relativeLogout,facebookLogout;
    public ProgressBar progressBar;
    public RelativeLayout loginLayout;
    public LoginManager loginManager;


    /**
     * Does nothing for a null user. Otherwise it reads the name, email and photo, and for a
     * missing name it falls back to the first provider entry that has one. For example, an own
     * name of null with provider names [null, "N"] gives "N", and entries after that are skipped
     * once name is set. The values are then saved with AppConfig.saveUserPrefs and posted with
     * postUserToServer.
     */
    public final void handleSignedInUser(FirebaseUser user) {

        String name;
        String photoUrl;
        String email;

        if (user != null) {
            if (loginType == 1) {
                name = user.getDisplayName();
                email = user.getEmail();
                // String.valueOf turns a missing photo URI into the text "null", so photoUrl is
                // never null here, which the Hashtable in postUserToServer depends on.
                photoUrl = String.valueOf(user.getPhotoUrl());
                // Example: a photo URL p becomes p?type=large; this happens only when loginType is
                // 1.
                photoUrl = photoUrl + "?type=large";
                for (UserInfo userInfo : user.getProviderData()) {
                    if (name == null && userInfo.getDisplayName() != null) {
                        name = userInfo.getDisplayName();
                    }
                }
            } else {
                name = user.getDisplayName();
                email = user.getEmail();
                photoUrl = String.valueOf(user.getPhotoUrl());
                for (UserInfo userInfo : user.getProviderData()) {
                    if (name == null && userInfo.getDisplayName() != null) {
                        name = userInfo.getDisplayName();
                    }
                }
            }
            // Preferences are written before the post starts, so they hold the profile even if the
            // server request fails.
            AppConfig.saveUserPrefs(this, name, email, photoUrl);
            postUserToServer(name, email, photoUrl);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Reads the "username" key of the "user_pref" preferences and shows it only when present;
        // a missing key returns null and no toast appears.
        SharedPreferences prefs = getSharedPreferences("user_pref", MODE_PRIVATE);
        String savedUserName = prefs.getString("username", null);
        if (savedUserName != null) {
            Toast.makeText(this, prefs.getString("username", ""), Toast.LENGTH_SHORT).show();
        }
        closeImage = findViewById(R.id.img_close);
        termsTextView = findViewById(R.id.textTermsCondition);
        privacyTextView = findViewById(R.id.textPrivacyPolicy);
        facebookButton = findViewById(R.id.facebook);
        googleButton = findViewById(R.id.google);
        progressBar = findViewById(R.id.progressBar);
        loginLayout = findViewById(R.id.relativeLogin);
        relativeLogout = findViewById(R.id.relativeLogout);
        facebookLogout=findViewById(R.id.fbrelativeLogout);
        logoutButton = findViewById(R.id.btnLogout);
        ImageView profileImage = findViewById(R.id.userProfile);
        TextView nameText = findViewById(R.id.user_name);
        TextView emailText = findViewById(R.id.user_email);

        // The Wave spinner replaces the default indeterminate drawable; the bar stays hidden until
        // a sign-in or a server post starts.
        Wave drawable = new Wave();
        progressBar.setIndeterminateDrawable(drawable);
        progressBar.setVisibility(View.INVISIBLE);



        // Starts with only the login layout visible and both logout layouts hidden.
        loginLayout.setVisibility(View.VISIBLE);
        relativeLogout.setVisibility(View.INVISIBLE);
        facebookLogout.setVisibility(View.INVISIBLE);
        closeImage.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);

        firebaseAuth = FirebaseAuth.getInstance();
        loginManager = LoginManager.getInstance();

        // A user still signed in to Firebase from an earlier session is saved and posted again at
        // once. loginType is still 0 here, so the photo URL is kept as is; with no user,
        // handleSignedInUser returns without doing anything.
        if (firebaseAuth.getCurrentUser() != null) {
            handleSignedInUser(firebaseAuth.getCurrentUser());
        } else {
            handleSignedInUser(null);
        }

        // requestIdToken is required because firebaseAuthWithGoogle builds the Firebase credential
        // from the account's ID token; email and profile supply the name and address read later.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);


        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });

        FacebookSdk.sdkInitialize(getApplicationContext());
        // Created here so it exists before onClick registers the Facebook callback and before
        // onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, which delivers a Facebook
        // login result to the callback registered in onClick. Only request code 123, the code
        // onClick uses to start Google sign-in, reaches the Google branch below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the sign-in fails or is cancelled; that case
                // and a null account both hide the progress bar and show the failure toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(this, "Signin Failed! Please Try Again.", Toast.LENGTH_LONG).show();
                }
            } catch (ApiException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "Signin Failed! Please Try Again.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Trades the Google account's ID token for a Firebase credential; the second argument, an
     * access token, is passed as null. The listener is bound to this activity, so the Task API
     * removes it if the activity stops before sign-in completes.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d("TAG", "FirebaseAuthWithGoogle" + account.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        // Same display-name fallback as in handleSignedInUser, used here only for
                        // the welcome toast.
                        String name = user.getDisplayName();
                        for (UserInfo userInfo : user.getProviderData()) {
                            if (name == null && userInfo.getDisplayName() != null) {
                                name = userInfo.getDisplayName();
                            }
                        }
                        // Resetting to 0 makes handleSignedInUser keep the Google photo URL
                        // unchanged.
                        loginType = 0;
                        handleSignedInUser(user);
                        Toast.makeText(LoginActivity.this, "Welcomes You Mr/Mrs. " + name + " enjoy StatusLike", Toast.LENGTH_LONG).show();
                        // The result carries "0" and "2" in the two extras, unlike the "1" and "1"
                        // of onBackPressed, which keeps a completed sign-in apart from a
                        // dismissal. finish runs while the post started by handleSignedInUser may
                        // still be in flight, which is why that post's error listener checks
                        // isFinishing.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("keyName", "0");
                        returnIntent.putExtra("keyNametrue", "2");
                        setResult(RESULT_OK, returnIntent);
                        finish();

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(LoginActivity.this, "Signin Failed! Please Try Again.", Toast.LENGTH_LONG).show();
                        // A null user makes handleSignedInUser return without saving or posting
                        // anything.
                        handleSignedInUser(null);
                    }

                });
    }

    /**
     * Static, with the activity passed in. It re-reads FirebaseAuth.getInstance() into the
     * activity's field, converts the Facebook access token into a Firebase credential and hands
     * the sign-in result to a LoginCompleteListener built with that activity.
     */
    public static void handleFacebookAccessToken(LoginActivity activity, AccessToken token) {
        Log.d(activity.logTag, "handleFacebookAccessToken:" + token);
        activity.firebaseAuth = FirebaseAuth.getInstance();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        activity.firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new LoginCompleteListener(activity));
    }

    /**
     * Posts the profile once to AppConfig.registerUrl; the form parameters come from getParams
     * below. The progress bar shown here is hidden only by a successful response.
     */
    public final void postUserToServer(final String name, final String email, final String photo) {
        progressBar.setVisibility(View.VISIBLE);
        // Arguments are the initial timeout in milliseconds (0), the number of retries (1) and the
        // backoff multiplier (1).
        RetryPolicy policy = new DefaultRetryPolicy(0, 1, 1);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.registerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen finishes after a sign-in without waiting for this answer; a dialog
                // on it would have no window.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                AlertDialog.Builder alertDialogBuilder;
                // TimeoutError and NoConnectionError are tested first because Volley's
                // NoConnectionError extends NetworkError, so the later NetworkError branch would
                // otherwise take it with a different message. Errors of any other type, such as a
                // ParseError, show no dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.DialogAnimation)).setTitle("No connection").setMessage(" Connection time out error please try again ");
                    // The empty listener gives an "ok" button whose only effect is the dialog's
                    // default dismissal.
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialogBuilder.show();
                } else if (error instanceof AuthFailureError) {
                    alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.DialogAnimation)).setTitle("Connection Error").setMessage(" Authentication failure connection error please try again ");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialogBuilder.show();

                } else if (error instanceof ServerError) {
                    alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.DialogAnimation)).setTitle("Connection Error").setMessage("Connection error please try again");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialogBuilder.show();

                } else if (error instanceof NetworkError) {
                    alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.DialogAnimation)).setTitle("Connection Error").setMessage("Network connection error please try again");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Hashtable throws NullPointerException on a null value: an account without a name
                // or email sends it empty; photo and both AppConfig fields must be non-null.
                Map<String, String> params = new Hashtable<>();
                params.put("name", name == null ? "" : name);
                params.put("email", email == null ? "" : email);
                params.put("photo", photo);
                params.put("device_id", AppConfig.deviceId);
                params.put("firebase_id", AppConfig.firebaseToken);
                return params;
            }
        };
        // Each call builds its own queue rather than sharing one across posts.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Stopped once the post is answered, so its dispatcher threads end.
        queue.addRequestFinishedListener(finished -> queue.stop());
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case returns after acting; facebook, the last case, simply ends the switch, and a
        // view not listed does nothing.
        switch (view.getId()) {
            case R.id.img_close:
                onBackPressed();
                return;
            case R.id.textPrivacyPolicy:
                // The privacy policy and terms pages open in whatever app handles an ACTION_VIEW
                // web link.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-docs.example/full_status/PrivacyPolicy/index.html"));
                startActivity(intent);
                return;
            case R.id.textTermsCondition:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-docs.example/full_status/TermsOfUses/index.html"));
                startActivity(intent);
                return;
            case R.id.google:
                // The bar stays visible until onActivityResult or firebaseAuthWithGoogle hides it;
                // 123 is the request code onActivityResult matches.
                progressBar.setVisibility(View.VISIBLE);
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, 123);
                return;
            case R.id.facebook:
                progressBar.setVisibility(View.VISIBLE);
                // The LoginCallback is registered on every click before the login starts. The
                // result comes back through onActivityResult to callbackManager and on to this
                // callback; the read permissions ask for the email address and public profile.
                loginManager.registerCallback(callbackManager, new LoginCallback(this));
                loginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        }
    }

    /**
     * The Google sign-out is asynchronous, and its completion calls handleSignedInUser with null,
     * which does nothing.
     */
    public void signOut() {
        // Firebase sign out
        FirebaseAuth.getInstance().signOut();
        // Facebook sign out
        loginManager.logOut();
        // Google sign out
        googleSignInClient.signOut().addOnCompleteListener(this, task -> handleSignedInUser(null));
        // The stored profile is cleared at once, without waiting for the Google sign-out to
        // finish.
        AppConfig.saveUserPrefs(this, null, null, null);
    }

    @Override
    public void onBackPressed() {
        // Back and the close image both end here; the result is RESULT_OK with "1" in both extras,
        // never RESULT_CANCELED.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("keyName", "1");
        returnIntent.putExtra("keyNametrue", "1");
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
