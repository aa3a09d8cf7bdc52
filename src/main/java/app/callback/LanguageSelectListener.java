package app.callback;

import android.view.View;
import android.widget.AdapterView;

import com.lorbevio.statuslike.activity.UploadActivity;

/**
 * Copies the id of the selected languageList entry into languageId.
 */
public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    public final UploadActivity activity;

    public LanguageSelectListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner item order must match languageList, since position indexes it directly.
        activity.languageId = activity.languageList.get(position).id;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
