/*
 * Groups the user-profile request descriptors for the Tube endpoints: education list, certificate
 * list and free-text content. Educations and Certificates are lists whose response wrappers let
 * the API client parse a JSON array straight into them. Content is used both as the request body
 * and as the parsed response.
 */
package com.syvaro.skytube.model;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;

public class Profile {
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "users/education" , get = Educations.EducationsResponse.class)
    public static class Educations extends ArrayList<Education> {
        public class EducationsResponse extends SimpleAPIClient.Response<Educations> { }
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "users/certificates" , get = Certificates.CertificatesResponse.class)
    public static class Certificates extends ArrayList<Certificate> {
        public class CertificatesResponse extends SimpleAPIClient.Response<Certificates> { }
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "users/content" , get = Content.ContentResponse.class)
    public static class Content {
        /**
         * Serialized under the key "Content" both when sent and when received.
         */
        @SerializedName("Content")
        private String mContent;

        public Content(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Content{");
            sb.append("mContent='").append(mContent).append('\'');
            sb.append('}');
            return sb.toString();
        }

        public class ContentResponse extends SimpleAPIClient.Response<Content> { }
    }
}
