// Stand-in for ffmpeg4android: thrown by LoadJNI.run for a command it will not run.
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {

    public CommandValidationException(String message) {
        super(message);
    }
}
