package com.pelvevex;

import java.io.File;

/** Makes real sound files for the tests with Debian's ffmpeg: a sine tone, format by extension. */
public final class Sounds {

    public static File tone(File file, int hertz, double seconds) throws Exception {
        return tone(file, hertz, seconds, 1);
    }

    /** The same tone on each of the given number of channels. */
    public static File tone(File file, int hertz, double seconds, int channels) throws Exception {
        file.getParentFile().mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "sine=f=" + hertz + ":d=" + seconds, "-ac", String.valueOf(channels), file.getPath()).inheritIO().start();
        if (ffmpeg.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg could not make " + file);
        }
        return file;
    }
}
