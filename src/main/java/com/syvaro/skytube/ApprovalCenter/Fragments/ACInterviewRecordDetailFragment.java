/*
 * Shows one pending interview record for approval and collects the reviewer's answers for
 * submission. On each resume, when online, it requests the record by its pending id. On success it
 * builds the form: one rating row per rating question (label, score spinner, notes box), one text
 * box per comment question, and a result spinner for the conclusion. Rating and comment views sit
 * in lists indexed like their question id lists. GetContent walks those lists to build the
 * sign-off body that the confirm action hands to a review dialog. Any rating spinner change
 * recomputes the shown average, and ViewCreator makes all the dynamic views.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Adapter.HintAdapter;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.ReviewUngradeDialog;
import com.syvaro.skytube.ApprovalCenter.Utils.CustomSpinner;
import com.syvaro.skytube.ApprovalCenter.Utils.Tools;
import com.syvaro.skytube.ApprovalCenter.model.InterviewRecordDetail;
import com.syvaro.skytube.ApprovalCenter.model.InterviewRecordSignOff;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ACInterviewRecordDetailFragment extends RmsFragment {
    public static final String TAG = ACInterviewRecordDetailFragment.class.getName();

    /**
     * Argument key under which newInstance stores the pending id and loadInterviewRecordDetail
     * reads it back.
     */
    private static final String PENDING_ID = "pendingId";
    private ViewCreator mViewCreator;

    private TextView tv_avg, tv_name, tv_mainTitle, tv_notes;
    private String mPendingDataId;
    private CustomSpinner sp_Result;
    private EditText mResultCommentEditText;
    private LinearLayout layout_score_added, layout_score,
            layout_comment_added, layout_comment, layout_result, layout_all;

    /**
     * Passed unchanged to both the review dialog and the network error dialogs.
     */
    private int page = 8;
    /**
     * Id of the conclusion question and the reply picked in its spinner. Both stay null until a
     * conclusion block is built and an option is chosen, and GetContent sends them as they are.
     */
    private String QuestionId_result, result_reply;
    /**
     * Views of rating rows (tp1) and comment rows (tp2). Entry i of each list belongs to the
     * question at index i of QuestionId_tp1 or QuestionId_tp2, so the lists are filled and cleared
     * together.
     */
    private List<TextView> list_allTv_tp1 = new ArrayList<>();
    private List<TextView> list_allTv_tp2 = new ArrayList<>();
    private List<CustomSpinner> list_allSpinners = new ArrayList<>();
    private List<EditText> list_allEt_tp1 = new ArrayList<>();
    private List<EditText> list_allEt_tp2 = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ArrayList<String> QuestionId_tp1 = new ArrayList<>();
    private ArrayList<String> QuestionId_tp2 = new ArrayList<>();
    private Boolean isHttpAlive = true, isFromGCM = false;

    /**
     * Success handler for the detail request. The progress dialog is dismissed first, so it also
     * closes when contents are missing; in that case layout_all stays invisible. The rating block
     * runs before the comment block because it clears both question id lists, so the comment ids
     * appended afterwards are kept.
     */
    private void ResultParserAndSetData(InterviewRecordDetail detail) {
        progressDialog.dismiss();
        InterviewRecordDetail.ContentsEntity contents = detail.getContents();
        if (contents==null) return;
        layout_all.setVisibility(View.VISIBLE);
        Tools.HideLayoutIfNoData(tv_mainTitle, contents.getFormTitle());
        tv_mainTitle.setText(contents.getFormTitle());
        tv_name.setText(contents.getName());
        tv_notes.setText(contents.getNotes());
        initQuestionRatingBlock(contents);
        initQuestionCommentBlock(contents);
        initQuestionConclusionBlock(contents);
    }

    /**
     * Swaps a spinner's background between the up and down drawables as its dropdown opens and
     * closes. For a rating spinner the index is the one given to setSpinnerEventsListener, which
     * is also its position in list_allSpinners.
     */
    private CustomSpinner.OnSpinnerEventsListener createOnSpinnerEventsListener() {
        return new CustomSpinner.OnSpinnerEventsListener() {
            // index 99 marks the result spinner, other indexes the rating spinners
            @Override
            public void onSpinnerOpened(int index) {
                if (index != 99)
                    list_allSpinners.get(index).setBackgroundResource(R.drawable.spinner_up);
                else sp_Result.setBackgroundResource(R.drawable.spinner_up);
            }

            @Override
            public void onSpinnerClosed(int index) {
                if (index != 99)
                    list_allSpinners.get(index).setBackgroundResource(R.drawable.spinner_down);
                else sp_Result.setBackgroundResource(R.drawable.spinner_down);
            }
        };
    }

    /**
     * Builds one label and one free-text box per comment question, with label ids 1000+j and box
     * ids 3000+j. QuestionId_tp2 is emptied by initQuestionRatingBlock, which runs first, and is
     * then filled here in the same order as the boxes.
     */
    private void initQuestionCommentBlock(InterviewRecordDetail.ContentsEntity contents) {
        if (contents.getQuestionCommentSize() > 0) {
            layout_comment.setVisibility(View.VISIBLE);
            layout_comment_added.removeAllViews();
            list_allTv_tp2.clear();
            list_allEt_tp2.clear();
            for (int j = 0; j < contents.getQuestionCommentSize(); ++j) {
                TextView tv = mViewCreator.createCustomTextView(j, contents.getQuestionComment().get(j).getTitle());
                EditText et = mViewCreator.createCustomEditText(j);
                list_allTv_tp2.add(tv);
                list_allEt_tp2.add(et);
                layout_comment_added.addView(tv);
                layout_comment_added.addView(et);
                QuestionId_tp2.add(contents.getQuestionComment().get(j).getQuestionId());
            }
        } else layout_comment.setVisibility(View.GONE);
    }

    /**
     * Fills the result spinner from the conclusion options. Each title is shown with two leading
     * spaces, its reply value is kept at the same position in spinner_result_value, and the hint
     * is appended last. For two options the list is "  A", "  B", hint, and positions 0 and 1 map
     * to their replies.
     */
    private void initQuestionConclusionBlock(InterviewRecordDetail.ContentsEntity contents) {
        if (contents.hasQuestionConclusion()) {
            layout_result.setVisibility(View.VISIBLE);
            ArrayList<String> spinner_result_title = new ArrayList<>();
            final List<String> spinner_result_value = new ArrayList<>();
            InterviewRecordDetail.ContentsEntity.QuestionConclusionEntity entity = contents.getQuestionConclusion();
            for (InterviewRecordDetail.ContentsEntity.QuestionConclusionEntity.QuestionOptionEntity option : entity.getQuestion_Option()) {
                spinner_result_title.add(new StringBuilder("  ").append(option.getTitle()).toString());
                spinner_result_value.add(option.getReply());
            }
            spinner_result_title.add(new StringBuilder("  ").append(getString(R.string.RM_SelectInterviewResult)).toString());
            HintAdapter adapter = new HintAdapter(getActivity(), spinner_result_title, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            sp_Result.setAdapter(adapter);
            // Starts on the position given by the adapter's count; any position at or past
            // spinner_result_value.size() leaves result_reply null.
            sp_Result.setSelection(adapter.getCount());
            // 99 routes this spinner's open and close events to sp_Result instead of
            // list_allSpinners.
            sp_Result.setSpinnerEventsListener(createOnSpinnerEventsListener(), 99);
            sp_Result.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The hint entry sits after the last option, so choosing it clears
                    // result_reply. It stays null if no option was ever picked.
                    if (position < spinner_result_value.size())
                        result_reply = spinner_result_value.get(position);
                    else result_reply = null;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            QuestionId_result = entity.getQuestionId();
        } else layout_result.setVisibility(View.GONE);
    }

    /**
     * For each rating question, builds spinner entries from min to max inclusive plus a trailing
     * hint. For example, min 1 and max 5 gives "  1" to "  5" with the hint at position 5. Each
     * row adds a label, a spinner and a notes box in that order, all with the same index i as the
     * question's id in QuestionId_tp1.
     */
    private void initQuestionRatingBlock(InterviewRecordDetail.ContentsEntity contents) {
        if (contents.getQuestionRatingSize() > 0) {
            layout_score.setVisibility(View.VISIBLE);
            layout_score_added.removeAllViews();
            list_allTv_tp1.clear();
            list_allSpinners.clear();
            list_allEt_tp1.clear();
            // Both id lists are emptied here when there are rating questions, including the
            // comment ids, so a rebuild does not keep ids from the previous load.
            QuestionId_tp1.clear();
            QuestionId_tp2.clear();
            for (int i = 0; i < contents.getQuestionRatingSize(); ++i) {
                List<String> spinner_rating_title = new ArrayList<>();
                for (int j = contents.getQuestionRating().get(i).getMin(); j <= contents.getQuestionRating().get(i).getMax(); j++) {
                    spinner_rating_title.add("  " + j);
                }
                spinner_rating_title.add(new StringBuilder("  ").append(getString(R.string.SH_PlsRating)).toString());
                HintAdapter adapter = new HintAdapter(getActivity(), spinner_rating_title, R.layout.spinner_item);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

                TextView tv = mViewCreator.createCustomTextView(i, contents.getQuestionRating().get(i).getTitle());
                // Each spinner gets its own item listener, which recomputes the average on a
                // change, and its own events listener keyed by i.
                CustomSpinner sp = mViewCreator.createCustomSpinner(spinner_rating_title, i, createOnItemSelectedListener(), createOnSpinnerEventsListener());
                EditText et = mViewCreator.createCustomEditText(i);
                list_allTv_tp1.add(tv);
                list_allSpinners.add(sp);
                list_allEt_tp1.add(et);
                layout_score_added.addView(tv);
                layout_score_added.addView(sp);
                layout_score_added.addView(et);
                QuestionId_tp1.add(contents.getQuestionRating().get(i).getQuestionId());
            }
        } else layout_score.setVisibility(View.GONE);
    }

    /**
     * Reads the pending id from the arguments, leaving it null if none was given, and requests the
     * record with it as WaitApprovedId. On failure a single-button dialog appears; its button
     * closes any showing progress dialog and leaves the screen through the activity's back action.
     */
    private void loadInterviewRecordDetail() {
        if (getArguments() != null) {
            if (getArguments().containsKey(PENDING_ID)) {
                mPendingDataId = getArguments().getString(PENDING_ID);
            }
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("WaitApprovedId", mPendingDataId);

        SimpleAPIClient.getInstance().get(getContext(), InterviewRecordDetail.class, params, new APICallbackFactory.SimpleRequestCallback<InterviewRecordDetail>(this) {
            @Override
            public void onSuccess(InterviewRecordDetail interviewRecordDetail) {
                ResultParserAndSetData(interviewRecordDetail);
            }

            @Override
            public void onFailure(String message) {
                Utils.showSingleDialog(getActivity(), R.string.SH_Confirm, R.string.SH_SystemUnableOperate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        getActivity().onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Carries the pending id in the fragment arguments, where it is read back when the record is
     * loaded.
     */
    public static Fragment newInstance(String pendingDataId) {
        Fragment fragment = new ACInterviewRecordDetailFragment();
        Bundle args = new Bundle();
        args.putString(PENDING_ID, pendingDataId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Averages the rating spinners. Each selected text is trimmed of its padding and parsed as an
     * integer unless it equals the hint. The divisor counts every spinner, so unrated ones count
     * as zero. For selections 4, 5 and unrated, the sum is 9 and the average is 9 / 3 = 3.00.
     * String.format without a locale uses the default locale for the two-decimal result.
     */
    public void CalculateScoreAvg() {
        float sum = 0;
        for (int i = 0; i < list_allSpinners.size(); i++) {
            if (!list_allSpinners.get(i).getSelectedItem().toString().trim().equals(getString(R.string.SH_PlsRating)))
                sum += Integer.parseInt(list_allSpinners.get(i).getSelectedItem().toString().trim());
        }
        // Float division, so with no spinners this is 0f / 0 and gives NaN.
        float avg = sum / list_allSpinners.size();
        tv_avg.setText(String.format("%.2f", avg));
    }

    /**
     * Builds the sign-off body in a fixed order: one entry per rating question, then one per
     * comment question, then one conclusion entry. Rating entries carry the question id, the
     * chosen score or an empty string, and the notes text. Comment entries carry only the id and
     * the typed text as reply. The conclusion entry is always added, even with no conclusion
     * block, and may carry a null id or reply.
     */
    public InterviewRecordSignOff GetContent() {
        List<InterviewRecordSignOff.JsonParameter> list_Parameter = new ArrayList<>();
        InterviewRecordSignOff.JsonParameter parameter;
        // The rating spinner and notes lists are filled together, so their sizes match after each
        // build; if they differed, all rating entries would be left out.
        if (list_allSpinners.size() == list_allEt_tp1.size()) {
            for (int i = 0; i < list_allSpinners.size(); i++) {
                parameter = new InterviewRecordSignOff.JsonParameter();
                parameter.setQuestionId(QuestionId_tp1.get(i));
                // The reply is the selected item's text without its padding, or empty when unrated.
                String reply = list_allSpinners.get(i).getSelectedItem().toString().trim();
                parameter.setReply(reply.equals(getString(R.string.SH_PlsRating)) ? "" : reply);
                parameter.setNotes(list_allEt_tp1.get(i).getText().toString());
                list_Parameter.add(parameter);
            }
        }
        if (list_allEt_tp2.size() != 0) {
            for (int i = 0; i < list_allEt_tp2.size(); i++) {
                parameter = new InterviewRecordSignOff.JsonParameter();
                parameter.setQuestionId(QuestionId_tp2.get(i));
                parameter.setReply(list_allEt_tp2.get(i).getText().toString());
                list_Parameter.add(parameter);
            }
        }

        parameter = new InterviewRecordSignOff.JsonParameter();
        parameter.setQuestionId(QuestionId_result);
        parameter.setReply(result_reply);
        parameter.setNotes(mResultCommentEditText.getText().toString());
        list_Parameter.add(parameter);

        return new InterviewRecordSignOff().setJsonParameter(list_Parameter);
    }

    /**
     * Shared by the rating spinners so that a new score selection updates tv_avg through
     * CalculateScoreAvg.
     */
    public AdapterView.OnItemSelectedListener createOnItemSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CalculateScoreAvg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Runs on each resume: it sets the title and the confirm action, then reloads the record when
     * online, so the form is rebuilt from the server each time. The confirm action checks
     * connectivity at tap time. When online, it hands the review dialog GetContent's body as of
     * that tap, the category code "Itv_Record" and the pending id.
     */
    @Override
    public void hookOnResume() {
        setTitle(R.string.RM_InterviewRecord);
        setPlusAction(R.drawable.button_finish_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(getActivity())) {
                    ReviewUngradeDialog dialog = new ReviewUngradeDialog();
                    dialog.setText(getString(R.string.SH_ConfirmSubmit), page);
                    dialog.SetBodyContent(GetContent());
                    dialog.SetApiParams_CategoryCode_PendingDataId("Itv_Record", mPendingDataId);
                    dialog.show(getActivity());
                } else {
                    NetworkErrorDialog dialog = new NetworkErrorDialog();
                    dialog.setText(page);
                    // Status 1 here, for a failed submit, against status 0 for the failed load
                    // below.
                    dialog.setStatus(1);
                    dialog.show(getActivity());
                }
            }
        });

        if (Utils.isOnline(getActivity())) {
            loadInterviewRecordDetail();
        } else {
            // Closes the progress dialog shown in onCreateView, since no request will run to
            // dismiss it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            NetworkErrorDialog dialog = new NetworkErrorDialog();
            dialog.setText(page);
            dialog.setStatus(0);
            dialog.show(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Inflates the layout and shows a non-cancelable progress dialog that the load result
     * dismisses; layout_all stays invisible until data arrives. The ViewCreator is set up here
     * before any dynamic view is made. The result comment box is created once and added to
     * layout_result, which no rebuild clears.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ac_fragment_interview_review_record_detail, container, false);
        mViewCreator = new ViewCreator().init(getContext());
        progressDialog = Tools.createProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);
        tv_mainTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_name = (TextView) view.findViewById(R.id.name_text_view);
        tv_notes = (TextView) view.findViewById(R.id.tv_notes);
        tv_avg = (TextView) view.findViewById(R.id.tv_avg);
        sp_Result = (CustomSpinner) view.findViewById(R.id.spinner_result);
        mResultCommentEditText = mViewCreator.createCustomEditText(0);
        layout_score_added = (LinearLayout) view.findViewById(R.id.layout_score_added);
        layout_score = (LinearLayout) view.findViewById(R.id.layout_score);
        layout_comment_added = (LinearLayout) view.findViewById(R.id.layout_comment_added);
        layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);
        layout_result = (LinearLayout) view.findViewById(R.id.layout_result);
        layout_result.addView(mResultCommentEditText);
        layout_all = (LinearLayout) view.findViewById(R.id.layout_all);
        layout_all.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog so it does not stay on screen after the fragment is
        // destroyed.
        progressDialog.dismiss();
    }

    /**
     * Makes the form's dynamic labels, score spinners and text boxes. init must be called before
     * any create method, because those methods read the context and layout params it sets; the
     * private constructor leaves them unset. One LayoutParams object per view kind is shared by
     * every view of that kind.
     */
    public static class ViewCreator {
        /**
         * View ids are the row index plus these bases; for example, row 2 gets label 1002, spinner
         * 2002 and text box 3002.
         */
        private static final int ID_TV_BASE = 1000;
        private static final int ID_SPINNER_BASE = 2000;
        private static final int ID_ET_BASE = 3000;
        private Context mContext;
        private LinearLayout.LayoutParams mLparams_tv, mLparams_spinner, mLparams_et;

        private ViewCreator() {
        }

        /**
         * Margins come from dimension resources: labels get 20dp left and 10dp top, spinners 20dp
         * on both sides, and text boxes 20dp on both sides with 10dp above and below. It returns
         * this so the call can be chained after the constructor.
         */
        public ViewCreator init(Context context) {
            mContext = context;
            final int dimen_10dp = (int) mContext.getResources().getDimension(R.dimen.dimen_10dp);
            final int dimen_20dp = (int) mContext.getResources().getDimension(R.dimen.dimen_20dp);
            mLparams_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLparams_tv.setMargins(dimen_20dp, dimen_10dp, 0, 0);
            mLparams_spinner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLparams_spinner.setMargins(dimen_20dp, 0, dimen_20dp, 0);
            mLparams_et = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLparams_et.setMargins(dimen_20dp, dimen_10dp, dimen_20dp, dimen_10dp);

            return this;
        }

        public LinearLayout.LayoutParams getLparams_tv() {
            return mLparams_tv;
        }

        public LinearLayout.LayoutParams getLparams_spinner() {
            return mLparams_spinner;
        }

        public LinearLayout.LayoutParams getLparams_et() {
            return mLparams_et;
        }

        public TextView createCustomTextView(int index, String text) {
            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setLayoutParams(getLparams_tv());
            tv.setId(index + ID_TV_BASE);
            tv.setTextColor(mContext.getResources().getColor(R.color.color_text_blk_7b7570));
            tv.setText(text);
            return tv;
        }

        /**
         * Builds its own HintAdapter from the titles and starts on the position given by the
         * adapter's count. It registers the events listener with index so the open and close
         * callbacks can find this spinner in list_allSpinners.
         */
        public CustomSpinner createCustomSpinner(List<String> spinner_rating_title, int index,
                                                 AdapterView.OnItemSelectedListener listener, CustomSpinner.OnSpinnerEventsListener eventsListener) {
            HintAdapter adapter = new HintAdapter(mContext, spinner_rating_title, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            CustomSpinner sp = new CustomSpinner(mContext);
            sp.setLayoutParams(getLparams_spinner());
            sp.setBackgroundResource(R.drawable.spinner_down);
            sp.setId(index + ID_SPINNER_BASE);
            sp.setAdapter(adapter);
            sp.setSelection(adapter.getCount());
            sp.setOnItemSelectedListener(listener);
            sp.setSpinnerEventsListener(eventsListener, index);
            return sp;
        }


        /**
         * Text boxes share the fill-in hint, 15sp text and the same color resources. The index
         * only sets the id, so boxes built with the same index get the same id.
         */
        public EditText createCustomEditText(int index) {
            EditText et = new EditText(mContext);
            et.setLayoutParams(getLparams_et());
            et.setId(index + ID_ET_BASE);
            et.setHint(mContext.getString(R.string.SH_PlsFillDesc));
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            et.setTextColor(mContext.getResources().getColor(R.color.color_text_blk_7b7570));
            et.setHintTextColor(mContext.getResources().getColor(R.color.color_text_hint));
            et.setBackgroundColor(mContext.getResources().getColor(R.color.color_list_bgn));
            return et;
        }
    }
}
