// Stand-in for Tinker hot-patching (com.tencent.tinker:tinker-android-lib), which no Maven registry reachable here serves.
package com.tencent.tinker.lib.service;

public class PatchResult {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public Throwable e;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + ", e=" + e + "}";
    }
}
