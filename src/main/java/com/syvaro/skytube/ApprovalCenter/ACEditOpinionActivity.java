/*
 * Lets the user type a sign-off comment for a pending approval item and passes it, with the item's
 * identifiers, to a confirmation dialog. A caller starts it through startForResult, which packs
 * the flags and identifiers into intent extras. onCreate reads them back through organizeStatus
 * before choosing the hint, because the hint depends on fromWhere and isCommentNecessary. A text
 * watcher keeps the character counter and its colour in step with the input. The action bar's
 * finish button checks that shared count against the required flag and the 500 limit before
 * opening the dialog.
 */
package com.syvaro.skytube.ApprovalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.CustomDialog.ConfirmDialog;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.ErrorDialog;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.utils.LanguageManager;

public class ACEditOpinionActivity extends AppCompatActivity {

    private EditText edit_content;
    private TextView String_number;
    private TextView String_limit;
    private TextView slash;
    private String mCategoryCode;
    private String mPendingDataId;
    private String mSignResult;
    /**
     * Character count kept by the text watcher; it stays 0 until the text first changes, and the
     * finish button reads 0 as an empty comment.
     */
    private int number;                     //留言個數
    private String mComment;
    /**
     * Kept as a string so it can go straight into the formatted hint and error messages; it is
     * parsed to an int wherever lengths are compared.
     */
    private static final String MAX_WORD = "500";

    private static final String KEY_COMMENT_NECESSARY = "isCommentNecessary";
    /**
     * Filled from the extras; a missing extra reads as false, which lets an empty comment through.
     */
    private Boolean isCommentNecessary;
    private static final String KEY_FROM = "fromWhere";
    /**
     * Request code given to startForResult; besides choosing the hint it is passed on to
     * ConfirmDialog.
     */
    private int fromWhere;
    private static final String KEY_FORM_CODE = "CategoryCode";
    private static final String KEY_FORM_ID = "PendingDataId";
    private static final String KEY_FORM_RESULT = "SignResult";

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context in the locale of the current app language, so the getString calls
        // below return text in that language.
        super.attachBaseContext(TubeApp.LocaleContextWrapper.wrapContext(newBase, LanguageManager.getInstance().getCurrentLanguage().getLocale()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ac_activity_edit_opinion);
        initActionBar();
        //根据上个页面传过来的值, 决定是否可以留空 && 输入框提示词
        organizeStatus();

        String_number = (TextView)findViewById(R.id.tv_String_number);  //留言长度
        String_limit = (TextView)findViewById(R.id.tv_String_number_limit); //最大长度数字
        slash = (TextView)findViewById(R.id.tv_slash);
        edit_content = findViewById(R.id.edt_content);
        // For example, fromWhere 11 or 12 gives the interview-time hint and 10 or 13 the
        // overall-comment hint. Any other value, such as 0 when the extra is missing, gives the
        // required or optional hint with 500 filled in, picked by isCommentNecessary.
        edit_content.setHint(
                (fromWhere == 11 || fromWhere == 12) ?
                        getString(R.string.RM_ProvideInterviewTimeOrReminders) :
                        (fromWhere == 13 || fromWhere == 10) ?
                                getString(R.string.RM_ProvideOverallCommentOrNotice) :
                                isCommentNecessary ? getString(R.string.SH_PlsFillCommentRequired,MAX_WORD) : getString(R.string.SH_PlsFillCommenNoRequired,MAX_WORD)
        );

        //输入字符限制
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character, spaces and line breaks included.
                number = edit_content.getText().length();
                String_number.setText(String.valueOf(number));
                // The counter, slash and limit turn red only past the limit: 501 characters shows
                // red and exactly 500 stays gray, matching the finish button's over-limit test.
                int colorRes = (number > Integer.parseInt(MAX_WORD)) ? R.color.color_text_red : R.color.color_text_gray;
                String_number.setTextColor(getResources().getColorStateList(colorRes));
                String_limit.setTextColor(getResources().getColorStateList(colorRes));
                slash.setTextColor(getResources().getColorStateList(colorRes));
            }
        });

        //初始化 Actionbar
        initActionBar();
        //根据上个页面传过来的值, 决定是否可以留空 && 输入框提示词
        organizeStatus();
    }

    /**
     * Replaces the action bar content with the given layout and zeroes the parent Toolbar's
     * content insets so the custom view spans the full width; returns the inflated view for
     * wiring.
     */
    private View initActionBar(@LayoutRes int layoutId) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(getResources().getDimension(R.dimen.action_bar_elevation));
        actionBar.setCustomView(layoutId);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View customView = actionBar.getCustomView();
        ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        return customView;
    }

    private void initActionBar() {
        View view = initActionBar(R.layout.actionbar_with_arrow_and_plus);
        ImageView plus = (ImageView) view.findViewById(R.id.iv_actionbar_plus);
        //icon
        plus.setImageResource(R.drawable.button_finish_selector);
        //跳转事件监听
        String finalMAX_WORD = MAX_WORD;
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否可以留空
                //不可留空, 且为空输入的情况
                if (isCommentNecessary && number == 0) {
                    ErrorDialog dialog = new ErrorDialog();
                    dialog.setText(getString(R.string.SH_CommentRequired));
                    dialog.show(ACEditOpinionActivity.this);
                }
                //输入超过最大长度的情况
                else if (number > Integer.parseInt(finalMAX_WORD)) {
                    ErrorDialog dialog = new ErrorDialog();
                    dialog.setText(getString(R.string.SH_WorddingOverLimit,MAX_WORD));
                    dialog.show(ACEditOpinionActivity.this);
                }

                else {
                    //按完成后叫 ConfirmDialog
                    mComment = edit_content.getText().toString();
                    // The dialog receives the identifiers read in organizeStatus plus the current
                    // text, so organizeStatus must have run before a click can submit anything.
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.SetApiParams_CategoryCode_PendingDataId(mCategoryCode, mPendingDataId);
                    dialog.SetApiParams_SignResult_Comment(mSignResult, mComment);

                    dialog.setText(getString(R.string.SH_ConfirmSubmit), fromWhere);
                    dialog.show(ACEditOpinionActivity.this);
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_actionbar_title)).setText(R.string.SH_Comments);
        view.findViewById(R.id.iv_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // 读取上个页面传过来的值
    private void organizeStatus() {
        // Expects the extras written by startForResult; absent keys come back as false, 0 or null.
        Bundle bundle = getIntent().getExtras();
        isCommentNecessary = bundle.getBoolean(KEY_COMMENT_NECESSARY);
        fromWhere = bundle.getInt(KEY_FROM);
        mCategoryCode = bundle.getString(KEY_FORM_CODE);
        mPendingDataId = bundle.getString(KEY_FORM_ID);
        mSignResult = bundle.getString(KEY_FORM_RESULT);
    }

    /**
     * The resultCode argument is stored as the fromWhere extra and also used as the request code,
     * so the caller's onActivityResult sees the same number that selects the hint.
     */
    public static void startForResult(Fragment fragment,int resultCode ,String pendingDataId, String categoryCode,String signResult, boolean isCommentNecessary) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_COMMENT_NECESSARY, isCommentNecessary);
        bundle.putInt(KEY_FROM, resultCode);
        bundle.putString(KEY_FORM_ID, pendingDataId);
        bundle.putString(KEY_FORM_CODE, categoryCode);
        bundle.putString(KEY_FORM_RESULT, signResult);

        Intent intent = new Intent(fragment.getContext(), ACEditOpinionActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, resultCode);
    }

}
