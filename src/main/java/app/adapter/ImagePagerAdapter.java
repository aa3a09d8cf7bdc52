/*
 * Supplies one ViewPager page per image name in paths. instantiateItem inflates item_pager and
 * shows a Wave spinner. It builds the file path under external storage from either the download
 * folder or the WhatsApp .Statuses folder, then loads the file with Glide and hides the spinner
 * once the image is ready. The inflated view is added to the container and returned as the page
 * key, and destroyItem removes it again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.style.Wave;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ImageDisplayActivity;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Each page object is the page view itself, which is why isViewFromObject compares by identity.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public ImageDisplayActivity activity;
    /**
     * Static, so each new adapter replaces the list read by every instance, including the list
     * getCount reads.
     */
    public static ArrayList<String> paths;
    public boolean useAppFolder;

    public ImagePagerAdapter(ImageDisplayActivity activity, ArrayList<String> paths, boolean useAppFolder) {
        this.activity = activity;
        ImagePagerAdapter.paths = paths;
        this.useAppFolder = useAppFolder;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.item_pager, container, false);

        ImageView imageView = view.findViewById(R.id.imgWallpaper);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new Wave());
        progressBar.setVisibility(View.VISIBLE);

        String imagePath;
        // For example, name a.jpg gives <root>/<downloadFolder>/a.jpg when true and
        // <root>/WhatsApp/Media/.Statuses/a.jpg when false.
        if (useAppFolder) {
            imagePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.downloadFolder + "/" + paths.get(position);
        } else {
            imagePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" + paths.get(position);
        }

        RequestBuilder request = Glide.with(activity).load(imagePath);
        request.thumbnail(0.1f);
        RequestListener<Drawable> loadListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {


                // Returning false lets Glide carry on with its own failure handling, and the
                // spinner stays visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the drawable into the ImageView.
                return false;
            }
        };
        // Replace any earlier listeners with this one
        request.listener(loadListener);
        request.into(imageView);


        // The same view is both added and returned, so isViewFromObject can match it and
        // destroyItem can remove it.
        container.addView(view);
        return view;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
