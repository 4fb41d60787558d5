/*
 * Lets the user say why a punch ran past working hours: overtime, or a personal matter picked from
 * a list passed in, optionally with typed text for an "other" reason. onCreate pulls the punch
 * object and the reason list out of the intent extras and fails at once if either is absent. Each
 * button and dialog then writes its choice onto that one shared punch object. A finished choice
 * ends in setResultOK, which hands the object back to the caller, while cancel clears the reason
 * fields and returns RESULT_CANCELED. When a dialog is confirmed with nothing chosen or entered, a
 * warning appears and reshowHandler reopens that dialog.
 */
package com.syvaro.skytube.ta;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.model.TACheckInPersonalReasonType;
import com.syvaro.skytube.ta.model.TAPunchExtendWorkHour;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.LanguageManager;

import app.ids.StringBytesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TAPunchExendReasonActivity extends AppCompatActivity {

    /**
     * These extra keys are shared with the caller: the two ARGS keys are read in onCreate, and
     * RESULT_PUNCH_OBJ carries the punch object back in setResultOK.
     */
    public static final transient String ARGS_PUNCH_OBJ = "PunchObj";
    public static final transient String ARGS_PERSONAL_REASON_LIST = "PersonalReasonList";
    public static final transient String RESULT_PUNCH_OBJ = "ResultPunchObj";

    private static final String TAG_CAARSET_NAME_BIG5 = "big5";

    @Bind(R.id.btn_overtime)
    public Button btnOvertime;
    @Bind(R.id.btn_personal)
    public Button btnPersonal;
    @Bind(R.id.tv_note)
    public TextView tvNote;
    @Bind(R.id.btn_cancel)
    public Button btnCancel;

    /**
     * onCreate replaces this list with the one from the extras; the selector dialog matches the
     * user's choice against each entry's id.
     */
    private List<TACheckInPersonalReasonType> types = new ArrayList<>();
    /**
     * Set once in onCreate, then changed by every click and dialog; setResultOK returns this same
     * object.
     */
    private TAPunchExtendWorkHour punchObj;

    /**
     * Built on the looper of the thread that creates the activity, so messages are handled there.
     * A message whose obj is an AlertDialog reopens that dialog unless it is already showing, so a
     * repeated message cannot show it twice; any other obj is ignored.
     */
    public final Handler reshowHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof AlertDialog) {
                AlertDialog dialog = (AlertDialog) msg.obj;
                if (!dialog.isShowing()) {
                    ((AlertDialog) msg.obj).show();
                }
            }
        }
    };

    /**
     * Wraps the base context with the locale of the current app language, so resources loaded by
     * this screen use that language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(TubeApp.LocaleContextWrapper.wrapContext(newBase, LanguageManager.getInstance().getCurrentLanguage().getLocale()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are checked before super.onCreate and before the layout is set, so a missing
        // or wrong extra stops the activity with an exception before any view exists.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                if (args.containsKey(ARGS_PUNCH_OBJ)) {
                    Serializable obj = args.getSerializable(ARGS_PUNCH_OBJ);
                    if (obj != null) {
                        // A non-null value of another Serializable type gives
                        // IllegalArgumentException, while a missing key or a null value gives
                        // NullPointerException.
                        if (obj instanceof TAPunchExtendWorkHour) {
                            punchObj = (TAPunchExtendWorkHour) obj;
                        } else {
                            throw new IllegalArgumentException("Argument:PunchObj");
                        }
                    } else {
                        throw new NullPointerException("Argument:PunchObj");
                    }
                } else {
                    throw new NullPointerException("Argument:PunchObj");
                }

                if (args.containsKey(ARGS_PERSONAL_REASON_LIST)) {
                    // The assignment replaces the empty starting list, and a key that is present
                    // but holds null still fails.
                    if ((types = args.getParcelableArrayList(ARGS_PERSONAL_REASON_LIST)) == null) {
                        throw new NullPointerException("Argument:PersonalReasonList");
                    }
                } else {
                    throw new NullPointerException("Argument:PersonalReasonList");
                }

            } else {
                throw new NullPointerException("No Arguments.");
            }
        } else {
            throw new NullPointerException("No Arguments.");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tapunch_exend_reason);
        // Binding after setContentView fills the four view fields and hooks up the click handlers;
        // by then punchObj is already set for them.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_overtime)
    public void onOvertimeClick(View view) {
        // Overtime needs no further input, so the result is returned right away.
        punchObj.setCheckInTimeoutType(TACheckInTimeoutType.Overtime);
        setResultOK();
    }

    @OnClick(R.id.btn_personal)
    public void onPersonalClick(View view) {
        // This only marks the type as Personal; the result is sent once a reason is picked in the
        // dialog.
        punchObj.setCheckInTimeoutType(TACheckInTimeoutType.Personal);
        showPersonalReasonSelectorDialog();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View view) {
        setResultCancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The attendance type selects which overtime reminder is shown
        int type = punchObj.getAttendanceType();
        switch (type) {
            case 1:
                tvNote.setText(R.string.PT_OvertimeRemind01);
                break;
            case 2:
                tvNote.setText(R.string.PT_OvertimeRemind02);
                break;
            // Any other attendance type, such as 0, leaves the note empty.
            default:
                tvNote.setText(null);
        }
    }

    /**
     * Shows the reasons in types as a single-choice list. A confirmed choice is matched by id, not
     * by list position: for example, choice 7 selects the entry whose getId() is 7. That entry's
     * type id and name are copied into punchObj. An "other" type then asks for free text, and any
     * other type finishes with RESULT_OK. If no entry has the chosen id, the loop ends without a
     * result and the screen stays open.
     */
    public void showPersonalReasonSelectorDialog() {
        DialogUtils.showSingleChoiceDialog(
                this,
                R.string.PT_PersonalMatterReason, types,
                -1,
                R.string.SH_Confirm,
                new DialogUtils.SingleChoiceDialog.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which, int choice) {

                        for (TACheckInPersonalReasonType type : types) {
                            if (type.getId() == choice) {

                                punchObj.setCheckInPersonalReasonTypeId(type.getCheckInPersonalReasonTypeId());
                                punchObj.setCheckInPersonalReason(type.getName());

                                if (type.isOtherReasonType()) {
                                    showOtherReasonInputDialog(type);
                                } else {
                                    setResultOK();
                                }
                                // Stopping at the first entry with that id means a duplicate id
                                // later in the list is never used.
                                break;
                            }
                        }
                    }

                    // Confirming with no choice shows a warning; pressing its button posts the
                    // choice dialog to reshowHandler so it opens again.
                    @Override
                    public void onNoChoiceClick(final DialogInterface choiceDialog, int which) {
                        DialogUtils.showMessageDialog(
                                TAPunchExendReasonActivity.this,
                                R.string.SH_PlsSelectReason,
                                R.string.SH_Confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Message msg = reshowHandler.obtainMessage(0, choiceDialog);
                                        reshowHandler.sendMessage(msg);
                                    }
                                }
                        );
                    }
                },
                null
        );
    }

    /**
     * Asks for the free-text reason under a title that shows the chosen type's name. Input is
     * capped at the length from the integer resource. The dialog can be closed neither by touching
     * outside nor by back, so only its buttons close it.
     */
    public void showOtherReasonInputDialog(@NonNull TACheckInPersonalReasonType type) {
        final EditText mInputView = new EditText(this);
        final int maxLength = getResources().getInteger(R.integer.dialog_check_in_extend_work_hour_reason_personal_other_edittext_max_length);
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        TextView title = (TextView) View.inflate(TAPunchExendReasonActivity.this, R.layout.base_alert_dialog_title, null);
        title.setText(type.getName());

        Dialog dialog = DialogUtils.newBuilder(this)
                .setCustomTitle(title)
                .setView(mInputView)
                .setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface inputDialog, int which) {
                        String reason = mInputView.getText().toString();
                        // Blank text shows a warning and posts this same input dialog back through
                        // reshowHandler so the user can try again.
                        if (StringBytesHelper.isBlank(reason)) {
                            DialogUtils.showMessageDialog(
                                    TAPunchExendReasonActivity.this,
                                    R.string.SH_PlsFillDesc,
                                    R.string.SH_Confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Message msg = reshowHandler.obtainMessage(0, inputDialog);
                                            reshowHandler.sendMessage(msg);
                                        }
                                    }
                            );
                        } else {
                            // The typed text replaces the type name the selector dialog stored as
                            // the reason.
                            punchObj.setCheckInPersonalReason(reason);
                            setResultOK();
                        }
                    }
                })
                .setNegativeButton(R.string.SH_Cancel, null)
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Closes the screen with RESULT_OK and punchObj under RESULT_PUNCH_OBJ, after every chosen
     * value has been written onto it.
     */
    public void setResultOK() {
        Intent result = new Intent();
        result.putExtra(RESULT_PUNCH_OBJ, punchObj);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Clears every reason field this screen can set, plus the extend type, then closes with
     * RESULT_CANCELED and no data intent.
     */
    public void setResultCancel() {
        punchObj.setExtendWorkHourType(null);
        punchObj.setCheckInTimeoutType(null);
        punchObj.setCheckInPersonalReasonTypeId(null);
        punchObj.setCheckInPersonalReason(null);
        setResult(RESULT_CANCELED);
        finish();
    }

}
