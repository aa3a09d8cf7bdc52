/*
 * Finishes a MainActivity.LanguageApplyTask. The checked ids are appended to task.selection, which
 * is stored through the activity's preferences editor and copied into AppConfig. The matching
 * pager then gets its adapter set again. AppConfig.selectedFilterId picks the branch in both
 * halves. The code touches views, so it must run on the UI thread.
 */
package app.callback;

import com.lorbevio.statuslike.activity.MainActivity;

import app.config.AppConfig;

/**
 * Turns AppConfig.checkedLanguageIds into a comma-separated list, saves it, and rebuilds the active
 * pager.
 */
public class LanguageListUpdater implements Runnable {
    /**
     * The task whose selection string this runnable extends; its mainActivity owns the pagers and
     * the editor.
     */
    public final MainActivity.LanguageApplyTask task;

    public LanguageListUpdater(MainActivity.LanguageApplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // join the selected ids into a comma-separated list
        if (AppConfig.checkedLanguageIds != null) {
            for (int i = 0; i < AppConfig.checkedLanguageIds.size(); i++) {
                // The empty check keeps out a leading comma: with selection "" and ids ["3","7"],
                // selection becomes "3" and then "3,7". A non-empty starting selection gets the
                // ids appended after it. A null list leaves selection unchanged, but it is still
                // saved.
                if (task.selection.equals("")) {
                    task.selection = AppConfig.checkedLanguageIds.get(i);
                } else
                    task.selection = task.selection + "," + AppConfig.checkedLanguageIds.get(i);
            }
        }

        // Filter id "1" writes key languageId and AppConfig.horizontalLanguageIds. Any other value
        // writes languageIdVertical and AppConfig.verticalLanguageIds. commit() writes
        // synchronously.
        if (AppConfig.selectedFilterId.equals("1")) {
            task.mainActivity.preferencesEditor.putString("languageId", task.selection);
            task.mainActivity.preferencesEditor.commit();
            AppConfig.horizontalLanguageIds = task.selection;
        } else {
            task.mainActivity.preferencesEditor.putString("languageIdVertical", task.selection);
            task.mainActivity.preferencesEditor.commit();
            AppConfig.verticalLanguageIds = task.selection;
        }

        if (AppConfig.selectedFilterId.equals("1")) {
            // setAdapter resets the pager to its first page, so the current index is saved first
            // and restored after, and the bottom navigation is moved to match.
            AppConfig.currentPage = task.mainActivity.horizontalPager.getCurrentItem();
            task.mainActivity.horizontalPager.setAdapter(task.mainActivity.horizontalAdapter);
            task.mainActivity.horizontalPager.setCurrentItem(AppConfig.currentPage);
            task.mainActivity.bottomNavHorizontal.setCurrentActiveItem(AppConfig.currentPage);
        } else {
            AppConfig.currentPage = task.mainActivity.verticalPager.getCurrentItem();
            task.mainActivity.verticalPager.setAdapter(task.mainActivity.verticalAdapter);
            task.mainActivity.verticalPager.setCurrentItem(AppConfig.currentPage);
            task.mainActivity.bottomNavVertical.setCurrentActiveItem(AppConfig.currentPage);
        }
    }
}
