/*
 * Runnable that fills a detail screen from one BraroNexDetail: labelled text fields, HTML body
 * content, and one button per attachment added to the linearAttachment container. On click, a
 * button looks up its attachment by index in the fragment's braroNexDetailRes and takes the text
 * after the last dot as the extension. It sends png, pdf, jpeg and jpg files through the
 * fragment's viewAttachment. Any other file goes to
 * DownloadFileHelper.EnhancedDownloadFileHelper.downloadWithTube with a path that has api/ removed
 * and the fragment's callback.
 */
package app.braronex.ui;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.Attachment;
import com.syvaro.skytube.data.model.BraroNexDetail;
import com.syvaro.skytube.ui.braroNex.BraroNexDetailFragment;
import com.syvaro.skytube.ui.braroNex.AttachmentErrorBlock;
import com.syvaro.skytube.ui.braroNex.AttachmentSaveBlock;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DateFormatterUtils.Formatter;
import com.syvaro.skytube.utils.DownloadFileHelper;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Fills the rule detail views from one BraroNexDetail and adds a button per attachment; it
 * touches views, so it must run on the main thread.
 */
public final class BraroNexDetailPopulator implements Runnable {
    public BraroNexDetailPopulator(BraroNexDetailFragment fragment, @NotNull BraroNexDetail detail) {
        super();
        this.fragment = fragment;
        this.detail = detail;
    }

