/*
 * Reacts to a choice in the language picker on the settings screen. If the checked id differs from
 * the view model's selectedIndex, it finds the Language whose id equals that id. It then makes
 * that language current in LanguageManager, stores its code in preferences and runs the view
 * model's callback, which the error text calls restartApp. Picking the item already selected, or
 * an id with no matching language, changes nothing.
 */
package app.employee.viewmodel;

import android.content.DialogInterface;

import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.data.model.Language;
import com.syvaro.skytube.ui.setting.SettingFragment;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.LanguageManager;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageChoiceListener implements DialogUtils.SingleChoiceDialog.OnClickListener {
    public final SettingFragment fragment;
    
    public LanguageChoiceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, int checkedId) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        EmployeeListViewModel settingViewModel = this.fragment.getSettingViewModel();
        // The checked id from the dialog is compared with selectedIndex as a plain int, so both
        // must use the same numbering.
        if (checkedId != settingViewModel.selectedIndex) {
            Iterable languages = settingViewModel.availableLanguages;
            // availableLanguages must be filled before the dialog can be answered; otherwise the
            // Kotlin uninitialized-property exception is thrown here.
            if (languages == null) Intrinsics.throwUninitializedPropertyAccessException("availableLanguages");
            // Find the language whose id matches the checked item
            Iterator iterator = languages.iterator();
            Object element;
            // The first Language with a matching id stops the loop; if the iterator runs out,
            // element is set to null and the block below is skipped.
            do {
                if (!iterator.hasNext()) {
                    element = null;
                    break;
                }
                element = iterator.next();
            } while (((Language) element).getId() != checkedId);
            final Language chosen = (Language) element;
            if (chosen != null) {
                // The language is applied in memory and saved to preferences before the restart
                // callback runs, so the code is stored by the time the app restarts.
                LanguageManager.getInstance().setCurrentLanguage(chosen.getCode());
                TubeApp.Companion.getPreferencesHelper().setLanguageCode(chosen.getCode());
                Function0<Unit> function0 = settingViewModel.callback;
                // The callback must have been set on the view model, or this throws the
                // uninitialized-property exception named restartApp.
                if (function0 == null) Intrinsics.throwUninitializedPropertyAccessException("restartApp");
                function0.invoke();
            }
        }
    }
    
    @Override
    public void onNoChoiceClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
    }
}
