/*
 * Lists status images by bare file name, each found in the statuses folder on external storage, as
 * a grid where every tile can be saved, shared or opened. Each bind loads the image with Glide,
 * makes sure the download folder exists, and checks listSavedFiles to pick the download icon; a
 * status counts as saved when the download folder holds a file with the same name. The download
 * click repeats that check and copies with copyFile. Share sends a content URI for the status file
 * through a chooser, and a tile tap hands the whole list to ImageDisplayActivity through
 * AppConfig.mediaFileNames.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ImageDisplayActivity;

import com.thekhaeng.pushdownanim.PushDownAnim;

import app.ads.AdManager;
import app.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Grid of saved-status images held as bare file names. Each name is read from the statuses folder
 * and saved under the download folder.
 */
public class ImageStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    public ArrayList<String> files;
    /**
     * Measured once in the constructor; ImageHolder makes each tile half this tall.
     */
    public final int screenWidth;


    public ImageStatusAdapter(FragmentActivity activity, ArrayList<String> files) {
        this.activity=activity;
        this.files=files;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_saved_status, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Copies all of sourceFile over destFile through file channels, first creating missing parent
     * folders and an empty destFile. destFile must have a parent path. If the source cannot be
     * opened, FileNotFoundException is thrown after the empty destination already exists, which is
     * why the download click deletes destFile on failure. An existing destFile is truncated by
     * FileOutputStream and overwritten.
     */
    public static void copyFile(File sourceFile, File destFile)
            throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Copies from position 0 up to the source size read at this moment.
            destination.transferFrom(source, 0, source.size());
        }
        finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageHolder imageHolder = (ImageHolder) holder;

        Log.d("Adapter : ", files.get(position));
        // The file name is appended to the fixed statuses folder; the share click below reuses
        // this same path.
        final String filePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" +files.get(position);
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(filePath);

        requestBuilder.thumbnail(0.3f);
        requestBuilder.into(imageHolder.image);

        String file = files.get(position);
        final String directory = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder+ "/";
        File folder = new File(directory);
        if(!folder.exists()){
            folder.mkdirs();
        }

        // Matching uses bare names only, so any file in the download folder named like this status
        // brings up the done icon, whatever its contents.
        ArrayList<String> savedFiles = listSavedFiles();
        boolean isSaved = savedFiles.contains(file);
        if (isSaved) {
            imageHolder.downloadButton.setImageResource(R.drawable.download_done_fab);
        } else {
            imageHolder.downloadButton.setImageResource(R.drawable.ic_download);
        }

        imageHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name and the saved list are read again at click time, so a copy made
                    // since this bind is seen and not made twice.
                    String file = files.get(position);
                    final String directory = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder+ "/";
                    File folder = new File(directory);
                    if(!folder.exists()){
                        folder.mkdirs();
                    }
                    ArrayList<String> savedFiles = listSavedFiles();
                    boolean isSaved = savedFiles.contains(file);
                    if (!isSaved) {
                        // Source and destination use the same bare name, which is what lets
                        // listSavedFiles match the copy on later binds.
                        File sourceFile = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" +files.get(position));
                        File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder+ "/" + files.get(position));
                        try {
                            // On an IOException the partial copy is removed and the icon change
                            // and toast below are skipped.
                            copyFile(sourceFile,destFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            destFile.delete();
                            AppConfig.showToast(activity, "Something went wrong");
                            return;
                        }
                        imageHolder.downloadButton.setImageResource(R.drawable.download_done_fab);
                        Toast.makeText(activity, "Image Status Saved", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Image has been already Downloaded", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        imageHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Any exception from building the URI or starting the chooser becomes a toast.
                    // The shared file is the status itself, not the saved copy.
                    Uri fileUri = AppConfig.contentUri(activity, new File(filePath));
                    share.setType("image/png");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(Intent.createChooser(share, "Share Video using"));
                } catch (Exception e) {
                    AppConfig.showToast(activity, "Something went wrong");
                }
            }
        });

        // Ripple effect on the whole item, opening the image viewer on click
        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(imageHolder.itemView);
        // Same press effect as the category tiles: a 12 dp shrink, a 50 ms push and a 125 ms
        // release.
        pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushDownAnim.setDurationPush(50);
        pushDownAnim.setDurationRelease(125);
        pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is requested before the viewer activity starts.
                AdManager.showInterstitial(activity);
                // The list goes through the static AppConfig.mediaFileNames. Only the position and
                // a false flag travel as Intent extras.
                AppConfig.mediaFileNames=files;
                Intent intent = new Intent(activity, ImageDisplayActivity.class);
                // The bound position is sent to line up with the list stored just above; the
                // "boolean" extra is always false from here.
                intent.putExtra("position",position);
                intent.putExtra("boolean",false);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Returns the bare names of every entry in the download folder, subfolders included, in
     * listFiles order. If the folder is missing or cannot be listed, listFiles returns null and an
     * empty list comes back, so every status then reads as not saved.
     */
    public final ArrayList<String> listSavedFiles() {
        ArrayList<String> fileNames=new ArrayList<>();
        final String folderPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder;
        File[] folderFiles = new File(folderPath).listFiles();
        if (folderFiles == null) return fileNames;

        for (int i = 0; i < folderFiles.length; i++) {
            fileNames.add(folderFiles[i].getName());
        }
        return fileNames;
    }


    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView downloadButton;
        public ImageView shareButton;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgStatus);
            downloadButton = itemView.findViewById(R.id.imgDownload);
            shareButton = itemView.findViewById(R.id.imgShare);
            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Each tile is half the screen width tall: a screen 1080 px wide gives 540 px.
            lp.height = screenWidth /2;

        }
    }
}