    @Override
    @lombok.SneakyThrows // getFormattedDate declares ParseException; as in Kotlin, it propagates unchecked
    public final void run() {
        TextView textView = (TextView) fragment.requireView().findViewById(R.id.tv_title);
        textView.setText(detail.getLanguageTitle());
        textView = (TextView) fragment.requireView().findViewById(R.id.tv_publish_date);
        // The date string is converted from the DATE_TIME_TZ_DASH pattern to the DATE_TIME_SLASH
        // pattern, and each label gets the " : " prefix.
        textView.setText(" : " + DateFormatterUtils.getFormattedDate(Formatter.DATE_TIME_SLASH, detail.getPublishedDate(), Formatter.DATE_TIME_TZ_DASH));
        textView = (TextView) fragment.requireView().findViewById(R.id.tv_revision_date);
        textView.setText(" : " + DateFormatterUtils.getFormattedDate(Formatter.DATE_TIME_SLASH, detail.getRevisionDate(), Formatter.DATE_TIME_TZ_DASH));
        textView = (TextView) fragment.requireView().findViewById(R.id.tv_document_id);
        // String concatenation turns a null value into the text " : null" instead of failing.
        textView.setText(" : " + detail.getDocumentId());
        textView = (TextView) fragment.requireView().findViewById(R.id.tv_version);
        textView.setText(" : " + detail.getVersion());
        textView = (TextView) fragment.requireView().findViewById(R.id.tv_unit);
        textView.setText(" : " + detail.getDepartment());
        textView = (TextView) fragment.requireView().findViewById(R.id.tv_contactor);
        textView.setText(" : " + detail.getContacter());
        // The two-argument Html.fromHtml exists only from API 24; flag 0 is the legacy parsing
        // mode, which matches the one-argument form used on older releases.
        if (Build.VERSION.SDK_INT >= 24) {
            textView = (TextView) fragment.requireView().findViewById(R.id.tv_content);
            textView.setText(Html.fromHtml(detail.getLanguageContent(), 0));
        } else {
            textView = (TextView) fragment.requireView().findViewById(R.id.tv_content);
            textView.setText(Html.fromHtml(detail.getLanguageContent()));
        }

        int index2 = 0;

        // The count is read once before the loop, and an empty attachment list adds no buttons.
        for (int nAttachmentCount = detail.getAttachment().size(); index2 < nAttachmentCount; ++index2) {
            // A final copy of the index is needed so the anonymous click listener can capture it.
            final int position = index2;
            Button button = new Button(fragment.getContext());
            // -2 is WRAP_CONTENT for both width and height.
            button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            button.setText(((Attachment) detail.getAttachment().get(position)).getFileName());
            button.setTextColor(Color.BLUE);
            button.setBackgroundColor(Color.WHITE);

            int index = position;
            button.setTag(index);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    BraroNexDetailFragment detailFragment = fragment;
                    int attachmentIndex = position;
                    String fileName;
                    Integer dotIndex;
                    // The click reads braroNexDetailRes, not detail, so both attachment lists
                    // must line up by index.
                    Attachment attachment = (Attachment) detailFragment.braroNexDetailRes.getAttachment().get(attachmentIndex);
                    // dotIndex stays null when the attachment or its file name is null, and it
                    // becomes -1 below.
                    if (attachment != null && (fileName = attachment.getFileName()) != null) {
                        dotIndex = fileName.lastIndexOf('.');
                    } else {
                        dotIndex = null;
                    }

                    String extension;
                    int indexOfDot = dotIndex != null ? dotIndex : -1;
                    // Only a dot after the first character yields an extension: "report.pdf" gives
                    // index 6 and extension "pdf", while ".pdf" (index 0) and "readme" (-1) both
                    // give "".
                    if (indexOfDot > 0) {
                        Attachment current = (Attachment) detailFragment.braroNexDetailRes.getAttachment().get(attachmentIndex);
                        if (current != null && (fileName = current.getFileName()) != null) {
                            extension = fileName.substring(indexOfDot + 1);
                        } else {
                            extension = null;
                        }
                    } else {
                        extension = "";
                    }

                    // Images and PDFs are fetched through viewAttachment; other files are downloaded.
                    switch (extension) {
                        // The matching is case-sensitive, so "photo.JPG" falls through to the
                        // download branch.
                        case "png":
                        case "pdf":
                        case "jpeg":
                        case "jpg":
                            Attachment viewed = (Attachment) detailFragment.braroNexDetailRes.getAttachment().get(attachmentIndex);
                            // String.valueOf turns a null url into "null". A url of "files/a.png"
                            // becomes the path "/files/a.png".
                            String url = String.valueOf(viewed != null ? viewed.getUrl() : null);
                            // The success block gets the index so it can tell which attachment the
                            // response belongs to.
                            AttachmentSaveBlock onSuccess = new AttachmentSaveBlock(detailFragment, attachmentIndex);
                            AttachmentErrorBlock onFailed = new AttachmentErrorBlock(detailFragment);
                            StringBuilder path = new StringBuilder();
                            path.append("/");
                            path.append(url);
                            // Failures go to onFailed and each response body to onSuccess; see
                            // BraroNexDetailFragment.viewAttachment.
                            detailFragment.viewAttachment(path.toString(), onSuccess, onFailed);
                            return;
                        default:
                            Attachment downloaded = (Attachment) detailFragment.braroNexDetailRes.getAttachment().get(attachmentIndex);
                            String downloadUrl;
                            String filePath;
                            if (downloaded != null && (downloadUrl = downloaded.getUrl()) != null) {
                                // Every "api/" is removed, with case-sensitive matching, so
                                // "api/files/x.docx" becomes "files/x.docx".
                                filePath = StringsKt.replace(downloadUrl, "api/", "", false);
                            } else {
                                filePath = null;
                            }

                            Attachment named = (Attachment) detailFragment.braroNexDetailRes.getAttachment().get(attachmentIndex);
                            // The attachment's file name, which may be null, is passed as the
                            // download name.
                            DownloadFileHelper.EnhancedDownloadFileHelper.downloadWithTube(detailFragment, filePath, named != null ? named.getFileName() : null, detailFragment.getCallback());
                    }
                }
            });
            ((LinearLayout) fragment.requireView().findViewById(R.id.linearAttachment)).addView((View) button);
        }

    }

    /**
     * The fragment supplies the views, the context and braroNexDetailRes, which the click handlers
     * read.
     */
    @NotNull
    public final BraroNexDetailFragment fragment;
    /**
     * Used only for the text fields and for creating the buttons; clicks look attachments up in
     * the fragment.
     */
    @NotNull
    public final BraroNexDetail detail;
}
