// Stand-in for the com.androidnetworking library, written for this project; not the original library.
package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.StringRequestListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One HTTP request; sent with OkHttp on its own threads, results handed to the main thread. */
public final class ANRequest {
    public enum Kind { GET, POST, UPLOAD, DOWNLOAD }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Builder b;

    private ANRequest(Builder b) { this.b = b; }

    /** Serves all four kinds of request. */
    public static final class Builder {
        private final Kind kind;
        private final String url;
        private final List<String[]> params = new ArrayList<>();
        private final List<Object[]> files = new ArrayList<>();
        private Priority priority = Priority.HIGH; // stored, otherwise unused
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private String dirPath;
        private String fileName;

        public Builder(Kind kind, String url) { this.kind = kind; this.url = url; }

        public Builder into(String dirPath, String fileName) { this.dirPath = dirPath; this.fileName = fileName; return this; }

        public Builder addBodyParameter(String key, String value) {
            params.add(new String[] {key, value == null ? "" : value});
            return this;
        }

        public Builder addMultipartParameter(String key, String value) { return addBodyParameter(key, value); }

        public Builder addMultipartFile(String key, File file) {
            if (file != null) files.add(new Object[] {key, file});
            return this;
        }

        public Builder setPriority(Priority priority) { this.priority = priority; return this; }

        public Builder setBitmapConfig(Bitmap.Config config) { this.bitmapConfig = config; return this; }

        // This stand-in keeps no response cache, so every request already goes to the network.
        public Builder getResponseOnlyFromNetwork() { return this; }

        public ANRequest build() { return new ANRequest(this); }
    }

    public void getAsString(final StringRequestListener listener) {
        send(new Result() {
            public void ok(byte[] body, Charset cs) { final String s = new String(body, cs); onMain(() -> listener.onResponse(s)); }
            public void fail(ANError e) { onMain(() -> listener.onError(e)); }
        });
    }

    public void getAsBitmap(final BitmapRequestListener listener) {
        send(new Result() {
            public void ok(byte[] body, Charset cs) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = b.bitmapConfig;
                final Bitmap bmp = BitmapFactory.decodeByteArray(body, 0, body.length, opts);
                if (bmp == null) fail(new ANError("Response body is not a decodable image"));
                else onMain(() -> listener.onResponse(bmp));
            }
            public void fail(ANError e) { onMain(() -> listener.onError(e)); }
        });
    }

    public void startDownload(final DownloadListener listener) {
        send(new Result() {
            public void ok(byte[] body, Charset cs) {
                File dir = new File(b.dirPath);
                try {
                    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create folder " + dir);
                    // The whole response is held in memory and written to the file in one go, with
                    // no progress callbacks. The library instead streams a download into its file
                    // and can report progress through a progress listener.
                    try (OutputStream out = new FileOutputStream(new File(dir, b.fileName))) { out.write(body); }
                } catch (IOException e) {
                    fail(new ANError(e));
                    return;
                }
                onMain(listener::onDownloadComplete);
            }
            public void fail(ANError e) { onMain(() -> listener.onError(e)); }
        });
    }

    private interface Result {
        void ok(byte[] body, Charset charset); // charset from Content-Type, else UTF-8

        void fail(ANError e);
    }

    private static void onMain(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private RequestBody body() {
        if (b.kind == Kind.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : b.params) form.add(p[0], p[1]);
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : b.params) multi.addFormDataPart(p[0], p[1]);
        for (Object[] f : b.files) {
            File file = (File) f[1];
            multi.addFormDataPart((String) f[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multi.build();
    }

    private void send(final Result result) {
        Request request;
        try {
            Request.Builder rb = new Request.Builder().url(b.url);
            // Only POST and UPLOAD carry a body, so any parameters added to a GET or DOWNLOAD
            // builder are silently dropped. The library's GET builder has no body parameters at
            // all and offers query and path parameters instead, which this stub does not have.
            if (b.kind == Kind.POST || b.kind == Kind.UPLOAD) rb.post(body());
            request = rb.build();
        } catch (RuntimeException e) { // e.g. a malformed URL or an empty multipart body
            result.fail(new ANError(e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { result.fail(new ANError(e)); }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] bytes;
                Charset cs = StandardCharsets.UTF_8;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-success status fails here with a text message only. The library's
                        // ANError also exposes the status code and the error body, which this
                        // stub's ANError does not keep.
                        result.fail(new ANError("HTTP " + r.code() + " " + r.message() + " for " + b.url));
                        return;
                    }
                    ResponseBody body = r.body();
                    bytes = body == null ? new byte[0] : body.bytes();
                    if (body != null && body.contentType() != null) cs = body.contentType().charset(cs);
                } catch (IOException e) {
                    result.fail(new ANError(e));
                    return;
                }
                result.ok(bytes, cs);
            }
        });
    }
}
