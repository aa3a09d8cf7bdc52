package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.DownlodedPlayActivity;

import com.thekhaeng.pushdownanim.PushDownAnim;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved videos, built like SavedImageAdapter. The file names in paths are resolved against
 * the download folder.
 */
public class SavedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    public ArrayList<String> paths;
    /**
     * Pixel width read once here; each holder takes its height from it.
     */
    public final int screenWidth;

    public SavedVideoAdapter(FragmentActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
        // Get screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_saved_status, parent, false);
        return new SavedVideoHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        SavedVideoHolder videoHolder = (SavedVideoHolder) holder;

        Log.d("Adapter : ", paths.get(position));

        // For example, root /storage/emulated/0, download folder L and name v.mp4 give
        // /storage/emulated/0/L/v.mp4.
        String videoPath = Environment.getExternalStorageDirectory()+File.separator+AppConfig.downloadFolder+"/"+paths.get(position);

        // Glide decodes a frame from the local video file as the preview, and a request at 30%
        // size shows while the full one loads.
        Glide.with(activity).load(videoPath).thumbnail(0.3f).into(videoHolder.videoImage);

        // The delete icon replaces the download icon, since these files are already saved.
        videoHolder.downloadImage.setImageResource(R.drawable.ic_delete);

        videoHolder.downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(videoPath);
                // Only a successful delete removes the name, matched by value through
                // remove(Object). The full refresh afterwards rebinds every row, so the position
                // each listener captured stays current.
                if (file.delete()) {
                    paths.remove(paths.get(position));
                }
                notifyDataSetChanged();
            }
        });

        videoHolder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri videoUri = AppConfig.contentUri(activity, new File(videoPath));
                    // The wildcard type lets the chooser offer apps for any video format.
                    share.setType("video/*");
                    // Grants the receiving app read access to the content Uri built by
                    // AppConfig.contentUri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, videoUri);
                    activity.startActivity(Intent.createChooser(share, "Share Video using"));
                } catch (Exception ex) {
                    // Any exception from building the Uri or starting the chooser ends in a toast
                    // only.
                    AppConfig.showToast(activity, "Something went wrong");
                }
            }
        });

        // Touch animation with click handler
        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(videoHolder.itemView);
        // Pressing shrinks the cell by 12 dp in 50 ms, and release restores it in 125 ms.
        pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushDownAnim.setDurationPush(50L);
        pushDownAnim.setDurationRelease(125L);
        pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Set before startActivity so the static list already holds these names
                        // when the next screen starts; the intent carries only the position and a
                        // true "boolean" extra.
                        AppConfig.mediaFileNames = paths;
                        Intent intent = new Intent(activity, DownlodedPlayActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("boolean", true);
                        activity.startActivity(intent);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class SavedVideoHolder extends RecyclerView.ViewHolder {

        public ImageView videoImage, downloadImage, shareImage;

        public SavedVideoHolder(@NonNull View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.imgStatus);
            downloadImage = itemView.findViewById(R.id.imgDownload);
            shareImage = itemView.findViewById(R.id.imgShare);

            // Set height
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // With a 720 px wide screen, each cell is 360 px tall.
            layoutParams.height = screenWidth / 2;
        }
    }
}
