/*
 * Shows the signed-in user's profile screen: a photo header, the work place, an editable profile
 * text, and three collapsible sections for basic info, contact details, and education plus
 * certificates. Each resume requests user info, profile content, certificates and educations.
 * MyDataCallback chains the user-info result into a fresh user fetch and then a field-settings
 * request, whose BasicField list fills basicFieldMap. That map decides which enum-keyed rows and
 * the work place are shown. The education/certificate section waits until both the
 * certificatesLoaded and educationsLoaded flags are true. Picked photos arrive as a fragment
 * result and are uploaded as form data.
 */
package com.syvaro.skytube.ui.profile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.setFragmentResultListener

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey

import com.syvaro.httpclient.model.ImageFileModel
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.controller.APIClient
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.data.model.MyData
import app.ui.launchInWithDefaultErrorHandler
import com.syvaro.skytube.model.BasicField
import com.syvaro.skytube.model.Certificate
import com.syvaro.skytube.model.Education
import com.syvaro.skytube.model.PanelIcon
import com.syvaro.skytube.model.Profile
import com.syvaro.skytube.model.ProfileImg
import app.ui.onApiFailed
import com.syvaro.skytube.utils.Utils
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView
import com.syvaro.skytube.view.BaseFormFieldView
import com.syvaro.skytube.view.BaseSwipeRefreshLayout
import com.syvaro.skytube.view.EmployeeInfoView

import app.log.util.Logger
import app.profile.callbacks.ProfileCertificatesCallback
import app.profile.callbacks.ProfileContentCallback
import app.profile.callbacks.ProfileEducationsCallback
import app.profile.callbacks.ProfileSubmitCallback

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Handles clicks on the three section headers through onClick; certificate and education rows use
 * certificateToggleListener instead.
 */
class ProfileFragment : BaseFragment(),View.OnClickListener {

