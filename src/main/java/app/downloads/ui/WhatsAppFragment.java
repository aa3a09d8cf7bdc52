/*
 * Hosts a two-segment switch that swaps the screen shown in the R.id.linear container between
 * VideoFragment and StatusImagesFragment. On create it commits a VideoFragment there at once, and
 * each later check change commits a new instance of the chosen fragment.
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

public class WhatsAppFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    public SegmentedGroup segmentedGroup;
    public FragmentTransaction fragmentTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        this.segmentedGroup = view.findViewById(R.id.segmented2);
        this.segmentedGroup.setOnCheckedChangeListener(this);
        // Uses the activity's fragment manager rather than this fragment's child manager. The
        // transaction is kept in a field, but later switches use their own local transactions.
        this.fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        this.fragmentTransaction.replace(R.id.linear, new VideoFragment());
        this.fragmentTransaction.commit();
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction;
        // Any other checked id leaves the current screen as it is. Each switch replaces the old
        // fragment with a new one and adds nothing to the back stack, so the replaced screen's
        // state is not kept.
        switch (checkedId) {
            case R.id.button21:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.linear, new VideoFragment());
                transaction.commit();
                return;
            case R.id.button22:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.linear, new StatusImagesFragment());
                transaction.commit();
                return;
            default:
                return;
        }
    }
}
