/*
 * Renders pending-document items as rows with a title, content text, photo, optional interview
 * time and a footer of action buttons. getView reuses a cached ViewHolder per row and passes it
 * the item, the fragment, the inflater, the fromWhere and formTitle values given at construction,
 * and the handler set through setHandler. The footer is rebuilt by ViewCreator on every bind from
 * the item's button list. Subclasses only choose the database that stores the items.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.View.ViewCreator;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.ImageHelper;

public abstract class WaitProcessDocumentListAdapter
        extends BaseReviewCenterAdapter<ReviewPendingDataList.ReviewPendingDataSummary>
{
    /**
     * fromWhere and formTitle are assigned after super returns, so they are still unset while
     * initDataBase runs inside the base constructor.
     */
    public WaitProcessDocumentListAdapter(Fragment fragment, int fromWhere, String formTitle) {
        super(fragment);
        this.mFromWhere = fromWhere;
        this.mFormTitle = formTitle;
    }

    /* 一个类，封装listview中的各个view */
    public static class ViewHolder
    {
        // findViewById()耗时，存储该view
        private TextView mMainTitleTextView;
        private TextView mContentTextView;
        private ImageView mPhotoImageView;
        private FrameLayout mFooterLayout;
        private TextView mInterViewTimeTextView;

        private ViewHolder(View view)
        {
            mMainTitleTextView = (TextView)view.findViewById(R.id.tv_main);
            mContentTextView = (TextView)view.findViewById(R.id.tv_content);
            mPhotoImageView = (ImageView)view.findViewById(R.id.img_photo);
            mFooterLayout = (FrameLayout)view.findViewById(R.id.layout_resume_frame_footer);
            mInterViewTimeTextView = (TextView)view.findViewById(R.id.tv_time);
        }

        private void setData(Fragment fragment
                ,LayoutInflater inflater
                ,ReviewPendingDataList.ReviewPendingDataSummary data
                ,String formTitle, int fromWhere
                ,Handler handler)
        {
            mMainTitleTextView.setText(data.getMainTitle());
            mContentTextView.setText(data.getContents());
            // The placeholder is set on every bind, before loadImage, so a recycled row starts
            // from the default photo rather than the earlier item's.
            mPhotoImageView.setImageResource(R.drawable.photos);
            setInterviewView(fragment, data.getInterviewDate());

            // imageview load
            String pictureURL = data.getPictureURL();
            ImageHelper.loadImage(fragment.requireContext(), mPhotoImageView, pictureURL);

            // Footer
            ViewCreator.FooterDataWrap dataWrap = new ViewCreator.FooterDataWrap(data.getPendingDataId(), formTitle, fromWhere);
            for(ReviewPendingDataList.ReviewPendingDataSummary.ButtonEntity item : data.getButton())
            {
                dataWrap.addButton(item.getTitle(), item.getValue(), false);
            }

            ViewCreator.createFooter(fragment, inflater, mFooterLayout, dataWrap, handler);
        }

        private void setInterviewView(Fragment fragment, String time_value)
        {
            final String time_title = fragment.getString(R.string.RM_InterviewTime);

            // An empty time hides the view; a non-empty one shows title and value joined on one
            // line, and a null time_value throws on isEmpty.
            if(time_value.isEmpty())
            {
                mInterViewTimeTextView.setVisibility(View.GONE);
            }
            else
            {
                mInterViewTimeTextView.setVisibility(View.VISIBLE);
                String ret = time_title + time_value;
                mInterViewTimeTextView.setText(ret);

                // 显示两行则修改格式
                mInterViewTimeTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = mInterViewTimeTextView.getLineCount();
                        if(count == 2)
                        {
                            String temp = time_title + "\n" + time_value;
                            mInterViewTimeTextView.setText(temp);
                        }
                    }
                });
            }
        }
    }


    // 自定义字段，从哪里跳转过来的
    private int mFromWhere;
    private String mFormTitle;

    private Handler mHandler;


    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        if(view == null)
        {
            view = getLayoutInflater().inflate(R.layout.item_pending_file, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        ReviewPendingDataList.ReviewPendingDataSummary data = getItem(position);
        holder.setData(getFragment(), getLayoutInflater(), data, mFormTitle, mFromWhere, mHandler);

        return view;
    }

    /**
     * Returns this so it can be chained after construction; until it is called, rows are bound
     * with a null handler.
     */
    public WaitProcessDocumentListAdapter setHandler(Handler handler)
    {
        mHandler = handler;

        return this;
    }
}
