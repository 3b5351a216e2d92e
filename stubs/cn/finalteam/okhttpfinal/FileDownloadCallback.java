// Stand-in for OkHttpFinal's FileDownloadCallback: HttpRequest.download calls these on the
// main thread.
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
