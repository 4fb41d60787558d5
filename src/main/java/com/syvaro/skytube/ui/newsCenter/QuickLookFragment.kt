/*
 * Shows the file whose absolute path comes in the navigation arguments, using a MuPDF reader view.
 * onCreate builds the File. onCreateView opens a MuPDFCore on that path and gives it to a
 * PageAdapter, which is bound to the reader view. onDestroyView releases the core, so each new
 * view opens its own core. Every resume sets the title to the file name. The file is deleted when
 * the fragment is destroyed for good.
 */
package com.syvaro.skytube.ui.newsCenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs

import com.artifex.mupdf.viewer.MuPDFCore
import com.artifex.mupdf.viewer.PageAdapter
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import app.databinding.ReaderViewBinding
import app.news.ui.QuickLookFragmentArgs

import java.io.File

class QuickLookFragment : BaseFragment()
{
    private var  binding      : ReaderViewBinding?  = null
    private var file :  File?   = null
    private var mupdfCore : MuPDFCore? = null
    private val navArgs by navArgs<QuickLookFragmentArgs>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        file  = navArgs.absolutePath.let { File(it)   }
    }
    override fun onCreateView( inflater: LayoutInflater, container:  ViewGroup?,
                               savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DataBindingUtil.inflate<ReaderViewBinding>(inflater, R.layout.fragment_quick_look, container, false)
        val core = file?.absolutePath.let { MuPDFCore(it)   }
        mupdfCore = core
        val pageAdapter = PageAdapter(context, core)
        binding.readerView.adapter=pageAdapter
        this.binding = binding
        return binding.root
    }
    override fun hookOnResume() {
        setTitle(file?.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change such as rotation the file is kept, so the recreated
        // fragment can open it again. Any other destruction removes it.
        if (activity?.isChangingConfigurations != true) file?.delete()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The core lives only as long as the view. Nulling it ensures a later onDestroyView cannot
        // release it twice.
        mupdfCore?.onDestroy()
        mupdfCore = null
    }
}
