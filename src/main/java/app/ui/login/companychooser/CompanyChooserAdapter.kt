/*
 * Binds a fixed list of JobInfo entries into RecyclerView rows. onCreateViewHolder inflates one
 * data-bound row per holder, and onBindViewHolder fills it from jobs[position] with the company
 * name, a Glide-loaded logo and the binding variables. The list, code and view model are given
 * once in the constructor, so the row count is always jobs.count().
 */
package app.ui.login.companychooser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.ui.GlideApp
import app.databinding.CompanyChooserBaseBinding
import app.ui.dp
import com.syvaro.skytube.R
import com.syvaro.skytube.model.JobInfo
import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserViewModel

class CompanyChooserAdapter(
  private val jobs: List<JobInfo>,
  private val code: String,
  private val viewModel: CompanyChooserViewModel
) : RecyclerView.Adapter<CompanyChooserAdapter.CompanyViewHolder>() {

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) {
        holder.binding.apply {
            val info = jobs[position]
            companyName.text = info.companyName
            // The t parameter is joined with "&" when the path already holds a query and with "?"
            // otherwise: "logo.png" becomes "logo.png?t=<millis>", and "logo.png?v=2" becomes
            // "logo.png?v=2&t=<millis>". The image is center-cropped and then its corners are
            // rounded, and the default logo shows until it loads.
            info.companyLogoPath.let {
                // Timestamp query parameter keeps the logo URL from being served stale
                GlideApp.with(root.context)
                    .load("${info.companyLogoPath}${if (it.contains("?"))
                        "&" else "?"}t=${System.currentTimeMillis()}")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions().transforms(
                        CenterCrop(), RoundedCorners(8.dp)
                    ))
                    .placeholder(R.drawable.ic_company_logo_default)
                    .into(companyLogo)
            }
            // The JobInfo, the code and the view model are also set as binding variables.
            // executePendingBindings applies them right away instead of on the next frame, so the
            // row is filled before it is drawn.
            setJobInfo(jobs[position])
            setCompanyName(code)
            setViewModel(viewModel)
            executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder {
        val itemBinding: CompanyChooserBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.adapter_company_chooser_item,
            parent,
            false
        )
        return CompanyViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = jobs.count()

    class CompanyViewHolder(val binding: CompanyChooserBaseBinding) :
        RecyclerView.ViewHolder(binding.root)
}
