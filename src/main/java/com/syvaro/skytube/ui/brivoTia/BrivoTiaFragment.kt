/*
 * Hosts a WebView for the url passed in navigation arguments and signs it in with an access-token
 * cookie. onCreate pops the back stack for an empty url, reads the home deep link, and replaces
 * all WebView cookies with the token cookie before any page loads. onCreateView configures the
 * WebView and turns a page start at the home deep link into in-app navigation. It also sends
 * file-upload requests to a system chooser, whose result reaches the page through the stored
 * filePathCallback.
 */
package com.syvaro.skytube.ui.brivoTia

import android.app.Activity
import android.content.ActivityNotFoundException
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.databinding.WebViewBinding
import app.brivotia.BrivoTiaFragmentArgs
import app.brivotia.BrivoTiaViewModel

import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp

class BrivoTiaFragment : BaseFragment() {
    override fun hookOnResume() {
        setTitle(args.title)
    }

    private lateinit var binding: WebViewBinding
    private val viewModel by viewModels<BrivoTiaViewModel>()
    private val args by navArgs<BrivoTiaFragmentArgs>()
    /**
     * Holds at most one pending upload request from the page; it is answered and cleared by the
     * launcher result, or replaced in onShowFileChooser.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registered in a property initializer because Activity Result launchers must be registered
     * before the fragment is started.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, result.data))
            filePathCallback = null // reset the filePathCallback
        }

    private var homeUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Popping does not return from the method, so the rest of onCreate still runs for an empty
        // url.
        if (args.url.isEmpty())
            findNavController().popBackStack()

        homeUrl = getString(R.string.deep_link_home)

        CookieManager.getInstance().run {
            setAcceptCookie(true)
            // All existing cookies are cleared first, which leaves the token cookie set below as
            // the one added here.
            removeAllCookies(null)
            // The bank pages' host follows the backend-host setting (BackendHost); the cookie goes to its domain.
            val domain = com.syvaro.skytube.api.BackendHost.of("https://bank.portal.example/").let { if (it.startsWith("https://bank.portal.example/")) ".portal.example" else Uri.parse(it).host }
            // The cookie is name=token from the stored web-banking status, with a Domain attribute
            // set to the domain picked above. That is the leading-dot parent domain while the host
            // still begins with the default address, and otherwise the parsed host.
            setCookie(
                domain, "${TubeApp.Companion.preferencesHelper.webBankingStatus.accessTokenCookieName}=${TubeApp.Companion.preferencesHelper.webBankingStatus.accessToken}; Domain=$domain"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WebViewBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.webView.settings.javaScriptEnabled = true
        // Pages always load from the network and never from the cache.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Only an exact string match with the home deep link triggers app navigation, and
                // in that case super is skipped.
                if (url == homeUrl) {
                    val iDeepLink = Uri.parse(getString(R.string.deep_link_home))
                    findNavController().navigate(iDeepLink)
                }
                else super.onPageStarted(view, url, favicon)
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // A still-pending request is answered with null first, because the WebView waits
                // for each callback to receive a value.
                this@BrivoTiaFragment.filePathCallback?.onReceiveValue(null)
                this@BrivoTiaFragment.filePathCallback = filePathCallback
                try {
                    fileChooserLauncher.launch(fileChooserParams?.createIntent())
                } catch (e: ActivityNotFoundException) {
                    // unable to open file chooser
                    this@BrivoTiaFragment.filePathCallback = null
                    // Returning false tells the WebView that no chooser was shown, so the dropped
                    // callback is not answered later.
                    return false
                }
                return true
            }
        }

        viewModel.mutableUrl.value = args.url

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object
}
