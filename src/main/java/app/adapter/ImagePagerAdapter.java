package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.activity.ImageDisplayActivity;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Each page object is the page view itself, which is why a(View, Object) compares by identity.
 */
public class ImagePagerAdapter extends b.y.a.a_2 {

    public ImageDisplayActivity activity;
    /**
     * Static, so each new adapter replaces the list seen by every instance.
     */
    public static ArrayList<String> paths;
    public boolean useAppFolder;

    public ImagePagerAdapter(ImageDisplayActivity activity, ArrayList<String> paths, boolean useAppFolder) {
        this.activity = activity;
        ImagePagerAdapter.paths = paths;
        this.useAppFolder = useAppFolder;
    }

    @Override
    public int a() {
        return paths.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not attached here, because the view is added at the end. Inflating attached would return
        // the container instead of the page.
        View view = layoutInflater.inflate(R.layout.item_pager, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.imgWallpaper);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new d.j.a.a.a.g.o());
        progressBar.setVisibility(View.VISIBLE);

        String imagePath;
        // true reads from the app's saved folder. false reads from a fixed hidden statuses folder
        // under external storage.
        if (useAppFolder) {
            imagePath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.likeStatusLabel + "/" + paths.get(position);
        } else {
            imagePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses/" + paths.get(position);
        }

        d.c.a.j_2 request = d.c.a.c_2.a(activity).a(imagePath);
        request.a(0.1f);
        d.c.a.s.d_2<Drawable> loadListener = new d.c.a.s.d_2<Drawable>() {
            @Override
            public boolean a(d.c.a.o.n.q e, Object model, d.c.a.s.i.h_2<Drawable> target, boolean isFirstResource) {


                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, d.c.a.s.i.h_2<Drawable> target, d.c.a.o.a_2 dataSource, boolean isFirstResource) {
                // Only this success callback hides the spinner.
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };
        // Replace any earlier listeners with this one
        request.j = null;
        // After the reset this check always passes, so the list ends up holding only loadListener.
        if (request.j == null) {
            request.j = new ArrayList<>();
        }
        request.j.add(loadListener);
        request.a(imageView);


        container.addView(view);
        return view;

    }


    @Override
    public void a(ViewGroup container, int position, Object object) {
        // object is the view returned for this position.
        container.removeView((View) object);
    }
}
