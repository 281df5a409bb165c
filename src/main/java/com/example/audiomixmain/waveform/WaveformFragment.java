/*
 * Shows an audio file's waveform in a retained fragment. A subclass supplies the file path, and
 * loadGui binds the view. A background task decodes the file, then hands the result to the view on
 * the main thread. The task writes mSoundFile, and the callbacks on the main thread read it.
 */
package com.example.audiomixmain.waveform;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.audiomixmain.R;
import com.example.audiomixmain.waveform.soundfile.CheapSoundFile;
import com.example.audiomixmain.waveform.view.WaveformView;

import java.io.File;

public abstract class WaveformFragment extends Fragment {

    public static final String TAG = "WaveformFragment";

    protected WaveformView mWaveformView;

    /**
     * Largest position the view reports for the loaded file. It is reset to 0 in loadGui and stays
     * 0 until a sound file is attached.
     */
    protected int mMaxPos;

    protected CheapSoundFile mSoundFile;
    protected File mFile;
    protected String mFilename = "";

    /**
     * Path of the audio file to decode. It is read only in onCreate, so a later change in a
     * subclass's answer is not seen.
     */
    public abstract String getFileName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragView = inflater.inflate(R.layout.fragment_waveform, container, false);
        loadGui(fragView);
        // A new decode starts each time the view is created, so recreating the view re-reads the
        // file even when mSoundFile is already set.
        new loadFromFileTask().execute();
        return fragView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields when the activity is recreated, and onCreate does
        // not run again for it.
        setRetainInstance(true);
        mFilename = getFileName();
        mSoundFile = null;
    }

    @Override
    public void onDestroy() {
        mSoundFile = null;
        mWaveformView = null;
        super.onDestroy();
    }

    public void loadGui(View view) {
        // Get the screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWaveformView = view.findViewById(R.id.waveform);

        mMaxPos = 0;
        // Reattaches an already decoded file to a freshly inflated view that has none yet, for
        // example after rotation.
        if (mSoundFile != null && !mWaveformView.hasSoundFile()) {
            mWaveformView.setSoundFile(mSoundFile);
            mMaxPos = mWaveformView.maxPos();
        }

    }

    public void finishOpeningSoundFile() {
        try {
            mWaveformView.setSoundFile(mSoundFile);
            mMaxPos = mWaveformView.maxPos();
            mWaveformView.setParameters(0,mMaxPos,0);
            mWaveformView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class loadFromFileTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(Void... args) {
            mFile = new File(mFilename);
            // Runs off the main thread. If create returns null, onPostExecute leaves the view
            // untouched.
            mSoundFile = CheapSoundFile.create(mFile.getAbsolutePath());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread, so updating the view is allowed here.
            if (mSoundFile != null) {
                finishOpeningSoundFile();
            }
        }

    }
}
