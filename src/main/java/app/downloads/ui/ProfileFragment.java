/*
 * Shows the signed-in user's profile row and a three-column grid of their videos, and lets a video
 * be reported. Loading runs as a chain: loadContent checks the network and sign-in, and
 * fetchUserVideos posts the stored email to get profile entries. The profile callback always calls
 * fetchVideoIdsAndStatus, which posts the first entry's user id to fetch videos and then shows
 * either the content or the blocked layout. The profileUsers and videos lists are created once and
 * shared with the two adapters, so every reload clears and refills them in place and then
 * notifies. AppConfig.reloadFlag links the block check with onResume, and the report dialog works
 * through this fragment's queue, email field and validation helpers.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ContactAdminActivity;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.DialogUtils;
import app.adapter.ProfileFollowAdapter;
import app.adapter.ProfileVideosAdapter;
import app.network.ApiClient;
import app.callback2.ReportCallback;
import app.config.AppConfig;
import app.model.UserItem;
import app.model.VideoItem;

/**
 * Most fields are views bound in onCreateView. The response callbacks and the report listener read
 * them, so loadContent must not run before onCreateView has set them.
 */
public class ProfileFragment extends Fragment {
    public ProfileVideosAdapter videoAdapter;
    public Button retryButton;
    public TextView contactAdmin;
    /**
     * Filled by ProfileReportClickListener from the report dialog's text field before validation.
     * The report request reads it again when it builds its form.
     */
    public String email;
    public FirebaseAuth firebaseAuth;
    public GridLayoutManager gridLayoutManager;
    public LinearLayout noDataLayout;
    public RelativeLayout mainContent;
    /**
     * A new dialog is created on each offline loadContent call. Both fetch methods cancel it when
     * a request starts and again when data arrives.
     */
    public AlertDialog noInternetDialog;
    public PeekAndPop peekAndPop;
    public RequestQueue queue;
    /**
     * Profile entries from the last profile response. It is the profileAdapter's own list, so it
     * is only cleared and refilled, never replaced.
     */
    public ArrayList<UserItem> profileUsers;
    public RecyclerView videoRecyclerView;
    public ProfileFollowAdapter profileAdapter;
    public RecyclerView profileRecyclerView;
    public SpinKitView loadingView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView noVideoText;
    public RelativeLayout userBlocked;
    /**
     * Video items shown in the grid. Like profileUsers, it is the videoAdapter's own list and is
     * changed in place.
     */
    public ArrayList<VideoItem> videos;
    public RelativeLayout fab;
    public String logTag = ProfileFragment.class.getSimpleName();
    /**
     * Taken from the first profile entry and sent as user_id by fetchVideoIdsAndStatus. It stays
     * null until a profile response has been parsed.
     */
    public String profileUserId;
    /**
     * Status of that same first entry. The string "0" makes fetchVideoIdsAndStatus show the
     * blocked layout.
     */
    public String profileUserStatus;

