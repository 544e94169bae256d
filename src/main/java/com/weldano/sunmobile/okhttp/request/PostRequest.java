/*
 * Builds an OkHttp POST request whose body depends on whether any files were added. With no files,
 * the params go as a url-encoded form. With files, a multipart form body carries the params as
 * text parts, followed by one part per file. The fluent setters collect params and files before
 * buildRequest runs.
 */
package com.weldano.sunmobile.okhttp.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request: a form body of the params, or a multipart body of the params and the files
 * when files were added.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    /**
     * Every file part is sent with this generic type, whatever the file holds.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private Map<String, String> params;
    private String fileKey;
    private final List<File> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    /** The form fields; null means none. */
    public PostRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** Sends the files as multipart parts all named {@code key}. */
    public PostRequest addFileParams(String key, List<File> files) {
        // Files add up across calls, but the key is replaced, so the last key given names every
        // file part, including earlier ones.
        this.fileKey = key;
        this.files.addAll(files);
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value is sent as an empty field rather than passed to the builder.
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            for (File file : files) {
                // Each part's filename is the file's own name, and the file's bytes are read when
                // the body is written, not here.
                multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }
}
