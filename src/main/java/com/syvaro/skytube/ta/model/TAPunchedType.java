/*
 * A punch result with an optional error message and two type codes. A single process-wide
 * DataSetObservable lets listeners register and be told of changes. Every static method is
 * synchronized on the class.
 */
package com.syvaro.skytube.ta.model;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 打卡訊息，業務端回傳值
 */
public class TAPunchedType implements Serializable {

    /**
     * Static, so every caller shares it; observers stay registered until removed.
     */
    private static final DataSetObservable DATA_SET_OBSERVABLE = new DataSetObservable();

    private String ErrorMessage;

    public int RestType;
    public int WorkType;

    /**
     * 是否包含錯誤訊息
     *
     * @return 若包含錯誤訊息，回傳 true 否則 false
     */
    public boolean existErrorMessage() {
        // Null or empty text gives false.
        return !TextUtils.isEmpty(ErrorMessage);
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public static synchronized void notifyChanged() {
        DATA_SET_OBSERVABLE.notifyChanged();
    }

    public static synchronized void notifyInvalidated() {
        DATA_SET_OBSERVABLE.notifyInvalidated();
    }

    public static synchronized void registerObserver(DataSetObserver observer) {
        DATA_SET_OBSERVABLE.registerObserver(observer);
    }

    public static synchronized void unregisterAll() {
        DATA_SET_OBSERVABLE.unregisterAll();
    }

    public static synchronized void unregisterObserver(DataSetObserver observer) {
        DATA_SET_OBSERVABLE.unregisterObserver(observer);
    }
}
