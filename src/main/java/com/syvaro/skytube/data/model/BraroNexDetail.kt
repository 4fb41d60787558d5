/*
 * Holds one document's detail as Gson deserializes it: language title and content, contact,
 * department, dates and version as plain strings, plus its attachment list. The capitalized
 * property names differ from several JSON keys, so the annotations alone decide the mapping.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class BraroNexDetail (
    @SerializedName("Language_Title")
    var LanguageTitle: String,
    @SerializedName("Contacter")
    var Contacter: String,
    @SerializedName("Department")
    var Department: String,
    @SerializedName("PublishedDate")
    var PublishedDate: String,
    @SerializedName("RevisionDate")
    var RevisionDate: String,
    @SerializedName("DocumentId")
    var DocumentId: String,
    @SerializedName("Version")
    var Version: String,
    @SerializedName("Language_Content")
    var LanguageContent: String,
    @SerializedName("Attachment")
    var Attachment: List<Attachment>
)
