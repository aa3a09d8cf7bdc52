/*
 * Shows the images named in the shared AppConfig.mediaFileNames list in a swipeable pager, with
 * share and set-as-wallpaper actions on the current page and, for statuses, a download action.
 * onCreate reads the start page and mode from the intent and runs one of two setup methods. The
 * two setups differ only in which folder each button reads from and in whether the download button
 * is shown. Button paths are built from the external storage root, a folder name and the list
 * entry at the pager's current index. Wallpaper runs in two steps: Glide decodes a bitmap, the
 * callback stores it in a field, and SetWallpaperTask then reads that field and actionType.
 */
package com.lorbevio.statuslike.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorbevio.statuslike.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.ybq.android.spinkit.SpinKitView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ybq.android.spinkit.style.Wave;
import app.adapter.ImagePagerAdapter;
import app.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Pager over the file names in AppConfig.mediaFileNames. The "boolean" extra picks the mode. In
 * saved-images mode, wallpaper and share both read from the download folder. In
 * status-images mode, share and wallpaper both read from the statuses folder, and
 * download copies into the download folder.
 */
public class ImageDisplayActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public SpinKitView progressView;
    /**
     * SetWallpaperTask reads this in both its background and post-execute steps, so the click
     * handlers set it before starting the task.
     */
    public String actionType;
    public int startPosition;
    /**
     * Read once in onCreate and passed to the adapter, so the pager and the buttons follow the
     * same mode for the life of the activity.
     */
    public boolean savedImagesMode;
    public FloatingActionButton wallpaperButton, downloadButton, shareButton;
    public FloatingActionsMenu labelsMenu;
    /**
     * Holds the last bitmap Glide decoded for the wallpaper action; SetWallpaperTask compresses it
     * on its background thread.
     */
    public Bitmap wallpaperBitmap;

    /**
     * Stores the bitmap on the given activity and hands back the same object, so the callers'
     * assignment to wallpaperBitmap writes a value that is already set.
     */
    public static Bitmap setWallpaperBitmap(ImageDisplayActivity imageDisplayActivity, Bitmap bitmap) {
        imageDisplayActivity.wallpaperBitmap = bitmap;
        return bitmap;
    }

    /**
     * Resolves a file to a MediaStore images content URI. It first looks for a row whose _data
     * column equals the absolute path, and on a hit it appends that row's _id to the external
     * images URI, e.g. id 42 gives .../images/media/42. On a miss, an existing file gets a new row
     * holding only its path, and the URI from the insert is returned.
     */
    public static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        // Reached when nothing matches or the cursor is empty, and the cursor still has to be
        // closed here.
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return Uri.parse("");
        }
    }

    /**
     * Copies src byte for byte into dst through file channels. Missing parent folders and an empty
     * dst are created first, so if src cannot be opened an empty dst is already on disk. Opening
     * dst for output truncates it, so an existing dst is overwritten rather than appended to.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Asks for inChannel.size() bytes, written from offset 0 of dst, in one transferFrom
            // call.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * The path is shared as a FileProvider content Uri that the receiving app may read.
     */
    public void shareImage(String path) {
        Log.d("ImageDisplayActivity", "path : " + path);
        Uri imageUri = AppConfig.contentUri(this, new File(path));
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        // Grants the receiving app read access to the content Uri carried in the stream extra.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
        shareIntent.putExtra("android.intent.extra.TEXT", "\n" + "- Download : Status Like");
        // createChooser shows the app picker on every share instead of using a remembered default.
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no extras, the pager opens at page 0 in status-images mode.
        startPosition = getIntent().getIntExtra("position", 0);
        savedImagesMode = getIntent().getBooleanExtra("boolean", false);
        viewPager = findViewById(R.id.pager);
        progressView = findViewById(R.id.spin_kit);
        // The Wave style animates the spinner that stays visible while SetWallpaperTask runs.
        Wave wave = new Wave();
        progressView.setIndeterminateDrawable(wave);
        wallpaperButton = findViewById(R.id.btnWallpaper);
        downloadButton = findViewById(R.id.btnDownload);
        shareButton = findViewById(R.id.btnShare);
        labelsMenu = findViewById(R.id.right_labels);
        // Only one setup runs, and the mode is read just once above, so switching modes takes a
        // new activity.
        if (savedImagesMode) {
            setupSavedImagesMode();
        } else {
            setupStatusImagesMode();
        }
    }

    /**
     * Returns bare file names, not paths, so callers match saved copies against mediaFileNames by
     * name only.
     */
    public final ArrayList<String> listSavedFileNames() {
        ArrayList<String> fileNames = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder).listFiles();
        // null when the folder cannot be made or read: nothing is saved then.
        if (files == null) return fileNames;
        // Every entry in the folder is added, subfolders included, because listFiles is called
        // without a filter.
        for (int i = 0; i < files.length; i++) {
            fileNames.add(files[i].getName());
        }
        return fileNames;
    }

    public void setupSavedImagesMode() {
        // The buttons index this same shared list with viewPager.getCurrentItem(), so one page
        // index maps to one file name for both the adapter and the buttons.
        pagerAdapter = new ImagePagerAdapter(this, AppConfig.mediaFileNames, savedImagesMode);
        viewPager.setAdapter(pagerAdapter);
        // startPosition comes from the intent; e.g. position 3 opens the fourth name in the list.
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                labelsMenu.collapse();
            }
        });
        // Saved images are already in the download folder, so the download button is hidden in
        // this mode.
        downloadButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // e.g. the name a.jpg on the current page gives <external
                // storage>/<downloadFolder>/a.jpg.
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/" + AppConfig.mediaFileNames.get(viewPager.getCurrentItem());
                shareImage(imagePath);
            }
        });
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelsMenu.collapse();
                // Has to be set before the task starts, because doInBackground checks it before it
                // builds the wallpaper file.
                actionType = "wallpaper";
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/" + AppConfig.mediaFileNames.get(viewPager.getCurrentItem());
                // Glide decodes the file and reports back through one of the target callbacks; the
                // wallpaper task starts only after a successful decode.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(ImageDisplayActivity.this).asBitmap();
                requestBuilder.load(imagePath);
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap goes into the field before execute(), because the task reads
                        // wallpaperBitmap and takes no parameter.
                        wallpaperBitmap = setWallpaperBitmap(ImageDisplayActivity.this, resource);
                        new SetWallpaperTask().execute();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed decode shows a toast and starts no task, so the spinner is
                        // never shown.
                        AppConfig.showToast(ImageDisplayActivity.this, "Something went wrong");
                    }
                });
            }
        });
    }

    public void setupStatusImagesMode() {
        pagerAdapter = new ImagePagerAdapter(this, AppConfig.mediaFileNames, savedImagesMode);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                labelsMenu.collapse();
                AppConfig.playingPosition = position;
                String fileName = AppConfig.mediaFileNames.get(position);
                File likeStatusFolder = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/");
                if (!likeStatusFolder.exists()) {
                    likeStatusFolder.mkdirs();
                }
                // The folder is listed again on every page change, so a copy saved earlier still
                // shows the done icon. Matching is by name only, so a different file with the same
                // name also counts as saved.
                if (listSavedFileNames().contains(fileName)) {
                    downloadButton.setIcon(R.drawable.download_done_fab);
                } else {
                    downloadButton.setIcon(R.drawable.ic_download);
                }
            }
        });
        // Shown here because status images are the only ones this screen copies into the download
        // folder.
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = AppConfig.mediaFileNames.get(viewPager.getCurrentItem());
                File likeStatusFolder = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/");
                if (!likeStatusFolder.exists()) {
                    likeStatusFolder.mkdirs();
                }
                // A name already in the download folder skips the copy and shows only the
                // already-saved toast.
                if (!listSavedFileNames().contains(fileName)) {
                    // Source and destination use the current list entry as the file name, e.g.
                    // a.jpg is copied from the statuses folder to <downloadFolder>/a.jpg.
                    File sourceFile = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" + AppConfig.mediaFileNames.get(viewPager.getCurrentItem()));
                    File destinationFile = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/" + AppConfig.mediaFileNames.get(viewPager.getCurrentItem()));
                    try {
                        copyFile(sourceFile, destinationFile);
                        // Let the media scanner pick up the saved copy
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(new File(destinationFile.toString())));
                        ImageDisplayActivity.this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An empty copy left behind would count as saved next time.
                        destinationFile.delete();
                        Toast.makeText(ImageDisplayActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                        // Returning here keeps the done icon and the success toast from appearing
                        // after a failed copy.
                        return;
                    }
                    // The icon changes at once, to the same one onPageSelected would show for this
                    // page.
                    downloadButton.setIcon(R.drawable.download_done_fab);
                    Toast.makeText(ImageDisplayActivity.this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ImageDisplayActivity.this, "Image has been already Saved", Toast.LENGTH_SHORT).show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" + AppConfig.mediaFileNames.get(viewPager.getCurrentItem());
                shareImage(imagePath);
            }
        });
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelsMenu.collapse();
                // Same flag as in saved-images mode; the task acts only on "wallpaper".
                actionType = "wallpaper";
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" + AppConfig.mediaFileNames.get(viewPager.getCurrentItem());
                RequestBuilder<Bitmap> requestBuilder = Glide.with(ImageDisplayActivity.this).asBitmap();
                requestBuilder.load(imagePath);
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        wallpaperBitmap = setWallpaperBitmap(ImageDisplayActivity.this, resource);
                        new SetWallpaperTask().execute();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        AppConfig.showToast(ImageDisplayActivity.this, "Something went wrong");
                    }
                });
            }
        });
    }

    /**
     * Wraps the wallpaper hand-off in the spinner. onPreExecute shows the spinner, doInBackground
     * writes the bitmap and opens the set-as chooser, and onPostExecute hides the spinner again.
     * The fields it reads belong to the enclosing activity.
     */
    public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... p1) {
            if (actionType.equals("wallpaper")) {
                try {
                    // The cache file name is fixed, so each run overwrites the image written by
                    // the previous one.
                    File file = new File(getExternalCacheDir(), "abc.jpg");
                    Log.e("ImageDisplayActivity", "file : " + file);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Writes JPEG at quality 90; the stream is flushed and closed before the file
                    // is scanned or handed out, so readers get the whole image.
                    wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Passing false as the second argument makes the file readable by everyone,
                    // not only by its owner.
                    file.setReadable(true, false);
                    MediaScannerConnection.scanFile(ImageDisplayActivity.this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // The data carries a FileProvider content URI, while EXTRA_STREAM above
                    // carries the file Uri of the same image.
                    attachIntent.setDataAndType(AppConfig.contentUri(ImageDisplayActivity.this, file), "image/*");
                    attachIntent.putExtra("png", "image/*");
                    startActivityForResult(Intent.createChooser(attachIntent, "Set as..."), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            actionType.equals("download");
            actionType.equals("share");
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            progressView.setVisibility(View.GONE);
            if (actionType.equals("download")) {
                AppConfig.showToast(ImageDisplayActivity.this, "Download Successfully");
            }
        }
    }
}