    /**
     * Only reloadFlag 1 or 2 triggers a reload, and both take the same path.
     * fetchVideoIdsAndStatus sets it to 1 for a blocked user, so coming back to this screen
     * re-checks the status. Resetting it to 0 keeps the reload to once per resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (AppConfig.reloadFlag) {
            case 1:
                this.noDataLayout.setVisibility(View.GONE);
                this.profileUsers.clear();
                this.videos.clear();
                // The fetch answers through callbacks, so the notify calls right after only show
                // the emptied lists. The callbacks notify again when data arrives.
                loadContent();
                this.videoAdapter.notifyDataSetChanged();
                this.profileAdapter.notifyDataSetChanged();
                AppConfig.reloadFlag = 0;
                return;
            case 2:
                this.noDataLayout.setVisibility(View.GONE);
                this.profileUsers.clear();
                this.videos.clear();
                loadContent();
                this.videoAdapter.notifyDataSetChanged();
                this.profileAdapter.notifyDataSetChanged();
                AppConfig.reloadFlag = 0;
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.firebaseAuth = FirebaseAuth.getInstance();
        View view = inflater.inflate(R.layout.fragment_profile_demo, container, false);
        this.videoRecyclerView = view.findViewById(R.id.recyclerView);
        this.profileRecyclerView = view.findViewById(R.id.rviewTrending);
        this.noVideoText = view.findViewById(R.id.txtNoVideo);
        this.noDataLayout = view.findViewById(R.id.llNoData);
        this.retryButton = view.findViewById(R.id.btnRetry);
        this.mainContent = view.findViewById(R.id.main_content);
        this.contactAdmin = view.findViewById(R.id.contact_admin);
        this.userBlocked = view.findViewById(R.id.block_user_layout);
        // Both lists must exist before the adapters below are built over them.
        this.videos = new ArrayList<>();
        this.profileUsers = new ArrayList<>();
        // Profile items scroll sideways.
        this.profileRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.mainContent.setVisibility(View.VISIBLE);
        // The report dialog's ProfileReportClickListener also sends its request through this queue.
        this.queue = Volley.newRequestQueue(getActivity());
        this.profileAdapter = new ProfileFollowAdapter(getActivity(), this.profileUsers);
        this.profileRecyclerView.setAdapter(this.profileAdapter);
        this.swipeRefreshLayout = view.findViewById(R.id.swipe);
        this.loadingView = view.findViewById(R.id.spin_kit);
        Wave sprite = new Wave();
        this.loadingView.setIndeterminateDrawable(sprite);
        // The spinner starts visible. Only fetchVideoIdsAndStatus hides it, once it gets a
        // response or an error.
        this.loadingView.setVisibility(View.VISIBLE);
        this.fab = view.findViewById(R.id.fab);
        this.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileFragment.this.videoRecyclerView.getLayoutManager().smoothScrollToPosition(ProfileFragment.this.videoRecyclerView, new RecyclerView.State(), 0);
            }
        });
        this.contactAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileFragment.this.getActivity(), ContactAdminActivity.class);
                ProfileFragment.this.getActivity().startActivity(intent);
            }
        });
        int numberOfColumns = 3;
        this.gridLayoutManager = new GridLayoutManager(getContext(), numberOfColumns);
        this.videoRecyclerView.setLayoutManager(this.gridLayoutManager);
        // Peek preview setup for the video grid
        PeekAndPop.Builder peekBuilder = new PeekAndPop.Builder(getActivity());
        peekBuilder.blurBackground(false);
        peekBuilder.peekLayout(R.layout.peek_view);
        peekBuilder.parentViewGroupToDisallowTouchEvents(this.videoRecyclerView);
        this.peekAndPop = peekBuilder.build();
        // peekAndPop has to be built above, because the adapter receives it here.
        this.videoAdapter = new ProfileVideosAdapter(getActivity(), this.videos, this.peekAndPop, new ReportCallback() {
            @Override
            public void onReport(String videoId, String reason) {
                // The adapter hands back the video id and the reason. The report dialog sends
                // them as video_id and report.
                ProfileFragment.showReportDialog(ProfileFragment.this, videoId, reason);
            }
        });
        this.videoRecyclerView.setAdapter(this.videoAdapter);
        // The decoration is given the grid's three spans. See GridSpacingItemDecoration
        // for how the span count drives the offsets.
        this.videoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(numberOfColumns, 5, true));
        // A tap starts PlayStatusActivity with the tapped grid position and the video's title and
        // uploader id, name and image as extras.
        this.videoAdapter.setListener(new ProfileVideosAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position, String title, String userId, String userName, String userImage) {
                Intent intent = new Intent(ProfileFragment.this.getActivity(), PlayStatusActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", title);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("user_image", userImage);
                ProfileFragment.this.startActivity(intent);
            }
        });
        this.videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findLastVisibleItemPosition returns an adapter index. With three columns, the
                // button appears once index 6, the first cell of the third row, is on screen, and
                // it hides again when the grid is scrolled back above it.
                if (ProfileFragment.this.gridLayoutManager.findLastVisibleItemPosition() > 5) {
                    ProfileFragment.this.fab.setVisibility(View.VISIBLE);
                } else {
                    ProfileFragment.this.fab.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Pull-to-refresh repeats the onResume reload: it clears both lists in place, starts the
        // chain again and notifies so the old items vanish at once.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ProfileFragment.this.noDataLayout.setVisibility(View.GONE);
                // The pull indicator is stopped at once; loadingView shows progress instead.
                ProfileFragment.this.swipeRefreshLayout.setRefreshing(false);
                ProfileFragment.this.profileUsers.clear();
                ProfileFragment.this.videos.clear();
                ProfileFragment.this.loadContent();
                ProfileFragment.this.videoAdapter.notifyDataSetChanged();
                ProfileFragment.this.profileAdapter.notifyDataSetChanged();
            }
        });
        this.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.black));
        this.noVideoText.setText("This user's video was not found.!\nThe video that is not approved yet!");
        // Retry clears only the video list and reruns loadContent. noDataLayout is hidden right
        // after the call, and fetchVideoIdsAndStatus shows it again if that attempt fails too.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProfileFragment.this.videos != null) {
                    ProfileFragment.this.videos.clear();
                }
                ProfileFragment.this.loadContent();
                ProfileFragment.this.noDataLayout.setVisibility(View.GONE);
            }
        });
        // Started last, after every view, adapter and listener above is set, because the response
        // callbacks use them.
        loadContent();
        return view;
    }

    /**
     * Starts the load chain only when a network is connected and a Firebase user is signed in.
     * When online but signed out, it returns without a request, so the spinner set visible in
     * onCreateView stays up. When offline, it shows a dialog whose button checks the network
     * again.
     */
    public final void loadContent() {
        if (isOnline()) {
            if (this.firebaseAuth.getCurrentUser() != null) {
                fetchUserVideos();
                return;
            }
            return;
        }
        this.swipeRefreshLayout.setRefreshing(false);
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        // The activity's content view is passed only for layout parameters. attachToRoot is false,
        // so the view goes to the dialog alone.
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_dialog, viewGroup, false);
        final Button refresh = dialogView.findViewById(R.id.btnRefresh);
        final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.INVISIBLE);
        refresh.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        this.noInternetDialog = builder.create();
        DialogUtils.setWindowBackground(Color.TRANSPARENT, this.noInternetDialog.getWindow());
        this.noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so the dialog closes only when a fetch cancels it through
        // noInternetDialog.
        this.noInternetDialog.setCancelable(false);
        this.noInternetDialog.show();
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline, the button stays visible and nothing is sent. Once online,
                // it swaps to the progress bar and calls fetchUserVideos directly, which cancels
                // this dialog; the sign-in check in loadContent is not repeated on this path.
                if (!ProfileFragment.this.isOnline()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    refresh.setVisibility(View.VISIBLE);
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.INVISIBLE);
                ProfileFragment.this.fetchUserVideos();
            }
        });
    }

    /**
     * Posts the email saved under "useremail" in "user_pref" as {"email": ...} to the profile
     * endpoint and fills profileUsers from the reply, then hands over to fetchVideoIdsAndStatus. A
     * missing email is sent as an empty string. An exception while building the request is caught
     * and logged here, and then the chain goes no further.
     */
    public void fetchUserVideos() {
        try {
            // Closes a dialog left by an earlier offline loadContent. After a tap on its refresh
            // button, this closes it at once.
            if (this.noInternetDialog != null) {
                this.noInternetDialog.cancel();
            }
            this.loadingView.setVisibility(View.VISIBLE);
            String savedEmail = getActivity().getSharedPreferences("user_pref", Context.MODE_PRIVATE).getString("useremail", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", savedEmail);
            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.userProfileDataFile, jsonObject.toString(), new ApiClient.ResponseListener() {
                @Override
                public void onError() {
                    // A failed request is handled as one that got no answer.
                    onResponse(null);
                }

                @Override
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, ProfileFragment.this.logTag);
                    // Cleared before parsing, so an error reply or a failed parse leaves the
                    // profile row empty.
                    ProfileFragment.this.profileUsers.clear();
                    try {
                        boolean error = ApiClient.isErrorResponse(ProfileFragment.this.getActivity(), response, false);
                        if (!error) {
                            JSONObject json = ApiClient.parseResponse(response);
                            if (ApiClient.isSuccess(response)) {
                                // Reads the user_profile_data array into a list of UserItem.
                                ArrayList<UserItem> data = (ArrayList) new Gson().fromJson(json.getJSONArray("user_profile_data").toString(), new TypeToken<ArrayList<UserItem>>() {
                                }.getType());
                                if (data != null) {
                                    ProfileFragment.this.profileUsers.addAll(data);
                                    // Only the first profile entry sets profileUserId and profileUserStatus.
                                    // It is also saved as "uid" in "login_user_id" for other
                                    // screens.
                                    ProfileFragment.this.profileUserId = ProfileFragment.this.profileUsers.get(0).userId;
                                    ProfileFragment.this.profileUserStatus = ProfileFragment.this.profileUsers.get(0).userStatus;
                                    SharedPreferences.Editor prefs = ProfileFragment.this.mainContent.getContext().getSharedPreferences("login_user_id", Context.MODE_PRIVATE).edit();
                                    prefs.putString("uid", ProfileFragment.this.profileUserId);
                                    prefs.apply();
                                    Log.e(ProfileFragment.this.logTag, "Size videoList: " + ProfileFragment.this.profileUsers.size());
                                    if (ProfileFragment.this.noInternetDialog != null) {
                                        ProfileFragment.this.noInternetDialog.cancel();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ProfileFragment.this.profileAdapter.notifyDataSetChanged();
                    Log.e(ProfileFragment.this.logTag, DialogUtils.newStringBuilder("Count : ").append(ProfileFragment.this.profileAdapter.getItemCount()).toString());
                    // Always runs, even when parsing failed. profileUserId then still holds the value
                    // from an earlier load, or null.
                    ProfileFragment.this.fetchVideoIdsAndStatus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"user_id": profileUserId} to the videos endpoint, fills videos from the reply's
     * user_profile_data array, then chooses between the content and the blocked layout. If
     * profileUserId is null, org.json's put drops the key, so the body is {}. This is the only
     * place that hides loadingView, and it does so whatever the outcome.
     */
    public void fetchVideoIdsAndStatus() {
        try {
            if (this.noInternetDialog != null) {
                this.noInternetDialog.cancel();
            }
            this.loadingView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", this.profileUserId);
            new ApiClient(getActivity()).sendRequest(AppConfig.baseUrl + AppConfig.userProfileVideosFile, jsonObject.toString(), new ApiClient.ResponseListener() {
                @Override
                public void onError() {
                    // A failed request is handled as one that got no answer.
                    onResponse(null);
                }

                @Override
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, ProfileFragment.this.logTag);
                    // Cleared first, so a failed reply leaves an empty grid rather than stale
                    // items.
                    ProfileFragment.this.videos.clear();
                    // Stays false on an error reply or an exception, which is what shows
                    // noDataLayout below.
                    boolean success = false;
                    try {
                        if (!ApiClient.isErrorResponse(ProfileFragment.this.getActivity(), response, false)) {
                            JSONObject json = ApiClient.parseResponse(response);
                            success = ApiClient.isSuccess(response);
                            if (success) {
                                ArrayList<VideoItem> data = (ArrayList) new Gson().fromJson(json.getJSONArray("user_profile_data").toString(), new TypeToken<ArrayList<VideoItem>>() {
                                }.getType());
                                if (data != null) {
                                    ProfileFragment.this.videos.addAll(data);
                                }
                                Log.e(ProfileFragment.this.logTag, "Size videoIds: " + ProfileFragment.this.videos.size());
                                if (ProfileFragment.this.noInternetDialog != null) {
                                    ProfileFragment.this.noInternetDialog.cancel();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after both success and failure, so every completed load ends with the
                    // spinner hidden and both adapters refreshed.
                    ProfileFragment.this.swipeRefreshLayout.setRefreshing(false);
                    ProfileFragment.this.loadingView.setVisibility(View.GONE);
                    ProfileFragment.this.videoAdapter.notifyDataSetChanged();
                    ProfileFragment.this.profileAdapter.notifyDataSetChanged();
                    Log.e(ProfileFragment.this.logTag, DialogUtils.newStringBuilder("Count : ").append(ProfileFragment.this.profileAdapter.getItemCount()).toString());
                    // A successful reply with an empty array leaves noDataLayout hidden. Only a
                    // missing response or a failed one shows it.
                    if (response == null || !success) {
                        ProfileFragment.this.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // profileUserStatus comes from the last profile response. "0" marks a blocked user:
                    // the content is hidden, reloadFlag is set so onResume reloads, and block=true
                    // is persisted.
                    if ("0".equals(ProfileFragment.this.profileUserStatus)) {
                        ProfileFragment.this.userBlocked.setVisibility(View.VISIBLE);
                        ProfileFragment.this.mainContent.setVisibility(View.GONE);
                        AppConfig.reloadFlag = 1;
                        SharedPreferences.Editor blockUser = ProfileFragment.this.mainContent.getContext().getSharedPreferences("block_user", Context.MODE_PRIVATE).edit();
                        blockUser.putString("block", "true");
                        blockUser.apply();
                        return;
                    }
                    // Any other status, including null, counts as not blocked and clears both the
                    // reload flag and the stored block flag.
                    AppConfig.reloadFlag = 0;
                    // Needed because an earlier load may have left the blocked layout up and the
                    // content hidden.
                    ProfileFragment.this.mainContent.setVisibility(View.VISIBLE);
                    ProfileFragment.this.userBlocked.setVisibility(View.GONE);
                    SharedPreferences.Editor blockUser = ProfileFragment.this.mainContent.getContext().getSharedPreferences("block_user", Context.MODE_PRIVATE).edit();
                    blockUser.putString("block", "false");
                    blockUser.apply();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network that the ConnectivityManager reports is in the CONNECTED
     * state. A missing manager or network list counts as offline. It calls getContext(), so the
     * fragment has to be attached.
     */
    public boolean isOnline() {
        NetworkInfo[] info;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(cm == null || (info = cm.getAllNetworkInfo()) == null)) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives grid cells offsets so that every gap between cells has the same total width, whatever
     * the column. Each cell's left and right offsets are split from spacing by its column index,
     * using integer division.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With spanCount 3, spacing 5 and includeEdge true, columns 0, 1 and 2 get left 5, 4, 2
         * and right 1, 3, 5. Each inner gap is then 1+4 or 3+2 = 5, and both outer edges are 5.
         * The first row also gets top 5, and every cell gets bottom 5.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges, for spanCount 3 and spacing 5, columns 0, 1 and 2 get left 0, 1, 3
            // and right 4, 2, 0. The outer edges are 0, the inner gaps are still 5, and only rows
            // after the first get a top gap.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }

    /**
     * Builds a non-cancelable report dialog from dialog_email, whose text field collects the
     * reporter's email. The report button gets the video id and reason to send, and the cancel
     * button only dismisses. It is static and takes the fragment as a parameter, so both listeners
     * reach the fragment's queue, email field and helpers through it.
     */
    public static void showReportDialog(final ProfileFragment profileFragment, final String videoId, final String reason) {
        final Dialog dialog = new Dialog(profileFragment.getActivity());
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            DialogUtils.setWindowBackground(Color.TRANSPARENT, dialog.getWindow());
        }
        View dialogView = ((LayoutInflater) profileFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_email, null);
        dialog.setContentView(dialogView);
        TextView cancelButton = dialogView.findViewById(R.id.txt_cancel);
        TextView reportButton = dialogView.findViewById(R.id.txt_report);
        final TextInputEditText editText = dialogView.findViewById(R.id.et_email);
        final TextInputLayout inputLayout = dialogView.findViewById(R.id.til_title2);
        final SpinKitView progress = dialogView.findViewById(R.id.progressBar);
        progress.setIndeterminateDrawable(new Wave());
        // The input starts shown and the spinner hidden. ProfileReportClickListener swaps them
        // while a request runs.
        inputLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        reportButton.setOnClickListener(new ProfileReportClickListener(profileFragment, editText, inputLayout, progress, dialog, videoId, reason));
        cancelButton.setOnClickListener(new ProfileDismissClickListener(profileFragment, dialog));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isValidEmail(TextInputEditText edt) {
        return !TextUtils.isEmpty(edt.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString()).matches();
    }

    /**
     * Checked before isValidEmail, so an empty field gets its own error message.
     */
    public boolean isEmailEmpty(TextInputEditText edt) {
        return TextUtils.isEmpty(edt.getText().toString());
    }
}
