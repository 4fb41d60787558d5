/*
 * Holds the argument keys the abnormal approval-history fragment reads and writes; its own resume
 * hook does nothing.
 */
package com.syvaro.skytube.ta.fragment;

import com.syvaro.skytube.BaseFragment;

public class TAAbnormalDetailFragment extends BaseFragment {

    public static final String EXTRA_APPROVETYPE = "EXTRA_APPROVETYPE";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_DATETIME = "EXTRA_DATETIME";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    public static final String EXTRA_COMMENT = "EXTRA_COMMENT";

    @Override
    public void hookOnResume() {

    }
}
