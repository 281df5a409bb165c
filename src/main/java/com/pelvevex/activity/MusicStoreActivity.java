/*
 * Lists MediaStore audio files whose path contains a fixed substring, and plays a chosen file in a
 * full-screen dialog. Tapping a row calls musicpath, which shows the shared dialog and binds its
 * play button, close button and seek bar to that path. playSong toggles playback on the single
 * mediaPlayer field and starts a thread that runs this activity's run method, which moves the seek
 * bar once a second. clearMediaPlayer stops, releases and nulls the player, and playSong creates a
 * new one when it finds null. onDestroy also clears the player when the screen goes away.
 */
package com.pelvevex.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvevex.Adapter.MusicStoreAdapter;
import com.pelvevex.Model.MusicStore;
import com.pelvevex.ads.BannerAndFullAD;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class MusicStoreActivity extends AppCompatActivity implements MusicStoreAdapter.MyListener, Runnable {
    RecyclerView mMediaStoreRec;
    TextView mTxtNothing;
    MusicStoreAdapter audioAdapter;
    /**
     * Starts as a fresh idle player. After clearMediaPlayer it is null until playSong creates
     * another.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    ArrayList<MusicStore> arrayListAudios;
    Dialog dialog1;
    TextView mAudioTxt, textView;
    SeekBar seekBar;
    FloatingActionButton fb;
    /**
     * Set to true only inside playSong, to tell its second step that this tap stopped playback. It
     * is reset to false before playSong returns.
     */
    boolean wasPlaying = false;
    ImageView mClose;
    File name;
    String newNmame;
    FrameLayout adBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_store);

        adBar = findViewById(R.id.adBar);
        BannerAndFullAD.loadBannerAd(adBar, this);

        mMediaStoreRec = findViewById(R.id.mMediaStoreRec);
        mTxtNothing = findViewById(R.id.mTxtNothing);
        arrayListAudios = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMediaStoreRec.setLayoutManager(mLayoutManager);

        // The adapter receives this activity both as context and as its MyListener, so row taps
        // arrive in musicpath.
        audioAdapter = new MusicStoreAdapter(MusicStoreActivity.this, arrayListAudios, this,this);
        mMediaStoreRec.setAdapter(audioAdapter);
        // Rows are appended to the list passed to the adapter above, still inside onCreate and
        // before the first layout.
        addAudio();

        // Built once and reused for every row. Because it is not cancelable, Back does not dismiss
        // it, and the close icon is the way out.
        dialog1 = new Dialog(MusicStoreActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog1.setContentView(R.layout.abc_dialog);

        dialog1.setCancelable(false);
    }


    private void addAudio() {
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION
        };

        // With the selection "DATA like ?", this argument keeps only rows whose file path contains
        // the substring anywhere, because % matches any run of characters on both sides.
        String[] selectionArgs = {"%" + "TwoCuts" + "%"};
        String sortOrder = null;

        // managedQuery ties the cursor's lifecycle to this activity, so the cursor is not closed
        // here.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.DATA + " like?", selectionArgs, sortOrder);

        int columnIndex = cursor.getColumnIndexOrThrow
                (MediaStore.Audio.Media.DATA);

        int columnIndex2 = cursor.getColumnIndexOrThrow
                (MediaStore.Audio.Media.DISPLAY_NAME);

        // Each row becomes one unselected MusicStore holding the full path and the display name.
        // An empty result leaves the list empty.
        while (cursor.moveToNext()) {
            String music = cursor.getString(columnIndex);
            String music2 = cursor.getString(columnIndex2);
            Log.e("String", music);
            MusicStore model = new MusicStore();
            model.setBoolean_selected(false);
            model.setAudioFilePath(music);
            model.setTitle(music2);
            arrayListAudios.add(model);
        }
    }

    @Override
    public void musicpath(final String path, int position) {

        // The listeners below are reassigned on every call and capture this path, so the buttons
        // act on the most recently tapped file.
        Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        dialog1.show();


        mAudioTxt = dialog1.findViewById(R.id.mAudioTxt);
        textView = dialog1.findViewById(R.id.textView);
        seekBar = dialog1.findViewById(R.id.seekbar);
        fb = dialog1.findViewById(R.id.button);
        mClose = dialog1.findViewById(R.id.mClose);

        name = new File(path);
        newNmame = name.getName();
        mAudioTxt.setText(newNmame);

        // Closing stops and releases the player, rewinds the bar and restores the play icon, so
        // the next opening starts from a clean state.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMediaPlayer();
                seekBar.setProgress(0);
                wasPlaying = false;
                fb.setImageDrawable(ContextCompat.getDrawable(MusicStoreActivity.this, android.R.drawable.ic_media_play));
                dialog1.dismiss();

            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSong(path);

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                textView.setVisibility(View.VISIBLE);


                // Progress is in milliseconds. For example, 65,400 rounds up to 66 seconds; 66 %
                // 60 = 6 is below 10, so the label reads "1:06" rather than "1:6".
                int seconds = (int) (Math.ceil(progress / (float) 1000));
                if (seconds % 60 < 10) {
                    textView.setText("" + seconds / 60 + ":0" + seconds % 60);
                } else {
                    textView.setText("" + seconds / 60 + ":" + seconds % 60);
                }

                // keep the time label above the thumb
                double ratio = (double) progress / seekBar.getMax();
                int thumbOffset = seekBar.getThumbOffset();
                int val = (int) Math.round((seekBar.getWidth() - 2 * thumbOffset) * ratio);
                int width = textView.getWidth();
                // Moves the label's left edge along the usable track with the thumb. For example,
                // with width 500, thumb offset 20, label width 60, bar x 10 and ratio 0.5: val is
                // 230, and x = 20 + 10 + 230 - 10 - 15 = 235.
                textView.setX(thumbOffset + seekBar.getX() + val - Math.round(thumbOffset * ratio) - Math.round(ratio * width / 2.0));

                // A positive progress with a player that exists but is not playing means playback
                // ended or the bar moved while idle, so the player is released and the bar reset.
                // Setting progress to 0 re-enters this method once, and on that pass this branch
                // is skipped.
                if (progress > 0 && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    clearMediaPlayer();
                    fb.setImageDrawable(ContextCompat.getDrawable(MusicStoreActivity.this, android.R.drawable.ic_media_play));
                    MusicStoreActivity.this.seekBar.setProgress(0);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Seeking applies only while audio plays; a drag while stopped moves only the bar.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int pos = seekBar.getProgress();
                    mediaPlayer.seekTo(pos);
                }
            }
        });
    }

    /**
     * Works as a toggle. A tap while playing stops and releases the player and marks wasPlaying,
     * so the start block is skipped. A tap while stopped creates or reuses a player, prepares the
     * file synchronously and starts it. Any exception is only printed.
     */
    public void playSong(String filePath) {
        try {

            if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                clearMediaPlayer();
                seekBar.setProgress(0);
                wasPlaying = true;
                fb.setImageDrawable(ContextCompat.getDrawable(MusicStoreActivity.this, android.R.drawable.ic_media_play));
            }
            if (wasPlaying == false) {

                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                fb.setImageDrawable(ContextCompat.getDrawable(MusicStoreActivity.this, android.R.drawable.ic_media_pause));
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.setLooping(false);
                // The maximum is the duration in milliseconds, the same unit as the positions run
                // writes and the value seekTo receives.
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                // run executes on this new thread and polls the same player that the main thread
                // may release.
                new Thread(MusicStoreActivity.this).start();
            }
            wasPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every second, copies the player position to the seek bar until playback stops, the player is
     * cleared or the end is reached. An interrupt during sleep ends the loop.
     */
    public void run() {
        try {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();

            while (mediaPlayer != null && mediaPlayer.isPlaying() && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    return;
                }
                seekBar.setProgress(currentPosition);
            }
        } catch (Exception e) {
            // the player was stopped or released on the main thread meanwhile
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMediaPlayer();

    }

    /**
     * stop and release run in that order, then the field is nulled. When the field is already
     * null, the exception is swallowed, so repeated calls such as close followed by onDestroy have
     * no further effect.
     */
    private void clearMediaPlayer() {
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {

        }


    }
}
