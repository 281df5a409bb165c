// Stand-in for FFmpegAndroid's CpuArch, which the served library (0.3.2) keeps package-private
// while StartActivity names it; the library's own classes use this one too.
package com.github.hiteshsondhi88.libffmpeg;

public enum CpuArch {
    x86, ARMv7, NONE;

    static CpuArch fromString(String name) {
        for (CpuArch arch : values()) {
            if (arch.name().equals(name)) {
                return arch;
            }
        }
        return NONE;
    }
}
