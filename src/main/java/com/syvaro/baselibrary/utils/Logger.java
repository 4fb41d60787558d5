/*
 * Tracks per-tag timing with shared static state. A START event stores the current time under its
 * tag in eventTimes. An END event computes the elapsed time from that tag's START, or from
 * lastEventTime if the tag never started. Every event then becomes the new lastEventTime.
 */
package com.syvaro.baselibrary.utils;

import java.util.HashMap;
import java.util.Map;

public class Logger {
    public enum EventType {
        START,
        END
    }

    final static public Map<String, Long> eventTimes = new HashMap<>();
    static public long lastEventTime = System.currentTimeMillis();

    /**
     * 跟踪对象信息
     */
    public static void logObject(Object object) {
        if (object == null) {
            return;
        }
        object.toString();
    }

    /**
     * 跟踪异常
     */
    public static void logException(Exception e) {
        e.toString();
        StackTraceElement[] stes = e.getStackTrace();
        for (StackTraceElement ste : stes) {
            ste.toString();
        }
    }

    /**
     * 跟踪事件执行时间
     */
    public static void logEvent(String tag, EventType type) {
        long time = System.currentTimeMillis();
        long waste = -1;
        if (type == EventType.END) {
            // Example: START "load" at 1000 and END "load" at 1250 gives waste 250. END keeps the
            // map entry, so a second END for "load" still measures from 1000.
            waste = time - (eventTimes.containsKey(tag) ? eventTimes.get(tag) : lastEventTime);
        } else {
            eventTimes.put(tag, time);
        }
        // START events leave waste at -1, which selects the format without the waste field.
        if (waste < 0)
            String.format("%s\t%s\ttime:%d", tag, type, System.currentTimeMillis());
        else
            String.format("%s\t%s\ttime:%d\twaste:%d", tag, type, System.currentTimeMillis(), waste);
        lastEventTime = time;
    }
}
