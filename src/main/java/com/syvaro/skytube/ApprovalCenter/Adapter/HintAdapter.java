package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose last entry is a hint ("please select ..."). The hint is left out of the
 * count, so the drop-down never lists it, while setSelection(getCount()) still shows it in the
 * closed spinner until the user picks an option.
 */
public class HintAdapter extends ArrayAdapter<String> {

    public HintAdapter(Context context, List<String> objects, int resource) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
