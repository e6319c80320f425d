// Stand-in for Tinker hot-patching (com.tencent.tinker:tinker-android-lib), which no Maven registry reachable here serves.
// No patch is ever applied here, so onPatchResult is never called by the stand-in itself.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public class DefaultTinkerResultService extends Service {

    public void onPatchResult(PatchResult result) {
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.exists()) {
            rawFile.delete();
        }
    }

    public boolean checkIfNeedKill(PatchResult result) {
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
