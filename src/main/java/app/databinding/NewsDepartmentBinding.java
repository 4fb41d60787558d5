/*
 * Renders an announcement detail screen from a NewsDepartmentViewModel: title, date, sender, HTML
 * content, attachment name and size, capacity, limits, deadline and enrollment note, plus the
 * visibility of the registration, enrollment, divider and file button. setViewModel, invalidateAll
 * and three LiveData observers (announcement, can-join, type) set low bits in dirtyFlags.
 * executeBindings copies and clears those bits under the lock, recomputes values, and adds branch
 * bits to its local copy so later blocks run only for the branch taken. Four ItemClickListener
 * instances route clicks to onItemClick by index, which reads current LiveData values and passes
 * them to the view model's callbacks.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.home.module.ItemClickListener;
import app.news.ui.NewsCenterBindingAdapters;
import app.text.TextBuilders;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.Announcement;
import com.syvaro.skytube.data.model.AnnouncementEnrollment;
import com.syvaro.skytube.data.model.Attachment;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

@SuppressWarnings("unchecked")
public class NewsDepartmentBinding extends NewsDepartmentBindingBase implements ItemClickListener.ItemClickHandler {

    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // line_view has an ID but no binding expression. It is placed in slot 18 of the mapped
        // array so the constructor can pass it to the base class.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.line_view, 18);
    }
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 32, so
     * hasPendingBindings is true from creation.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final NestedScrollView scrollView;

    @Nullable
    public final View.OnClickListener joinClickListener;
    @Nullable
    public final View.OnClickListener cancelRegistrationClickListener;
    @Nullable
    public final View.OnClickListener registrationInfoClickListener;
    @Nullable
    public final View.OnClickListener fileClickListener;

    public NewsDepartmentBinding(@Nullable DataBindingComponent paramDataBindingComponent, @NonNull View paramView) {
        // Nineteen slots are mapped: index 0 is the NestedScrollView root, 1 to 17 are the tagged
        // views, and 18 is line_view from viewsWithIds.
        this(paramDataBindingComponent, paramView,
                ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 19, null, viewsWithIds));
    }

    private NewsDepartmentBinding(@Nullable DataBindingComponent paramDataBindingComponent, @NonNull View paramView, Object[] bindings) {
        // The 3 is the number of observable slots, matching registration IDs 0, 1 and 2 used in
        // executeBindings.
        super(
                paramDataBindingComponent,
                paramView, 3,
                (AppCompatButton) bindings[16],
                (AppCompatButton) bindings[17],
                (AppCompatButton) bindings[13],
                (AppCompatImageView) bindings[2],
                (View) bindings[18],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[15],
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[8]
        );
        this.cancelRegistrationButton.setTag(null);
        this.cancelButton.setTag(null);
        this.fileButton.setTag(null);
        this.typeIcon.setTag(null);
        this.lineView.setTag(null);
        this.registrationLayout.setTag(null);
        this.enrollmentLayout.setTag(null);
        this.scrollView =  (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.fileSizeText.setTag(null);
        this.capacityText.setTag(null);
        this.dateText.setTag(null);
        this.deadlineText.setTag(null);
        this.senderText.setTag(null);
        this.registrationText.setTag(null);
        this.limitText.setTag(null);
        this.contentText.setTag(null);
        this.titleText.setTag(null);
        this.registrationStatusText.setTag(null);
        this.setRootTag(paramView);
        // Each listener carries the index that onItemClick switches on: 1 file, 2 join, 3 cancel
        // registration, 4 registration info.
        this.joinClickListener = new ItemClickListener(this,2);
        this.cancelRegistrationClickListener = new ItemClickListener(this,3);
        this.registrationInfoClickListener = new ItemClickListener(this,4);
        this.fileClickListener = new ItemClickListener(this,1);
        // Sets bit 32, the only bit that attaches the click listeners, so the first pass wires
        // them and fills every view.
        this.invalidateAll();
    }

    @Override
    public final void onItemClick(int index, View view) {
        Unit fuc = null;
        switch (index){
            case 1: {
                NewsDepartmentViewModel viewModel = this.viewModel;
                if(viewModel ==null)
                    return;
                // Index 1 arrives from fileSizeText and hands the current announcement to the
                // attachment callback.
                Function1<? super Announcement, Unit> callback = viewModel.onTxtContentFile;
                if(callback ==null)
                    return;

                LiveData<Announcement> liveData =viewModel.announcementLiveData;
                if(liveData ==null)
                    return;

                Announcement announcement =liveData.getValue();
                fuc =callback.invoke(announcement);

                break;
            }
            case 2: {
                NewsDepartmentViewModel viewModel = this.viewModel;
                if(viewModel ==null)
                    return;
                // Index 2 arrives from fileButton, as wired in executeBindings, and hands over the
                // current type string.
                Function1<? super String, Unit> callback = viewModel.onNewsDepartmentJoin;
                if(callback ==null)
                    return;

                LiveData<String> liveData =viewModel.typeLiveData;
                if(liveData ==null)
                    return;

                String  type =liveData.getValue();
                fuc =callback.invoke(type);

                break;
            }
            case 3: {
                NewsDepartmentViewModel viewModel = this.viewModel;
                if(viewModel ==null)
                    return;
                // Index 3 arrives from cancelRegistrationButton and calls the callback with no
                // arguments.
                Function0<Unit> callback = viewModel.onDepartmentCancelRegistration;
                if(callback ==null)
                    return;

                 fuc =callback.invoke();

                break;
            }
            case 4: {
                NewsDepartmentViewModel viewModel = this.viewModel;
                if(viewModel ==null)
                    return;
                // Index 4 arrives from cancelButton and passes the announcement, the type and the
                // registration-open value. That value is a boxed Boolean read straight from
                // LiveData, so it may be null.
                Function3<? super Announcement, ? super String, ? super Boolean, Unit> callback = viewModel.onDepartmentRegistrationInfo;
                if(callback ==null)
                    return;

                LiveData<Announcement> liveData =viewModel.announcementLiveData;
                if(liveData ==null)
                    return;
                Announcement announcement =liveData.getValue();

                LiveData<String> typeLiveData =viewModel.typeLiveData;
                if(typeLiveData ==null)
                    return;
                String type =typeLiveData.getValue();

                LiveData<Boolean> registrationOpenLiveData =viewModel.registrationOpenLiveData;
                if(registrationOpenLiveData ==null)
                    return;
                Boolean opened =registrationOpenLiveData.getValue();

                fuc =(Unit)callback.invoke(announcement,type,opened);

                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a LiveData change arriving mid-pass
        // sets fresh bits and triggers another rebind instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewsDepartmentViewModel viewModel = this.viewModel;
        // 512 is the branch bit for a non-null announcement, and 134217728 (0x8000000) is the bit
        // for an existing enrollment. Both are tested by later blocks.
        long flag = 512 ;
        long flag2 =134217728;

        LiveData<Announcement> announcementLiveData = null;
        Announcement announcementValue = null;
        String typeValue = null;
        boolean canJoinValue = false;

        String announcementDate = null;
        int announcementCapacity = 0;
        String displayCreatorName = null;
        boolean dependentsRegistration = false;
        int announcementLimitRegistration = 0;
        String announcementTitle = null;
        boolean announcementRegistration = false;
        String announcementContent = null;
        AnnouncementEnrollment enrollment = null;
        float announcementFileSize = 0.0F;
        String fileName = null;
        String limitRegistrationString = null;
        boolean announcementNotNull = false;
        boolean announcementDateNull = false;
        boolean announcementCreatorNameNull = false;
        boolean hasLimitRegistration = false;
        boolean announcementTitleNull = false;
        boolean announcementContentNull = false;
        boolean hasEnrollment = false;

        // 0x37 covers the three LiveData bits (1, 2, 4), setViewModel (0x10) and invalidateAll
        // (0x20). Mask 49 (0x31) narrows this to announcement, view model and full refresh.
        if ((dirtyFlags & 0x37L) != 0) {

            if ((dirtyFlags & 49) != 0) {
                if(viewModel != null) {
                    announcementLiveData = viewModel.announcementLiveData;
                }
                // Registering slot 0 on each pass means a later change to the announcement
                // LiveData reaches onFieldChange as field 0, which sets bit 1.
                this.updateLiveDataRegistration(0, announcementLiveData);
                if (announcementLiveData != null)
                    announcementValue = announcementLiveData.getValue();

                Attachment attachment = null;
                int limitDependents =0;

                if (announcementValue != null) {
                    // read announcement.date
                    announcementDate = announcementValue.getDate();
                    // read announcement.attachment
                    attachment = announcementValue.getAttachment();
                    // read announcement.capacity
                    announcementCapacity = announcementValue.getCapacity();
                    // read announcement.displayCreatorName
                    displayCreatorName = announcementValue.getDisplayCreatorName();
                    // read announcement.dependentsRegistration
                    dependentsRegistration = announcementValue.getDependentsRegistration();
                    // read announcement.limitRegistration
                    announcementLimitRegistration = announcementValue.getLimitRegistration();
                    // read announcement.title
                    announcementTitle = announcementValue.getTitle();
                    // read announcement.registration
                    announcementRegistration = announcementValue.getRegistration();
                    limitDependents = announcementValue.getLimitDependents();
                    announcementContent = announcementValue.getContent();
                    enrollment = announcementValue.getEnrollment();
                }

                // From here the local flags gain branch bits. Each pair records which side of a
                // condition was taken, so later blocks test one bit instead of re-evaluating. For
                // example, a null date adds 8192 and a present date adds 4096.
                if (announcementRegistration) {
                    dirtyFlags |= 2097152;
                    dirtyFlags |= 33554432;
                } else {
                    dirtyFlags |= 1048576;
                    dirtyFlags |= 16777216 ;
                }

                announcementNotNull = announcementValue != null;
                if ((dirtyFlags & 49) != 0) {
                    if(announcementNotNull)
                        dirtyFlags |= flag ;
                    else
                        dirtyFlags |= 256;
                }

                announcementDateNull = announcementDate == null;
                announcementCreatorNameNull = displayCreatorName == null;
                // A limit of 0 or less counts as unlimited. The positive case sets 524288
                // (0x80000), which gates formatting the limit text further down.
                hasLimitRegistration = announcementLimitRegistration > 0;
                announcementTitleNull = announcementTitle == null;
                // With no announcement, limitDependents stays 0, so limitText still shows the
                // person string built from "0".
                String limitDependentsStr = Integer.toString(limitDependents);
                announcementContentNull = announcementContent == null;
                hasEnrollment = enrollment != null;

                if ((dirtyFlags & 49) != 0) {
                    if(announcementDateNull)
                        dirtyFlags |= 8192 ;
                    else
                        dirtyFlags |= 4096 ;
                }

                if ((dirtyFlags & 49) != 0) {
                    if(announcementCreatorNameNull)
                        dirtyFlags |= 32768;
                    else
                        dirtyFlags |= 16384;
                }
                if ((dirtyFlags & 49) != 0) {
                    if(hasLimitRegistration)
                        dirtyFlags |= 524288;
                    else
                        dirtyFlags |= 262144;
                }

                if ((dirtyFlags & 49) != 0) {
                    if(announcementTitleNull)
                        dirtyFlags |= 2048;
                    else
                        dirtyFlags |= 1024;
                }
                if ((dirtyFlags & 49) != 0) {
                    if(announcementContentNull)
                        dirtyFlags |= 536870912;
                    else
                        dirtyFlags |= 268435456 ;
                }
                if ((dirtyFlags & 49) != 0) {
                    // Bit 0x8000000 for an existing enrollment later selects building the
                    // registration note.
                    if(hasEnrollment)
                        dirtyFlags |= flag2 ;
                    else
                        dirtyFlags |= 67108864;
                }

                if(attachment != null) {
                    // Without an attachment the size stays 0.0 and the name null, which makes the
                    // file text fall back to the empty string resource.
                    announcementFileSize = attachment.getSizeByte();

                    fileName = attachment.getFileName();
                }

                Resources mRes = limitText.getResources();
                limitRegistrationString = String.format(mRes.getString(R.string.SH_Person), limitDependentsStr);
            }

            if ((dirtyFlags & 50) != 0) {
                LiveData<Boolean> canJoinLiveData =null;
                if(viewModel != null) {
                    canJoinLiveData = viewModel.canJoinLiveData;
                }
                this.updateLiveDataRegistration(1, canJoinLiveData);
                // safeUnbox turns a missing LiveData or a null value into false, which hides
                // fileButton.
                canJoinValue = ViewDataBinding.safeUnbox(canJoinLiveData != null ? canJoinLiveData.getValue() : null);
            }

            if ((dirtyFlags & 52) != 0) {
                LiveData<String> typeLiveData =null;
                if(viewModel != null) {
                    typeLiveData = viewModel.typeLiveData;
                }
                this.updateLiveDataRegistration(2, typeLiveData);
                if(typeLiveData != null) {
                    typeValue = typeLiveData.getValue();
                }
            }
        }

        String announcementContentString = null;
        String announcementTitleString = null;
        String announcementDateString = null;
        String creatorNameString = null;
        boolean registrationWithEnrollment = false;
        boolean registrationWithLimit = false;

        if((dirtyFlags & 0x31L) != 0) {

            // missing texts fall back to the empty placeholder
            announcementTitleString = announcementTitle;
            if(announcementTitleNull)
                announcementTitleString = titleText.getResources().getString(R.string.empty);
            announcementDateString = announcementDate;
            if(announcementDateNull)
                announcementDateString = dateText.getResources().getString(R.string.empty);
            creatorNameString = displayCreatorName;
            if(announcementCreatorNameNull)
                creatorNameString = senderText.getResources().getString(R.string.empty);

            // Both results require the registration switch to be on. Their outcomes are recorded
            // as 131072/65536 and 128/64, and 131072 (0x20000) later triggers another enrollment
            // ID read.
            registrationWithEnrollment = announcementRegistration && hasEnrollment;
            registrationWithLimit = announcementRegistration && hasLimitRegistration;

            announcementContentString = announcementContent;
            if(announcementContentNull)
                announcementContentString = contentText.getResources().getString(R.string.empty);

            if((dirtyFlags & 0x31L) != 0) {
                if(registrationWithEnrollment)
                    dirtyFlags |= 131072L;
                else
                    dirtyFlags |= 65536L;
            }

            if((dirtyFlags & 0x31L) != 0) {
                if(registrationWithLimit)
                    dirtyFlags |= 128L;
                else
                    dirtyFlags |= 64L;
            }
        }

        String  limitRegistrationString1 = null;

        // Runs only for a positive limit: a limit of 5 formats SH_Person with "5". Otherwise the
        // unlimited string is chosen further down.
        if((dirtyFlags & 0x80000L) != 0) {

            String  limitRegistrationStr = Integer.toString(announcementLimitRegistration);
            Resources mRes1 = registrationStatusText.getResources();
            limitRegistrationString1 = String.format(mRes1.getString(R.string.SH_Person), limitRegistrationStr);
        }

        // Starts from the LiveData read earlier, so the blocks below keep it when the view model
        // is null.
        LiveData<Announcement> registrationAnnouncementLiveData = announcementLiveData;
        String registrationNote = null;
        UUID enrollmentUUID =null;
        boolean hasEnrollmentId = false;

        // Runs when the announcement is non-null (0x200) or has an enrollment (0x8000000). It
        // re-reads the announcement to reach its enrollment.
        if ((dirtyFlags & 0x8000200L) != 0) {

            if(viewModel != null) {
                registrationAnnouncementLiveData = viewModel.announcementLiveData;
            }
            this.updateLiveDataRegistration(0, registrationAnnouncementLiveData );

            if (registrationAnnouncementLiveData != null)
                announcementValue = registrationAnnouncementLiveData.getValue();

            String registrationAnnouncementDate = null;
            if((dirtyFlags & 0x8000000L) != 0) {
                if(announcementValue != null)
                    registrationAnnouncementDate = announcementValue.getDate();
            }
            if(announcementValue != null)
                enrollment = announcementValue.getEnrollment();

            if((dirtyFlags & 0x8000000L) != 0) {
                // A missing enrollment formats its number as "0". The note combines the
                // announcement date with that number, e.g. number 3 gives the completed text with
                // "3".
                String enrollmentNumberStr = Integer.toString(enrollment != null ? enrollment.getNumber() : 0);
                Resources mRes = registrationText.getResources();
                registrationNote = String.format(mRes.getString(R.string.FD_RegistrationCompleted), registrationAnnouncementDate, enrollmentNumberStr);
            }

            if ((dirtyFlags & 0x200L) != 0) {

                if (enrollment != null)
                   enrollmentUUID =  enrollment.getAnnouncementEnrollmentId();

                // Whether the ID exists is stored as bit 0x800000 (present) or 0x400000 (absent)
                // for the visibility step below.
                hasEnrollmentId = enrollmentUUID != null;

                if ((dirtyFlags & 0x20200L) != 0) {
                    if(hasEnrollmentId)
                        dirtyFlags |= 0x800000L;
                    else
                        dirtyFlags |= 0x400000L;
                }
            }
        }

        String registrationStatusString = null;
        String registrationNoteString = null;
        if((dirtyFlags & 0x31L) != 0) {

            // Unlimited announcements show FD_UnlimitedRegistration. The note text becomes empty
            // when there is no enrollment.
            if(hasLimitRegistration)
                registrationStatusString = limitRegistrationString1;
            else
                registrationStatusString = registrationStatusText.getResources().getString(R.string.FD_UnlimitedRegistration);

            if(hasEnrollment)
                registrationNoteString = registrationNote;
            else
                registrationNoteString ="";
        }

        // Example: registration on, a limit of 3 and dependents registration true show the
        // divider; any false condition hides it.
        boolean dependentsVisible = (dirtyFlags & 0x31L) != 0 && registrationWithLimit ? dependentsRegistration : false;

        // Repeats the enrollment ID lookup when bit 0x20000 is set, keeping hasEnrollmentId and
        // its bit in step with the same announcement value.
        if ((dirtyFlags & 0x20000L) != 0) {
            if(viewModel != null) {
                registrationAnnouncementLiveData = viewModel.announcementLiveData;
            }
            this.updateLiveDataRegistration(0, registrationAnnouncementLiveData);
            if (registrationAnnouncementLiveData != null)
                announcementValue = registrationAnnouncementLiveData.getValue();
            if (announcementValue != null)
                enrollment = announcementValue.getEnrollment();
            if (enrollment != null)
                enrollmentUUID = enrollment.getAnnouncementEnrollmentId();

            hasEnrollmentId = enrollmentUUID != null;

            if ((dirtyFlags & 0x20200L) != 0) {
                if(hasEnrollmentId)
                    dirtyFlags |= 0x800000L;
                else
                    dirtyFlags |= 0x400000L;
            }
        }

        boolean enrollmentShown = false;

        // Under 0x400000 the ID was found missing. Only a UUID string of nonzero length would set
        // enrollmentShown here.
        if((dirtyFlags & 0x400000L) != 0) {

            String  enrollmentUUIDString = null;
            if(enrollmentUUID !=null)
                enrollmentUUIDString = enrollmentUUID.toString();

            int  enrollmentUUIDLength = 0;
            if(enrollmentUUIDString !=null)
                enrollmentUUIDLength = enrollmentUUIDString.length();

            if(enrollmentUUIDLength > 0)
                enrollmentShown = true;
        }

        // Under 0x200 or 0x20000, an existing enrollment ID shows the enrollment. With neither bit
        // set, the result is forced to false.
        if((dirtyFlags & 0x20200L) != 0) {
            if(hasEnrollmentId)
                enrollmentShown = true;
        } else {
            enrollmentShown = false;
        }

        boolean registrationTextVisible = false;
        boolean enrollmentLayoutVisible = false;

        // registrationText shows only for a non-null announcement, and enrollmentLayout only when
        // registration is on with an enrollment. Both also need enrollmentShown.
        if((dirtyFlags & 0x31L) != 0) {
            if(announcementNotNull)
                registrationTextVisible = enrollmentShown;

            if(registrationWithEnrollment)
                enrollmentLayoutVisible = enrollmentShown;
        }

        if ((dirtyFlags & 32) != 0) {
            // Listeners are attached only on a full refresh (bit 32). Per the constructor's
            // indices, fileButton triggers the join callback and cancelButton the
            // registration-info callback.
            CommonBindings.bindOnClick(this.cancelRegistrationButton, this.cancelRegistrationClickListener);
            CommonBindings.bindOnClick(this.cancelButton, this.registrationInfoClickListener);
            CommonBindings.bindOnClick(this.fileButton, this.joinClickListener);
            CommonBindings.bindOnClick(this.fileSizeText, this.fileClickListener);
        }

        if ((dirtyFlags & 50) != 0) {
            // fileButton visibility follows canJoinLiveData, not the attachment.
            CommonBindings.setVisibleGone(fileButton, canJoinValue);
        }
        if ((dirtyFlags & 52) != 0) {
            NewsCenterBindingAdapters.bindTypeIcon(this.typeIcon, typeValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            CommonBindings.setVisibleGone(lineView, dependentsVisible);
            CommonBindings.setVisibleGone(this.registrationLayout, announcementRegistration);
            CommonBindings.setVisibleGone(enrollmentLayout, enrollmentLayoutVisible);

            // Example: 2048 bytes gives 2048/1024 = 2.0, formatted in the default locale as
            // "2.00KB", so a file a.pdf shows "a.pdf(2.00KB)". An empty or null name shows the
            // empty string resource instead.
            String fileSize = "%.2f";

            Resources mRes2 = fileSizeText.getResources();
            Object[] objects = new Object[1];
            objects[0] =Float.valueOf( announcementFileSize/1024 );
            String kbStr = String.format(fileSize,objects)+"KB";
            String fileNameString = "";
            if(fileName == null || fileName.length() == 0)
                fileNameString = mRes2.getString(R.string.empty);
            else
                fileNameString = fileName+"("+kbStr+")";

            fileSizeText.setText(fileNameString);
            CommonBindings.setVisibleGone(this.capacityText, dependentsRegistration);
            Resources mRes3 = capacityText.getResources();
            StringBuilder capacityBuilder = TextBuilders.newBuilderString("");
            // Negative capacities are clamped, so -3 is shown as "0" in the person string.
            capacityBuilder.append(Math.max(0, announcementCapacity));
            String anString = capacityBuilder.toString();
            String capacityMax = mRes3.getString(R.string.SH_Person, anString);
            capacityText.setText(capacityMax);
            TextViewBindingAdapter.setText(this.dateText, announcementDateString);

            Calendar calendar = Calendar.getInstance();
            long timeInMillis1 = calendar.getTimeInMillis();

            // A missing announcement or deadline leaves 0, so the current time is always later and
            // the closed text is shown. Otherwise the announcement's own deadline text appears
            // until the deadline passes.
            long announcementRegistrationDeadline =0L;
            if(announcementValue != null) {
                Date registrationDeadline = announcementValue.getRegistrationDeadline();
                if(registrationDeadline != null)
                    announcementRegistrationDeadline = registrationDeadline.getTime();
            }

            if(timeInMillis1>announcementRegistrationDeadline)
                deadlineText.setText(R.string.FD_RegistrationClosed);
            else
                deadlineText.setText(announcementValue!=null?announcementValue.getDeadLine():null);

            TextViewBindingAdapter.setText(this.senderText, creatorNameString);
            TextViewBindingAdapter.setText(this.registrationText, registrationNoteString);
            CommonBindings.setVisibleGone(this.registrationText, registrationTextVisible);
            TextViewBindingAdapter.setText(this.limitText, limitRegistrationString);

            // Content cannot be null here because the empty string resource replaced it. Compact
            // mode separates block elements with single line breaks.
            contentText.setText(HtmlCompat.fromHtml(announcementContentString, HtmlCompat.FROM_HTML_MODE_COMPACT));

            TextViewBindingAdapter.setText(this.titleText, announcementTitleString);
            TextViewBindingAdapter.setText(this.registrationStatusText, registrationStatusString);
        }
    }

    @Override
    public void setViewModel(@Nullable NewsDepartmentViewModel viewModel) {
        // Bit 0x10 makes the next pass re-read and re-register all three LiveData. Property ID 20
        // matches the variable ID accepted in setVariable.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return  this.dirtyFlags != 0;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 alone is enough for a full refresh, because each base mask (0x37, 49, 50, 52)
            // includes 0x20.
            this.dirtyFlags = 32;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int fuc, final Object paramObject, final int paramInt) {
        // The first argument is the slot given to updateLiveDataRegistration: 0 is the
        // announcement, 1 can-join and 2 type. Their handlers set bits 1, 2 and 4 respectively,
        // and returning true requests a rebind.
        switch (fuc) {
            case 0:
            {   LiveData<Announcement> liveData = (LiveData<Announcement>) paramObject;
                return this.onChangeAnnouncement(paramInt);
            }
            case 1:
            {   LiveData<Boolean> liveData = (LiveData<Boolean>) paramObject;
                return this.onChangeRegistration(paramInt);
            }
            case 2:
            {   LiveData<String> liveData = (LiveData<String>) paramObject;
                return this.onChangeContent(paramInt);
            }
        }
        return false;
    }

    public final boolean onChangeAnnouncement( final int v) {
        // Only property ID 0 marks the announcement dirty. Any other ID returns false and leaves
        // the flags unchanged.
        switch (v) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                    return true;
                }
        }
        return false;
    }

    public final boolean onChangeRegistration( final int v) {
        switch (v) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    return true;
                }
        }
        return false;
    }

    public final boolean onChangeContent( final int v) {
        switch (v) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean setVariable( final int variableId, @Nullable final Object value)  {
        boolean variableSet = true;
        if (1 == variableId)
        {
            // the announcement variable is accepted but not bound
            com.syvaro.skytube.model.Announcement announcement = (com.syvaro.skytube.model.Announcement) value;
        }
        else if (20 == variableId)
        {
            this.setViewModel((NewsDepartmentViewModel) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
