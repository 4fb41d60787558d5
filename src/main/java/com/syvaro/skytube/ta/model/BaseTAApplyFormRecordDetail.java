/*
 * Serves as the shared base for an application-form record. It holds applicant, department, status
 * and approval history, answers status and approval questions, and turns its annotated fields into
 * a list of display rows. A caller first runs init, which builds the shown applicant name and then
 * hands off to the subclass hook hookInit. getFields walks the class chain, sorts fields by their
 * FieldAnnotation index and wraps each annotated one in a BaseTAApplyFormRecordDetailField. Each
 * row takes a reflective snapshot of its field's value and registers the given Observer.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.ids.StringBytesHelper;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.utils.ApplicantInfoView;
import com.syvaro.skytube.utils.Utils;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseTAApplyFormRecordDetail extends Observable implements Serializable, ApplicantInfoView.ApplicantEmployeeInfo {
    /**
     * Placed between titles by getTitleText, so two title resources render as "first/second".
     */
    public static final String SPACE = "/";
    /**
     * Marks "no resource" in annotation defaults; getRealValue treats only ids above zero as real
     * value resources.
     */
    public static final int IS_INVALID_ID = -1;

    /**
     * The is-status methods compare Status against these codes; a status outside this set matches
     * none of them.
     */
    private static final int STATUS_CODE_APPROVED = 50;
    private static final int STATUS_CODE_WITHDRAW = 70;
    private static final int STATUS_CODE_WITHDRAWING = 60;
    private static final int STATUS_CODE_APPROVING = 20;
    private static final int STATUS_CODE_REJECTED = 25;

    /**
     * Index 0 sorts this row first, and its Title type sets it apart from text and file rows.
     */
    @FieldAnnotation(index = 0, titleResIds = IS_INVALID_ID, type = DetailFieldType.Title)
    private Object mTitle;
    @FieldAnnotation(index = 1, showEmpty = false, titleResIds = R.string.SH_Status)
    private String StatusName;
    @FieldAnnotation(index = 2, showEmpty = false, titleResIds = R.string.SH_Unit02)
    private String DeptName;
    /**
     * The shown applicant value, filled by init; the unannotated ApplicantName below holds the raw
     * name and never becomes a row.
     */
    @FieldAnnotation(index = 3, showEmpty = false, titleResIds = R.string.SH_Applicant)
    private String mApplicantName;


    /**
     * Fields without FieldAnnotation are collected by getFields but dropped, so none of these
     * become rows.
     */
    private String ApplicantName;
    private String DeptCode;
    private int Status;
    private String EmployeeId;
    private String BehalfEmployeeName;
    private String BehalfEmployeeId;
    private List<ApprovalHistory> Approves;
    private boolean IsBehalfEditable;
    private boolean IsBilling;

    /**
     * True when the caller edits as the applicant and the current user is the applicant, or when
     * behalf editing is allowed and the current user is the behalf employee. The current user id
     * must be non-null, because equals is called on it.
     */
    public boolean canEdit(boolean isSelf) {
        String currentUserId = Utils.getCurrentUserId();

        return (isSelf && currentUserId.equals(EmployeeId)) || (IsBehalfEditable && currentUserId.equals(BehalfEmployeeId));
    }

    public final String getApplicantName() {
        return ApplicantName;
    }

    public List<ApprovalHistory> getApproves() {
        return Approves;
    }

    public String getBehalfEmployeeId() {
        return BehalfEmployeeId;
    }

    public String getBehalfEmployeeName() {
        return BehalfEmployeeName;
    }

    @Override
    public String getDeptId() {
        return DeptCode;
    }

    @Override
    public final String getDeptName() {
        return DeptName;
    }

    @Override
    public final String getEmployeeId() {
        return EmployeeId;
    }

    @Override
    public String getEmployeeName() {
        return ApplicantName;
    }

    /**
     * Builds one row per annotated field, in index order, from the runtime subclass and this base
     * class. Each row snapshots the field value at creation, so call this after init and any
     * setters whose values must appear.
     */
    public final List<BaseTAApplyFormRecordDetailField> getFields(Observer o) {
        ArrayList<BaseTAApplyFormRecordDetailField> fields = new ArrayList<>();

        List<Field> rawFields = new ArrayList<>();

        // Walks from the runtime subclass upward and stops after this base class, so fields of
        // Observable and Object are never collected; subclass fields come first.
        for (Class<?> mClass = getClass(); mClass != null; mClass = mClass.getSuperclass()) {
            rawFields.addAll(Arrays.asList(mClass.getDeclaredFields()));

            if (mClass == BaseTAApplyFormRecordDetail.class) break;
        }

        // Fields without the annotation get Integer.MAX_VALUE and sink to the end.
        // Collections.sort is stable, so equal indexes keep their collected order.
        Collections.sort(rawFields, new Comparator<Field>() {
            @Override
            public int compare(Field o1, Field o2) {
                FieldAnnotation o1Annotation = o1.getAnnotation(FieldAnnotation.class);
                FieldAnnotation o2Annotation = o2.getAnnotation(FieldAnnotation.class);

                return (o1Annotation == null ? Integer.MAX_VALUE : o1Annotation.index()) -
                        (o2Annotation == null ? Integer.MAX_VALUE : o2Annotation.index());
            }
        });

        for (Field field : rawFields) {
            FieldAnnotation fieldAnnotation = field.getAnnotation(FieldAnnotation.class);
            // Unannotated fields are sorted last, so the first one reached means no annotated
            // field remains.
            if (fieldAnnotation == null) break;

            BaseTAApplyFormRecordDetailField fieldWrapper =
                    new BaseTAApplyFormRecordDetailField(field, fieldAnnotation, this);
            fieldWrapper.addObserver(o);
            fields.add(fieldWrapper);
        }


        return fields;
    }

    public int getStatus() {
        return Status;
    }


    public String getStatusName() {
        return StatusName;
    }

    public BaseTAApplyFormRecordDetail hookInit(Context context) {
        return this;
    }

    public BaseTAApplyFormRecordDetail init(Context context) {
        // With no behalf name the plain applicant name is shown. Otherwise it becomes the
        // applicant name followed by the delegation string, formatted with the behalf name, in
        // parentheses.
        mApplicantName = TextUtils.isEmpty(BehalfEmployeeName) ? ApplicantName :
                new StringBuilder().append(ApplicantName).append("(").append(context.getString(R.string.SH_DelegatedApplyByEmployee, BehalfEmployeeName)).append(")").toString();

        // Subclasses override hookInit to finish their own setup after the shown name exists.
        return hookInit(context);
    }

    public boolean isApproved() {
        return Status == STATUS_CODE_APPROVED;
    }

    public boolean isApproving() {
        return Status == STATUS_CODE_APPROVING;
    }

    /**
     * True only while the status is approving and isNotApproved finds no signature yet.
     */
    public final boolean isApprovingWithoutApproves() {
        return isApproving() && isNotApproved();
    }

    public boolean isBehalfEditable() {
        return IsBehalfEditable;
    }

    private static boolean isEmpty(List<ApprovalHistory> approves) {
        return approves == null || approves.isEmpty();
    }

    /**
     * Expects a non-null history; only its detail list is checked for null or empty.
     */
    private static boolean isEmpty(ApprovalHistory approvalHistory) {
        return approvalHistory.getApproveDetail() == null || approvalHistory.getApproveDetail().isEmpty();
    }

    private static boolean isNotSigned(@NonNull ApprovalHistory.ApprovalDetail detail) {
        return StringBytesHelper.isBlank(detail.getIsAgree());
    }

    /**
     * Looks only at the first history in the list and that history's first detail. The result is
     * true when the list is null or empty, when that history has no details, or when that detail's
     * IsAgree is blank.
     */
    public final boolean isNotApproved() {

        List<ApprovalHistory> approves = getApproves();

        if (isEmpty(approves)) return true;

        ApprovalHistory lastApproval = approves.get(0);

        if (isEmpty(lastApproval)) return true;

        ApprovalHistory.ApprovalDetail detail = lastApproval.getApproveDetail().get(0);

        return isNotSigned(detail);
    }

    public boolean isRejected() {
        return Status == STATUS_CODE_REJECTED;
    }

    public boolean isWithDraw() {
        return Status == STATUS_CODE_WITHDRAW;
    }

    public boolean isWithDrawing() {
        return Status == STATUS_CODE_WITHDRAWING;
    }

    public boolean notBilling() {
        return !IsBilling;
    }

    /**
     * Observable.notifyObservers does nothing unless the changed flag is set first; after
     * notifying, the flag is cleared again.
     */
    public final void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Setters return this so calls can be chained before init.
     */
    public BaseTAApplyFormRecordDetail setApplicantName(String applicantName) {
        ApplicantName = applicantName;
        return this;
    }

    public BaseTAApplyFormRecordDetail setApproves(List<ApprovalHistory> approves) {
        Approves = approves;
        return this;
    }

    public BaseTAApplyFormRecordDetail setBehalfEditable(boolean behalfEditable) {
        IsBehalfEditable = behalfEditable;
        return this;
    }

    public BaseTAApplyFormRecordDetail setBehalfEmployeeId(String behalfEmployeeId) {
        BehalfEmployeeId = behalfEmployeeId;
        return this;
    }

    public BaseTAApplyFormRecordDetail setBehalfEmployeeName(String behalfEmployeeName) {
        BehalfEmployeeName = behalfEmployeeName;
        return this;
    }

    public BaseTAApplyFormRecordDetail setDeptCode(String deptCode) {
        DeptCode = deptCode;
        return this;
    }

    public BaseTAApplyFormRecordDetail setDeptName(String deptName) {
        DeptName = deptName;
        return this;
    }

    public BaseTAApplyFormRecordDetail setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
        return this;
    }

    public BaseTAApplyFormRecordDetail setStatus(int status) {
        Status = status;
        return this;
    }

    public BaseTAApplyFormRecordDetail setStatusName(String statusName) {
        StatusName = statusName;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("BaseTAApplyFormRecordDetail{").append("mTitle=")
                .append(mTitle).append(", StatusName='").append(StatusName).append('\'').append(", DeptName='").append(DeptName)
                .append('\'').append(", mApplicantName='").append(mApplicantName).append('\'').append(", ApplicantName='").append(ApplicantName)
                .append('\'').append(", Status=").append(Status).append(", EmployeeId='").append(EmployeeId).append('\'').append(", BehalfEmployeeName='")
                .append(BehalfEmployeeName).append('\'').append(", BehalfEmployeeId='").append(BehalfEmployeeId).append('\'').append(", Approves=")
                .append(Approves).append('}').toString();
    }

    /**
     * One display row bound to a record field: it keeps the annotation's settings, a copy of the
     * field's value and the record it came from.
     */
    public class BaseTAApplyFormRecordDetailField extends Observable implements Serializable {
        private final DetailFieldType fieldType;
        /**
         * A string resource formatted with an absolute hour and minute instead of with the value
         * itself.
         */
        private final int nonFormatValueResId;
        private String key;
        private int index;
        private int[] mTitleResIds;
        @StringRes
        private int valueResId;
        private Object value;
        private boolean showEmpty = true;

        public final BaseTAApplyFormRecordDetail mDetail;
        public final Field mField;
        public boolean isFileArray = false;

        /**
         * Copies the annotation settings and rejects any File row whose field is not an array or
         * Collection of UploadFileModel. It then takes the first value snapshot.
         */
        private BaseTAApplyFormRecordDetailField(@NonNull Field field, @NonNull FieldAnnotation fieldAnnotation, @NonNull BaseTAApplyFormRecordDetail detail) {
            mField = field;
            // Lets reflection read the private fields declared in the record classes.
            mField.setAccessible(true);
            mDetail = detail;
            index = fieldAnnotation.index();
            mTitleResIds = fieldAnnotation.titleResIds();
            valueResId = fieldAnnotation.valueResId();
            nonFormatValueResId = fieldAnnotation.nonFormatResId();
            key = field.getName();
            showEmpty = fieldAnnotation.showEmpty();
            fieldType = fieldAnnotation.type();

            if (fieldType == DetailFieldType.File) {
                Class<?> fieldClass = field.getType();

                Class<?> arrayClass;
                if (fieldClass.isArray()) {
                    isFileArray = true;
                    arrayClass = fieldClass.getComponentType();
                } else if (Collection.class.isAssignableFrom(fieldClass)) {
                    // Expects a declared type argument such as List<UploadFileModel>; a raw or
                    // wildcard collection type fails these casts with ClassCastException.
                    ParameterizedType genericType = (ParameterizedType) field.getGenericType();
                    arrayClass = (Class<?>) genericType.getActualTypeArguments()[0];
                } else {
                    arrayClass = null;
                }

                // An exact class match is required, so even a subclass of UploadFileModel is
                // rejected.
                if (arrayClass != UploadFileModel.class) {
                    throw new IllegalArgumentException(fieldClass + " class not instanceof " + UploadFileModel.class);

                }
            }

            setValue();
        }

        /**
         * Stringable values are first rendered with the Context. Then the first matching rule
         * wins: null stays null, then valueResId formatting, then hour-and-minute formatting, then
         * the text as is, then toString.
         */
        private CharSequence getRealValue(Context context) {
            Object realValue = value;

            if (realValue != null && realValue instanceof Stringable) {
                realValue = ((Stringable) realValue).toString(context);
            }

            CharSequence result;

            if (realValue == null) {
                result = null;
            } else if (valueResId > 0) {
                result = StringBytesHelper.formatResString(context, valueResId, realValue);
            } else if (nonFormatValueResId > 0) {
                TATime hm;

                // A value of any other type is ignored here, and a new TATime supplies the hour
                // and minute.
                if (realValue instanceof TATime) hm = (TATime) realValue;
                else hm = new TATime();

                result = context.getString(nonFormatValueResId, hm.getAbsHour(), hm.getAbsMinute());
            } else if (realValue instanceof CharSequence) {
                result = (CharSequence) realValue;
            } else {
                result = realValue.toString();
            }
            return result;
        }

        /**
         * Reads the record field again and stores it only when it differs from the held value; the
         * result tells whether it changed.
         */
        private boolean setValue() {
            try {
                Object fieldValue = mField.get(mDetail);

                // Null-safe comparison: a null field counts as changed only when a value was held.
                boolean hasChanged = fieldValue == null ? value != null : !fieldValue.equals(value);

                if (hasChanged) value = fieldValue;

                return hasChanged;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        public DetailFieldType getFieldType() {
            return fieldType;
        }

        /**
         * Returns null for text rows or a missing value. An array is wrapped with Arrays.asList, a
         * fixed-size view backed by that array; a collection is returned as it is.
         */
        public Collection<UploadFileModel> getFiles() {
            Collection<UploadFileModel> files;

            if (value == null || fieldType == DetailFieldType.Field)
                files = null;
            else if (isFileArray) files = Arrays.asList((UploadFileModel[]) value);
            else files = (Collection<UploadFileModel>) value;

            return files;
        }

        public int getIndex() {
            return index;
        }

        public String getKey() {
            return key;
        }

        public int[] getTitleResIds() {
            return mTitleResIds;
        }

        /**
         * Returns null when the annotation lists no titles; otherwise it looks up each title
         * string and joins them with SPACE.
         */
        public String getTitleText(Context context) {
            if (getTitleResIds().length == 0) {
                return null;
            }

            ArrayList<String> titleStr = new ArrayList<>();

            for (int titleResId : getTitleResIds()) {
                titleStr.add(context.getResources().getString(titleResId));
            }

            return TextUtils.join(SPACE, titleStr);
        }

        /**
         * Null or empty text is shown as "-".
         */
        public CharSequence getValue(Context context) {
            CharSequence realValue = getRealValue(context);
            return TextUtils.isEmpty(realValue) ? "-" : realValue;
        }

        /**
         * When showEmpty is true the row always shows. Otherwise a text row needs non-empty text
         * and a file row needs at least one file.
         */
        public boolean isShow(Context context) {
            if (fieldType == DetailFieldType.Field) {
                return showEmpty || !TextUtils.isEmpty(getRealValue(context));
            } else {
                Collection<UploadFileModel> files = getFiles();
                return showEmpty || (files != null && !files.isEmpty());
            }
        }

        /**
         * Replaces only the held display value and leaves the record field untouched; it always
         * reports a change.
         */
        public boolean setValue(CharSequence value) {
            this.value = value;

            return true;
        }
    }

    /**
     * Values of this type are turned into text with a Context before any resource formatting.
     */
    public interface Stringable {
        String toString(Context context);
    }


    /**
     * Runtime retention is needed so getAnnotation can find it through reflection in getFields.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)


    public @interface FieldAnnotation {
        int index() default 0;

        @StringRes
        int[] titleResIds();

        @StringRes
        int valueResId() default IS_INVALID_ID;

        @StringRes
        int nonFormatResId() default IS_INVALID_ID;

        boolean showEmpty() default true;

        DetailFieldType type() default DetailFieldType.Field;
    }

    /**
     * Field rows show text, File rows show upload lists checked in the row constructor, and Title
     * marks a heading row.
     */
    public enum DetailFieldType{
        Field,
        File,
        Title
    }
}
