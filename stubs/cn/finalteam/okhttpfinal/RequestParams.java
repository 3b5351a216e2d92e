// Stand-in for OkHttpFinal's RequestParams: the text and file parts of a multipart form, in
// the order they are added.
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void addFormDataPart(String name, String value) {
        body.addFormDataPart(name, value == null ? "" : value);
    }

    public void addFormDataPart(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        body.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file));
    }
}
