/*
 * Backs a list view with a pluggable store: each subclass supplies a
 * BaseReviewCenterAdapterDatabase through initDataBase, and count and item lookups read that store
 * rather than the in-memory list. Incoming responses are written into the store, either appended
 * by addResponse or after clearing it by setResponseData, and subclasses build rows with the
 * shared inflater and fragment.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class BaseReviewCenterAdapter<T extends BaseReviewCenterAdapter.BaseReviewCenterAdapterItem>
        extends BaseAdapter
{
    public interface BaseReviewCenterAdapterItem
    {
        String getPendingID();
    }

    public interface BaseReviewCenterAdapterDatabase<T>
    {
        T insert(T data);
        void deleteAll();
        int getCount();

        T get(int index);
    }

    // 数据源
    public List<T> mList;

    // context
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private BaseReviewCenterAdapterDatabase<T> mDatabase;
    private Fragment mFragment;


    /**
     * initDataBase is called from this constructor, before any subclass field is assigned, so
     * implementations can rely only on the context argument.
     */
    public BaseReviewCenterAdapter(Fragment fragment)
    {
        mFragment = fragment;
        mContext = fragment.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mDatabase = initDataBase(mContext);
    }

    public abstract BaseReviewCenterAdapterDatabase<T> initDataBase(Context context);

    @Override
    public int getCount() {
        return mDatabase.getCount();
    }

    @Override
    public T getItem(int position) {
        return (T)mDatabase.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends: with 3 rows stored and a 2-item response, getCount becomes 5; mList keeps only the
     * latest response, and a null list throws in the loop.
     */
    public void addResponse(List<T> response)
    {
        mList = response;

        for(T item : mList)
        {
            mDatabase.insert(item);
        }
    }

    /**
     * Replaces the stored rows: with 3 rows stored and a 2-item response, getCount ends at 2.
     */
    public void setResponseData(List<T> response)
    {
        mList = response;

        if(mDatabase.getCount() != 0)
        {
            mDatabase.deleteAll();
        }

        for(T item : mList)
        {
            mDatabase.insert(item);
        }
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public String getPendingID(int position) {
        return getItem(position).getPendingID();
    }
}
