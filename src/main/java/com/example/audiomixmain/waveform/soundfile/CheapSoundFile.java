/*
 * Parses a RIFF/WAVE file chunk by chunk and keeps one peak gain per 1024-sample frame for drawing
 * a waveform. DataInputStream reads big-endian, so each little-endian field is byte-reversed.
 * create checks the headers and reads the fmt chunk for the channel count and sample width. It
 * then hands the stream, placed at the start of the data chunk, to readGains. Any failure gives
 * null, including reaching the end of the file with no data chunk.
 */
package com.example.audiomixmain.waveform.soundfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The gains of a sound file, one per frame of samples, for drawing its waveform. Reads 16-bit
 * PCM WAV files.
 */
public class CheapSoundFile {

    /**
     * Samples per channel in one frame; the waveform view draws one frame per pixel column.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    private int[] mFrameGains;

    /**
     * Returns null for a file that does not exist or is not a 16-bit PCM WAV file.
     */
    public static CheapSoundFile create(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            in.readInt();
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            int channels = 0;
            int bits = 0;
            // Runs until a data chunk is found; if there is none, readFully hits the end of the
            // file and the EOFException lands in the catch below.
            while (true) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                int size = Integer.reverseBytes(in.readInt());
                if (chunk.equals("fmt ")) {
                    int format = Short.reverseBytes(in.readShort());
                    channels = Short.reverseBytes(in.readShort());
                    // Skips the sample rate, byte rate and block align (4 + 4 + 2 bytes) to reach
                    // bits per sample, so 16 bytes of the chunk have now been read.
                    in.skipBytes(10);
                    bits = Short.reverseBytes(in.readShort());
                    // (size & 1) adds the pad byte that RIFF puts after an odd-sized chunk,
                    // keeping the next chunk id aligned.
                    in.skipBytes(size - 16 + (size & 1));
                    if (format != 1 || bits != 16 || channels < 1) {
                        return null;
                    }
                } else if (chunk.equals("data") && channels > 0) {
                    CheapSoundFile soundFile = new CheapSoundFile();
                    soundFile.readGains(in, size, channels);
                    return soundFile;
                } else {
                    // Unknown chunks are skipped with their pad byte, as is a data chunk seen
                    // before fmt, since channels is still 0 then.
                    in.skipBytes(size + (size & 1));
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each frame's gain is the largest absolute sample in it, averaged over the channels.
     */
    private void readGains(DataInputStream in, int size, int channels) throws IOException {
        // Counts sample frames as bytes / (2 bytes × channels); the count rounds up, so 2500
        // samples give (2500 + 1023) / 1024 = 3 frames, the last one short.
        int samples = size / (2 * channels);
        int frames = (samples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        mFrameGains = new int[frames];
        for (int i = 0; i < samples; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += Math.abs((int) Short.reverseBytes(in.readShort()));
            }
            int frame = i / SAMPLES_PER_FRAME;
            // Averages the channels for each sample, then keeps the largest average in the frame;
            // entries start at 0 in the new array.
            mFrameGains[frame] = Math.max(mFrameGains[frame], sum / channels);
        }
    }

    public int getNumFrames() {
        return mFrameGains.length;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }
}
