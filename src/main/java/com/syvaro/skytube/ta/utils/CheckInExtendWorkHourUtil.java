/*
 * Checks whether a punch falls in an advance-work or postpone-work window and, when it does, opens
 * a reason entry activity for result. checkShow classifies the punch and writes that
 * classification onto the punch object. createIntent then packs the updated punch with the reason
 * types that match its attendance type. Attendance type 1 is tested against the advance-work rule
 * and type 2 against the postpone-work rule.
 */
package com.syvaro.skytube.ta.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ta.TAPunchExendReasonActivity;
import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TACheckInPersonalReasonType;
import com.syvaro.skytube.ta.model.TAPunchExtendWorkHour;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckInExtendWorkHourUtil {
    /**
     * Request code passed to startActivityForResult, under which the result of this launch comes
     * back to the fragment.
     */
    public static final transient int REQUEST_CODE = 272;

    /**
     * Returns false when the reason activity was launched and true when the punch needs no reason.
     */
    public static <T extends TAPunchExtendWorkHour> boolean checkExtendWorkHour(Fragment fragment, TACheckInExtendWorkHourRule extendWorkHourRule, T punchObj) {
        if (checkShow(extendWorkHourRule, punchObj)) {
            Context context = fragment.getContext();
            Intent intent = createIntent(context, extendWorkHourRule, punchObj);
            fragment.startActivityForResult(intent, REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * A null rule or punch, or any attendance type other than 1 or 2, gives false and leaves the
     * punch unchanged.
     */
    private static boolean checkShow(TACheckInExtendWorkHourRule extendWorkHourRule, TAPunchExtendWorkHour punchExtendWorkHour) {
        boolean isShow = false;
        if (extendWorkHourRule == null || punchExtendWorkHour == null) {
            return false;
        }

        int attendanceType = punchExtendWorkHour.getAttendanceType();
        Date punchTime = punchExtendWorkHour.getClockedTime();

        if (attendanceType == 1 && extendWorkHourRule.isAdvanceWork(punchTime)) {
            isShow = true;
            punchExtendWorkHour.setExtendWorkHourType(TAExtendWorkHourType.AdvanceWork);
        }

        if (attendanceType == 2 && extendWorkHourRule.isPostponeWork(punchTime)) {
            isShow = true;
            punchExtendWorkHour.setExtendWorkHourType(TAExtendWorkHourType.PostponeWork);
        }

        return isShow;
    }

    @NonNull
    private static Intent createIntent(Context context, TACheckInExtendWorkHourRule extendWorkHourRule, TAPunchExtendWorkHour punchExtendWorkHour) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because Bundle.putParcelableArrayList accepts only that type;
        // for any attendance type other than 1 or 2 it stays empty.
        ArrayList<TACheckInPersonalReasonType> reasonTypes = new ArrayList<>();

        if (punchExtendWorkHour.getAttendanceType() == 1) {
            List<TACheckInPersonalReasonType> advanceWorkReasonType = extendWorkHourRule.getAdvanceWorkReasonType();
            reasonTypes.addAll(advanceWorkReasonType);
        } else if (punchExtendWorkHour.getAttendanceType() == 2) {
            List<TACheckInPersonalReasonType> postponeWorkReasonType = extendWorkHourRule.getPostponeWorkReasonType();
            reasonTypes.addAll(postponeWorkReasonType);
        }

        bundle.putSerializable("PunchObj", punchExtendWorkHour);
        bundle.putParcelableArrayList("PersonalReasonList", reasonTypes);

        Intent intent = new Intent(context, TAPunchExendReasonActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
