// Stand-in for OkHttpFinal's configuration: the app builds it with no settings.
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}
