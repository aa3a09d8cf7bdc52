/*
 * Hosts a two-button segmented control that swaps the linear_container2 area between a new
 * VideoFragment and a new StatusImagesFragment. onCreateView shows the video fragment first, and
 * onCheckedChanged performs the swap on each selection.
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

public class WhatsAppTabFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    public SegmentedGroup segmentedGroup;
    /**
     * Holds only the first transaction, because onCheckedChanged starts its own.
     */
    public FragmentTransaction fragmentTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whatsapp_vertical, container, false);
        this.segmentedGroup = rootView.findViewById(R.id.segmented2);
        this.segmentedGroup.setOnCheckedChangeListener(this);
        // Uses the activity's fragment manager, not the child manager, so the replaced fragment
        // belongs to the activity while its container sits inside this fragment's layout.
        this.fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        this.fragmentTransaction.replace(R.id.linear_container2, new VideoFragment());
        this.fragmentTransaction.commit();
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction transaction;
        // Each tap builds a fresh fragment, so the previous one is replaced along with its state.
        // Any other id does nothing.
        switch (checkedId) {
            case R.id.button21:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.linear_container2, new VideoFragment());
                transaction.commit();
                return;
            case R.id.button22:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.linear_container2, new StatusImagesFragment());
                transaction.commit();
                return;
            default:
                return;
        }
    }
}
