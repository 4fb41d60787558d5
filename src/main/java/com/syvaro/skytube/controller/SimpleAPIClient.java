/*
 * Turns request classes or objects annotated with ApiRequest into HTTP calls and decodes the JSON
 * replies into typed callbacks. Each public get, post, put or delete reads the annotation from a
 * class or from an object's runtime class. It builds the URL from the annotation's domain and path
 * plus any extra path segments and query map, merges in the shared headers from Utils, and sends
 * the request through the inherited ReturnableHttpClient methods. The reply goes to an
 * ExtendTextHttpResponseHandler, which uses the direct superclass of the chosen response class to
 * decide how to unwrap the body. It then forwards the data, or an ErrorResponse, to the caller's
 * RequestCallback, and callers reach the single shared client through getInstance.
 */
package com.syvaro.skytube.controller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.httpclient.utils.BaseFormDataContent;
import com.syvaro.skytube.ta.model.request.TAFileModeContent;
import com.syvaro.skytube.utils.ReturnableHttpClient;
import com.syvaro.skytube.utils.Utils;

import com.syvaro.skytube.model.ErrorLogger;
import common.network.data.json.JsonHelper;
import net.melsatia.StringCallback;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

public final class SimpleAPIClient extends ReturnableHttpClient {
    /**
     * Shared handler used when the caller passes no callback; both of its fields are null, so it
     * drops every success and failure.
     */
    private final StringCallback DEFAULT_TEXT_HTTP_RESPONSE_HANDLER = new ExtendTextHttpResponseHandler();
    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully constructed
     * instance published by another thread.
     */
    private static volatile SimpleAPIClient sSimpleAPIClient;

    private SimpleAPIClient() {
        setTimeOut(20000);
    }

    /**
     * A null callback yields the shared no-op handler; otherwise cls decides how onSuccess decodes
     * the body, e.g. for a class whose direct parent is Response, its Data field is what reaches
     * the callback.
     */
    private StringCallback createTextHttpResponseHandler(Class<? extends EmptyResponse> cls, RequestCallback requestCallback) {
        return requestCallback != null ? new ExtendTextHttpResponseHandler(cls, requestCallback) : this.DEFAULT_TEXT_HTTP_RESPONSE_HANDLER;
    }

    /**
     * Headers from Utils.getHeaders come first and extraHeaders are copied over them, so an extra
     * header with the same name replaces the default. A non-null body is sent as application/json;
     * a null body uses the post overload that sends no content.
     */
    private void doPost(Context context, String url, HashMap<String, String> extraHeaders, String body, StringCallback stringCallback) {
        HashMap<String, String> header = Utils.getHeaders(context);
        if (extraHeaders != null) {
            header.putAll(extraHeaders);
        }
        if (body != null) {
            post(context, url, header, body, "application/json", stringCallback);
        } else {
            post(context, url, header, stringCallback);
        }
    }

    /**
     * Merges headers the same way as doPost, and passes the form content through as the request
     * body.
     */
    private void doPostFormData(Context context, String url, HashMap<String, String> extraHeaders, BaseFormDataContent baseFormDataContent, StringCallback stringCallback) {
        HashMap<String, String> header = Utils.getHeaders(context);
        if (extraHeaders != null) {
            header.putAll(extraHeaders);
        }
        post(context, url, header, baseFormDataContent, stringCallback);
    }

    /**
     * PUT counterpart of doPost: merged headers, a JSON body when one is given, otherwise a
     * request without content.
     */
    private void doPut(Context context, String url, HashMap<String, String> extraHeaders, String body, StringCallback stringCallback) {
        HashMap<String, String> header = Utils.getHeaders(context);
        if (extraHeaders != null) {
            header.putAll(extraHeaders);
        }
        if (body != null) {
            put(context, url, header, body, "application/json", stringCallback);
        } else {
            put(context, url, header, stringCallback);
        }
    }

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * clients.
     */
    public static SimpleAPIClient getInstance() {
        if (sSimpleAPIClient != null) {
            return sSimpleAPIClient;
        }
        synchronized (SimpleAPIClient.class) {
            if (sSimpleAPIClient != null) {
                SimpleAPIClient simpleAPIClient = sSimpleAPIClient;
                return simpleAPIClient;
            }
            sSimpleAPIClient = new SimpleAPIClient();
            SimpleAPIClient simpleAPIClient = sSimpleAPIClient;
            return simpleAPIClient;
        }
    }

