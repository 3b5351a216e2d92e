// Stand-in for the Sophix SDK's patch-load listener; the stand-in never calls it.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
