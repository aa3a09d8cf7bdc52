package app.callback;

import android.view.View;
import android.widget.AdapterView;

import com.lorbevio.statuslike.activity.UploadActivity;

public class CategorySelectListener implements AdapterView.OnItemSelectedListener {
    public final UploadActivity activity;


    public CategorySelectListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes categoryList directly, so the spinner items must be in the same order
        // as that list.
        activity.categoryId = activity.categoryList.get(position).id;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
