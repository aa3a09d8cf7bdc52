/*
 * Shows the saved images in the download folder as a grid of cells, each as tall as half the
 * screen width. Each bind turns the name at its position into a full path, loads it with Glide and
 * wires three actions. The download icon becomes a delete button, the share icon sends the file
 * through a chooser, and tapping the cell opens ImageDisplayActivity. The tap hands over the list
 * through AppConfig.mediaFileNames, so both sides hold the same list object.
 */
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
import com.lorbevio.statuslike.activity.ImageDisplayActivity;

import com.thekhaeng.pushdownanim.PushDownAnim;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved images. paths holds file names inside the download folder, not full paths.
 */
public class SavedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    public ArrayList<String> paths;
    /**
     * Read once in the constructor and used by every holder to set its height.
     */
    public final int screenWidth;

    public SavedImageAdapter(FragmentActivity activity, ArrayList<String> paths) {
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
        return new SavedImageHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        SavedImageHolder imageHolder = (SavedImageHolder) holder;
        Log.d("Adapter : ", paths.get(position));
        // For example, root /storage/emulated/0, download folder L and name a.jpg give
        // /storage/emulated/0/L/a.jpg.
        String imagePath = Environment.getExternalStorageDirectory()+File.separator+AppConfig.downloadFolder+"/"+paths.get(position);
        Glide.with(activity).load(imagePath).thumbnail(0.3f).into(imageHolder.statusImage);

        // This layout's download icon is reused as a delete button, since these files are already
        // saved.
        imageHolder.downloadImage.setImageResource(R.drawable.ic_delete);

        imageHolder.downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(imagePath);
                // The name is removed only when the file was deleted, and it is removed by value:
                // paths.get(position) finds the name and remove drops its first equal entry.
                // notifyDataSetChanged runs either way, which rebinds every row so each click
                // handler gets its current position.
                if (file.delete()) {
                    paths.remove(paths.get(position));
                }
                notifyDataSetChanged();
            }
        });

        imageHolder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The file goes out as a content Uri from AppConfig.contentUri, and the
                    // read-permission flag lets the chosen app open it.
                    Uri imageUri = AppConfig.contentUri(activity, new File(imagePath));
                    // Every file is labelled image/png, whatever its extension.
                    share.setType("image/png");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    activity.startActivity(Intent.createChooser(share, "Share Video using"));
                } catch (Exception ex) {
                    // Any failure while building or starting the share shows a toast and does
                    // nothing else.
                    AppConfig.showToast(activity, "Something went wrong");
                }
            }
        });

        // Touch animation with click handler
        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(imageHolder.itemView);
        // The pressed cell shrinks by 12 dp over 50 ms and springs back over 125 ms.
        pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushDownAnim.setDurationPush(50L);
        pushDownAnim.setDurationRelease(125L);
        pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AppConfig.mediaFileNames = paths;
                        Intent intent = new Intent(activity, ImageDisplayActivity.class);
                        // Only the position and a true "boolean" extra travel in the intent; the
                        // names themselves go through the static field set above.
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

    public class SavedImageHolder extends RecyclerView.ViewHolder {

        public ImageView statusImage, downloadImage, shareImage;

        public SavedImageHolder(@NonNull View itemView) {
            super(itemView);
            statusImage = itemView.findViewById(R.id.imgStatus);
            downloadImage = itemView.findViewById(R.id.imgDownload);
            shareImage = itemView.findViewById(R.id.imgShare);

            // Set height
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // For example, a 1080 px wide screen gives cells 540 px tall.
            layoutParams.height = screenWidth / 2;
        }
    }
}
