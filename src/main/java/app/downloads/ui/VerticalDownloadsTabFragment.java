/*
 * Works like DownloadsTabFragment with a vertical layout, placing the videos grid or ImageFragment
 * into linear_container3 as the segmented control changes.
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

public class VerticalDownloadsTabFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    public FragmentTransaction transaction;
    public SegmentedGroup segmentedGroup;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads_vertical, container, false);
        this.segmentedGroup = rootView.findViewById(R.id.segmented2);
        this.segmentedGroup.setOnCheckedChangeListener(this);
        // The first videos grid is committed through the activity's fragment manager, so
        // linear_container3 is found among the activity's views once this fragment's view is
        // attached.
        this.transaction = getActivity().getSupportFragmentManager().beginTransaction();
        this.transaction.replace(R.id.linear_container3, new DownloadedVideosFragment());
        this.transaction.commit();
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        // button21 maps to a fresh videos grid and button22 to a fresh ImageFragment, while other
        // ids are ignored. Each switch rebuilds the chosen fragment.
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
        fragmentTransaction.replace(R.id.linear_container3, fragment);
        fragmentTransaction.commit();
    }
}
