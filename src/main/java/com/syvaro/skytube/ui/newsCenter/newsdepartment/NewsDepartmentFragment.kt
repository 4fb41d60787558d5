/*
 * Shows a news center announcement and lets the user join, cancel or review a registration, or
 * open its attachment. The view model is keyed by the news center's id and type, taken from
 * navigation args or else from a parcelable under "args". onCreateView installs the view model's
 * action callbacks and starts the announcement fetch. onViewCreated links the loading flag to a
 * dialog and loads enrollment data for the type. Joining, and an OK result from the registration
 * list activity, both open the registration screen with that type's dependent data.
 */
package com.syvaro.skytube.ui.newsCenter.newsdepartment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.data.model.NewsCenter
import com.syvaro.skytube.ui.newsCenter.RegistrationFormListActivity
import com.syvaro.skytube.utils.DownloadFileHelper
import com.syvaro.skytube.utils.UIHelper
import com.syvaro.skytube.utils.Utils
import app.news.ui.QuickLookFragmentArgs
import app.news.department.NewsDepartmentFragmentArgs
import app.news.department.NewsDepartmentRegistrationFragmentArgs
import app.ui.navigateForwardWithDefaults
import app.databinding.NewsDepartmentBindingBase
import java.io.File
import okhttp3.ResponseBody
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewsDepartmentFragment : BaseFragment() {

    private lateinit var binding : NewsDepartmentBindingBase
    private val args by navArgs<NewsDepartmentFragmentArgs>()
    /**
     * Fallback news center from the "args" bundle entry; it is set only when the view model's
     * parameter lambda runs, so it stays null until the view model is first used.
     */
    private var newsCenter: NewsCenter? = null
    /**
     * The lambda runs on first access of viewModel, which happens in onCreateView, so hookOnResume
     * can rely on newsCenter by then; the navigation arg wins over the bundle value for both id
     * and type.
     */
    private val viewModel : NewsDepartmentViewModel by viewModel{
        newsCenter = arguments?.getParcelable("args")
        parametersOf(args.newsCenter?.id?.toString() ?: newsCenter?.id.toString(), args.newsCenter?.type ?: newsCenter?.type)
    }
    /**
     * Kept so a later permission result can be passed to the helper that asked for it.
     */
    private var downloadHelper: DownloadFileHelper.EnhancedDownloadFileHelper? = null
    /**
     * Built in onCreate, so it is non-null when onCreateView hands it to the download helper.
     */
    private var apiCallback: APICallbackFactory.SimpleCallback? = null

    // Saves the downloaded attachment to internal storage and opens it in the quick look screen
    private val downloadSuccessHandler: (ResponseBody) -> Unit = { resp ->
        viewModel.announcement.value?.attachment?.fileName?.let { fileName ->
            val baseDir = binding.root.context.filesDir
            val file = File(baseDir, fileName)
            // Canonical paths resolve ".." segments, so a file name such as "../x" lands outside
            // filesDir, fails this prefix check and only shows the code 60 toast.
            if (!file.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
                showErrorToast(activity, 60, null)
                return@let
            }
            val inputStream = resp.byteStream()
            // The stream is fully copied to the file before quick look gets its absolute path.
            inputStream.use {
                file.outputStream().use { output ->
                    inputStream.copyTo(output)
                }
                inputStream.close()
                findNavController().navigateForwardWithDefaults(R.id.quickLookFragment, QuickLookFragmentArgs(file.absolutePath).toBundle())
            }
        }
    }

    override fun hookOnResume() {
        // The title comes from the type helper, falling back to the bundle news center when no
        // navigation arg was given.
        setTitle(UIHelper.NewsCenterHelper.getType(args.newsCenter ?: newsCenter).titleResourceID)
    }

    /**
     * The current announcement and the dependent data go to the registration screen as arguments;
     * a null list stays null in the args.
     */
    private fun navigateToRegistration(data: List<AnnouncementDependentData>?){
        findNavController()
            .navigateForwardWithDefaults(R.id.newsDepartmentRegistrationFragment,
                NewsDepartmentRegistrationFragmentArgs(viewModel.announcement.value, data?.toTypedArray()).toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 19 is the request code passed to startActivityForResult in onDepartmentRegistrationInfo,
        // so only that activity's OK result leads here.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK){
            navigateToRegistration(viewModel.getDependentDataByType(viewModel.type.value))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // LinkMovementMethod makes links in the content text clickable, and the lifecycle owner
        // lets the binding observe the view model's LiveData.
        binding = NewsDepartmentBindingBase.inflate(inflater, container, false).also{ b ->
            b.contentText.movementMethod = LinkMovementMethod.getInstance()
            b.setViewModel(viewModel)
            b.lifecycleOwner = viewLifecycleOwner
        }

        viewModel.apply {
            onNewsDepartmentJoin = { type: String ->
                if (!Utils.showNetworkFailedToastIfOffline(activity)){
                    val data = viewModel.getDependentDataByType(type)
                    navigateToRegistration(data)
                }
            }

            // deleteRegistration is called from the dialog's button listener, not straight away.
            onDepartmentCancelRegistration = {
                Utils.showDialog(activity, R.string.SH_Confirm, R.string.SH_ConfirmCancel) { _, _ ->
                    deleteRegistration()
                }
            }

            // The dependent data list is copied into an ArrayList because the intent extra takes
            // ArrayList; the activity's result returns through onActivityResult.
            onDepartmentRegistrationInfo = { announcement: Announcement, type: String, isFix: Boolean ->
                val data = viewModel.getDependentDataByType(type)
                val intent = Intent(context, RegistrationFormListActivity::class.java).apply {
                    putExtra("key_is_fix", isFix)
                    putExtra("key_announcement", announcement)
                    putParcelableArrayListExtra("key_dependent", ArrayList(data))
                }

                startActivityForResult(intent, 19)
            }

            onTxtContentFile = {
                var type = ""

                it.attachment?.fileName?.apply {
                    // The extension starts after the first dot, and a dot at index 0 gives no
                    // type; "report.pdf" gives "pdf", but "a.b.pdf" gives "b.pdf" and "PDF" is not
                    // matched, so both use the download helper.
                    indexOf('.').takeIf { it > 0 }?.also { n ->
                        type = it.attachment?.fileName?.substring(n + 1) ?: ""
                    }
                }

                // Images and PDFs are viewed in the app, other files go through the download helper
                if (listOf("jpg","pdf","png","jpeg").contains(type)){
                    // The body goes to downloadSuccessHandler, which saves it under filesDir and
                    // opens quick look.
                    viewModel
                        .viewAttachment(it.attachment?.url.toString(), { body -> downloadSuccessHandler(body) }){ generalError ->
                            showErrorToast(activity, 60, generalError.error.toString())
                        }
                } else {
                    // The helper is stored so onRequestPermissionsResult can pass it the outcome
                    // of a permission request.
                    downloadHelper = DownloadFileHelper.EnhancedDownloadFileHelper.downloadWithTube(
                        this@NewsDepartmentFragment,
                        it.attachment?.getSubStringUrl(),
                        it.attachment?.fileName,
                        apiCallback)
                }
            }
        }

        // The HTTP status code is passed as the toast code, so only 18 or 60 pick their own texts.
        viewModel.fetchNewsCompanyAnnouncement {
            showErrorToast(activity, it.meta.httpStatusCode.toInt(), it.error.toString())
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog follows the loading flag for as long as the view lifecycle lasts.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, {
            if (it){
                showLoadDialog()
            }else{
                dismissLoadDialog()
            }
        })

        fetchAnnouncementDependents()
    }

    private fun fetchAnnouncementDependents() {
        // Only "announcement" and "deptannouncement" fetch enrollment data; any other or null type
        // fetches nothing.
        when (viewModel.type.value) {
            "announcement" -> viewModel.fetchNewsCompanyEnrollment {
                showErrorToast(activity, it.meta.httpStatusCode.toInt(), it.error.toString())
            }
            "deptannouncement" -> viewModel.fetchNewsDepartmentEnrollment {
                showErrorToast(activity, it.meta.httpStatusCode.toInt(), it.error.toString())
            }
        }
    }

    fun deleteRegistration() {
        // On success the screen is popped; on failure code 18 shows the cancel-failed toast.
        viewModel.deleteRegistration({
            Toast.makeText(activity, R.string.SH_CancelSuccess, Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        }, { errorResponse ->
            showErrorToast(activity, 18, errorResponse.error.toString())
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiCallback = object : APICallbackFactory.SimpleCallback(this){
            override fun onSuccess(task: Int, data: Any) {
                dismissLoadDialog()
                (activity as? MainFragmentActivity)?.apply {
                    // The success data is cast to Long and kept as a download id on the host
                    // activity, only when that activity is a MainFragmentActivity.
                    downloadIds.add(data as Long)
                }
            }

            override fun onFailure(task: Int, message: String) {
                dismissLoadDialog()
                // The task number is used as the toast code.
                showErrorToast(activity, task, message)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The reference is cleared after one forward, so each download helper gets at most one
        // permission result.
        downloadHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        downloadHelper = null
    }

    companion object{
        const val DEFAULT_VALUE = 0
        // 18: cancelling a registration failed, 60: viewing an attachment failed
        private fun showErrorToast(ctx : Context?, code : Int, msg : String?){
            Toast.makeText(ctx,
                when(code){
                    18 -> R.string.SH_CancelFailed
                    60 -> R.string.SH_DownloadFailed
                    else -> R.string.SH_CancelFailed
                },
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
