/*
 * Holds one set of shift schedules and one set of monthly leave schedules, each possibly null. The
 * getters turn a null list into an empty one, and getTotal merges both lists.
 */
package com.syvaro.skytube.ta.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
@Accessors(chain = true)
public class TAShiftSchedules {
    private List<TAShiftScheduling> MonthLeaves;//月假
    private List<TAShiftScheduling> Shifts;

    public List<TAShiftScheduling> getMonthLeaves() {
        // Returns the field's own list when it is set, so changes to that list change this object.
        // When the field is null it returns an immutable empty list.
        return MonthLeaves == null ? Collections.<TAShiftScheduling>emptyList() : MonthLeaves;
    }

    public List<TAShiftScheduling> getShifts() {
        return Shifts == null ? Collections.<TAShiftScheduling>emptyList() : Shifts;
    }


    /**
     * Builds a fresh mutable list with shifts first, then month leaves; for example, two shifts
     * and one leave give three items, and two null fields give an empty list.
     */
    public List<TAShiftScheduling> getTotal() {
        ArrayList<TAShiftScheduling> total = new ArrayList<>();
        if (Shifts != null && !Shifts.isEmpty()) {
            total.addAll(Shifts);
        }
        if (MonthLeaves != null && !MonthLeaves.isEmpty()) {
            total.addAll(MonthLeaves);
        }
        return total;
    }
}
