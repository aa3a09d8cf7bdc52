package com.lorbevio.statuslike.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorbevio.statuslike.R;

import app.callback.DownloadedFullscreenUiListener;
import app.config.AppConfig;
import app.downloads.ui.DownloadedPlayFragment;
import app.downloads.ui.WhatsAppPlayFragment;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

/**
 * Full-screen pager over the file names in AppConfig.mediaFileNames, opened at the intent's
 * "position". The "boolean" extra picks the folder: true pages DownloadedPlayFragment (the
 * download folder), false pages WhatsAppPlayFragment (the WhatsApp status folder).
 */
public class DownlodedPlayActivity extends AppCompatActivity {
    private static final String VIDEO_POSITION = "position";

    public PlayPagerAdapter pagerAdapter;

    public VerticalViewPager viewPager;

    public int startPosition;

    public boolean savedVideos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener(new DownloadedFullscreenUiListener(this, decorView));

        setContentView(R.layout.activity_downloded_play);

        startPosition = getIntent().getIntExtra(VIDEO_POSITION, 0);
        savedVideos = getIntent().getBooleanExtra("boolean", false);

        // The back button of every page finishes this activity through these static hosts.
        DownloadedPlayFragment.host = new DownloadedPlayCallback(this);
        WhatsAppPlayFragment.host = new WhatsAppPlayCallback(this);

        viewPager = findViewById(R.id.viewPager);

        // Only the page whose index equals AppConfig.playingPosition plays, so it follows the current
        // page, here and on each page change.
        AppConfig.playingPosition = startPosition;

        pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager(), AppConfig.mediaFileNames);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppConfig.playingPosition = position;

                // The pages were set up while another page was current, so each live page decides
                // again: the current one starts and the others stop.
                for (Fragment page : getSupportFragmentManager().getFragments()) {
                    if (page.getView() == null) {
                        continue;
                    }
                    if (page instanceof DownloadedPlayFragment) {
                        ((DownloadedPlayFragment) page).initViews(page.getView());
                    } else if (page instanceof WhatsAppPlayFragment) {
                        ((WhatsAppPlayFragment) page).initViews(page.getView());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * One page per file name. Each page gets "param1", its index into AppConfig.mediaFileNames.
     */
    public class PlayPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> names;

        @Override
        public Fragment getItem(int position) {
            Fragment playFrag;
            if (savedVideos) {
                playFrag = new DownloadedPlayFragment();
            } else {
                playFrag = new WhatsAppPlayFragment();
            }

            Bundle bundle = new Bundle();
            bundle.putInt("param1", position);
            playFrag.setArguments(bundle);

            return playFrag;
        }

        public PlayPagerAdapter(FragmentManager fm, ArrayList<String> names) {
            super(fm);
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }
    }

    /**
     * Host that DownloadedPlayFragment.host holds. Its back button finishes the activity.
     */
    public static class DownloadedPlayCallback implements DownloadedPlayFragment.DownloadedPlayHost {
        public DownlodedPlayActivity activity;

        public DownloadedPlayCallback(DownlodedPlayActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Host that WhatsAppPlayFragment.host holds. Its back button finishes the activity.
     */
    public static class WhatsAppPlayCallback implements WhatsAppPlayFragment.WhatsAppPlayHost {
        public DownlodedPlayActivity activity;

        public WhatsAppPlayCallback(DownlodedPlayActivity activity) {
            this.activity = activity;
        }
    }
}
