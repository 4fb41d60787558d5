/*
 * Validates the trip form when submit is pressed and, if nothing fails, asks for confirmation and
 * sends it. Each failed rule adds a message to a set and marks its field wrong. The set keeps each
 * message text once, so several empty fields give a single "complete form" line. With any errors,
 * all messages are shown together in one dialog. With none, a confirm dialog shows a loading
 * dialog and then either posts a new trip form or puts an update, as formData.sendType selects.
 */
package app.trip.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.request.TripRequest;
import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class TripSubmitClickListener implements View.OnClickListener {
    public final TripFragment fragment;
    
    @Override
    public final void onClick(View it) {
        TripFragment tripFragment = this.fragment;
        // ArraySet keeps one copy of each message text, however many fields fail with that text.
        Set<String> errors = new ArraySet<>();
        TripFragment.FormData formData = tripFragment.formData;
        Intrinsics.checkNotNull(formData);
        // With showStar set only the reason and agent are required; dates, location and form types go
        // unchecked. This listener only marks fields wrong and never clears them.
        if (formData.showStar) {
            formData = tripFragment.formData;
            Intrinsics.checkNotNull(formData);
            // In this branch the reason and agent checks use the same messages as the full check
            // below.
            if (TextUtils.isEmpty(formData.reason)) {
                errors.add(tripFragment.getString(R.string.PT_CompleteForm));
                BaseFormFieldView reasonField = tripFragment.reasonField;
                Intrinsics.checkNotNull(reasonField);
                reasonField.setWrong(true);
            }
            // The agent counts as given whenever the object is non-null; nothing inside it is
            // checked.
            if (formData.agent == null) {
                errors.add(tripFragment.getString(R.string.SH_PlzChooseAgent));
                BaseFormFieldView agentField = tripFragment.agentField;
                Intrinsics.checkNotNull(agentField);
                agentField.setWrong(true);
            }
        } else {
            formData = tripFragment.formData;
            Intrinsics.checkNotNull(formData);
            boolean cannotSame;
            if (formData.showStar) {
                cannotSame = true;
            } else {
                DateFormatterUtils.Formatter formatter = DateFormatterUtils.Formatter.DATE_TIME_SLASH;
                // Both dates are formatted with DATE_TIME_SLASH and compared as text, so times
                // that match down to the formatter's precision count as the same.
                cannotSame = Intrinsics.areEqual(DateFormatterUtils.getFormattedDate(formatter, formData.startDate),
                        DateFormatterUtils.getFormattedDate(formatter, formData.endDate));
            }
            // Identical start and end times are rejected just like an end before the start
            boolean dateError = true;
            if (!cannotSame) {
                formData = tripFragment.formData;
                Intrinsics.checkNotNull(formData);
                Date startDate = formData.startDate;
                Intrinsics.checkNotNull(startDate);
                formData = tripFragment.formData;
                Intrinsics.checkNotNull(formData);
                // after is true only when the start is strictly later than the end; for example,
                // start 10:00 with end 09:00 fails, while start 09:00 with end 10:00 passes.
                dateError = startDate.after(formData.endDate);
            }
            // One message covers the pair, so both date fields are marked wrong together.
            if (dateError) {
                errors.add(tripFragment.getString(R.string.PT_EndDateMoreThenStartDateError));
                BaseFormFieldView startDateField = tripFragment.startDateField;
                Intrinsics.checkNotNull(startDateField);
                startDateField.setWrong(true);
                BaseFormFieldView endDateField = tripFragment.endDateField;
                Intrinsics.checkNotNull(endDateField);
                endDateField.setWrong(true);
            }
            formData = tripFragment.formData;
            Intrinsics.checkNotNull(formData);
            // Location and reason share the PT_CompleteForm text, so both failing still adds one
            // line.
            if (TextUtils.isEmpty(formData.location)) {
                errors.add(tripFragment.getString(R.string.PT_CompleteForm));
                BaseFormFieldView locationField = tripFragment.locationField;
                Intrinsics.checkNotNull(locationField);
                locationField.setWrong(true);
            }
            formData = tripFragment.formData;
            Intrinsics.checkNotNull(formData);
            if (TextUtils.isEmpty(formData.reason)) {
                errors.add(tripFragment.getString(R.string.PT_CompleteForm));
                BaseFormFieldView reasonField = tripFragment.reasonField;
                Intrinsics.checkNotNull(reasonField);
                reasonField.setWrong(true);
            }
            formData = tripFragment.formData;
            Intrinsics.checkNotNull(formData);
            // FormData keeps "agent required" as showStar (set from BeforeAgent.isRequiredAgent).
            if (formData.showStar) {
                formData = tripFragment.formData;
                Intrinsics.checkNotNull(formData);
                if (formData.agent == null) {
                    errors.add(tripFragment.getString(R.string.SH_PlzChooseAgent));
                    BaseFormFieldView agentField = tripFragment.agentField;
                    Intrinsics.checkNotNull(agentField);
                    agentField.setWrong(true);
                }
            }
            ViewGroup viewGroup1 = tripFragment.actingSignedTypeField;
            Intrinsics.checkNotNull(viewGroup1);
            // Form types are required only while the type field is visible, and
            // TripChoiceSelectedListener sets that visibility from isActingAllowed.
            if (viewGroup1.getVisibility() == View.VISIBLE) {
                formData = tripFragment.formData;
                Intrinsics.checkNotNull(formData);
                List list1 = formData.actingSignedTypes;
                // actingSignedTypes must be non-null whenever the type field is visible, or
                // checkNotNull throws.
                Intrinsics.checkNotNull(list1);
                if (list1.isEmpty()) {
                    errors.add(tripFragment.getString(R.string.SH_PlzChooseFormType));
                    BaseFormFieldView actingSignedTypeField = tripFragment.actingSignedTypeField;
                    Intrinsics.checkNotNull(actingSignedTypeField);
                    actingSignedTypeField.setWrong(true);
                }
            }
        }
        // The set is copied into a list, so it can be joined into the message text below.
        ArrayList<String> list = new ArrayList<>(errors);
        if (list.isEmpty()) {
            // The request is sent only after the user confirms; the dialog gets no extra listener
            // (null).
            DialogUtils.showConfirmDialog(this.fragment.getContext(), R.string.SH_ConfirmSubmit, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    fragment.showLoadDialog();
                    TripFragment.FormData formData = fragment.formData;
                    Intrinsics.checkNotNull(formData);
                    TripFragment.SendType sendType = formData.sendType;
                    if (sendType != null) {
                        // The first send type posts a new form, the second one updates it
                        int ordinal = sendType.ordinal();
                        // Ordinal values other than 0 and 1 match neither branch, and no request
                        // is sent.
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                TAAPIClient instance = TAAPIClient.getInstance();
                                Context requireContext = fragment.requireContext();
                                // TripRequest reads fragment.formData at the moment of
                                // confirmation, and the fragment is passed twice to the result
                                // callback.
                                instance.putTripForm(requireContext, new TripDismissWithResultCallback(fragment, fragment),
                                        new TripRequest(fragment.getContext(), fragment.formData));
                            }
                        } else {
                            TAAPIClient instance = TAAPIClient.getInstance();
                            Context requireContext = fragment.requireContext();
                            // New forms use TripDismissCallback, while updates use
                            // TripDismissWithResultCallback; each callback receives the fragment
                            // twice.
                            instance.postTripForm(requireContext, new TripDismissCallback(fragment, fragment),
                                    new TripRequest(fragment.getContext(), fragment.formData));
                        }
                    }
                }
            }, null);
        } else {
            // Messages are joined with newlines; for example, a date error plus an empty location
            // gives two lines in one message-only dialog.
            DialogUtils.showMessageOnlyDialog(this.fragment.getContext(), TextUtils.join("\n", list), null);
        }
    }
    
    public TripSubmitClickListener(TripFragment fragment) {
        this.fragment = fragment;
    }
}
