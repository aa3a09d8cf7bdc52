/*
 * Lists status videos by bare file name from the statuses folder on external storage, and each
 * tile can save, share or play its video. A bind loads a preview with Glide from the video path,
 * ensures the download folder exists, and compares names against listSavedFiles to choose the
 * download icon. The download click repeats that test and copies the file with copyFile. Share
 * wraps the status path in a content URI and offers it through a chooser. A tile tap stores the
 * list in AppConfig.mediaFileNames and then starts DownlodedPlayActivity at the tapped position.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.DownlodedPlayActivity;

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
 * Grid of saved-status videos held as bare file names. It is read from the statuses folder and
 * copied into the download folder, mirroring the image grid.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity activity;
    public ArrayList<String> files;
    public final int screenWidth;


    public VideoStatusAdapter(FragmentActivity activity, ArrayList<String> files) {
        this.activity=activity;
        this.files=files;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // If the activity has no window manager, displayMetrics keeps its default widthPixels of
        // 0, so screenWidth is 0 and every tile is laid out 0 px tall.
        final WindowManager wm = activity.getWindowManager();
        if (wm != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the same saved-status layout as the image grid; only the holder type differs.
        final View view = inflater.inflate(R.layout.item_saved_status, parent, false);
        return new VideoHolder(view);
    }

    /**
     * Channel copy of the whole source into destFile. Missing parent folders are made, an empty
     * destFile is created if absent, and an existing one is truncated and overwritten. destFile
     * needs a parent path. If opening the source fails, the empty destination already exists,
     * which is why the download click deletes it on IOException.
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
            // The byte count is the source size at this moment, copied from position 0.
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
        final VideoHolder videoHolder = (VideoHolder) holder;

        Log.d("Adapter : ", files.get(position));
        // Absolute path of the status video; the share click below uses this same path.
        final String filePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" +files.get(position);
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(filePath);

        requestBuilder.thumbnail(0.3f);
        requestBuilder.into(videoHolder.image);

        String file = files.get(position);
        final String directory = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder+ "/";
        File folder = new File(directory);
        if(!folder.exists()){
            folder.mkdirs();
        }

        ArrayList<String> savedFiles = listSavedFiles();
        // A same-named file in the download folder is enough to mark the video saved; sizes and
        // contents are not compared.
        boolean isSaved = savedFiles.contains(file);
        if (isSaved) {
            videoHolder.downloadButton.setImageResource(R.drawable.download_done_fab);
        } else {
            videoHolder.downloadButton.setImageResource(R.drawable.ic_download);
        }

        videoHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and the saved list are read afresh on click, so a save made since this
                // bind shows the already-downloaded toast instead of copying again.
                String file = files.get(position);
                final String directory = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder+ "/";
                File folder = new File(directory);
                if(!folder.exists()){
                    folder.mkdirs();
                }
                ArrayList<String> savedFiles = listSavedFiles();
                boolean isSaved = savedFiles.contains(file);
                if (!isSaved) {
                    File sourceFile = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" +files.get(position));
                    // The copy keeps the status's file name, which later name matching relies on.
                    File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder+ "/" + files.get(position));
                    try {
                        // A copy failure removes the partial copy and skips the saved icon and
                        // toast below.
                        copyFile(sourceFile,destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        AppConfig.showToast(activity, "Something went wrong");
                        return;
                    }
                    videoHolder.downloadButton.setImageResource(R.drawable.download_done_fab);
                    Toast.makeText(activity, "Video Status Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Video has been already Downloaded", Toast.LENGTH_SHORT).show();
                }
            }
        });

        videoHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shared as video/* through a chooser, so a picker appears even with one
                    // matching app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The URI is built from the status path, not from the saved copy.
                    Uri fileUri = AppConfig.contentUri(activity, new File(filePath));
                    share.setType("video/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(Intent.createChooser(share, "Share Video using"));
                } catch (Exception e) {
                    AppConfig.showToast(activity, "Something went wrong");
                }
            }
        });

        // Ripple effect on the whole item, opening the video player on click
        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(videoHolder.itemView);
        // A pressed tile shrinks by 12 dp over 50 ms and springs back over 125 ms.
        pushDownAnim.setScale(PushDownAnim.MODE_STATIC_DP, 12.0F);
        pushDownAnim.setDurationPush(50);
        pushDownAnim.setDurationRelease(125);
        pushDownAnim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        pushDownAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is requested first, then the player activity is started.
                AdManager.showInterstitial(activity);
                // The file list is handed over through the static AppConfig.mediaFileNames. The
                // Intent extras carry only the position and false.
                AppConfig.mediaFileNames=files;
                Intent intent = new Intent(activity, DownlodedPlayActivity.class);
                // The bound position goes with the list stored just above; the "boolean" extra is
                // always false here.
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
     * Returns the names of every entry in the download folder, subfolders included. A null from
     * listFiles, for a missing or unreadable folder, yields an empty list, and each video then
     * reads as not saved.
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


    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView downloadButton;
        public ImageView shareButton;

        public VideoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgStatus);
            downloadButton = itemView.findViewById(R.id.imgDownload);
            shareButton = itemView.findViewById(R.id.imgShare);
            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Tile height is half the screen width: 720 px wide gives 360 px, and a width of 0
            // from the constructor gives 0.
            lp.height = screenWidth /2;

        }
    }
}
