/*
 * Holds a two-button segmented control that swaps the downloads area between the saved-videos grid
 * and ImageFragment. onCreateView shows the videos grid first. After that, each selection change
 * commits a replacement into linear_container through the activity's fragment manager.
 */
package app.downloads.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.lorbevio.statuslike.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class DownloadsTabFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    public FragmentTransaction transaction;
    public SegmentedGroup segmentedGroup;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        this.segmentedGroup = rootView.findViewById(R.id.segmented2);
        this.segmentedGroup.setOnCheckedChangeListener(this);
        // Uses the activity's fragment manager rather than a child one, so the linear_container id
        // is looked up in the activity's view tree.
        this.transaction = getActivity().getSupportFragmentManager().beginTransaction();
        this.transaction.replace(R.id.linear_container, new DownloadedVideosFragment());
        this.transaction.commit();
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        // button21 shows a new DownloadedVideosFragment and button22 a new ImageFragment; any
        // other id returns without a transaction. Each choice builds a fresh instance, so going
        // back to videos reads the folder again.
        switch (checkedId) {
            case R.id.button21:
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = new DownloadedVideosFragment();
                break;
            case R.id.button22:
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = new ImageFragment();
                break;
            default:
                return;
        }
        fragmentTransaction.replace(R.id.linear_container, fragment);
        fragmentTransaction.commit();
    }
}
