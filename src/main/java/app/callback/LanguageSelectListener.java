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
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner item order must match languageList, since position i indexes it directly.
        activity.languageId = activity.languageList.get(i).id;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
