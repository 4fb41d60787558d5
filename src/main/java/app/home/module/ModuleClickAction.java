/*
 * Kotlin no-argument callback for a home module item. It reads the item's data and view model from
 * its host binding and, unless the item is the StayFun grid type, asks the view model to show the
 * editable-fragment dialog.
 */
package app.home.module;

import com.syvaro.skytube.data.model.ModuleData;
import com.syvaro.skytube.model.GridItem;
import com.syvaro.skytube.ui.home.HomeViewModel;

import app.databinding.HomeModuleItemBinding;
import app.databinding.HomeModuleItemBindingImpl;

public final class ModuleClickAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public interface ModuleHost{}

    public final ModuleHost host;
    public final int index;
    public ModuleClickAction(ModuleHost host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public kotlin.Unit invoke() {
        // The host must be the generated binding implementation; any other ModuleHost fails this
        // cast.
        HomeModuleItemBinding binding = (HomeModuleItemBindingImpl) host;
        ModuleData data = binding.moduleData;
        HomeViewModel viewModel = binding.homeViewModel;

        if (viewModel != null) {
            boolean isStayFun =
                    data.getHomeGridItemType() == GridItem.HomeGridItemType.StayFun;

            if (!isStayFun) {
                viewModel.showToEditableFragmentDialog.invoke();
            }
        }
        return null;
    }
}
