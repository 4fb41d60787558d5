/*
 * Serves a department scheduling calendar whose per-key lookups also include the entries of a
 * separately attached employee calendar. Each of the five getters builds a new list or map from
 * the parent class's result followed by the employee calendar's result for the same key. It then
 * stores that result in its own cache map, so later calls with that key return the same object
 * without merging again. setEmploySchedulingCalendar must run before any getter misses its cache,
 * because the getters call the stored calendar directly.
 */
package com.syvaro.skytube.ta.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FakedTADeptSchedulingCalendar extends TADeptSchedulingCalendar {
    /**
     * Second source merged into every lookup; set only through setEmploySchedulingCalendar, which
     * also passes it to the parent.
     */
    private TASchedulingCalendar mEmploySchedulingCalendar;

    /**
     * Per-key caches, one for each getter; entries are added on first lookup and never removed, so
     * a calendar attached later does not change keys already read.
     */
    private Map<Long, Map<UUID, List<BaseEmployeeScheduling>>> mEmployeeSchedulingCalendarMap = new HashMap<>();
    private Map<Long, List<TAEmployeeScheduling>> mEmployeeLeaveSheetMap = new HashMap<>();
    private Map<Long, List<TAEmployeeScheduling>> mEmployeeTripSheetMap = new HashMap<>();
    private Map<Long, List<BaseEmployeeScheduling>> mEmployeeLeaveEventMap = new HashMap<>();
    private Map<Long, List<BaseEmployeeScheduling>> mEmployeeSupportMap = new HashMap<>();

    /**
     * A cache hit returns the stored list itself, so changes a caller makes to it are seen by
     * every later call with the same key.
     */
    @Override
    public List<BaseEmployeeScheduling> getEmployeeLeaveEventList(long key) {
        List<BaseEmployeeScheduling> result;

        if (mEmployeeLeaveEventMap.containsKey(key)) {
            result = mEmployeeLeaveEventMap.get(key);
        } else {
            // Parent entries go first and employee-calendar entries after them; for example, 2
            // parent items and 3 employee items give a 5-item list in that order.
            List<BaseEmployeeScheduling> original = super.getEmployeeLeaveEventList(key);
            ArrayList<BaseEmployeeScheduling> list = new ArrayList<>();

            if (!original.isEmpty()) {
                list.addAll(original);
            }
            list.addAll(mEmploySchedulingCalendar.getEmployeeLeaveEventList(key));

            result = list;
            mEmployeeLeaveEventMap.put(key, result);
        }

        return result;
    }

    @Override
    public List<TAEmployeeScheduling> getEmployeeLeaveSheetList(long key) {
        List<TAEmployeeScheduling> result;

        if (mEmployeeLeaveSheetMap.containsKey(key)) {
            result = mEmployeeLeaveSheetMap.get(key);
        } else {
            List<TAEmployeeScheduling> original = super.getEmployeeLeaveSheetList(key);
            ArrayList<TAEmployeeScheduling> list = new ArrayList<>();

            if (!original.isEmpty()) {
                list.addAll(original);
            }
            list.addAll(mEmploySchedulingCalendar.getEmployeeLeaveSheetList(key));

            result = list;
            mEmployeeLeaveSheetMap.put(key, result);
        }

        return result;
    }

    /**
     * Merges per UUID: a UUID present in both sources ends up with the parent's events followed by
     * the employee calendar's events, and a UUID present in only one source keeps just that
     * source's events.
     */
    @Override
    public Map<UUID, List<BaseEmployeeScheduling>> getEmployeeSchedulingMap(long key) {
        Map<UUID, List<BaseEmployeeScheduling>> result;

        if (mEmployeeSchedulingCalendarMap.containsKey(key)) {
            result = mEmployeeSchedulingCalendarMap.get(key);
        } else {
            Map<UUID, List<BaseEmployeeScheduling>> original = super.getEmployeeSchedulingMap(key);
            Map<UUID, List<BaseEmployeeScheduling>> compacts = mEmploySchedulingCalendar.getEmployeeSchedulingMap(key);
            HashMap<UUID, List<BaseEmployeeScheduling>> map = new HashMap<>();

            if (!original.isEmpty()) {
                map.putAll(original);
            }

            Set<UUID> uuids = compacts.keySet();

            // A UUID missing from the copied map gets a new empty list, put into the map before it
            // is filled so the additions land in the result.
            for (UUID uuidKey : uuids) {
                List<BaseEmployeeScheduling> events;

                if (map.containsKey(uuidKey)) {
                    events = map.get(uuidKey);
                } else {
                    events = new ArrayList<>();
                    map.put(uuidKey, events);
                }

                events.addAll(compacts.get(uuidKey));
            }

            result = map;
            mEmployeeSchedulingCalendarMap.put(key, result);
        }

        return result;
    }

    @Override
    public List<BaseEmployeeScheduling> getEmployeeSupportList(long key) {
        List<BaseEmployeeScheduling> result;

        if (mEmployeeSupportMap.containsKey(key)) {
            result = mEmployeeSupportMap.get(key);
        } else {
            List<BaseEmployeeScheduling> original = super.getEmployeeSupportList(key);
            ArrayList<BaseEmployeeScheduling> list = new ArrayList<>();

            if (!original.isEmpty()) {
                list.addAll(original);
            }
            list.addAll(mEmploySchedulingCalendar.getEmployeeSupportList(key));

            result = list;
            mEmployeeSupportMap.put(key, result);
        }

        return result;
    }

    @Override
    public List<TAEmployeeScheduling> getEmployeeTripSheetList(long key) {
        List<TAEmployeeScheduling> result;

        if (mEmployeeTripSheetMap.containsKey(key)) {
            result = mEmployeeTripSheetMap.get(key);
        } else {
            List<TAEmployeeScheduling> original = super.getEmployeeTripSheetList(key);
            ArrayList<TAEmployeeScheduling> list = new ArrayList<>();

            if (!original.isEmpty()) {
                list.addAll(original);
            }
            list.addAll(mEmploySchedulingCalendar.getEmployeeTripSheetList(key));

            result = list;
            mEmployeeTripSheetMap.put(key, result);
        }

        return result;
    }

    /**
     * Keeps its own reference as well as handing the calendar to the parent, because the getters
     * above read this field.
     */
    @Override
    public void setEmploySchedulingCalendar(TASchedulingCalendar employSchedulingCalendar) {
        super.setEmploySchedulingCalendar(employSchedulingCalendar);
        mEmploySchedulingCalendar = employSchedulingCalendar;
    }
}
