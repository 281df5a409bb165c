// Stand-in for FFmpegAndroid's CpuArchHelper, which the served library (0.3.2) keeps
// package-private while StartActivity calls it: tells the device's processor family from its ABI.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Build;

public class CpuArchHelper {

    public static CpuArch getCpuArch() {
        if (Build.CPU_ABI.startsWith("x86")) {
            return CpuArch.x86;
        }
        if (Build.CPU_ABI.startsWith("arm")) {
            return CpuArch.ARMv7;
        }
        return CpuArch.NONE;
    }
}
