/*
 * Reports whether the current user is still locked on API 24 and above, caching the first unlocked
 * result in zzb so later calls skip the UserManager query.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.GuardedBy;

public final class zzcc {
    @GuardedBy("zzcc.class")
    private static UserManager zza;
    /**
     * Starts true below API 24, so zza then always returns false.
     */
    private static volatile boolean zzb = !zzb();

    private zzcc() {}

    // Returns true while the user is still locked; once unlocked the result is cached and false is returned.
    public static boolean zza(Context context) {
        boolean unlocked = false;
        // The volatile read skips the lock once unlocked; the recheck inside covers a racing
        // thread.
        if (zzb() && !zzb) {
            synchronized (zzcc.class) {
                if (!zzb) {
                    // At most two attempts: a NullPointerException drops the cached manager and
                    // refetches it; if both throw, unlocked stays false and true is returned.
                    for(int i = 1; i <= 2; i++) {
                        if (zza == null) {
                            zza = context.getSystemService(UserManager.class);
                        }

                        UserManager manager = zza;
                        if (manager == null) {
                            unlocked = true;
                            break;
                        }

                        try {
                            // Example: a running, not yet unlocked user gives false || !true =
                            // false, so true is returned and nothing is cached.
                            unlocked = manager.isUserUnlocked() || !manager.isUserRunning(Process.myUserHandle());
                            break;
                        } catch (NullPointerException e) {
                            zza = null;
                        }
                    }

                    if (unlocked) {
                        zza = null;
                    }

                    if (unlocked) {
                        zzb = true;
                    }

                    return !unlocked;
                }
            }
        }

        return false;
    }

    @ChecksSdkIntAtLeast(
            api = 24
    )
    public static boolean zzb() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