    // Photo
    private var attachments: List<ImageFileModel>? = null
    /**
     * Created in onCreateView and dereferenced with !! in hookOnResume and
     * onRequestPermissionsResult, so onCreateView must have run before either is called.
     */
    private var permissionHelper: BaseAttachmentSelectorFormFieldView.AttachPermissionHelper? = null
    private var attachmentSelector: BaseAttachmentSelectorFormFieldView? = null
    // Basic Info
    private var placeWrapView: View? = null
    private var workPlaceText: TextView? = null
    private var extensionText: TextView? = null
    /**
     * Internal, like originalContent, so code outside this class can fill the text;
     * saveProfileContent compares the edited text against originalContent before posting.
     */
    internal var contentEdit: EditText? = null
    internal var originalContent = ""
    private var containerLayout: LinearLayout? = null
    private var swipeLayout: BaseSwipeRefreshLayout? = null
    private var employeeInfoView: EmployeeInfoView? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.SH_Profile)
        disableBack()
        enableActionBar(true)

    }

    /**
     * Runs on each resume. It starts the refresh indicator, which MyDataCallback stops later, and
     * fires all the profile requests. Each loaded flag is reset to false just before its request,
     * so setSchoolCertificateLayout waits for both fresh responses rather than reusing the
     * previous pass.
     */
    override fun hookOnResume() {
        enableActionBar(false)
        setTitle(R.string.SH_Profile)
        disableBack()
        swipeLayout?.isRefreshing = true
        APIClient.getInstance().getUserInfoApp(activity,false, MyDataCallback())
        permissionHelper!!.checkUserAllowRequestPermission(attachmentSelector)
        SimpleAPIClient.getInstance().get(context, Profile.Content::class.java, ProfileContentCallback(this, this))
        certificatesLoaded = false
        SimpleAPIClient.getInstance().get(context, Profile.Certificates::class.java, ProfileCertificatesCallback(this, this)) //學經歷證書
        educationsLoaded = false
        SimpleAPIClient.getInstance().get(context, Profile.Educations::class.java, ProfileEducationsCallback(this, this)) //學經歷學歷
    }

    override fun getBottomPanelIndex(): PanelIcon {
        return PanelIcon.PROFILE
    }

    override fun getNetworkStatus(): NetworkStatus {
        return NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.PROFILE)
    }


    // region Basic Info
    private var myData: MyData = TubeApp.preferencesHelper.myData

    /**
     * Inflates one label/value row and stripes it by index: even rows get color_bgn_d8d5d0 and odd
     * rows get color_white_bgn. Callers pass a running count so the stripes alternate across rows
     * that were actually added.
     */
    private fun addInfoRow(rootLayout: LinearLayout?, index: Int, fieldName: String, fieldValue: String?) {
        val rootView = layoutInflater.inflate(R.layout.item_profile_info, null)
        val nameTextView = rootView.findViewById<TextView>(R.id.tv_profile_info_name)
        val valueTextView = rootView.findViewById<TextView>(R.id.tv_profile_info_value)

        nameTextView.text = fieldName
        valueTextView.text = fieldValue

        val backgroundResourceId: Int = if (index % 2 == 0) {
            R.color.color_bgn_d8d5d0
        } else {
            R.color.color_white_bgn
        }

        rootView.setBackgroundResource(backgroundResourceId)
        rootLayout?.addView((rootView))
    }

    /**
     * Clears the container, then adds rows in the map's iteration order. A BasicField.Field key is
     * skipped when basicFieldMap has no entry for its code or isFieldDisplayed rejects it;
     * otherwise its label is the configured field name. Any other key is shown as-is via toString.
     * Returns the number of rows added, for example 3 when 5 entries are given and 2 are filtered
     * out.
     */
    private fun addInfoRows(linearLayout: LinearLayout?, fields: Map<Any, String?>): Int {
        linearLayout?.removeAllViews()
        var index = 0
        for (field in fields) {
            val fieldName: String
            val key = field.key
            val value = field.value

            if (key is BasicField.Field) {
                val basicField = basicFieldMap[key.code] ?: continue
                if (!(isFieldDisplayed(key))) continue
                fieldName = basicField.name
            } else {
                fieldName = key.toString()
            }

            addInfoRow(linearLayout, index, fieldName, value)
            index++
        }

        return index
    }

    /**
     * Looks up displayCode rather than code. A missing entry counts as hidden, so before field
     * settings arrive, or after they fail and the map is cleared, every enum-keyed row is hidden.
     */
    private fun isFieldDisplayed(field: BasicField.Field) : Boolean {
        val basicField = basicFieldMap[field.displayCode]
        return basicField != null && basicField.isDisplay
    }


    // region Layouts
    private fun setInfoLayout() {

        // Labels come from a string array by fixed positions; only the indices used below are
        // read.
        val profileArray = resources.getStringArray(R.array.profile)

        // mutableMapOf keeps insertion order, so rows appear in the order entries are put here.
        // Two entries whose label strings are equal collapse into one, keeping the first position
        // and the later value.
        val infoList: MutableMap<Any, String?> = mutableMapOf()

        // Reads from the myData field, which starts from the stored preferences and is replaced
        // after the user fetch in MyDataCallback.
        val basicInfo = myData.userInfoProfile.basicInfo

        // These five entries are always put, even when their values are empty, unlike the addInfo
        // entries below.
        infoList.putAll(listOf(
            profileArray[0] to basicInfo.lastName,
            profileArray[1] to basicInfo.firstName,
            BasicField.Field.ENGLISH_NAME to basicInfo.englishName,
            profileArray[3] to basicInfo.nationText,
            profileArray[4] to basicInfo.genderText
        ))

        // Only non-empty values are added
        fun Any.addInfo(info: String?) {
            if (info != null && info.isNotEmpty()) {
                infoList[this] = info
            }
        }

        BasicField.Field.MILITARY_STATE.addInfo(basicInfo.armyStatusText)
        BasicField.Field.MILITARY_EXEMPT_REASON.addInfo(basicInfo.armyExemptReason)
        BasicField.Field.MILITARY_TYPE.addInfo(basicInfo.armyTypeText)
        BasicField.Field.MILITARY_DURATION.addInfo(basicInfo.getArmyDuration())

        profileArray[9].addInfo(basicInfo.idTypeText)
        profileArray[10].addInfo(basicInfo.idNumber)
        // The same FD_IDDocExpiryDate format is used with "", "2" and "3", which gives three
        // distinct labels, so the three expiry dates do not overwrite each other in the map.
        getString(R.string.FD_IDDocExpiryDate, "").addInfo(basicInfo.getFormatDate(basicInfo.idExpiryDate))

        getString(R.string.FD_IDDocType, "2").addInfo(basicInfo.idType2)
        getString(R.string.FD_IDDocNumber, "2").addInfo(basicInfo.idNumber2)
        getString(R.string.FD_IDDocExpiryDate, "2").addInfo(basicInfo.getFormatDate(basicInfo.idExpiryDate2))

        getString(R.string.FD_IDDocType, "3").addInfo(basicInfo.idType3)
        getString(R.string.FD_IDDocNumber, "3").addInfo(basicInfo.idNumber3)
        getString(R.string.FD_IDDocExpiryDate, "3").addInfo(basicInfo.getFormatDate(basicInfo.idExpiryDate3))

        // The entry date uses getFormatDate, while the birthday is shown as the raw value.
        infoList.putAll(listOf(
            getString(R.string.SH_DateOfEntry) to basicInfo.getFormatDate(basicInfo.entryTime),
            profileArray[11] to basicInfo.birthDay,
            BasicField.Field.MARRIAGE to basicInfo.maritalStatusText
        ))

        // The row count returned here is not needed, because nothing is appended after these rows.
        addInfoRows(infoContainer, infoList)

    }

    /**
     * Builds the contact section in the same way as setInfoLayout, except that every value is put,
     * with no empty-value filter.
     */
    private fun setContactLayout() {
        val profileArray = resources.getStringArray(R.array.profile_contact)
        val contact = myData.userInfoProfile.contact

        val infoList: MutableMap<Any, String> = mutableMapOf(
            BasicField.Field.CONTACT_PHONE_LOCAL to contact.landlineNumber,
            profileArray[1] to contact.mobileNumber,
            profileArray[2] to contact.permanentAddress,
            profileArray[3] to contact.contactAddress,
            BasicField.Field.EXTENSION_NUMBER to contact.extensionNumber,
            BasicField.Field.BUSINESS_MOBILE to contact.businessMobileNumber,
            BasicField.Field.BUSINESS_EMAIL to contact.businessEmail,
            BasicField.Field.PERSONAL_EMAIL to contact.personalEmail,
            profileArray[8] to contact.emergency,
            profileArray[9] to contact.emergencyRelationship,
            profileArray[10] to contact.emergencyLandlineNumber
        )

        // The returned count is used as the next stripe index. For example, if 7 rows were shown,
        // the emergency mobile row gets index 7 and the white background.
        val index = addInfoRows(contactContainer, infoList)

        // Added directly rather than through addInfoRows, so this row appears regardless of the
        // field settings.
        addInfoRow(contactContainer, index, profileArray[11], contact.emergencyMobileNumber)
    }

    /**
     * Maps each header row to its collapsible content layout. certificateToggleListener uses it to
     * hide all the contents and show the tapped one. It is cleared at the start of each rebuild
     * and in onDestroy.
     */
    private val headerToContentMap = HashMap<RelativeLayout, LinearLayout>()
    /**
     * Internal so callbacks can call it once they set the loaded flags and fill the lists. Each
     * call after the guard rebuilds the whole container from educations and then certificates.
     */
    internal fun setSchoolCertificateLayout() {

        // Wait for two API callbacks finished
        if (!(certificatesLoaded && educationsLoaded)) return

        headerToContentMap.clear()
        // Education
        certificateContainer?.removeAllViews()
        // Education headers alternate by their own index. These two values are recomputed in the
        // loop from educations.size, and after the loop they seed the certificate stripes. With 3
        // educations the headers are a2_1, a2_3, a2_1 and the first certificate gets a2_3. With no
        // educations the loop never runs, so the initial values apply and the first certificate
        // also gets a2_3.
        var headerBackgroundResourceId = R.drawable.tube_20150202_a2_1
        var contentBackgroundResourceId = R.drawable.tube_20150202_a2_3
        for ((i, education) in educations.withIndex()) {

            val contentView = layoutInflater.inflate(R.layout.item_profile_school_certificate_header, null)
            val nameTextView = contentView.findViewById<TextView>(R.id.tv_profile_folder_name)
            nameTextView.text = education.academyName

            val timeTextView = contentView.findViewById<TextView>(R.id.tv_profile_folder_time)
            timeTextView.text = education.duration

            val headerView = contentView.findViewById<RelativeLayout>(R.id.rl_profile_second_forder_indicator)

            headerView.setOnClickListener(certificateToggleListener)
            headerView.setBackgroundResource(if (i % 2 == 0) R.drawable.tube_20150202_a2_1 else R.drawable.tube_20150202_a2_3)
            certificateContainer?.addView(headerView)

            val view = layoutInflater.inflate(R.layout.item_profile_school_certificate_content, null)

            val isHighestDegreeTextView = view.findViewById<TextView>(R.id.tv_profile_sc_is_heighst_degree)
            val educationDegreeTextView = view.findViewById<TextView>(R.id.tv_profile_sc_education_degree)
            val schoolNameTextView = view.findViewById<TextView>(R.id.tv_profile_sc_schol_name)
            val deptCategoryTextView = view.findViewById<TextView>(R.id.tv_profile_sc_dept_category)
            val deptNameTextView = view.findViewById<TextView>(R.id.tv_profile_sc_dept_name)
            val schoolCategoryTextView = view.findViewById<TextView>(R.id.tv_profile_sc_school_category)
            val statusTextView = view.findViewById<TextView>(R.id.tv_profile_sc_status)
            val durationTextView = view.findViewById<TextView>(R.id.tv_profile_sc_duration)
            val locationTextView = view.findViewById<TextView>(R.id.tv_profile_sc_location)

            isHighestDegreeTextView.setText(if (education.isHighestDegree) R.string.SH_Yes else R.string.SH_No)
            educationDegreeTextView.text = education.academyDegree
            schoolNameTextView.text = education.academyName
            deptCategoryTextView.text = education.academicDeptCategory
            deptNameTextView.text = education.academicDeptName
            schoolCategoryTextView.text = education.educationCategory
            statusTextView.text = education.completionStatus
            durationTextView.text = education.duration
            locationTextView.text = education.academyLocation

            val contentLayout = view.findViewById<LinearLayout>(R.id.ll_profile_shool_certificate_content)
            // Content starts collapsed; only the toggle listener makes it visible.
            contentLayout.visibility = View.GONE
            certificateContainer?.addView(contentLayout)

            headerToContentMap[headerView] = contentLayout

            headerBackgroundResourceId = if (educations.size % 2 == 0) R.drawable.tube_20150202_a2_3 else R.drawable.tube_20150202_a2_1
            contentBackgroundResourceId = if (educations.size % 2 == 0) R.drawable.tube_20150202_a2_1 else R.drawable.tube_20150202_a2_3
        }

        for ((i, certificate) in certificates.withIndex()) {

            val name = certificate.name

            val contentView = layoutInflater.inflate(R.layout.item_profile_school_certificate_header_2, null)
            val nameTextView = contentView.findViewById<TextView>(R.id.tv_profile_folder_name)
            nameTextView.text = name

            val headerView = contentView.findViewById<RelativeLayout>(R.id.rl_profile_second_forder_indicator)

            headerView.setOnClickListener(certificateToggleListener)
            // Certificate rows continue the alternating backgrounds after the education rows
            headerView.setBackgroundResource(if (i % 2 == 0) contentBackgroundResourceId else headerBackgroundResourceId)
            certificateContainer?.addView(headerView)

            val view = layoutInflater.inflate(R.layout.item_profile_school_certificate_content_2, null)

            val nameTextView2 = view.findViewById<TextView>(R.id.tv_profile_sc_name)
            nameTextView2.text = certificate.name

            val unitTextView = view.findViewById<TextView>(R.id.tv_profile_sc_unit)
            unitTextView.text = certificate.unit

            val dateTextView = view.findViewById<TextView>(R.id.tv_profile_sc_date)
            dateTextView.text = certificate.date

            val extraTextView = view.findViewById<TextView>(R.id.tv_profile_sc_extra)
            extraTextView.text = certificate.notes

            val contentLayout = view.findViewById<LinearLayout>(R.id.ll_profile_shool_certificate_content)
            contentLayout.visibility = View.GONE
            certificateContainer?.addView(contentLayout)

            headerToContentMap[headerView] = contentLayout
        }

        // The empty view appears only when both lists are empty, because each item adds two
        // children.
        if (certificateContainer?.childCount == 0) {
            val emptyView = layoutInflater.inflate(R.layout.item_empty_view, null)
            val nameTextView = emptyView.findViewById<TextView>(R.id.name_text_view)
            nameTextView.setText(R.string.SH_NoEducationalInformation)
            certificateContainer?.addView(emptyView)
        }
    }

    /**
     * The work place text is always set, but its wrapper is visible only when the FACTORY_NAME
     * field is configured as displayed.
     */
    private fun setPlaceInfo() {
        workPlaceText?.text = myData.userInfoProfile.basicInfo.workLocation
        placeWrapView?.visibility = if (isFieldDisplayed(BasicField.Field.FACTORY_NAME)) View.VISIBLE else View.GONE
    }

    // endregion

    // endregion

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Denials are checked first and only show a toast. Otherwise the result goes to the
        // helper, and if neither permission is denied, the permission check is re-run after 300 ms
        // on the view's queue. Nothing is posted when the view is already gone.
        val checkPermissionHelper = permissionHelper!!
        if (checkPermissionHelper.isUserDenyCameraPermission(requestCode)) {
            Toast.makeText(context, R.string.SH_NoTurnOnCameraAuthorized, Toast.LENGTH_SHORT).show()
        } else if (checkPermissionHelper.isUserDenyStoragePermission) {
            Toast.makeText(context, R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show()
        } else {
            checkPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (!checkPermissionHelper.isUserDenyCameraPermission && !checkPermissionHelper.isUserDenyStoragePermission) {
                view?.postDelayed({
                    permissionHelper!!.checkUserAllowRequestPermission(attachmentSelector)
                }, 300)
            }
        }
    }

    /**
     *
     *
     * ▼ 切換小框事件
     *
     *
     */
    private var expandedSectionHeader: View? = null
    /**
     * Works as an accordion for education and certificate rows. The header's tag holds its open
     * state, with null meaning closed. Every content layout is hidden first, so at most one stays
     * open. Tapping a different header resets the previous header's tag and arrow. For example,
     * tapping A opens A; tapping B hides A, marks A closed and opens B; tapping B again closes it.
     */
    private val certificateToggleListener = View.OnClickListener { v ->
        val view = v
        val isToggleOpen = view.tag as Boolean?

        val newToggleOpen: Boolean
        val container: Int
        val arrowDrawableResourceId: Int
        // 未打開
        if (isToggleOpen == null || isToggleOpen == false) {
            newToggleOpen = true
            container = View.VISIBLE
            arrowDrawableResourceId = R.drawable.tube_20150202_up_w
        } else {
            // 已打開
            newToggleOpen = false
            container = View.GONE
            arrowDrawableResourceId = R.drawable.tube_20150202_more_w
        }
        view.tag = newToggleOpen
        val arrowIndicator = view.findViewById<ImageView>(R.id.iv_profile_arrow_indicator)
        arrowIndicator.setImageResource(arrowDrawableResourceId)

        for (layout in headerToContentMap.values) {
            layout.visibility = View.GONE
        }
        if (v != expandedCertificateHeader) {
            if (expandedCertificateHeader != null) {
                expandedCertificateHeader!!.tag = false
                val oldArrowIndicator = expandedCertificateHeader!!.findViewById<ImageView>(R.id.iv_profile_arrow_indicator)
                oldArrowIndicator.setImageResource(R.drawable.tube_20150202_more_w)
            }

            expandedCertificateHeader = view
        }
        // The tapped header's content gets the visibility computed above, after all others were
        // hidden.
        headerToContentMap[v as RelativeLayout]?.visibility = container
    }
    /**
     * Last header opened in the certificate accordion. It is compared by identity with the tapped
     * view.
     */
    private var expandedCertificateHeader: View? = null
    /**
     *
     *
     * ▼ 切換大框事件
     *
     *
     */
    override fun onClick(v: View) {

        // Same toggle pattern as certificateToggleListener, applied to the three section headers.
        // The section being opened or closed gets the new visibility, and the other two are always
        // hidden, so only one section is open at a time.
        val isToggleOpen = v.tag as Boolean?
        val newToggleOn: Boolean
        val contentViewVisibility: Int
        val arrowDrawableResourceId: Int

        // To be toggled on
        if (isToggleOpen == null || isToggleOpen == false) {
            newToggleOn = true
            contentViewVisibility = View.VISIBLE
            arrowDrawableResourceId = R.drawable.tube_20150202_up
        } else {
            newToggleOn = false
            contentViewVisibility = View.GONE
            arrowDrawableResourceId = R.drawable.tube_20150202_more
        }

        v.tag = newToggleOn
        val arrowIndicator = v.findViewById<ImageView>(R.id.iv_profile_arrow_indicator)
        arrowIndicator.setImageResource(arrowDrawableResourceId)

        when (v) {
            infoIndicator -> {
                infoContainer?.visibility = contentViewVisibility
                contactContainer?.visibility = View.GONE
                certificateContainer?.visibility = View.GONE
            }
            contactIndicator -> {
                contactContainer?.visibility = contentViewVisibility
                infoContainer?.visibility = View.GONE
                certificateContainer?.visibility = View.GONE
            }
            certificateIndicator -> {
                certificateContainer?.visibility = contentViewVisibility
                infoContainer?.visibility = View.GONE
                contactContainer?.visibility = View.GONE
            }
            else -> {
                certificateContainer?.visibility = View.GONE
                infoContainer?.visibility = View.GONE
                contactContainer?.visibility = View.GONE
            }
        }

        // When another section was open before, its tag is set back to false so its next tap opens
        // it instead of closing it.
        if (v != expandedSectionHeader) {
            if (expandedSectionHeader != null) {
                expandedSectionHeader!!.tag = false
                val oldArrowIndicator = expandedSectionHeader!!.findViewById<ImageView>(R.id.iv_profile_arrow_indicator)
                oldArrowIndicator.setImageResource(R.drawable.tube_20150202_more)
            }

            expandedSectionHeader = v
        }
    }
    /**
     * These containers and their indicator headers are bound in onCreateView. onClick matches the
     * clicked view against the indicators by identity.
     */
    private var infoContainer: LinearLayout? = null
    private var certificateContainer: LinearLayout? = null
    private var contactContainer: LinearLayout? = null
    private var infoIndicator: RelativeLayout? = null
    private var contactIndicator: RelativeLayout? = null
    private var certificateIndicator: RelativeLayout? = null

    /**
     * The touch listener below never consumes events, so it only triggers a save while the touch
     * still reaches its normal targets.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_profile, null)
        permissionHelper = BaseAttachmentSelectorFormFieldView.AttachPermissionHelper(this)
        attachmentSelector = BaseAttachmentSelectorFormFieldView(context)
        containerLayout = rootView.findViewById(R.id.ll_profile_container)

        // Any touch on the main container saves the edited profile text. The save only happens
        // while the text field has focus, because saveProfileContent checks that.
        containerLayout?.setOnTouchListener { _, _ ->
            saveProfileContent(this@ProfileFragment)
            false
        }

        attachments = ArrayList()

        // Receives a picked photo under "key_pick_attachment". A value of the wrong type is only
        // logged. A valid ImageFileModel shows the loading dialog and is posted as ProfileImg form
        // data with an empty extra-field map, and ProfileSubmitCallback handles the response.
        setFragmentResultListener("key_pick_attachment") { _, bundle ->
            val attachment = bundle["key_attachment"]
            if (attachment != null) {
                val file = attachment as? ImageFileModel
                if (file == null) {
                    Logger.error("Object cast failed, object: " + attachment + " expect: " + ImageFileModel::class.java)
                }
                if (file != null) {
                    showLoadDialog()

                    val basicInfoModel = ProfileImg(file)
                    SimpleAPIClient.getInstance().postFormData(context, basicInfoModel, HashMap<String, String>(),
                        ProfileSubmitCallback(this@ProfileFragment, this@ProfileFragment)
                    )
                }
            }
        }


        attachmentSelector!!.run {
            setOnValueChangedListener(object : BaseFormFieldView.OnValueChangedListener<List<ImageFileModel>> {
                override fun OnValueChanged(value: List<ImageFileModel>?, isInit: Boolean) {
                    attachments = value as List<ImageFileModel>?
                }
            })
        }

        // EmployeeInfoView wraps the header views. Its fileUpload selector replaces
        // attachmentSelector and is configured with permissionHelper, so both the camera button
        // and the photo open the same picker.
        employeeInfoView = EmployeeInfoView(rootView).apply {
            // Skipping the memory cache, disabling the disk cache and using the current time as
            // signature gives each load a unique cache key, so a newly uploaded photo is fetched
            // again instead of served from cache.
            Glide.with(rootView.context)
                .load(myData.userInfo.personalPicture)
                .skipMemoryCache(true)
                .signature(ObjectKey(System.currentTimeMillis()))
                .placeholder(R.drawable.photos)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(userImageView)

            attachmentSelector = fileUpload
            attachmentSelector!!.initDefaultConfig(permissionHelper)
            attachmentSelector!!.setFileSize(295) // 設定最大上傳大小
            btnCamera.setOnClickListener(AttachClickListener(0, rootView, this@ProfileFragment))
            userImageView.setOnClickListener(AttachClickListener(1, rootView, this@ProfileFragment))
        }

        placeWrapView = rootView.findViewById(R.id.tv_profile_place_wrap)
        workPlaceText = rootView.findViewById(R.id.tv_profile_place)
        extensionText = rootView.findViewById(R.id.tv_profile_extension)

        contentEdit = rootView.findViewById(R.id.et_profile_content)
        contentEdit?.run {
            // Saves only when the event is an Enter key event. Editor actions that arrive with a
            // null event return false and are left to default handling.
            setOnEditorActionListener { v, actionId, event ->
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    saveProfileContent(this@ProfileFragment)
                    true
                } else false
            }
        }

        infoIndicator = rootView.findViewById(R.id.rl_profile_info_indicator)
        contactIndicator = rootView.findViewById(R.id.rl_profile_contact_indicator)
        certificateIndicator = rootView.findViewById(R.id.rl_profile_school_certificate_indicator)

        infoContainer = rootView.findViewById(R.id.ll_profile_info_container)
        certificateContainer = rootView.findViewById(R.id.ll_profile_school_certificate_container)
        contactContainer = rootView.findViewById(R.id.ll_profile_contact_container)

        infoIndicator?.setOnClickListener(this)
        contactIndicator?.setOnClickListener(this)
        certificateIndicator?.setOnClickListener(this)

        swipeLayout = rootView.findViewById(R.id.laySwipe_profile)
        // Pull-to-refresh is turned off; the refresh indicator is only driven from code.
        swipeLayout?.isEnabled = false


        tracker.trackView(ProfileFragment::class.java, infoIndicator, getString(R.string.SH_EmpInformation))
        tracker.trackView(ProfileFragment::class.java, contactIndicator, getString(R.string.SH_ContactInformation))
        tracker.trackView(ProfileFragment::class.java, certificateIndicator, getString(R.string.SH_EducationalInformation))


        return rootView
    }

    /**
     * Clears the cached lists and maps when the fragment is destroyed, not when only its view is,
     * so they survive a view re-creation.
     */
    override fun onDestroy() {
        super.onDestroy()
        headerToContentMap.clear()
        basicFieldMap.clear()
        educations.clear()
        certificates.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops any user-info flow still being collected. A new MainScope is created
        // because a cancelled scope cannot start new coroutines, so the next resume can launch the
        // fetch again.
        userInfoScope.cancel()
        userInfoScope = MainScope()
    }

    /**
     * kind 0 (CAMERA) and kind 1 (ATTACHMENT) both open the attachment selector. Any other kind
     * throws when clicked.
     */
    class AttachClickListener(private val kind: Int, private val view: View, private val fragment: ProfileFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(kind) {
                Kind.ATTACHMENT -> {
                    fragment.attachmentSelector!!.performClick()
                }

                Kind.CAMERA -> {
                    fragment.attachmentSelector!!.performClick()
                }
                else -> throw NullPointerException()
            }
        }

        interface Kind {
            companion object {
                var ATTACHMENT = 1
                var CAMERA = 0
            }
        }
    }


    /**
     * Field settings keyed by BasicField code. It is filled only by task 12 in MyDataCallback and
     * read by addInfoRows, isFieldDisplayed and setPlaceInfo, so the layouts must be rebuilt after
     * it changes.
     */
    private val basicFieldMap = HashMap<String, BasicField>()
    /**
     * Scope for the user-info flow; it is replaced in onDestroyView.
     */
    private var userInfoScope = MainScope()
    /**
     * Receives both the user-info result (task 2) and the field-settings result (task 12).
     * getAllField is given this same callback, so its answer comes back here.
     */
    inner class MyDataCallback : APICallbackFactory.SimpleCallback(this@ProfileFragment) {
        override fun autoShowNetworkFailedToast(task: Int): Boolean {
            return false
        }

        override fun onNetworkFailed(task: Int) {
            // A network failure only stops the indicator; the layouts keep whatever they showed
            // before.
            setRefreshingState(false)
        }

        override fun onFailure(task: Int, message: String) {
            setRefreshingState(false)

            when (task) {
                // Field settings
                12 -> {
                    // The map is cleared before rebuilding, so every field-gated row and the work
                    // place are hidden, while plain labeled rows and the emergency mobile row
                    // still appear.
                    basicFieldMap.clear()
                    setPlaceInfo()
                    setInfoLayout()
                    setContactLayout()
                }
            }
        }

        override fun onSuccess(task: Int, data: Any) {

            when (task) {
                // User info
                2 -> {
                    // Checks the stored profile before fetching anything new. An invalid user is
                    // logged out and nothing else runs.
                    if (!myData.userInfoProfile.isValidUser()) {
                        Utils.logout(activity)
                        return
                    }

                    // If the fetch fails, getAllField is still requested so the field-gated
                    // layouts get built. Responses with a null body are dropped, and for those no
                    // field request is made here.
                    apolloApiService.fetchUserInfo()
                        .onApiFailed { APIClient.getInstance().getAllField(activity, false, false, this@MyDataCallback) }
                        .map { response ->
                            response.body()
                        }.filterNotNull()
                        .onEach { response ->
                            println(response)
                            // Mutates the shared myData and writes it back to preferences, so
                            // later reads in setInfoLayout and setContactLayout see the fetched
                            // user.
                            myData.userInfo = response.data
                            TubeApp.preferencesHelper.myData = myData
                            employeeInfoView?.setUpView(myData, true)
                            extensionText?.text = myData.userInfoProfile.contact.extensionNumber
                            print("myData.userInfo.personalPicture:"+myData.userInfo.personalPicture)
                            context?.let {
                                val request = Glide.with(it)
                                    .load(myData.userInfo.personalPicture)
                                    .skipMemoryCache(true)
                                    .signature(ObjectKey(System.currentTimeMillis()))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                // Reloads the photo with the same no-cache setup as onCreateView,
                                // but only while the fragment has a context and the header view
                                // exists.
                                employeeInfoView?.let { infoView -> request.into(infoView.userImageView) }
                                Logger.debug(myData.userInfo.personalPicture)
                            }

                            // Requested after the user data is stored, so the layouts built from
                            // the field settings use the fetched data. The refresh indicator stays
                            // on until that result or a failure arrives.
                            APIClient.getInstance().getAllField(activity, false, false, this@MyDataCallback)
                        }.launchInWithDefaultErrorHandler(userInfoScope)
                }
                // Field settings
                12 -> {
                    // The map is rebuilt from scratch; when two entries share a code, the later
                    // one wins. It must be filled before the three layout calls below, because all
                    // of them read it.
                    basicFieldMap.clear()
                    for (basicField in (data as List<BasicField>)) {
                        val code = basicField.code
                        basicFieldMap[code] = basicField
                    }

                    setPlaceInfo()
                    setInfoLayout()
                    setContactLayout()

                    setRefreshingState(false)
                }
            }
        }
    }

    private fun setRefreshingState(refreshing: Boolean) {
        swipeLayout?.isRefreshing = refreshing
    }

    /**
     * Set by the certificate and education callbacks and reset in hookOnResume;
     * setSchoolCertificateLayout builds only when both are true.
     */
    internal var educationsLoaded = false
    internal var certificatesLoaded = false
    /**
     * Filled by code outside this class and read by setSchoolCertificateLayout; cleared in
     * onDestroy.
     */
    internal val educations = ArrayList<Education>()
    internal val certificates = ArrayList<Certificate>()

    companion object {

        // Acts only while the text field has focus. Clearing focus first makes later touches on
        // the container do nothing until the user edits again. The text is posted, with no
        // callback, only when it differs from originalContent, and the keyboard is hidden either
        // way.
        private fun saveProfileContent(fragment: ProfileFragment) {
            fragment.contentEdit?.run {
                if (hasFocus()) {
                    clearFocus()

                    val newContent = text.toString()
                    if (newContent != fragment.originalContent) {
                        SimpleAPIClient.getInstance().post<Any>(context, Profile.Content(newContent), null)
                    }
                    Utils.hideSoftKeyboard(context, this)
                }
            }
        }

    }
}