    private static String getRequestUrl(ApiRequest apiRequest) {
        return getRequestUrl(apiRequest, null, null);
    }

    private static String getRequestUrl(ApiRequest apiRequest, Map<String, String> map) {
        return getRequestUrl(apiRequest, map, null);
    }

    /**
     * Builds the URL as domain base, then path, then segments, then query. The path is appended as
     * already encoded, so its slashes stay separators, while each segment goes through appendPath
     * and is escaped, so a slash inside a segment becomes %2F. Example: path Users/List, segments
     * {"42"} and map {page=1} give the domain URL followed by Users/List/42?page=1. A null segment
     * array or a null map is skipped.
     */
    private static String getRequestUrl(ApiRequest apiRequest, Map<String, String> map, String... segments) {
        Uri.Builder buildUpon = Uri.parse(apiRequest.domain().getUrl()).buildUpon();
        buildUpon.appendEncodedPath(apiRequest.path());
        if (segments != null) {
            for (String segment : segments) {
                buildUpon.appendPath(segment);
            }
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return buildUpon.toString();
    }

    /**
     * A single String argument, as passed by the get overload that takes one segment, lands here
     * as a one-element segment array.
     */
    private static String getRequestUrl(ApiRequest apiRequest, String... segments) {
        return getRequestUrl(apiRequest, null, segments);
    }

    /**
     * cls must carry ApiRequest, because getAnnotation returns null otherwise and the next line
     * dereferences it. The reply is decoded with the annotation's delete class.
     */
    public <T> void delete(Context context, Class<T> cls, RequestCallback<EmptyResponse> requestCallback, Map<String, String> map, String... segments) {
        ApiRequest apiRequest = cls.getAnnotation(ApiRequest.class);
        delete(context, getRequestUrl(apiRequest, map, segments), Utils.getHeaders(context), createTextHttpResponseHandler(apiRequest.delete(), requestCallback));
    }

    public <T> void delete(Context context, Class<T> cls, RequestCallback<EmptyResponse> requestCallback, String... segments) {
        ApiRequest apiRequest = cls.getAnnotation(ApiRequest.class);
        delete(context, getRequestUrl(apiRequest, segments), Utils.getHeaders(context), createTextHttpResponseHandler(apiRequest.delete(), requestCallback));
    }

    /**
     * Decoded with the annotation's get class, which defaults to IntegerResponse when the
     * annotation does not name one.
     */
    public <T> void get(Context context, Class<T> cls, APICallbackFactory.IntegerRequestCallback integerRequestCallback, String... segments) {
        ApiRequest apiRequest = cls.getAnnotation(ApiRequest.class);
        get(context, getRequestUrl(apiRequest, segments), Utils.getHeaders(context), createTextHttpResponseHandler(apiRequest.get(), integerRequestCallback));
    }

    /**
     * The annotation supplies only the URL; the reply is always decoded as IntegerResponse, so the
     * callback receives the Integer in Data whatever get class the annotation names.
     */
    public <T> void get(Context context, Class<T> cls, IntegerResponseCallback integerResponseCallback) {
        get(context, getRequestUrl(cls.getAnnotation(ApiRequest.class)), Utils.getHeaders(context), createTextHttpResponseHandler(IntegerResponse.class, integerResponseCallback));
    }

    public <T> void get(Context context, Class<T> cls, RequestCallback<T> requestCallback, String... segments) {
        ApiRequest apiRequest = cls.getAnnotation(ApiRequest.class);
        get(context, getRequestUrl(apiRequest, segments), Utils.getHeaders(context), createTextHttpResponseHandler(apiRequest.get(), requestCallback));
    }

    public <T> void get(Context context, Class<T> cls, String segment, RequestCallback<T> requestCallback) {
        ApiRequest apiRequest = cls.getAnnotation(ApiRequest.class);
        get(context, getRequestUrl(apiRequest, segment), Utils.getHeaders(context), createTextHttpResponseHandler(apiRequest.get(), requestCallback));
    }

    /**
     * K extends T lets the annotated class be a subtype of the callback's type; the map entries
     * become query parameters.
     */
    public <T, K extends T> void get(Context context, Class<K> cls, Map<String, String> map, RequestCallback<T> requestCallback) {
        ApiRequest apiRequest = cls.getAnnotation(ApiRequest.class);
        get(context, getRequestUrl(apiRequest, map), Utils.getHeaders(context), createTextHttpResponseHandler(apiRequest.get(), requestCallback));
    }

    /**
     * Sends a POST with no body; the reply is read as an EmptyResponse, so a success reaches the
     * callback as null.
     */
    public <T> void post(Context context, Class<T> cls, RequestCallback<EmptyResponse> requestCallback, String... segments) {
        doPost(context, getRequestUrl(cls.getAnnotation(ApiRequest.class), segments), null, null, createTextHttpResponseHandler(EmptyResponse.class, requestCallback));
    }

    /**
     * The object is both the carrier of the annotation, through its runtime class, and the JSON
     * request body; the reply is decoded with the annotation's post class.
     */
    public <T> void post(Context context, Object obj, RequestCallback<T> requestCallback) {
        ApiRequest apiRequest = obj.getClass().getAnnotation(ApiRequest.class);
        doPost(context, getRequestUrl(apiRequest), null, JsonHelper.toJson(obj), createTextHttpResponseHandler(apiRequest.post(), requestCallback));
    }

    public <T> void post(Context context, Object obj, RequestCallback<T> requestCallback, String... segments) {
        ApiRequest apiRequest = obj.getClass().getAnnotation(ApiRequest.class);
        doPost(context, getRequestUrl(apiRequest, segments), null, JsonHelper.toJson(obj), createTextHttpResponseHandler(apiRequest.post(), requestCallback));
    }

    /**
     * The annotation comes from the file model's runtime class, the map goes into the query
     * string, and the model is wrapped in TAFileModeContent to form the multipart body.
     */
    public <T> void postFormData(Context context, TAFileModeContent.FileModelContent fileModelContent, Map<String, String> map, RequestCallback<T> requestCallback) {
        ApiRequest apiRequest = fileModelContent.getClass().getAnnotation(ApiRequest.class);
        doPostFormData(context, getRequestUrl(apiRequest, map), null, new TAFileModeContent(fileModelContent), createTextHttpResponseHandler(apiRequest.post(), requestCallback));
    }

    /**
     * Body-less PUT, decoded as EmptyResponse, so a success delivers null.
     */
    public <T> void put(Context context, Class<T> cls, RequestCallback<EmptyResponse> requestCallback, String... segments) {
        doPut(context, getRequestUrl(cls.getAnnotation(ApiRequest.class), segments), null, null, createTextHttpResponseHandler(EmptyResponse.class, requestCallback));
    }

    /**
     * ApiRequest has no put attribute, so the reply is decoded with the annotation's post class.
     */
    public <T> void put(Context context, Object obj, RequestCallback<T> requestCallback, Map<String, String> map, String... segments) {
        ApiRequest apiRequest = obj.getClass().getAnnotation(ApiRequest.class);
        doPut(context, getRequestUrl(apiRequest, map, segments), null, JsonHelper.toJson(obj), createTextHttpResponseHandler(apiRequest.post(), requestCallback));
    }

    /**
     * When a Class is passed together with a callback not typed for EmptyResponse, overload
     * resolution picks this method; the instanceof check reroutes such calls to the body-less
     * Class overload instead of serializing the Class object as JSON.
     */
    public <T> void put(Context context, Object obj, RequestCallback<T> requestCallback, String... segments) {
        ApiRequest apiRequest;
        if (obj instanceof Class) {
            put(context, (Class) obj, (RequestCallback) requestCallback, segments);
        } else {
            apiRequest = obj.getClass().getAnnotation(ApiRequest.class);
            doPut(context, getRequestUrl(apiRequest, segments), null, JsonHelper.toJson(obj), createTextHttpResponseHandler(apiRequest.post(), requestCallback));
        }
    }

    /**
     * Adapts raw string replies to RequestCallback; as a non-static inner class, each handler
     * belongs to a SimpleAPIClient instance.
     */
    public class ExtendTextHttpResponseHandler<T> extends StringCallback {
        private Class<? extends EmptyResponse> mClass;
        private RequestCallback<T> mRequestCallback;

        public ExtendTextHttpResponseHandler() {
            this.mClass = null;
            this.mRequestCallback = null;
        }

        public ExtendTextHttpResponseHandler(Class<? extends EmptyResponse> cls, RequestCallback<T> requestCallback) {
            this.mClass = cls;
            this.mRequestCallback = requestCallback;
        }

        /**
         * Tries to read the body as an ErrorResponse and passes that on when its Error.Detail is
         * non-empty. Otherwise, or when parsing throws (which is logged and reported), the raw
         * body becomes the detail of a new ErrorResponse, so the callback gets an error object
         * with the same status code either way.
         */
        @Override
        public void onFailure(int statusCode, String content) {
            if (this.mRequestCallback == null) {
                return;
            }
            try {
                ErrorResponse errorResponse = JsonHelper.fromJson(content, ErrorResponse.class);
                if (errorResponse.isValid()) {
                    this.mRequestCallback.onRequestFailure(statusCode, errorResponse);
                    return;
                }
            } catch (Exception e) {
                Logger.logException(e);
                Logger.logObject(statusCode);
                ErrorLogger.report(e);
            }
            this.mRequestCallback.onRequestFailure(statusCode, new ErrorResponse(content));
        }

        @Override
        public void onNetworkFailure() {
            if (this.mRequestCallback == null) {
                return;
            }
            this.mRequestCallback.onRequestNetworkFailure();
        }

        /**
         * Acts only when both a callback and a response class are set. The branch is chosen by the
         * class's direct superclass: a direct SourceResponse subclass is handed over whole, a
         * direct Response subclass such as IntegerResponse hands over getData() when Meta reports
         * 200, and anything else, including EmptyResponse itself, reports success with null.
         */
        @Override
        public void onSuccess(HashMap<String, String> headers, String content) {
            if (this.mRequestCallback != null && this.mClass != null) {
                try {
                    EmptyResponse emptyResponse;
                    Response response;
                    // getSuperclass looks only one level up, so a class two levels below Response,
                    // or Response itself, falls through to the last branch.
                    if (this.mClass.getSuperclass() == SourceResponse.class) {
                        T json = (T) JsonHelper.fromJson(content, this.mClass);
                        if (json != null) {
                            this.mRequestCallback.onRequestSuccess(json);
                            return;
                        }
                    } else if (this.mClass.getSuperclass() == Response.class) {
                        response = (Response) JsonHelper.fromJson(content, this.mClass);
                        if (response != null && response.isSuccess()) {
                            this.mRequestCallback.onRequestSuccess((T) response.getData());
                            return;
                        }
                    } else {
                        emptyResponse = JsonHelper.fromJson(content, this.mClass);
                        if (emptyResponse != null && emptyResponse.isSuccess()) {
                            this.mRequestCallback.onRequestSuccess(null);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    ErrorLogger.report(e);
                }
                // Reached when parsing throws, when the parse gives null, or, outside the
                // SourceResponse branch, when Meta does not report 200; every such case is passed
                // on as code 9999, with the raw body as the error detail.
                this.mRequestCallback.onRequestFailure(9999, new ErrorResponse(content));
            }
        }
    }

    public static class IntegerResponse extends Response<Integer> {
    }

    /**
     * Envelope whose Data field carries the payload, while isSuccess comes from the Meta block
     * inherited from EmptyResponse.
     */
    public static class Response<T> extends EmptyResponse {
        @SerializedName("Data")
        private T mData;

        public T getData() {
            return this.mData;
        }

        @Override
        public String toString() {
            return super.toString() + "\nResponse{mData=" + this.mData + '}';
        }
    }

    /**
     * Extends the raw Response type; onSuccess passes instances of its direct subclasses on whole,
     * without the 200 check.
     */
    public static class SourceResponse<T> extends Response {
    }

    /**
     * Error body whose Error.Detail doubles as the message; the String constructor puts raw text
     * there so that bodies which are not JSON still reach the caller.
     */
    public static class ErrorResponse extends EmptyResponse {
        @SerializedName("Error")
        private Error mError = new Error();

        public class Error {
            @SerializedName("Status")
            private String mStatus = "";
            @SerializedName("Title")
            private String mTitle = "";
            @SerializedName("Detail")
            private String mDetail = "";

            private Error() {
            }

            @Override
            public String toString() {
                StringBuilder stringBuilder = new StringBuilder("Error{mStatus='");
                stringBuilder.append(mStatus).append('\'').append(", mTitle='");
                stringBuilder.append(mTitle).append('\'').append(", mDetail='");
                return stringBuilder.append(mDetail).append('\'').append('}').toString();
            }
        }

        /**
         * Sets only the detail; status and title keep the empty strings from Error's field
         * initializers.
         */
        public ErrorResponse(String str) {
            this.mError.mDetail = str;
        }

        /**
         * True when the detail is non-null and non-empty; onFailure uses this to decide whether
         * the parsed body can be passed on as it is.
         */
        private boolean isValid() {
            return !TextUtils.isEmpty(getErrorMessage());
        }

        /**
         * Yields null instead of throwing when mError is null.
         */
        public String getErrorMessage() {
            Error error = this.mError;
            return error == null ? null : error.mDetail;
        }

        public String getErrorStatus() {
            return this.mError.mStatus;
        }

        /**
         * Returns this so that calls can be chained.
         */
        public ErrorResponse setErrorMessage(String message) {
            this.mError.mDetail = message;
            return this;
        }

        @Override
        public String toString() {
            return new StringBuilder("ErrorResponse{mError=").append(this.mError).append('}').toString();
        }
    }

    /**
     * Base envelope: only the Meta block is mapped, and it alone decides isSuccess.
     */
    public static class EmptyResponse {
        @SerializedName("Meta")
        public Meta mMeta;

        public class Meta {
            @SerializedName("HttpStatusCode")
            private int mStatusCode;

            private Meta() {
            }

            public int getStatusCode() {
                return this.mStatusCode;
            }

            @Override
            public String toString() {
                return new StringBuilder("Meta{mStatusCode=").append(mStatusCode).append('}').toString();
            }
        }

        /**
         * Success means the HttpStatusCode inside the JSON Meta block, not the transport status,
         * is 200; a missing Meta counts as failure, as does any other code, e.g. 201.
         */
        public boolean isSuccess() {
            return this.mMeta != null && this.mMeta.getStatusCode() == 200;
        }

        @Override
        public String toString() {
            return new StringBuilder("EmptyResponse{mMeta=").append(this.mMeta).append('}').toString();
        }
    }

    /**
     * Leaves both failure hooks empty, so subclasses only need to handle success; this is the
     * callback type for the get overload that always decodes IntegerResponse.
     */
    public static abstract class IntegerResponseCallback implements RequestCallback<Integer> {
        @Override
        public void onRequestFailure(int errorCode, ErrorResponse errorResponse) {
        }

        @Override
        public void onRequestNetworkFailure() {
        }
    }

    /**
     * ExtendTextHttpResponseHandler forwards replies to these methods: failures always come with
     * an ErrorResponse, and successes with the decoded payload, or null for classes outside the
     * Response and SourceResponse branches.
     */
    public interface RequestCallback<T> {
        void onRequestFailure(int errorCode, ErrorResponse errorResponse);

        void onRequestNetworkFailure();

        void onRequestSuccess(T response);
    }

    /**
     * Runtime retention is required because the client reads the annotation reflectively via
     * getAnnotation. path is appended to the domain's base URL, and get, post and delete name the
     * classes used to decode replies, whose direct superclass decides what the callback receives.
     */
    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ApiRequest {
        Class<? extends EmptyResponse> delete() default EmptyResponse.class;

        DomainUrl domain() default DomainUrl.Tube;

        Class<? extends Response> get() default IntegerResponse.class;

        String path() default "";

        Class<? extends EmptyResponse> post() default EmptyResponse.class;
    }

    /**
     * Base URLs per backend; getUrl passes the stored value through BackendHost.of, so requests
     * use whatever that returns rather than the literal.
     */
    public enum DomainUrl {
        Tube("https://foundation.service.example/api/"),
        TA("https://pt.service.example/api/"),
        PORTAL("https://authcommon.service.example/api/"),
        AUTH("https://auth.service.example/"),
        DASHBOARD("https://dashboard-backend.service.example/api/"),
        PY("https://py.service.example/api/"),
        VERSION("https://authcommon.service.example/api");
        
        private String url;

        private DomainUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return com.syvaro.skytube.api.BackendHost.of(this.url);
        }
    }
}
