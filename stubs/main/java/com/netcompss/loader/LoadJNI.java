// Stand-in for ffmpeg4android's loader: runs the command with the system's ffmpeg instead of
// the native library. args[0] stands for the program name and is dropped; the rest are passed
// to ffmpeg as they are. ffmpeg's output and a closing status line go to workFolder + "vk.log".
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadJNI {

    private Process process;
    private boolean stopped;

    /** Runs ffmpeg and waits for it to end. */
    public void run(String[] args, String workFolder, Context context)
            throws CommandValidationException {
        if (args == null || args.length == 0) {
            throw new CommandValidationException("Command is empty");
        }
        for (String arg : args) {
            if (arg == null || arg.isEmpty()) {
                throw new CommandValidationException("Command has an empty argument: "
                        + Arrays.toString(args));
            }
        }
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args).subList(1, args.length));

        File log = new File(workFolder + "vk.log");
        String status;
        String error = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectOutput(log);
            Process p;
            synchronized (this) {
                stopped = false;
                p = builder.start();
                process = p;
            }
            // ffmpeg gets no input, so a question such as "Overwrite? [y/N]" is answered no.
            p.getOutputStream().close();
            int exitCode = p.waitFor();
            synchronized (this) {
                process = null;
                if (stopped) {
                    status = "Transcoding Status: Stopped";
                } else if (exitCode == 0) {
                    status = "Transcoding Status: Finished OK";
                } else {
                    status = "Transcoding Status: Failed";
                }
            }
        } catch (IOException e) {
            error = "\n" + e;
            status = "Transcoding Status: Failed";
        } catch (InterruptedException e) {
            destroy();
            Thread.currentThread().interrupt();
            status = "Transcoding Status: Stopped";
        }
        try (Writer writer = new FileWriter(log, true)) {
            writer.write(error + "\n" + status + "\n");
        } catch (IOException e) {
            // The log cannot be written; getReturnCodeFromLog will not find a status.
        }
    }

    /** Ends a running ffmpeg; its run then reports "Transcoding Status: Stopped". */
    public void fExit(Context context) {
        destroy();
    }

    private synchronized void destroy() {
        if (process != null) {
            stopped = true;
            process.destroy();
        }
    }
}
