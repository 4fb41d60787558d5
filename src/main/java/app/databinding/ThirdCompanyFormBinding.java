/*
 * Declares the views and two bindable variables of a form for a ThirdCompany record: the company
 * object and an editable flag. The constructor receives the views in a fixed order and keeps them
 * as public fields, so callers reach inputs and buttons directly. No setters for the variables are
 * declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.syvaro.skytube.model.ThirdCompany;

public abstract class ThirdCompanyFormBinding extends ViewDataBinding {
    public static final int layoutVersion = 0;

    @NonNull
    public final Button saveButton;
    /**
     * Boxed, so it may be null as well as true or false.
     */
    @Bindable
    public Boolean editable;
    @NonNull
    public final ConstraintLayout companyLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @Bindable
    public ThirdCompany company;
    @NonNull
    public final AppCompatEditText nameInput;
    @NonNull
    public final AppCompatEditText codeInput;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Position decides each field: cl is the company layout, cl2 the content layout, acet the name
     * input, acet2 the code input, til2 (the second TextInputLayout) the name layout, actv the
     * title and actv2 the subtitle.
     */
    public ThirdCompanyFormBinding(Object obj, View view, int i, Button btn, ConstraintLayout cl, ConstraintLayout cl2, AppCompatEditText acet, AppCompatEditText acet2, AppCompatImageView aciv, TextInputLayout til, TextInputLayout til2, AppCompatTextView actv, AppCompatTextView actv2) {
        super(obj, view, i);
        this.saveButton = btn;
        this.companyLayout = cl;
        this.contentLayout = cl2;
        this.nameInput = acet;
        this.codeInput = acet2;
        this.nameLayout = til2;
        this.titleText = actv;
        this.subtitleText = actv2;
    }
}
