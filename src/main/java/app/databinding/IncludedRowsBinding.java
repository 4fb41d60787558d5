/*
 * Holds the container layout of a block of three included home-module rows, plus the child binding
 * for each row, so callers can bind every row through its own binding. The subclass passes the
 * layout and then the rows in order: first, second, third.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class IncludedRowsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final HomeModuleItemBinding firstRow;
    @NonNull
    public final HomeModuleItemBinding secondRow;
    @NonNull
    public final HomeModuleItemBinding thirdRow;

    public IncludedRowsBinding(Object obj, View view, int i, ConstraintLayout cl, HomeModuleItemBinding hmb, HomeModuleItemBinding hmb2, HomeModuleItemBinding hmb3) {
        super(obj, view, i);
        this.containerLayout = cl;
        this.firstRow = hmb;
        this.secondRow = hmb2;
        this.thirdRow = hmb3;
    }
}
