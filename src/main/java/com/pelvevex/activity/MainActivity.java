/*
 * Mixes sound effects and trimmed music clips into one main audio file named by the "path" extra,
 * and can also apply a voice preset to that file. The main file plays through native methods, and
 * their progress drives a seek bar. Each added clip takes a slot labelled "1" to "4" with its own
 * range bar and preview MediaPlayer, which starts and pauses as the seek bar passes through its
 * range. slotLabels, values and effect1 to effect4 hold each clip's label, range and file at the
 * same position, in the order the clips were added. Done passes them to saveFull, which runs an
 * ffmpeg amix command through LoadJNI on a worker thread and gets the result back through a
 * Handler. When a voice preset is chosen, the native SaveRecord writes the processed file first.
 */
package com.pelvevex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.example.audiomixmain.R;
import com.example.audiomixmain.waveform.WaveformFragment;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;
import com.pelvevex.Adapter.AudioAdapter;
import com.pelvevex.Adapter.EffectAdapter;
import com.pelvevex.Adapter.VoiceAdapter;
import com.pelvevex.Model.AudioModel;
import com.pelvevex.Model.SFX;
import com.pelvevex.Model.Voice;
import com.pelvevex.Utils.Global;
import com.pelvevex.ads.BannerAndFullAD;
import com.pelvevex.ads.NativeAdvance;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import rm.com.audiowave.AudioWaveView;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainActivity extends AppCompatActivity implements AudioAdapter.MyListener, EffectAdapter.slectedEffect, VoiceAdapter.slectedEffect {

    public ArrayList<AudioModel> arrayListAudios;
    public ArrayList<AudioModel> newAudioPath;
    AudioAdapter audioAdapter;
    ImageView cross1;
    ImageView cross2;
    ImageView cross3;
    ImageView cross4;
    View mViewVoice;
    LinearLayout mLinearAudio1;
    LinearLayout mLinearAudio2;
    LinearLayout mLinearAddMusic;
    LinearLayout mLinearAddSfx;
    ImageView mImgAddMusic;
    ImageView mImgAddSecondAudio;
    ImageView mImgPause1;
    TextView mTxtAudio1;
    TextView mTxtAudio2;

    CrystalRangeSeekbar rangeSeekbar;
    CrystalRangeSeekbar rangeSeekbar2;
    CrystalRangeSeekbar rangeSeekbar3;
    CrystalRangeSeekbar rangeSeekbar4;

    CrystalRangeSeekbar rangeSeekbar5;
    LinearLayout mLinearAddVoiceChanger;
    ImageView mImgBackMain;
    ImageView mImgPlay1;
    ImageView mImgRestart1;
    LinearLayout mLinearSeek1;
    LinearLayout mLinearSeek2;
    TextView mTxtTime;
    TextView mTxtTime2;
    TextView mTxtFullTime;
    TextView mTxtFullTime2;
    TextView tvMin;
    TextView tvMax;
    public ImageView imgOption;
    SeekBar seekBar;
    String playAudio;
    Timer timer;
    private File videoDirectory;
    private String audioBaseName;
    public File audioPath;
    public String audioFilePath;
    RecyclerView audioRecyclerview;
    TextView Cancel;
    /**
     * Preview player for the music picker dialog, held in a static field. newDialog, notPlay and
     * onRangeChanged release it and replace it with a new instance on each open or range change.
     */
    public static MediaPlayer mMediaPlayer;
    boolean isDoneClicked;
    TextView mTxtDone;
    String audioStartTime, audioEndTime;
    CustomWaveformFragment cWfm;
    /**
     * Prepared with audioPath1 in init only to read the main file's duration for the seek bar
     * maximum and the total time label; playback itself goes through the native methods.
     */
    MediaPlayer mPlayer;
    MediaPlayer mPlayer2;
    /**
     * Preview players by slot: players 1 and 2 play sound effects and players 3 and 4 play trimmed
     * music clips. The seek bar listener starts or pauses a player only while its song flag is
     * set.
     */
    MediaPlayer effectPlayer1;
    MediaPlayer effectPlayer2;
    MediaPlayer effectPlayer3;
    MediaPlayer effectPlayer4;
    boolean isplay = true;
    String audioPath1;
    String audioPath2;
    public boolean misRecordPage;
    int REQ_CODE_PICK_SOUNDFILE2 = 9002;
    Thread updateThread;
    boolean isProgressUpdating;
    /**
     * Chooses which pause routine the pause button runs. It starts true and is not changed here,
     * so PauseMedia1 runs.
     */
    boolean isAudio1 = true;
    TextView txtRegister;
    TextView txtRegister2;
    String newFile;
    /**
     * Set by Voiceselect. When true, Done goes through saveFile so that the processed voice is
     * written before any mixing.
     */
    boolean voiceChanger;
    String firstTimer;
    String secondTimer;
    String previewName;
    int totalSec = 0;
    int totalFrac = 0;
    String effect1;
    String effect2;
    String effect3;
    String effect4;
    List<String> slotLabels = new ArrayList<>(4);
    /**
     * Each flag is true while its slot holds a clip. Cross buttons clear the flag before releasing
     * the player, so the seek bar listener never touches a released player.
     */
    boolean song1;
    boolean song2;
    boolean song3;
    boolean song4;
    /**
     * Music slot state: 1 sends the next trimmed clip to slot 3, 2 sends it to slot 4, and 3 means
     * both slots are full and getaddMusic refuses.
     */
    int counter = 1;
    /**
     * Sound effect slot state, like counter: 1 fills slot 1, 2 fills slot 2, and 3 blocks
     * getAddSfx.
     */
    int counter2 = 1;

    /**
     * App-private files directory. CopyAssets writes the effect mp3 files here, and the effect
     * path fields below are built from it.
     */
    String dirpath;
    String awwEffect;
    String applauseEffect;
    String beepEffect;
    String boingEffect;
    String booEffect;
    String drumEffect;
    String duckEffect;
    String evillaughEffect;
    String explosionEffect;
    String failEffect;
    String fallingEffect;
    String gunEffect;
    String heartbeatEffect;
    String hornEffect;
    String howlEffect;
    String illuminatiEffect;
    String punchEffect;
    String runEffect;
    String sadEffect;
    String yayEffect;

    AudioWaveView wave;
    /**
     * Entries for the sound effect sheet. EffextPrepare fills it once, guarded by isSfx, so
     * reopening the sheet does not add duplicates.
     */
    List<SFX> data = new ArrayList<>();
    List<Voice> voice = new ArrayList<>();

    Dialog bottomSheet;
    /**
     * effectNumber and mainCounter move together. effectNumber picks the mix template in saveFull,
     * and mainCounter gives the insert position in slotLabels.
     */
    int effectNumber = 0;
    /**
     * One {start, end} pair in ms per entry of slotLabels, at the same index. saveFull reads
     * entries 0 to effectNumber - 1.
     */
    List<Integer[]> values = new ArrayList<>(4);
    /**
     * Range per slot in ms, 0 until that slot's range bar reports a final value. AssignTime copies
     * the current pair into values when a slot is filled, and setSeekBar overwrites the entry when
     * the range changes.
     */
    int effectStart1;
    int effectStart2;
    int effectStart3;
    int effectStart4;
    int effectEnd1;
    int effectEnd2;
    int effectEnd3;
    int effectEnd4;
    int mainCounter = 0;
    /**
     * Message codes that runTranscodingUsingLoader and runTranscodingUsingLoader2 send to handler
     * and handler2 once the ffmpeg log has been read.
     */
    private final int STOP_TRANSCODING_MSG = -1;
    private final int FINISHED_TRANSCODING_MSG = 0;
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Pauses the main track when a call rings or is answered. init registers this listener and
        // onDestroy removes it.
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.e("mPhoneStateListener", "==========");
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (isPlaying)
                    try {
                        pauseMedia();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    static {
        // Loads the native library that backs the native methods at the end of the class. A
        // failure is only logged, and any later call to one of those methods then throws
        // UnsatisfiedLinkError.
        try {
            Log.e("Tag", "load");
            System.loadLibrary("SuperpoweredExample");
        } catch (UnsatisfiedLinkError e) {
            Log.e("Tag", "Native code library failed to load");
        }
    }

    /**
     * A single click handler for every button, switching on the view id. Each view gets its own
     * instance, but the class keeps no state, so all instances behave the same.
     */
    private class MainClick implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cross1:
                    rangeSeekbar4.setVisibility(View.INVISIBLE);
                    cross1.setVisibility(View.INVISIBLE);
                    song1 = false;
                    // Clearing the slot lets the next sound effect refill slot 1 (counter2 back
                    // to 1).
                    removeSlot("1");
                    // hasEffects stays true while any other slot still holds a clip. It later
                    // decides the file name in showEditTextDialog and whether SaveFileTask goes on
                    // to saveFull.
                    hasEffects = song2 || song3 || song4;
                    counter2 = 1;
                    // Both counts drop together, so the next slot label is inserted at the new end
                    // of slotLabels. Example: with three clips, mainCounter goes from 3 to 2, and
                    // the next add inserts at index 2.
                    mainCounter--;
                    effectNumber--;
                    // The player is paused if playing, then released, and the field is set to
                    // null. song1 is already false, so the seek bar listener skips this slot.
                    if (effectPlayer1.isPlaying()) {
                        effectPlayer1.pause();
                    }
                    effectPlayer1.release();
                    effectPlayer1 = null;
                    Global.printLog("new Array", Arrays.toString(new List[]{slotLabels}));
                    break;
                case R.id.mImgAddSecondAudio:
                    SelectAudio();
                    break;
                case R.id.mImgBackMain:
                    backPressed();
                    break;
                case R.id.cross3:
                    rangeSeekbar2.setVisibility(View.INVISIBLE);
                    cross3.setVisibility(View.INVISIBLE);
                    song3 = false;
                    hasEffects = song1 || song2 || song4;
                    removeSlot("3");
                    // Resets the music state so that the next trimmed clip fills slot 3 again.
                    counter = 1;
                    mainCounter--;
                    effectNumber--;
                    if (effectPlayer3.isPlaying()) {
                        effectPlayer3.pause();
                    }
                    effectPlayer3.release();
                    effectPlayer3 = null;
                    Global.printLog("new Array", Arrays.toString(new List[]{slotLabels}));
                    break;
                case R.id.cross4:
                    rangeSeekbar3.setVisibility(View.INVISIBLE);
                    cross4.setVisibility(View.INVISIBLE);
                    song4 = false;
                    removeSlot("4");
                    // Slot 4 is the second music slot. If slot 3 still holds a clip, counter 2
                    // sends the next clip back to slot 4; if not, counter 1 sends it to slot 3.
                    if(!song3){
                        counter = 1;
                    } else {
                        counter = 2;
                    }

                    mainCounter--;
                    effectNumber--;
                    if (effectPlayer4.isPlaying()) {
                        effectPlayer4.pause();
                    }
                    effectPlayer4.release();
                    effectPlayer4 = null;
                    Global.printLog("new Array", Arrays.toString(new List[]{slotLabels}));
                    break;
                case R.id.cross2:
                    rangeSeekbar.setVisibility(View.INVISIBLE);
                    cross2.setVisibility(View.INVISIBLE);
                    song2 = false;
                    removeSlot("2");
                    // Mirrors the cross4 case for sound effects: with slot 1 still in use,
                    // counter2 becomes 2 so the next effect refills slot 2; otherwise it becomes 1
                    // for slot 1.
                    if(!song1){
                        counter2 = 1;
                    } else {
                        counter2 = 2;
                    }
                    mainCounter--;
                    effectNumber--;
                    if (effectPlayer2.isPlaying()) {
                        effectPlayer2.pause();
                    }
                    effectPlayer2.release();
                    effectPlayer2 = null;

                    Global.printLog("new Array", Arrays.toString(new List[]{slotLabels}));
                    break;
                case R.id.mImgPlay1:
                    seekBar.setEnabled(true);
                    mImgRestart1.setEnabled(true);
                    // The flag is copied into a local before playMedia runs. playMedia sets
                    // isPlaying to true, and without the copy the second if would pause the track
                    // at once.
                    boolean isPlaying = MainActivity.this.isPlaying;

                    if (!isPlaying) {
                        Log.e("Tag","click");
                        playMedia();
                        if (!isProgressUpdating) {
                            startPlayProgressUpdater();
                        }
                    }

                    if (isPlaying) {
                        pauseMedia();
                    }
                    break;
                case R.id.mImgPause1:
                    if (isAudio1) {
                        PauseMedia1();
                    } else {
                        PauseMedia2();
                    }
                    break;

                case R.id.mLinearAddMusic:
                    // SplashActivity.Counter is a static count shared with the other add buttons.
                    // Starting from 0, the first six presses open the dialog and raise it to 6,
                    // and the seventh shows an interstitial ad and resets it to 0. The ad method
                    // opens the dialog when the ad closes, or at once if no ad is loaded.
                    if (SplashActivity.Counter == 6){
                        showAdmobMiddleInterstitialAd(getApplicationContext());
                        SplashActivity.Counter=0;
                    }else {
                        SplashActivity.Counter++;
                        getaddMusic();
                    }
                    break;
                case R.id.mLinearAddSfx:
                    if(SplashActivity.Counter == 6){
                        showAdmobMiddleInterstitialAd1(getApplicationContext());
                        SplashActivity.Counter = 0;
                    }else {
                        SplashActivity.Counter++;
                        getAddSfx();
                    }
                    break;
                case R.id.mLinearAddVoiceChanger:
                    if(SplashActivity.Counter == 6){
                        showAdmobMiddleInterstitialAd2(getApplicationContext());
                        SplashActivity.Counter = 0;
                    }else {
                        SplashActivity.Counter++;
                        getAddVoice();
                    }
                    break;
                case R.id.mImgRestart1:
                    // Restart interrupts the progress thread and releases the native player, which
                    // resets the seek bar to 0 and sets isRelease. playMedia then builds a new
                    // native player from the start. Every path that enables this button also
                    // starts the updater if it is not running, so updateThread is set by the time
                    // this runs.
                    isProgressUpdating = false;
                    updateThread.interrupt();
                    releaseMusic();
                    mImgPlay1.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    playMedia();
                    startPlayProgressUpdater();
                    break;
                case R.id.mTxtDone:
                    Global.printLog("TAg", Long.toHexString(System.currentTimeMillis()));
                    // Done needs at least one filled slot or a chosen voice preset. isDoneClicked
                    // is set here and never cleared, so later taps do nothing while the save runs.
                    if (effectNumber == 0 && !voiceChanger) {
                        Toast.makeText(MainActivity.this, "Add Some Effects", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isDoneClicked) {
                            isDoneClicked = true;
                            if (MainActivity.this.isPlaying) {
                                pauseMedia();
                            }
                            if (effectPlayer1 != null && effectPlayer1.isPlaying()) {
                                effectPlayer1.pause();
                            }
                            if (effectPlayer2 != null && effectPlayer2.isPlaying()) {
                                effectPlayer2.pause();
                            }
                            if (effectPlayer3 != null && effectPlayer3.isPlaying()) {
                                effectPlayer3.pause();
                            }
                            if (effectPlayer4 != null && effectPlayer4.isPlaying()) {
                                effectPlayer4.pause();
                            }
                            // With a voice preset, saveFile writes the processed voice and goes on
                            // to mix only if slots hold clips. Otherwise the slots are mixed
                            // straight onto the original file.
                            if (voiceChanger) {
                                saveFile(1, "");
                            } else {
                                saveFull(audioPath1);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Waveform fragment whose file name is set from outside. showWFMain assigns name before
     * committing the fragment, so getFileName returns mFileName.
     */
    public static class CustomWaveformFragment extends WaveformFragment {
        public String name = "";

        @Override
        public String getFileName() {
            Log.e("CustomWaveformFragment", "==========");
            return name;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        init();

    }

    Context mContext;
    boolean isProcess;
    boolean isVoice, isSfx;

    /**
     * The rest of init expects the "path" extra, because audioPath1 is used below with no null
     * check: by the players, the range bars and the file name label.
     */
    private void init() {
        if (getIntent() != null && getIntent().hasExtra("path")) {
            audioPath1 = getIntent().getExtras().getString("path");
        }
        mImgBackMain = findViewById(R.id.mImgBackMain);
        mImgPlay1 = findViewById(R.id.mImgPlay1);
        mImgRestart1 = findViewById(R.id.mImgRestart1);
        mImgPause1 = findViewById(R.id.mImgPause1);
        mTxtAudioMixer = findViewById(R.id.mTxtAudioMixer);
        mImgAddSecondAudio = findViewById(R.id.mImgAddSecondAudio);
        mTxtAudio1 = findViewById(R.id.mTxtAudio1);
        mTxtAudio2 = findViewById(R.id.mTxtAudio2);
        mLinearAudio2 = findViewById(R.id.mLinearAudio2);
        mTxtMusic = findViewById(R.id.mTxtMusic);
        mTxtSfx = findViewById(R.id.mTxtSfx);
        mViewVoice = findViewById(R.id.mViewVoice);
        mTxtVoice = findViewById(R.id.mTxtVoice);
        mLinearAudio1 = findViewById(R.id.mLinearAudio1);
        mLinearAddMusic = findViewById(R.id.mLinearAddMusic);
        mLinearAddSfx = findViewById(R.id.mLinearAddSfx);
        mLinearAddVoiceChanger = findViewById(R.id.mLinearAddVoiceChanger);
        mTxtFullTime = findViewById(R.id.mTxtFullTime);
        mTxtTime = findViewById(R.id.mTxtTime);
        mTxtFullTime2 = findViewById(R.id.mTxtFullTime2);
        mTxtTime2 = findViewById(R.id.mTxtTime2);
        mImgAddMusic = findViewById(R.id.mImgAddMusic);
        rangeSeekbar = findViewById(R.id.rangeSeekbar);
        rangeSeekbar2 = findViewById(R.id.rangeSeekbar2);
        rangeSeekbar3 = findViewById(R.id.rangeSeekbar3);
        rangeSeekbar4 = findViewById(R.id.rangeSeekbar4);
        rangeSeekbar5 = findViewById(R.id.rangeSeekbar5);
        wave = findViewById(R.id.wave);
        tvMin = findViewById(R.id.textMin4);
        tvMax = findViewById(R.id.textMax4);
        seekBar = findViewById(R.id.mSeekbar);
        mTxtDone = findViewById(R.id.mTxtDone);
        txtRegister2 = findViewById(R.id.txtRegister2);
        txtRegister = findViewById(R.id.txtRegister);
        lvAMSearch = findViewById(R.id.lvAMSearch);
        tvMic = findViewById(R.id.tvMic);
        tvRecord = findViewById(R.id.tvRecord);
        tvPath = findViewById(R.id.tvpath);
        imgOption = findViewById(R.id.imgOption);
        rlMic = findViewById(R.id.rlMic);
        rlRecord = findViewById(R.id.rlRecord);
        rlFile = findViewById(R.id.rlFile);
        tvTime = findViewById(R.id.tvTime);
        sbMain = findViewById(R.id.sbMain);
        cross1=findViewById(R.id.cross1);
        cross2=findViewById(R.id.cross2);
        cross3=findViewById(R.id.cross3);
        cross4=findViewById(R.id.cross4);

        // initMain, which sets mFileName and schedules the waveform, runs only when the "isRecord"
        // extra is absent or false.
        misRecordPage = getIntent().getBooleanExtra("isRecord", false);
        if (!misRecordPage) {
            Log.e("initMain", "==========");
            try {
                initMain();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        isPlaying = false;
        isOnSeek = false;
        isRelease = true;

        mDuration = 0;

        // The call state listener is removed with LISTEN_NONE in onDestroy.
        mTelephonyMgr = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr != null)
            mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mState = 0;
        isRelease = true;
        isPlaying = false;
        isOnSeek = false;


        dirpath = this.getFilesDir().toString();
        newFile=  "/storage/emulated/0/Xender/audio/new2.mp3";
        // Copying runs only when aww.mp3 is missing, taking that one file as the sign that the
        // whole set is already in the files directory.
        if(!new File(dirpath +"/aww.mp3").exists()){
            CopyAssets();
        }
        awwEffect = dirpath + "/aww.mp3";
        applauseEffect = dirpath + "/applause.mp3";
        beepEffect = dirpath + "/beep.mp3";
        boingEffect = dirpath + "/boing.mp3";
        booEffect = dirpath + "/boo.mp3";
        drumEffect = dirpath + "/drum.mp3";
        duckEffect = dirpath + "/duck.mp3";
        evillaughEffect = dirpath + "/evillaugh.mp3";
        explosionEffect = dirpath + "/explosion.mp3";
        failEffect = dirpath + "/fail.mp3";
        fallingEffect = dirpath + "/falling.mp3";
        gunEffect = dirpath + "/gun.mp3";
        heartbeatEffect = dirpath + "/heartbeat.mp3";
        hornEffect = dirpath + "/horn.mp3";
        illuminatiEffect = dirpath + "/illuminati.mp3";
        punchEffect = dirpath + "/punch.mp3";
        runEffect = dirpath + "/run.mp3";
        sadEffect = dirpath + "/sad.mp3";
        yayEffect = dirpath + "/yay.mp3";
        howlEffect = dirpath + "/howl.mp3";

        Global.printLog("audioPath1===", "==" + audioPath1);
        audioPath1.equals("record");

        // The seek bar and restart button stay disabled until something starts playback, which
        // happens in the play button case, select, Voiceselect or handler2.
        seekBar.setEnabled(false);
        mImgRestart1.setEnabled(false);

        Global.printLog("Tag",String.valueOf(effectEnd1));
        Global.printLog("Tag",String.valueOf(effectEnd2));
        Global.printLog("Tag",String.valueOf(effectEnd3));
        Global.printLog("Tag",String.valueOf(effectEnd4));

        mPlayer = new MediaPlayer();
        mPlayer2 = new MediaPlayer();
        // The effect players exist from the start so that later pause and release calls have an
        // object. select and handler2 replace each one with a new player when its slot is filled.
        effectPlayer1 =new MediaPlayer();
        effectPlayer2 =new MediaPlayer();
        effectPlayer3 =new MediaPlayer();
        effectPlayer4 =new MediaPlayer();
        try {
            mPlayer.setDataSource(audioPath1);
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Maximum in ms of the main file. getDuration(int) can later reset it to the given
        // duration minus 100.
        seekBar.setMax(mPlayer.getDuration());
        firstTimer = formateMilliSeccond(mPlayer.getDuration());

        mLinearAudio2.setVisibility(View.INVISIBLE);

        mTxtAudioMixer.setTypeface(Global.getTypefaceM(MainActivity.this));
        mTxtAudio1.setTypeface(Global.getTypefaceM(MainActivity.this));
        mTxtAudio2.setTypeface(Global.getTypefaceM(MainActivity.this));
        mTxtMusic.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtSfx.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtVoice.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtFullTime.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtTime.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtFullTime2.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtTime2.setTypeface(Global.getTypefaceL(MainActivity.this));
        mTxtDone.setTypeface(Global.getTypefaceM(MainActivity.this));

        mTxtFullTime.setText("Total:-" + firstTimer);

        File file = new File(audioPath1);
        mTxtAudio1.setText(file.getName());

        mImgBackMain.setOnClickListener(new MainClick());
        mImgAddSecondAudio.setOnClickListener(new MainClick());
        mLinearAddMusic.setOnClickListener(new MainClick());
        mLinearAddSfx.setOnClickListener(new MainClick());
        mLinearAddVoiceChanger.setOnClickListener(new MainClick());
        mImgPlay1.setOnClickListener(new MainClick());
        mImgRestart1.setOnClickListener(new MainClick());
        mImgPause1.setOnClickListener(new MainClick());
        mLinearAudio1.setOnClickListener(new MainClick());
        mLinearAudio2.setOnClickListener(new MainClick());
        mTxtDone.setOnClickListener(new MainClick());
        cross1.setOnClickListener(new MainClick());
        cross2.setOnClickListener(new MainClick());
        cross3.setOnClickListener(new MainClick());
        cross4.setOnClickListener(new MainClick());

        // Range bars and slots pair up as follows: rangeSeekbar4 with slot 1, rangeSeekbar with 2,
        // rangeSeekbar2 with 3 and rangeSeekbar3 with 4. The second argument is the slot number
        // that finalValue uses to find the entry in values.
        setSeekBar(rangeSeekbar,2);
        setSeekBar(rangeSeekbar2,3);
        setSeekBar(rangeSeekbar3,4);
        setSeekBar(rangeSeekbar4,1);
        rangeSeekbar2.setVisibility(View.GONE);
        rangeSeekbar3.setVisibility(View.GONE);
        rangeSeekbar4.setVisibility(View.GONE);
        rangeSeekbar.setVisibility(View.GONE);
        rangeSeekbar5.setVisibility(View.GONE);
        txtRegister2.setVisibility(View.GONE);
        txtRegister.setVisibility(View.GONE);
        // Sets workFolder, which StartExecution, StartExecution1 and the LoadJNI runs use for the
        // license file and the vk.log path. It must run before any save or trim.
        testFFMPEG();

        // One progress dialog is built here and reused by saveFull and saveFile. The handlers
        // dismiss it when the run ends.
        dialogProgress = new Dialog(MainActivity.this);
        dialogProgress.setContentView(R.layout.prograss_bar_dialog);
        dialogProgress.setCancelable(false);
        NativeAdvance.sRefreshAdCon(MainActivity.this, dialogProgress);

        //for Show Case view
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(100);

        // The three hints are queued in order with a 100 ms delay from the config, each pointing
        // at one of the add buttons.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "SHOWCASE_ID");
        sequence.setConfig(config);
        sequence.addSequenceItem(mLinearAddMusic,
                "You can add your music.", "GOT IT");
        sequence.addSequenceItem(mLinearAddSfx,
                "You can add awesome effects.", "GOT IT");
        sequence.addSequenceItem(mLinearAddVoiceChanger,
                "You can change voice of main Audio.", "GOT IT");
        sequence.start();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (song1) {
                    if (progress >= effectStart1 && progress <= effectEnd1 ) {
                        Global.printLog("print","int");
                        Global.printLog("print","int==============");
                        effectPlayer1.setLooping(true);
                        effectPlayer1.start();
                    } else {
                        effectPlayer1.pause();
                    }
                }
                if (song2) {
                    if (progress >= effectStart2 && progress <= effectEnd2 ) {
                        Global.printLog("print22","int22");
                        effectPlayer2.setLooping(true);
                        effectPlayer2.start();
                    } else {
                        effectPlayer2.pause();
                    }
                }
                if (song3) {
                    if (progress >= effectStart3 && progress <= effectEnd3 ) {
                        Global.printLog("print33","int33");
                        effectPlayer3.setLooping(true);
                        effectPlayer3.start();
                    } else {
                        effectPlayer3.pause();
                    }
                }
                if (song4) {
                    if (progress >= effectStart4 && progress <= effectEnd4 ) {
                        Global.printLog("print44","int44");
                        effectPlayer4.setLooping(true);
                        effectPlayer4.start();
                    } else {
                        effectPlayer4.pause();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // isOnSeek blocks the updater's updateSeed calls during the jump. The native side
                // gets the new position in ms, and mDuration keeps it.
                isOnSeek = true;
                MainActivity.this.mDuration = seekBar.getProgress();
                onSeed(seekBar.getProgress());
                isOnSeek = false;

            }
        });
    }

    /**
     * Drops the slot's label, range and file at the same index, so that slotLabels, values and
     * effect1 to effect4 stay parallel in the order the remaining entries were added.
     */
    private void removeSlot(String slot) {
        // The label must be in slotLabels, or indexOf returns -1 and remove throws. Example:
        // labels ["3","1","2"] with files music, sfxA, sfxB. Removing "1" hits index 1, leaving
        // labels ["3","2"] and effect1 music, effect2 sfxB, effect3 the old effect4, effect4 null.
        int index = slotLabels.indexOf(slot);
        slotLabels.remove(index);
        values.remove(index);
        List<String> files = new ArrayList<>(Arrays.asList(effect1, effect2, effect3, effect4));
        files.remove(index);
        effect1 = files.get(0);
        effect2 = files.get(1);
        effect3 = files.get(2);
        effect4 = null;
    }

    // Stores the path in the first free effect slot
    private String AssignFile(String path) {

        // Returns the path unchanged; callers reassign it only to keep the same value. Once
        // effect1 to effect3 are set, every call writes effect4.
        if(effect1==null){
           effect1=path;
           return path;
        }
        if(effect2==null){
            effect2=path;
            return path;
        }
        if(effect3==null){
          effect3=path;
          return path;
        }
        else{
            effect4=path;
            return path;
        }
    }

    private void CopyAssets() {
        // Copies the 20 bundled effect files into the files directory, using the same names that
        // init joins with dirpath to build the effect paths.
        Global.copyAssets("aww.mp3",this);
        Global.copyAssets("applause.mp3",this);
        Global.copyAssets("beep.mp3",this);
        Global.copyAssets("boing.mp3",this);
        Global.copyAssets("boo.mp3",this);
        Global.copyAssets("drum.mp3",this);
        Global.copyAssets("duck.mp3",this);
        Global.copyAssets("evillaugh.mp3",this);
        Global.copyAssets("explosion.mp3",this);
        Global.copyAssets("fail.mp3",this);
        Global.copyAssets("falling.mp3",this);
        Global.copyAssets("gun.mp3",this);
        Global.copyAssets("heartbeat.mp3",this);
        Global.copyAssets("horn.mp3",this);
        Global.copyAssets("howl.mp3",this);
        Global.copyAssets("illuminati.mp3",this);
        Global.copyAssets("punch.mp3",this);
        Global.copyAssets("run.mp3",this);
        Global.copyAssets("sad.mp3",this);
        Global.copyAssets("yay.mp3",this);
    }

    private void testFFMPEG() {

        Log.e("ffmpeg4android", getString(R.string.app_name) + " version: " + GeneralUtils.getVersionName(getApplicationContext()));
        // The trailing slash lets workFolder + "vk.log" name a file inside the directory.
        workFolder = getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        Log.e("workFolder===", "===" + workFolder);
        GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(this, workFolder);
        Log.e("ffmpeg4android", "License check RC: " + GeneralUtils.isLicenseValid(getApplicationContext(), workFolder));

    }


    private void setSeekBar(CrystalRangeSeekbar crystalRangeSeekbar, int value) {
        // Nothing is set up while isProcess is true, meaning while a trim is running. Otherwise
        // the bar gets a range of 0 to the main file's duration in ms, with a minimum gap of 5000
        // ms between thumbs.
        if (!isProcess) {
            try {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(audioPath1);
                // extractMetadata can return null. Long.parseLong then throws
                // NumberFormatException, which extends IllegalArgumentException and is caught
                // below, leaving the bar without listeners.
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long timeInMillisec = Long.parseLong(time);
                long duration = Integer.parseInt(time);

                crystalRangeSeekbar.setMinValue(0).setMaxValue(timeInMillisec).setGap(5000).apply();
                crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number newminValue, Number newmaxValue) {
                        // The live labels tvMin and tvMax are shared by all four range bars.
                        // Example: 83500 ms gives second 23, minute 1, hour 0, shown as "01:23";
                        // 3725000 ms has hour 1 and shows "01:02:05".
                        try {
                            Long l = Long.parseLong(String.valueOf(newmaxValue));
                            long second = (l / 1000) % 60;
                            long minute = (l / (1000 * 60)) % 60;
                            long hour = l / (1000 * 60 * 60);
                            Long l1 = Long.parseLong(String.valueOf(newminValue));
                            long second1 = (l1 / 1000) % 60;
                            long minute1 = (l1 / (1000 * 60)) % 60;
                            long hour1 = l1 / (1000 * 60 * 60);

                            String time, time1;
                            if (hour == 0) {
                                time = String.format(Locale.getDefault(), "%02d:%02d",
                                        minute, second);
                            } else {
                                time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                        hour, minute, second);
                            }
                            if (hour1 == 0) {
                                time1 = String.format(Locale.getDefault(), "%02d:%02d",
                                        minute1, second1);
                            } else {
                                time1 = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                        hour1, minute1, second1);
                            }
                            tvMin.setText(time1);
                            tvMax.setText(time);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

                crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number minVal, Number maxVal) {
                        try {
                            // The final value always has hours in its format and is only logged.
                            // The stored ranges below are the raw ms values from the bar.
                            final Long l = Long.parseLong(String.valueOf(maxVal));
                            long maxValue = l;
                            long second = (l / 1000) % 60;
                            long minute = (l / (1000 * 60)) % 60;
                            long hour = l / (1000 * 60 * 60);
                            Long l1 = Long.parseLong(String.valueOf(minVal));
                            long minValue = l1;
                            long second1 = (l1 / 1000) % 60;
                            long minute1 = (l1 / (1000 * 60)) % 60;
                            long hour1 = l1 / (1000 * 60 * 60);

                            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                    hour, minute, second);
                            String time1 = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                    hour1, minute1, second1);

                            Global.printLog("StartTime", time1);
                            Global.printLog("ndTime", time);
                            // Store the new range at the position this effect was added in
                            if (value == 1) {

                                Global.printLog("Tag number"," === 1");
                                // slotLabels and values are parallel lists. Position i of slotLabels
                                // names the slot ("1" to "4") whose range sits at position i of
                                // values. The slot's label must already be in slotLabels. If it is
                                // not, indexOf returns -1 and set(-1) throws an
                                // IndexOutOfBoundsException, which the NumberFormatException catch
                                // below does not handle.
                                int index = slotLabels.indexOf("1");
                                effectStart1=(int)minValue;
                                effectEnd1=(int)maxValue;
                                Integer[] song1={effectStart1,effectEnd1};
                                values.set(index,song1);
                            }
                            // Same as slot 1: the new range goes into values at the position of
                            // label "2" and into the effectStart2 and effectEnd2 fields.
                            if(value == 2){
                                Global.printLog("Tag number"," === 2");
                                int index = slotLabels.indexOf("2");
                                effectStart2=(int)minValue;
                                effectEnd2=(int)maxValue;
                                Integer[] song2={effectStart2,effectEnd2};
                                values.set(index,song2);
                            }
                            if(value == 3){
                                Global.printLog("Tag number"," === 3");
                                int index = slotLabels.indexOf("3");
                                effectStart3=(int)minValue;
                                effectEnd3=(int)maxValue;
                                Integer[] song3={effectStart3,effectEnd3};
                                values.set(index,song3);
                                Log.e("TAg ssss", String.valueOf(values.get(0)[0]));
                                Log.e("TAg ee", String.valueOf(values.get(0)[1]));
                            }
                            if(value == 4){
                                Global.printLog("Tag number"," === 4");
                                int index = slotLabels.indexOf("4");
                                effectStart4=(int)minValue;
                                effectEnd4=(int)maxValue;
                                Integer[] song4={effectStart4,effectEnd4};
                                values.set(index,song4);
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
                retriever.release();
            } catch (IllegalArgumentException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void AssignTime(int mainCounter, int value) {

        if (mainCounter==1) {
            if(value==1){
                Integer[] song1={effectStart1,effectEnd1};
                values.add(song1);
            }
            if(value==2){
                Integer[] song2={effectStart2,effectEnd2};
                values.add(song2);
            }
            if(value==3){
                Integer[] song3={effectStart3,effectEnd3};
                values.add(song3);
            }
            if(value==4){
                Integer[] song4={effectStart4,effectEnd4};
                values.add(song4);
            }
        }
        if (mainCounter==2) {
            if(value==1){
                Integer[] song1={effectStart1,effectEnd1};
                values.add(song1);
            }
            if(value==2){
                Integer[] song2={effectStart2,effectEnd2};
                values.add(song2);
            }
            if(value==3){
                Integer[] song3={effectStart3,effectEnd3};
                values.add(song3);
            }
            if(value==4){
                Integer[] song4={effectStart4,effectEnd4};
                values.add(song4);
            }
        }
        if (mainCounter==3) {
            if(value==1){
                Integer[] song1={effectStart1,effectEnd1};
                values.add(song1);
            }
            if(value==2){
                Integer[] song2={effectStart2,effectEnd2};
                values.add(song2);
            }
            if(value==3){
                Integer[] song3={effectStart3,effectEnd3};
                values.add(song3);
            }
            if(value==4){
                Integer[] song4={effectStart4,effectEnd4};
                values.add(song4);
            }
        }
        if (mainCounter==4) {
            if(value==1){
                Integer[] song1={effectStart1,effectEnd1};
                values.add(song1);
            }
            if(value==2){
                Integer[] song2={effectStart2,effectEnd2};
                values.add(song2);
            }
            if(value==3){
                Integer[] song3={effectStart3,effectEnd3};
                values.add(song3);
            }
            if(value==4){
                Integer[] song4={effectStart4,effectEnd4};
                values.add(song4);
            }
        }

    }

    public static String formateMilliSeccond(long millis) {
        // Example: 83500 ms gives hours 0, minutes 1 and seconds 23, returned as "1:23". 3725000
        // ms gives "1:2:05", since only seconds are zero-padded.
        int hours = (int) (millis / 3600000);
        long millisInHour = millis % 3600000;
        int minutes = ((int) millisInHour) / 60000;
        int seconds = (int) ((millisInHour % 60000) / 1000);
        StringBuilder sb = new StringBuilder();
        sb.append(hours > 0 ? hours + ":" : "");
        sb.append(minutes);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : "" + seconds);
        return sb.toString();
    }

    private void manageActions(String action) {
        Global.printLog("actionFor====", "====" + action);
        // Maps action names, compared without case, onto the same entry points as the buttons. A
        // null or blank action does nothing.
        if (action != null && !action.trim().isEmpty() && action.equalsIgnoreCase("ImageVideodone")) {
            getNextActivity();
        } else if (action != null && !action.trim().isEmpty() && action.equalsIgnoreCase("AddMusic")) {
            getaddMusic();
        } else if (action != null && !action.trim().isEmpty() && action.equalsIgnoreCase("AddSfx")) {
            getAddSfx();
        } else if (action != null && !action.trim().isEmpty() && action.equalsIgnoreCase("AddAddVoice")) {
            getAddVoice();
        }else if(action != null && !action.trim().isEmpty()){

        }
    }

    public void showAdmobMiddleInterstitialAd(final Context context) {
        try {
            if (BannerAndFullAD.isNetworkAvailable(this)) {
                // With network and a loaded ad, the ad shows and the music dialog opens in
                // onAdClosed. Without a loaded ad, the dialog opens at once. If interstitialAd is
                // null, setAdListener throws inside the try and the empty catch ends the call.
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getaddMusic();
                }
                // The listener goes on the shared static ad in both branches. Closing that ad
                // later, from any caller that has not replaced the listener, also opens the music
                // dialog and starts loading the next ad.
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                        getaddMusic();
                    }
                });
            } else {
                getaddMusic();
            }
        } catch (Exception e) {
        }
    }

    public void showAdmobMiddleInterstitialAd1(final Context context) {
        // Same ad flow as showAdmobMiddleInterstitialAd, ending in the sound effect sheet.
        try {
            if (BannerAndFullAD.isNetworkAvailable(this)) {
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getAddSfx();
                }
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                        getAddSfx();
                    }
                });
            } else {
                getAddSfx();
            }
        } catch (Exception e) {
        }
    }

    public void showAdmobMiddleInterstitialAd2(final Context context) {
        // Same ad flow, ending in the voice preset sheet.
        try {
            if (BannerAndFullAD.isNetworkAvailable(this)) {
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getAddVoice();
                }
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                        getAddVoice();
                    }
                });
            } else {
                getAddVoice();
            }
        } catch (Exception e) {
        }
    }
    public void showAdmobMiddleInterstitialAd3(final Context context) {
        // Same ad flow, ending in getNextActivity, which finishes the activity after a save.
        try {
            if (BannerAndFullAD.isNetworkAvailable(this)) {
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity();
                }
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                        getNextActivity();
                    }
                });
            } else {
                getNextActivity();
            }
        } catch (Exception e) {
        }
    }

    private void getAddSfx() {
       // counter2 reaches 3 only when both effect slots are filled.
       if(counter2 == 3){
           Toast.makeText(this, "You only add 2 SFX", Toast.LENGTH_SHORT).show();
       } else {
           showSfxDialog();
       }

    }

    private void getAddVoice() {
        showVoiceDialog();
    }

    private void getNextActivity() {
            finish();
    }

    private void getaddMusic() {
    // counter 3 means both music slots are filled. Otherwise a full-screen dialog with the
    // device's music list opens, with a banner loaded into adBar, and newDialog wires up its
    // contents.
    if(counter == 3){
        Toast.makeText(this, "You olny add 2 Music", Toast.LENGTH_SHORT).show();
    } else {
              dialog1 = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
              dialog1.setContentView(R.layout.activity_music);
              dialog1.setCancelable(false);
              dialog1.show();
              adBar = dialog1.findViewById(R.id.adBar);
              BannerAndFullAD.loadBannerAd(adBar, this);
              newDialog();
              }
    }


    FFmpeg ffmpeg;
    String musicUri = null;
    int REQ_CODE_PICK_SOUNDFILE = 9001;
    Dialog dialog1;
    Dialog dialogProgress;
    String workFolder = null;
    int curPos = 0;
    private ProgressBar pb;
    TextView main_text;
    boolean iscancel;
    FrameLayout adBar;
    TextView mTxt;
    String startTime = null;

    /**
     * Set by saveFull before the run starts. handler reads it on FINISHED_TRANSCODING_MSG for the
     * media scan and the toast.
     */
    String outputPath;

    public void saveFull(String originalPath){

        // On the voice path saveFile has already shown and labelled the progress dialog, so it is
        // not shown again here.
        if (!voiceChanger) {
            dialogProgress.show();
            Objects.requireNonNull(dialogProgress.getWindow()).setBackgroundDrawableResource(
                    android.R.color.transparent);
            TextView textViewWarning = dialogProgress.findViewById(R.id.text_warning);
            mTxt = dialogProgress.findViewById(R.id.mTxt);
            textViewWarning.setText("Audio Mixing");
        }
        Global.printLog("Tag", effect1);
        Global.printLog("Tag", effect2);
        File previewFile = new File(Environment.getExternalStorageDirectory() + "/TwoCuts");
        if (!previewFile.exists()) {
            previewFile.mkdir();
        }
        // The file name is the current time in hex. Example: 255 ms would give "Audio_ff.mp3" in
        // the TwoCuts folder under external storage.
        String timeStamp = Long.toHexString(System.currentTimeMillis());
        outputPath =  previewFile + "/" + "Audio_" + timeStamp + ".mp3";
        String[] mimicCommand = null;
        if(effectNumber == 1){

            // Example: values[0] = {2000, 7000} gives
            // "[1]atrim=duration=5.0,adelay=2000|2000[s1]". The effect is cut to 5 s and starts 2
            // s into the main audio on both channels.
            int value1 = values.get(0)[0];
            int value2 = values.get(0)[1];
            // Input 0 is the main audio. Range values are the milliseconds stored from the range
            // bar. atrim cuts the effect to the range's length in seconds (0, a range never set,
            // keeps it whole), and adelay delays every channel by the range start in ms. amix with
            // no count uses its default of two inputs, which matches [0][s1].
            mimicCommand = new String[]{"ffmpeg", "-i", originalPath, "-i", effect1, "-filter_complex",
                    "[1]atrim=duration="+(value2-value1)/1000.0+",adelay="+value1+"|"+value1+"[s1];[0][s1]amix=[mixout]", "-map", "[mixout]", "-c:v",
                    "-acodec", "-preset", "ultrafast",outputPath};


            // These scans run before the worker has written the file. handler scans outputPath
            // again after a finished run.
            scanMedia(new File(outputPath), this);

        }
        if(effectNumber == 2){
            // Entry i of values pairs with effect(i+1) and ffmpeg input [i+1]. This is why
            // removeSlot has to shift the files and ranges together.
            int value1 = values.get(0)[0];
            int value2 = values.get(0)[1];
            int value3 = values.get(1)[0];
            int value4 = values.get(1)[1];

            // The amix count must equal the number of labels fed into it: the main input plus one
            // per effect. The four templates differ only in that count and in the extra -i inputs
            // and their atrim and adelay filters.
            mimicCommand = new String[]{"ffmpeg", "-i", originalPath, "-i", effect1, "-i", effect2, "-filter_complex",
                    "[1]atrim=duration=" + (value2 - value1) / 1000.0 + ",adelay=" + value1 + "|" + value1 + "[s1];"+
                            "[2]atrim=duration=" + (value4 - value3) / 1000.0 + ",adelay=" + value3 + "|" + value3 + "[s2];"+
                            "[0][s1][s2]amix=3[mixout]", "-map",
                    "[mixout]", "-c:v", "-acodec", "-preset", "ultrafast", outputPath};


            scanMedia(new File(outputPath), this);

        }
        if(effectNumber == 3){
            int value1 = values.get(0)[0];
            int value2 = values.get(0)[1];
            int value3 = values.get(1)[0];
            int value4 = values.get(1)[1];
            int value5= values.get(2)[0];
            int value6= values.get(2)[1];
            mimicCommand = new String[]{"ffmpeg", "-i", originalPath, "-i", effect1, "-i", effect2, "-i", effect3, "-filter_complex",
                    "[1]atrim=duration=" + (value2 - value1) / 1000.0 + ",adelay=" + value1 + "|" + value1 + "[s1];"+
                            "[2]atrim=duration=" + (value4 - value3) / 1000.0 + ",adelay=" + value3 + "|" + value3 + "[s2];"+
                            "[3]atrim=duration=" + (value6 - value5) / 1000.0 + ",adelay=" + value5 + "|" + value5 + "[s3];"+
                            "[0][s1][s2][s3]amix=4[mixout]", "-map",
                    "[mixout]", "-c:v", "-acodec", "-preset", "ultrafast", outputPath};


            scanMedia(new File(outputPath), this);

        }
        if(effectNumber == 4){
            int value1 = values.get(0)[0];
            int value2 = values.get(0)[1];
            int value3 = values.get(1)[0];
            int value4 = values.get(1)[1];
            int value5= values.get(2)[0];
            int value6= values.get(2)[1];
            int value7= values.get(3)[0];
            int value8= values.get(3)[1];
            mimicCommand = new String[]{"ffmpeg", "-i", originalPath, "-i", effect1, "-i", effect2, "-i", effect3, "-i", effect4, "-filter_complex",
                    "[1]atrim=duration=" + (value2 - value1) / 1000.0 + ",adelay=" + value1 + "|" + value1 + "[s1];"+
                            "[2]atrim=duration=" + (value4 - value3) / 1000.0 + ",adelay=" + value3 + "|" + value3 + "[s2];"+
                            "[3]atrim=duration=" + (value6 - value5) / 1000.0 + ",adelay=" + value5 + "|" + value5 + "[s3];"+
                            "[4]atrim=duration=" + (value8 - value7) / 1000.0 + ",adelay=" + value7 + "|" + value7 + "[s4];"+
                            "[0][s1][s2][s3][s4]amix=5[mixout]", "-map",
                    "[mixout]", "-c:v", "-acodec", "-preset", "ultrafast", outputPath};


            scanMedia(new File(outputPath), this);

        }
        // Returns at once. The mix runs on a worker thread, and its outcome reaches handler as a
        // message.
        StartExecution(mimicCommand);

        Global.printLog("TAg path", Arrays.toString(mimicCommand));
         scanMedia(new File(outputPath), this);

    }
    String vkLogPath = null;
    LoadJNI vk;
    private boolean commandValidationFailedFlag = false;

    private void StartExecution(String[] mimicCommand) {
        // vkLogPath is set before the thread starts, so runTranscodingUsingLoader reads the log
        // that this run writes.
        vkLogPath = workFolder + "vk.log";

        new Thread() {
            @Override
            public void run() {

                Log.e("ffmpeg4android", "Worker started");

                try {
                    runTranscodingUsingLoader(mimicCommand);
                } catch (Exception e) {
                    dialogProgress.dismiss();
                    Log.e("threadmessage", e.getMessage());
                }


            }
        }.start();
    }

    boolean isExecuting = false;

    private void runTranscodingUsingLoader(String[] complexCommand) {
        // Runs on the worker thread and blocks until vk.run returns. The status string then comes
        // from the log file, or from the validation flag.
        isExecuting = true;
        vk = new LoadJNI();

        try {
            Log.e("Tag final", "ok................");
            Log.e("Tag information", complexCommand + workFolder);
            vk.run(complexCommand, workFolder, getApplicationContext());

            Log.e("Tag not", "ok.......ff.........");
            // The flag is a shared field. Only a successful run clears it and only a validation
            // failure sets it, so another Throwable leaves the value from the previous run.
            commandValidationFailedFlag = false;
        } catch (CommandValidationException e) {
            dialogProgress.dismiss();
            e.printStackTrace();
            Log.e("ffmpeg4android", "vk run exeption.", e);
            commandValidationFailedFlag = true;

        } catch (Throwable e) {
            dialogProgress.dismiss();
            e.printStackTrace();
            Log.e("ffmpeg4android", "vk run exeption.", e);
        }


        String status;
        // A validation failure matches none of the three status strings below, so no message is
        // sent; its catch has already dismissed the progress dialog.
        if (commandValidationFailedFlag) {
            status = "Command Validation Failed";

        } else {
            status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
        }

        // The three strings must match the library's log text exactly. Any other status sends no
        // message to handler.
        runOnUiThread(new Runnable() {
            public void run() {
                if (status.equals("Transcoding Status: Failed")) {
                    try{
                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Stopped")) {
                    try{
                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Finished OK")) {
                    try{
                        handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void deleteZipFile() {

        try {
            // Deletes info.json inside folderPath, if the file exists, then finishes the activity.
            // Any exception is logged and the finish is skipped.
            File deletePreviousZipFolder = new File(folderPath + "/info.json");
            Log.e("TAG:ZIPFOLDERpath", folderPath);
            if (deletePreviousZipFolder.exists()) {
                deletePreviousZipFolder.delete();
                Log.e("Tag:deleteZipFolder", "delete");
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String folderPath;
    /**
     * Created while the activity is built on the main thread, so messages are handled on the main
     * looper. A stopped or failed mix exits the native loader and closes the screen.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            Log.i("ffmpeg4android", "Handler got message");

            if (msg.what == STOP_TRANSCODING_MSG) {
                dialogProgress.dismiss();
                Log.e("ffmpeg4android", "Got cancel message, calling fexit");
                vk.fExit(getApplicationContext());
                isExecuting = false;
                deleteZipFile();
                finish();
            }

            if (msg.what == FINISHED_TRANSCODING_MSG) {
                dialogProgress.dismiss();
                // On success the output is scanned and its path shown. The interstitial flow then
                // ends the activity through getNextActivity.
                scanMedia(new File(outputPath), MainActivity.this);

                  Toast.makeText(MainActivity.this, "Save to : " + outputPath, Toast.LENGTH_LONG).show();
                Log.e("Tag", "okkkkkkkkkkkkkkkkk");
                isExecuting = false;
                showAdmobMiddleInterstitialAd3(getApplicationContext());

            }
        }
    };
    public void saveFile(int save, String name) {
        // Entry point of the voice path from Done. It shows the progress dialog, which stays up
        // through SaveFileTask and the saveFull that may follow.
        dialogProgress.show();
        Objects.requireNonNull(dialogProgress.getWindow()).setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView textViewWarning = dialogProgress.findViewById(R.id.text_warning);
        mTxt = dialogProgress.findViewById(R.id.mTxt);
        textViewWarning.setText("Audio Mixing");

        String pTitle;
        // Builds a title from mFileName without its extension, plus "new" and a
        // month-day_hour-minute stamp. Example: "recorded.wav" gives "recorded_new_" followed by
        // the formatted time.
        File f = new File(mFileName);

        if (f.getName().contains(".")) {
            pTitle = f.getName().substring(0,
                    f.getName().lastIndexOf('.')) + "_";
        } else {
            pTitle = f.getName();
        }
        if (mState >= 0) {
            pTitle += "new";
        }

        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd_HH-mm");
        pTitle += "_" + fmt.format(new Date());

        // Save type 1 is the only one routed. It goes to showEditTextDialog with the "RENAME"
        // title that eventCompleted checks for.
        switch (save) {
            case 1:
                showEditTextDialog(this, "RENAME", "FILE NAME", "", pTitle);
                break;
        }
    }
    private void showEditTextDialog(final MainActivity activity, String title,
                                    String label, String attr, final String fileName) {

        // Picks the output name with no prompt. With clips to mix it is "audio_1", which
        // eventCompleted turns into a .wav in the files directory; otherwise it is "Audio_" plus
        // the hex time, turned into an .mp3 in TwoCuts.
        if (hasEffects) {
            String[] input = {title, "audio_1"};
            eventCompleted(input);
        } else {
            String[] input = {title, "Audio_" + Long.toHexString(System.currentTimeMillis())};
            eventCompleted(input);
        }
    }

    /**
     * Runs the native SaveRecord off the UI thread, writing audioPath1 with the chosen preset to
     * the target file, then decides on the UI thread whether mixing follows.
     */
    private class SaveFileTask extends AsyncTask<Void, String, String> {
        String name = "";
        int state = 1;

        public SaveFileTask(String name, int saveType) {
            this.name = name;
            this.state = saveType;

        }


        @Override
        protected void onPreExecute() {
            Log.e("onPreExecute", "==========");
        }

        @Override
        protected String doInBackground(Void... args) {
            String voiceFile;
            // With clips to mix, the voice file is only an intermediate. It goes to the app files
            // directory, and saveFull writes the public output from it.
            if (hasEffects) {
                String wavFile = getFilesDir().toString() + "/" + name;
                SaveRecord(audioPath1, wavFile);
                scanMedia(new File(wavFile), MainActivity.this);
                return wavFile;
            } else {
                File previewFile = new File(Environment.getExternalStorageDirectory() + "/TwoCuts");
                if (!previewFile.exists()) {
                    previewFile.mkdir();
                }
                voiceFile = previewFile + "/" + name;

                SaveRecord(audioPath1, voiceFile);
                scanMedia(new File(voiceFile), MainActivity.this);
                return voiceFile;
            }


        }

        @Override
        protected void onPostExecute(String result) {
                // The progress dialog stays up when saveFull follows, because saveFull shows it
                // only when voiceChanger is false, and here voiceChanger is true.
                MainActivity.this.mTmpFile = "" + result;
                if (hasEffects) {
                    saveFull(mTmpFile);
                } else {
                    Toast.makeText(MainActivity.this, "Save into : " + mTmpFile,
                            Toast.LENGTH_SHORT).show();
                    dialogProgress.dismiss();
                    showAdmobMiddleInterstitialAd3(getApplicationContext());
                }
        }

    }

    public void eventCompleted(Object obj) {
        Log.e("eventCompleted", "==========");
        // Expects a String[] of {title, name}. Only "RENAME" is handled, and the extension is
        // chosen by hasEffects to match the folder SaveFileTask picks.
        String result[] = (String[]) obj;
        if (result[0].equals("RENAME")) {
            Log.e("TAg rename", result[1]);
            try {
                if (hasEffects) {
                    result[1] = result[1] + ".wav";
                    Log.e("TAg rename  2", result[1]);
                    new SaveFileTask(result[1], 1).execute();
                } else {
                    result[1] = result[1] + ".mp3";
                    Log.e("TAg rename  2", result[1]);
                    new SaveFileTask(result[1], 1).execute();
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




        private void showVoiceDialog() {
        // A new bottom sheet is built on each open. The voice list is filled only on the first
        // open, guarded by isVoice, so its 18 positions stay stable.
        if (isPlaying) pauseMedia();

         bottomSheet = new BottomSheetDialog(MainActivity.this, R.style.DialogSlideAnim);
        Objects.requireNonNull(bottomSheet.getWindow()).setBackgroundDrawableResource(
                android.R.color.transparent);
        bottomSheet.setContentView(R.layout.bottom_sheet_layout);
        bottomSheet.show();


        recyclerView2 = bottomSheet.findViewById(R.id.recycler_view2);
        voiceAdapter = new VoiceAdapter(voice, MainActivity.this);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(MainActivity.this, 5);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        recyclerView2.setAdapter(voiceAdapter);

        if (!isVoice) {
            VoicePrepare();
            isVoice = true;
        }
    }

    private void VoicePrepare() {
        // List order fixes the positions that Voiceselect maps to preset numbers through
        // getEffect.
        voice.add(new Voice(R.drawable.ic_normal,"Normal"));
        voice.add(new Voice(R.drawable.ic_helium,"Helium"));
        voice.add(new Voice(R.drawable.ic_hexafluoride,"Hexa"));
        voice.add(new Voice(R.drawable.ic_fast,"Fast"));
        voice.add(new Voice(R.drawable.ic_slow,"Slow"));
        voice.add(new Voice(R.drawable.ic_cave,"Cave"));
        voice.add(new Voice(R.drawable.ic_chipmurk,"Chipmunk"));
        voice.add(new Voice(R.drawable.ic_monter,"Monster"));
        voice.add(new Voice(R.drawable.ic_kid,"Kid"));
        voice.add(new Voice(R.drawable.ic_big_sound,"BigSound"));
        voice.add(new Voice(R.drawable.ic_small_sound,"Small"));
        voice.add(new Voice(R.drawable.ic_bee,"Bee"));
        voice.add(new Voice(R.drawable.ic_death,"Death"));
        voice.add(new Voice(R.drawable.ic_spiral,"Spiral"));
        voice.add(new Voice(R.drawable.ic_slow_fast,"Slow Fast"));
        voice.add(new Voice(R.drawable.ic_bass,"Bass"));
        voice.add(new Voice(R.drawable.ic_mid,"Mid"));
        voice.add(new Voice(R.drawable.ic_treb,"Treble"));
    }



    @Override
    public void Voiceselect(int position) {
        Global.printLog("Tag pos", String.valueOf(position));
        // Example: "Fast" at position 3 keeps mState 3, so gain becomes 1.5. "Bass" at position 15
        // becomes mState 16, which sets ratio 1.3 with warmth and bass 0.
        mState = position < 8 ? position : position + 1;
        voiceChanger = true;
        mViewVoice.setVisibility(View.VISIBLE);
        bottomSheet.dismiss();


        // Reads the main file's duration again to size rangeSeekbar5. A null duration makes
        // parseLong throw, and nothing here catches it.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(audioPath1);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long timeInMillisec = Long.parseLong(time);
        int duration = Integer.parseInt(time);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A fixed gap equal to the full duration pins the thumbs to 0 and the end, so the voice
        // bar always spans the whole file.
        rangeSeekbar5.setMinValue(0).setMaxValue(timeInMillisec)
                .setFixGap(duration).apply();

        // If a native player exists, initMediaPlayer applies the new preset through ChangeState;
        // if not, it builds one with the preset.
        playMedia();
        seekBar.setEnabled(true);
        mImgRestart1.setEnabled(true);

        if (!isProgressUpdating) {
            startPlayProgressUpdater();
        }
    }

    private void showSfxDialog() {

        // Same sheet pattern as showVoiceDialog: a new sheet on each open, with the effect list
        // filled once.
        if (isPlaying) pauseMedia();

        bottomSheet = new BottomSheetDialog(MainActivity.this, R.style.DialogSlideAnim);
        Objects.requireNonNull(bottomSheet.getWindow()).setBackgroundDrawableResource(
                android.R.color.transparent);
        bottomSheet.setContentView(R.layout.bottom_sheet_main);
        bottomSheet.show();


        recyclerView = bottomSheet.findViewById(R.id.recycler_view);
        effectAdapter = new EffectAdapter(data, MainActivity.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(effectAdapter);



        if (!isSfx) {
            EffextPrepare();
            isSfx = true;
        }


    }

    @Override
    public void select(String filePath) {


        // counter2 1 fills slot 1 and 2 fills slot 2. getAddSfx blocks the sheet at 3, so no
        // branch is needed for it.
        if(counter2 == 1) {

            hasEffects = true;
            txtRegister.setVisibility(View.VISIBLE);

            song1 = true;
            filePath=AssignFile(filePath);
            effectNumber++;
            mainCounter++;
            // mainCounter now counts the active effects including this one, so the label goes at
            // index mainCounter - 1. This is the same index AssignTime's append reaches when
            // slotLabels and values have equal length. Example: with one music slot active
            // (mainCounter 1), adding the first sound effect makes mainCounter 2 and puts "1" at
            // index 1.
            slotLabels.add(mainCounter - 1, "1");
            // Appends the slot's stored range to values, so index mainCounter - 1 in values lines
            // up with the label just inserted.
            AssignTime(mainCounter, 1);


            rangeSeekbar4.setVisibility(View.VISIBLE);
            cross1.setVisibility(View.VISIBLE);
            effectPlayer1 = new MediaPlayer();
            try {
                // Slot 1's preview source is given as a file URI string, while slot 2 uses the
                // plain path. The file recorded for the mix in effect1 to effect4 is the plain
                // path in both cases.
                effectPlayer1.setDataSource(String.valueOf(Uri.fromFile(new File(filePath))));
                effectPlayer1.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Slot 2 may still hold an effect from before slot 1 was cleared. Example: add A
            // (counter2 2), add B (counter2 3), remove A (counter2 1), add C into slot 1; song2 is
            // true, so counter2 returns to 3.
            counter2 = song2 ? 3 : 2;
            // The main track starts playing on each add, so the new effect's range can be placed
            // while listening.
            playMedia();
            seekBar.setEnabled(true);
            mImgRestart1.setEnabled(true);
            if (!isProgressUpdating) {
                startPlayProgressUpdater();
            }

            bottomSheet.dismiss();
        } else if(counter2 == 2){
            song2 = true;
            filePath=AssignFile(filePath);
            effectNumber++;
            mainCounter++;
            slotLabels.add(mainCounter - 1, "2");
            AssignTime(mainCounter,2);


            rangeSeekbar.setVisibility(View.VISIBLE);
            cross2.setVisibility(View.VISIBLE);
            effectPlayer2 = new MediaPlayer();

            try {
                effectPlayer2.setDataSource(filePath);
                effectPlayer2.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            counter2++;
            playMedia();
            seekBar.setEnabled(true);
            mImgRestart1.setEnabled(true);
            if (!isProgressUpdating) {
                startPlayProgressUpdater();
            }

            bottomSheet.dismiss();
        }

    }

    private void EffextPrepare() {

        // Twenty effects in display order, all with the same icon, each pointing at a file that
        // CopyAssets placed under dirpath.
        data.add(new SFX(R.drawable.ic_effect,"Aww",awwEffect));
        data.add(new SFX(R.drawable.ic_effect,"Applause",applauseEffect));
        data.add(new SFX(R.drawable.ic_effect,"Beep",beepEffect));
        data.add(new SFX(R.drawable.ic_effect,"Boing",boingEffect));
        data.add(new SFX(R.drawable.ic_effect,"Boo",booEffect));
        data.add(new SFX(R.drawable.ic_effect,"Drum",drumEffect));
        data.add(new SFX(R.drawable.ic_effect,"Duck",duckEffect));
        data.add(new SFX(R.drawable.ic_effect,"Evillaugh",evillaughEffect));
        data.add(new SFX(R.drawable.ic_effect,"Explosion",explosionEffect));
        data.add(new SFX(R.drawable.ic_effect,"Fail",failEffect));
        data.add(new SFX(R.drawable.ic_effect,"Falling",fallingEffect));
        data.add(new SFX(R.drawable.ic_effect,"Gun",gunEffect));
        data.add(new SFX(R.drawable.ic_effect,"Heartbeat",heartbeatEffect));
        data.add(new SFX(R.drawable.ic_effect,"Horn",hornEffect));
        data.add(new SFX(R.drawable.ic_effect,"Howl",howlEffect));
        data.add(new SFX(R.drawable.ic_effect,"Illuminati",illuminatiEffect));
        data.add(new SFX(R.drawable.ic_effect,"Punch",punchEffect));
        data.add(new SFX(R.drawable.ic_effect,"Run",runEffect));
        data.add(new SFX(R.drawable.ic_effect,"Sad",sadEffect));
        data.add(new SFX(R.drawable.ic_effect,"Yay",yayEffect));

    }

    /**
     * Each open releases the previous preview MediaPlayer, builds a new one and rebuilds
     * arrayListAudios from MediaStore. Cancel is ignored while a trim runs.
     */
    private void newDialog() {
        if (isPlaying) {
            pauseMedia();
        }

        audioRecyclerview = dialog1.findViewById(R.id.audio_recycle);
        mRelS = dialog1.findViewById(R.id.mRelS);
        Cancel = dialog1.findViewById(R.id.cancel);
        pb = dialog1.findViewById(R.id.mPb);
        main_text = dialog1.findViewById(R.id.text_main);
        pb.getIndeterminateDrawable().setColorFilter(-376239, PorterDuff.Mode.MULTIPLY);

        // The static preview player may be left over from an earlier dialog. It is released before
        // a fresh one is made for this dialog.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        arrayListAudios = new ArrayList<>();
        // arrayListAudios is replaced with a new list before the query, so each open shows the
        // current music library once.
        addAudio();
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        audioRecyclerview.setLayoutManager(llm);
        audioAdapter = new AudioAdapter(getApplicationContext(), arrayListAudios, this, this);
        audioRecyclerview.setAdapter(audioAdapter);

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isProcess) {
                    isplay = false;
                    iscancel = true;
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        dialog1.dismiss();
                    } else {
                        dialog1.dismiss();
                    }
                }
            }
        });
    }

    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    EffectAdapter effectAdapter;
    VoiceAdapter voiceAdapter;
    TextView mTxtMusic;
    TextView mTxtSfx;
    TextView mTxtVoice;
    TextView mTxtAudioMixer;
    RelativeLayout mRelS;


    // Fills the music list with the device's audio files
    private void addAudio() {
        // Only rows with IS_MUSIC non-zero are returned. The DATA column gives the file path that
        // trimAudio later cuts; an empty result leaves the list empty.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
        }, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        int audioDataCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        int audioNameCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String audioFilePath = cursor.getString(audioDataCol);
            String audioName = cursor.getString(audioNameCol);
            Log.e("String", audioFilePath);
            AudioModel audioModel = new AudioModel();
            audioModel.setBoolean_selected(false);
            audioModel.setAudioFilePath(audioFilePath);
            audioModel.setTitle(audioName);
            arrayListAudios.add(audioModel);
        }
    }

    private void loadFFMpegBinary() {
        // Loads the binary through the FFmpeg wrapper library, creating its instance on first use.
        // Failures are logged or ignored, leaving ffmpeg unusable for execFFmpegBinary.
        try {
            if (ffmpeg == null) {
                Log.d("TAG", "ffmpeg : null");
                ffmpeg = FFmpeg.getInstance(this);
            }
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    Log.d("TAG", "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
        } catch (Exception e) {
            Log.d("TAG", "Exception not supported : " + e);
        }
    }

    //It will Execute FFMpeg Commands
    private void execFFmpegBinary(final String[] command) {


        // Runs the command through the FFmpeg wrapper. The callbacks toggle isProcess and block
        // touches on the window while the command runs.
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {

                    isProcess = false;
                    pb.setVisibility(ProgressBar.GONE);
                    main_text.setVisibility(TextView.GONE);
                    // A failed trim deletes any partial output at audioPath and restores touch
                    // input.
                    File deletingFile = new File(audioPath.getAbsolutePath());
                    if (deletingFile.exists()) {
                        deletingFile.delete();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Log.d("TAG", "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    isProcess = false;
                    Log.d("TAG", "SUCCESS with output : " + s);
                    pb.setVisibility(ProgressBar.GONE);
                    main_text.setVisibility(TextView.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // Fills music slot 3 or 4 according to counter, in the same way as handler2's
                    // FINISHED branch.
                    switch (counter) {
                        case 1:
                            hasEffects=true;
                            txtRegister2.setVisibility(View.VISIBLE);

                            song3 = true;
                            effectNumber++;
                            mainCounter++;
                            slotLabels.add(mainCounter - 1, "3");
                            AssignTime(mainCounter,3);
                            rangeSeekbar2.setVisibility(View.VISIBLE);
                            String path = AssignFile(audioPath.getAbsolutePath());
                            try {
                                effectPlayer3.setDataSource(path);
                                effectPlayer3.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            counter++;
                            playMedia();
                            seekBar.setEnabled(true);
                            mImgRestart1.setEnabled(true);
                            if (!isProgressUpdating) {
                                startPlayProgressUpdater();
                            }
                            break;
                        case 2:
                            song4 = true;
                            effectNumber++;
                            mainCounter++;
                            slotLabels.add(mainCounter - 1, "4");
                            AssignTime(mainCounter,4);
                            rangeSeekbar3.setVisibility(View.VISIBLE);
                            String path2 = AssignFile(audioPath.getAbsolutePath());
                            try {
                                effectPlayer4.setDataSource(path2);
                                effectPlayer4.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            counter++;
                            playMedia();
                            seekBar.setEnabled(true);
                            mImgRestart1.setEnabled(true);
                            if (!isProgressUpdating) {
                                startPlayProgressUpdater();
                            }
                            break;
                    }
                    Global.printLog("global", "succcess");
                    dialog1.dismiss();
                }

                @Override
                public void onProgress(String message) {
                    isProcess = true;
                    pb.setVisibility(ProgressBar.VISIBLE);
                    main_text.setVisibility(TextView.VISIBLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Log.d("TAG", "progress : " + message);
                    // Parses the text between index 6 and "fps". Example: "frame=  120 fps=30"
                    // gives "  120 ", then "120" after spaces are removed, then 120.0, which is
                    // only logged.
                    int index = message.indexOf("fps");
                    if (index != -1) {
                        String frame = message.substring(6, index);
                        try {
                            float fps = Float.parseFloat(frame.replace(" ", ""));
                            Log.e("s", String.valueOf(fps));
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }

                }

                @Override
                public void onStart() {
                    isProcess = true;
                    Log.d("TAG", "Started command : ffmpeg " + Arrays.toString(command));
                }

                @Override
                public void onFinish() {
                    isProcess = false;

                }
            });


        } catch (FFmpegCommandAlreadyRunningException e) {
            Log.d("TAG", "error:" + e.getMessage());
        }
    }

    // Trims the chosen music to the selected range
    @Override
    public void trimAudio(int pos) {

        // arrayList is the static list held by AudioAdapter, and pos indexes it. The start and end
        // strings must already have been stored by onRangeChanged.
        audioFilePath = AudioAdapter.arrayList.get(pos).getAudioFilePath();
        Log.e("Tag", audioFilePath);


        if (videoDirectory == null) {
            videoDirectory = new File(getFilesDir().toString());
        }

        if (audioBaseName == null || audioBaseName.isEmpty()) {
            audioBaseName = "Audio";
        }
        // Output goes to the app files directory as "Audio" plus the hex time. Example: 255 ms
        // gives "Audioff.mp3".
        audioPath = new File(videoDirectory, audioBaseName + Long.toHexString(System.currentTimeMillis()) + ".mp3");
        Log.e("Tag path audio", audioPath.getAbsolutePath());

        //Create audio output parent directory if necessary
        File outputParent = audioPath.getParentFile();
        if (!outputParent.exists()) {
            outputParent.mkdirs();
        }

        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            isplay = false;
            // -y overwrites, -ss and -to cut the range, and -acodec copy keeps the source encoding
            // without re-encoding. Both branches run the same command; this one stops the preview
            // first.
            String[] commandExtractAudio = new String[]{"-y", "-i", audioFilePath, "-ss", audioStartTime, "-to", audioEndTime,
                    "-acodec", "copy", audioPath.getAbsolutePath()};

            Global.printLog("Tag", audioPath.getAbsolutePath());

            StartExecution1(commandExtractAudio);


        } else {
            isplay = false;
            String[] commandExtractAudio = new String[]{"-y", "-i", audioFilePath, "-ss", audioStartTime, "-to", audioEndTime,
                    "-acodec", "copy", audioPath.getAbsolutePath()};
            StartExecution1(commandExtractAudio);

        }

    }

    private void StartExecution1(String[] complexCommand) {

        // Any earlier file at audioPath is deleted before the worker starts. Progress views are
        // hidden, so the dialog shows no progress during this trim.
        isProcess = false;
        pb.setVisibility(View.INVISIBLE);
        main_text.setVisibility(View.INVISIBLE);

        File deletingFile = new File(audioPath.getAbsolutePath());
        if (deletingFile.exists()) {
            deletingFile.delete();
        }

        vkLogPath = workFolder + "vk.log";
        new Thread() {
            @Override
            public void run() {

                Log.e("ffmpeg4android", "Worker started");

                try {
                    runTranscodingUsingLoader2(complexCommand);
                } catch (Exception e) {
                    Log.e("threadmessage", e.getMessage());
                }


            }
        }.start();
    }

    private void runTranscodingUsingLoader2(String[] complexCommand) {
        // Same flow as runTranscodingUsingLoader, except that no progress dialog is dismissed and
        // the result goes to handler2.
        isExecuting = true;
        vk = new LoadJNI();

        try {
            Log.e("Tag final", "ok................");
            Log.e("Tag information", complexCommand + workFolder);
            vk.run(complexCommand, workFolder, getApplicationContext());

            Log.e("Tag not", "ok................");
            commandValidationFailedFlag = false;
        } catch (CommandValidationException e) {
            e.printStackTrace();
            Log.e("ffmpeg4android", "vk run exeption.", e);
            commandValidationFailedFlag = true;

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("ffmpeg4android", "vk run exeption.", e);
        }


        String status;
        if (commandValidationFailedFlag) {
            status = "Command Validation Failed";

        } else {
            status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
        }

        // Posting from the UI thread sends handler2 its message on the main looper. A status that
        // matches none of the strings sends nothing, and the trim dialog stays open.
        runOnUiThread(new Runnable() {
            public void run() {
                if (status.equals("Transcoding Status: Failed")) {
                    try {
                        handler2.sendEmptyMessage(STOP_TRANSCODING_MSG);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Stopped")) {
                    try {
                        handler2.sendEmptyMessage(STOP_TRANSCODING_MSG);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Finished OK")) {
                    try {
                        handler2.sendEmptyMessage(FINISHED_TRANSCODING_MSG);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * STOP ends the whole activity after a failed trim. FINISHED fills the next music slot from
     * audioPath and closes the picker dialog.
     */
    private Handler handler2 = new Handler() {

        public void handleMessage(Message msg) {
            Log.i("ffmpeg4android", "Handler got message");

            if (msg.what == STOP_TRANSCODING_MSG) {
                Log.e("ffmpeg4android", "Got cancel message, calling fexit");
                vk.fExit(getApplicationContext());
                isExecuting = false;
                deleteZipFile();
                finish();
            }

            if (msg.what == FINISHED_TRANSCODING_MSG) {


                isProcess = false;
                pb.setVisibility(View.GONE);
                main_text.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                switch (counter) {
                    case 1:
                        hasEffects=true;
                        txtRegister2.setVisibility(View.VISIBLE);
                        song3 = true;
                        effectNumber++;
                        mainCounter++;
                        slotLabels.add(mainCounter - 1, "3");
                        AssignTime(mainCounter,3);
                        rangeSeekbar2.setVisibility(View.VISIBLE);
                        cross3.setVisibility(View.VISIBLE);
                        String path = AssignFile(audioPath.getAbsolutePath());
                        effectPlayer3 = new MediaPlayer();
                        try {
                            effectPlayer3.setDataSource(path);
                            effectPlayer3.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Slot 4 may still hold a clip from before slot 3 was cleared. In that
                        // case counter becomes 3 and both music slots count as full.
                        counter = song4 ? 3 : 2;
                        playMedia();
                        seekBar.setEnabled(true);
                        mImgRestart1.setEnabled(true);
                        if (!isProgressUpdating) {
                            startPlayProgressUpdater();
                        }
                        break;
                    case 2:
                        song4 = true;
                        effectNumber++;
                        mainCounter++;
                        slotLabels.add(mainCounter - 1, "4");
                        AssignTime(mainCounter,4);
                        rangeSeekbar3.setVisibility(View.VISIBLE);
                        cross4.setVisibility(View.VISIBLE);
                        // AssignFile puts the trimmed file in the first free effect file slot,
                        // which keeps file order in step with the label just added to slotLabels.
                        String path2 = AssignFile(audioPath.getAbsolutePath());
                        effectPlayer4 = new MediaPlayer();
                        try {
                            effectPlayer4.setDataSource(path2);
                            effectPlayer4.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        counter++;
                        playMedia();
                        seekBar.setEnabled(true);
                        mImgRestart1.setEnabled(true);
                        if (!isProgressUpdating) {
                            startPlayProgressUpdater();
                        }
                        break;
                }
                Global.printLog("global", "succcess");
                dialog1.dismiss();
            }
        }
    };

    /**
     * Start of the chosen trim range in ms, used to seek the preview player.
     */
    int minValue;

    @Override
    public void notPlay(String path) {
        // Only a playing preview is switched: it is released and the given path is played from the
        // start. With no preview playing, nothing happens.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = MediaPlayer.create(this, Uri.parse(path));
            mMediaPlayer.start();
        }
    }

    @Override
    public void onRangeChanged(AudioModel audioModel, String audioStartTime, String audioEndTime, int minValue) {
        // Ignored while a trim runs. Otherwise it stores the strings that trimAudio passes to
        // ffmpeg and restarts the preview at minValue, whether or not one was playing.
        if (!isProcess) {
            this.audioStartTime = audioStartTime;
            this.playAudio = audioModel.getAudioFilePath();
            this.audioEndTime = audioEndTime;
            this.minValue = minValue;
            if (mMediaPlayer.isPlaying()) {
                Log.e("TAg", "isplaying");
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(this, Uri.parse(audioModel.getAudioFilePath()));
                mMediaPlayer.seekTo(this.minValue);
                mMediaPlayer.start();
            } else {
                Log.e("Tag", "notplaying");
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(this, Uri.parse(audioModel.getAudioFilePath()));
                mMediaPlayer.seekTo(this.minValue);
                mMediaPlayer.start();
            }
        }
    }



    /**
     * Swaps the pause icon for the play icon and pauses the four effect preview players.
     */
    private void PauseMedia1() {
        mImgPause1.setVisibility(View.INVISIBLE);
        mImgPlay1.setVisibility(View.VISIBLE);
        effectPlayer1.pause();
        effectPlayer2.pause();
        effectPlayer3.pause();
        effectPlayer4.pause();
    }
    public String timeConversion(long duration) {

        final int MILLISECONDS_PER_SECOND = 1000;
        final int SECONDS_PER_MINUTE = 60;
        final int MINUTES_PER_HOUR = 60;

        // Cast to int, so durations above Integer.MAX_VALUE ms, about 24.8 days, wrap around.
        // Example: 83500 gives "01:23" and 3725000 gives "01:02:05".
        int durationInMillis = (int) duration;

        final int seconds = durationInMillis / MILLISECONDS_PER_SECOND % SECONDS_PER_MINUTE;
        final int minutes = durationInMillis / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE % MINUTES_PER_HOUR;
        final int hours = durationInMillis / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE / MINUTES_PER_HOUR;

        String time;

        if (hours > 0) {
            time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format("%02d:%02d", minutes, seconds);
        }

        return time;

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. Then the native player is released if it is active,
        // along with any effect players still referenced.
        super.onBackPressed();
        if (!isRelease)
            releaseMusic();
        if(effectPlayer1!=null){
            effectPlayer1.release();
        }
        if(effectPlayer2!=null){
            effectPlayer2.release();
        }
        if(effectPlayer3!=null){
            effectPlayer3.release();
        }
        if(effectPlayer4!=null){
            effectPlayer4.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Effect previews are paused only if the main track was playing. The play icon is restored
        // in every case.
        if (isPlaying) {
            pauseMedia();
            if(effectPlayer1!=null){
                effectPlayer1.pause();
            }
            if(effectPlayer2!=null){
                effectPlayer2.pause();
            }
            if(effectPlayer3!=null){
                effectPlayer3.pause();
            }
            if(effectPlayer4!=null){
                effectPlayer4.pause();
            }
        }
        mImgPlay1.setVisibility(View.VISIBLE);
        mImgPause1.setVisibility(View.INVISIBLE);
    }

    private void PauseMedia2() {
        mImgPause1.setVisibility(View.INVISIBLE);
        mImgPlay1.setVisibility(View.VISIBLE);
        // Pauses the second audio's player, which is prepared in onActivityResult.
        mPlayer2.pause();
    }

    private void SelectAudio() {
        try {
            Global.printLog("select", "Audio");
            // Picks a second audio file from the media library. The result comes back in
            // onActivityResult under REQ_CODE_PICK_SOUNDFILE2.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.select_audio_file_title)),
                    REQ_CODE_PICK_SOUNDFILE2);
        } catch (Exception e) {
            e.printStackTrace();
            Global.printLog("Select", "Audio out");
        }
    }

    private void backPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and other request codes are ignored.
        if (requestCode != REQ_CODE_PICK_SOUNDFILE2 || resultCode != RESULT_OK) {
            return;
        }
        if (intent != null && intent.getData() != null) {
            mLinearAudio2.setVisibility(View.VISIBLE);
            mImgAddSecondAudio.setVisibility(View.INVISIBLE);
            // The content URI is turned into a file path so that MediaPlayer and the label can use
            // it. mPlayer2 is prepared only to read its duration for the total time label.
            audioPath2 = Global.getRealPathFromURI(this, intent.getData());
            Global.printLog("Tag", audioPath2);
            File file = new File(audioPath2);
            mTxtAudio2.setText(file.getName());
            try {
                mPlayer2.setDataSource(audioPath2);
                mPlayer2.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            secondTimer = formateMilliSeccond(mPlayer2.getDuration());
            mTxtFullTime2.setText("Total:-" + secondTimer);

            audioPath2.equals("record");
        }
    }


    @Override
    protected void onDestroy() {

        // releaseMusic runs first so that the native player stops before the players and the
        // progress thread are torn down. super.onDestroy comes last.
        releaseMusic();
        if (mTelephonyMgr != null)
            try {
                mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (cWfm != null)
            try {
                cWfm.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mPlayer2 != null) {
            mPlayer2.release();
        }
        if(effectPlayer1!=null){
            effectPlayer1.release();
        }
        if(effectPlayer2!=null){
            effectPlayer2.release();
        }
        if(effectPlayer3!=null){
            effectPlayer3.release();
        }
        if(effectPlayer4!=null){
            effectPlayer4.release();
        }
        if (isProgressUpdating)
            this.updateThread.interrupt();
        super.onDestroy();
    }

    int time_;
    private int frameRate = 25;

    /**
     * Returns seven parameters, bound in order to the native arguments gain, threshold, ratio,
     * envelope, warmth, bass and treble. The defaults are 1, 0, 1, 0, 1, 1, 1. Position 0 and any
     * position not listed return them unchanged. Voiceselect stores the list position in mState,
     * one further on from "Kid" (list position 8), so cases 8 and 15 belong to no voice.
     */
    public float[] getEffect(int position) {
        // Example: position 13, which Voiceselect reaches from "Death" at list position 12, turns
        // the defaults into {0.7, -12, 1, 0.75, 1, 1, 1.3}.
        float[] fo = new float[7];
        fo[0] = 1f;
        fo[1] = 0f;
        fo[2] = 1f;
        fo[3] = 0f;
        fo[4] = 1f;
        fo[5] = 1f;
        fo[6] = 1f;
        switch (position) {
            case 16:
                fo[2] = 1.3f;
                fo[4] = 0f;
                fo[5] = 0f;
                break;
            case 17:
                fo[2] = 0f;
                fo[4] = 1f;
                fo[5] = 0;
                break;
            case 18:
                fo[2] = 0f;
                fo[4] = 0f;
                fo[5] = 1.3f;
                break;
            case 6:
                fo[0] = 1.5f;
                fo[1] = 12;
                break;
            case 3:
                fo[0] = 1.5f;
                break;
            case 4:
                fo[0] = 0.5f;
                break;
            case 7:
                fo[0] = 0.5f;
                fo[1] = -10;
                break;
            case 5:
                fo[0] = 1.01f;
                fo[1] = 0.01f;
                fo[3] = .85f;
                break;
            case 1:
                fo[1] = 10;
                break;
            case 9:
                fo[1] = 7;
                break;
            case 2:
                fo[1] = -8;
                break;
            case 14:
                fo[6] = 1.3f;
                break;
            case 10:
                fo[6] = 2f;
                break;
            case 11:
                fo[6] = 0.3f;
                break;
            case 12:
                fo[0] = 2.5f;
                fo[1] = 10;
                break;
            case 13:
                fo[3] = .75f;
                fo[0] = .7f;
                fo[1] = -12;
                fo[6] = 1.3f;
                break;

        }

        return fo;
    }

    @Override
    public void onResume() {
        Log.e("onResume", "==========");
        super.onResume();
    }


    /**
     * Native methods backed by the library loaded in the static block. initMediaPlayer opens
     * audioPath1 with SuperpoweredExample and switches presets with ChangeState. onPlayPause,
     * onSeed, updateSeed, release and SaveRecord drive playback, seeking and export.
     */
    public native void SuperpoweredExample(int sampleRate, int buff, String path, float gain, float threshold, float ratio, float envelope, float warmth,
                                           float bass, float treble, float state);

    public native void ChangeState(float gain, float threshold, float ratio, float envelope, float warmth,
                                   float bass, float treble, float state);

    public native void onPlayPause(boolean play);

    public native void FrequencyDomain(int sampleRate, int buff, int minFrequency, float maxFrequency, float ratio, float value1, float value2, float value3, float value4,
                                       String inPath, String outPath);

    public native short[] GetBuffer();

    public native void StopDomain();

    public native void onSeed(int pos);



    public native void SaveRecord(String pcm, String wav);

    public native void release();

    public native void updateSeed();

    public void getDuration(int duration) {
        // Sets the seek bar maximum to 100 ms short of the given duration. Example: 60000 gives
        // 59900.
        seekBar.setMax(duration - 100);
    }

    public void javaDefineString(int minbufferMs) {
        // Moves the seek bar to the given ms. The resulting onProgressChanged starts or pauses the
        // effect previews, and mDuration keeps the position.
        mDuration = minbufferMs;
        seekBar.setProgress(minbufferMs);

    }

    public boolean isOnSeek;
    public boolean isPlaying;
    private boolean isRelease;
    public SeekBar sbMain;
    private int mDuration;

    public void clickRemoveAds(boolean isClick) {

    }
    public void startPlayProgressUpdater() {
        Log.e("startPlayProgres", "==========");
        // Polls every 100 ms and posts to the UI thread. updateSeed runs only while playing and
        // not seeking. An interrupt during sleep lands in the catch and ends the loop.
        isProgressUpdating = true;
        updateThread = new Thread(new Runnable() {
            public void run() {
                while (!updateThread.isInterrupted()) {
                    try {
                        Thread.sleep(100);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isOnSeek && isPlaying) {
                                    updateSeed();
                                    mTxtTime.setText(timeConversion(seekBar.getProgress()));

                                }
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        updateThread.start();
    }

    private void initMain() {
        // PATH is set from the intent's data when that file exists. If PATH is still empty it
        // falls back to a fixed file under external storage, and it is then copied into mFileName
        // for saveFile and the waveform.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                File file = new File(data.getPath());
                if (file.exists()) {
                    Global.setStringPreferences(getApplicationContext(), "PATH", file.getPath());
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Global.getStringPref(getApplicationContext(), "PATH").equals("")) {
            try {
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                Global.setStringPreferences(getApplicationContext(), "PATH", fullPath + "/SingKaraoke/recorded.wav");
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mFileName = Global.getStringPref(getApplicationContext(), "PATH");
        tvPath.setPaintFlags(tvPath.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        showWFMain();
    }
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With the default fadeOutPos of 10, fadeDuration is 11, which fails the "< 10" test,
            // so nothing is scheduled. Example: fadeOutPos 3 gives 4, and the timer ticks each
            // second and cancels itself when time_ reaches 4.
            int fadeDuration = fadeOutPos + 1;
            Global.printLog("fadeOut_Volume", "Handler_go to Run FadeOutEffect== fadeDuration==" + fadeDuration);
            if (fadeDuration > 0 && fadeDuration < 10) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                time_ = 0;
                timer = new Timer(true);
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        time_ += 1;
                        Global.printLog("fadeOut_Volume", "time== " + time_ + "===fadeDuration==" + fadeDuration);
                        if (time_ == fadeDuration) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };
                timer.schedule(timerTask, 1, 1 * 1000);
            }
        }
    };
    int fadeInPos = 10;
    int fadeOutPos = 10;
    public void initMediaPlayer() {
        Log.e("initMediaPlayer", "==========");
        // The preset comes from the current mState, so this call applies whatever Voiceselect last
        // chose, or defaults after releaseMusic resets it to 0.
        float[] floatArray = getEffect(mState);
        // The first call after a release builds the native player with the device sample rate, the
        // buffer size, the main file and the preset. Later calls only switch the preset with
        // ChangeState.
        if (isRelease) {
            try {
                Log.e("tag 1", String.valueOf(Global.getSamplerate(getApplicationContext())));
                Log.e("tag 2", String.valueOf(Global.getBufferSize()));
                Log.e("tag 3", mFileName);
                Log.e("tag 4", String.valueOf(floatArray[0]));
                Log.e("tag 5", String.valueOf(floatArray[1]));
                Log.e("tag 6", String.valueOf(floatArray[2]));
                Log.e("tag 7", String.valueOf(floatArray[3]));
                Log.e("tag 8", String.valueOf(floatArray[4]));
                Log.e("tag 9", String.valueOf(floatArray[5]));
                Log.e("tag 10", String.valueOf(floatArray[6]));
                Log.e("tag 11", String.valueOf(mState));
                SuperpoweredExample(Global.getSamplerate(getApplicationContext()),
                        Global.getBufferSize(), audioPath1,
                        floatArray[0],
                        floatArray[1],
                        floatArray[2], floatArray[3],
                        floatArray[4], floatArray[5], floatArray[6], mState);
                isRelease = false;
            } catch (Exception e) {
                // If building the player throws, the preset is sent to whatever player exists,
                // with one retry. isRelease stays true, so the next call tries to build again.
                try {
                    e.printStackTrace();
                    ChangeState(floatArray[0], floatArray[1],
                            floatArray[2], floatArray[3],
                            floatArray[4], floatArray[5], floatArray[6], mState);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ChangeState(floatArray[0], floatArray[1],
                            floatArray[2], floatArray[3],
                            floatArray[4], floatArray[5], floatArray[6], mState);
                }
            }
        } else {
            ChangeState(floatArray[0], floatArray[1],
                    floatArray[2], floatArray[3],
                    floatArray[4], floatArray[5], floatArray[6], mState);
        }
    }

    private int mState;
    ProgressDialog progressDialog;
    boolean isDefaultMusic = true;
    private TelephonyManager mTelephonyMgr;

    private void playMedia() {
        try {
            Log.e("playMedia", "==========");
            // The native player has to exist before onPlayPause(true), which is why
            // initMediaPlayer runs first.
            initMediaPlayer();
            mImgPlay1.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
            isPlaying = true;
            onPlayPause(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pauseMedia() {
        Log.e("pauseMedia", "==========");
        mImgPlay1.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        isPlaying = false;
        // Skips the native call when no native player exists, as after releaseMusic or before the
        // first play.
        if (!isRelease) {
            onPlayPause(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public String mFileName;
    private TextView tvPath;
    public TextView tvTime;
    private RelativeLayout rlMic, rlRecord, rlFile;
    private TextView tvRecord;
    private TextView tvMic;
    public GridViewWithHeaderAndFooter lvAMSearch;

    private void releaseMusic() {
        // Releasing resets the voice preset and the seek bar to 0 and sets isRelease, so the next
        // playMedia builds a new native player. The effect players stay with their slots: a
        // playing one is only paused, and onBackPressed and onDestroy release them.
        if (!isRelease) {
            mState = 0;
            pauseMedia();
            release();
            seekBar.setProgress(0);
            isRelease = true;
            if(effectPlayer1 != null && effectPlayer1.isPlaying()){
                effectPlayer1.pause();
            }
            if(effectPlayer2 != null && effectPlayer2.isPlaying()){
                effectPlayer2.pause();
            }
            if(effectPlayer3 != null && effectPlayer3.isPlaying()){
                effectPlayer3.pause();
            }
            if(effectPlayer4 != null && effectPlayer4.isPlaying()){
                effectPlayer4.pause();
            }
        }
    }

    private void showWFMain() {
        // The fragment is added 500 ms later, with its file name set before the commit.
        // commitAllowingStateLoss avoids an exception if the state was saved in the meantime, and
        // a failure shrinks the seek bar instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                    cWfm = new CustomWaveformFragment();
                    cWfm.name = mFileName;
                    mTransaction.replace(R.id.wfMain, cWfm);
                    mTransaction.addToBackStack(null);
                    mTransaction.commitAllowingStateLoss();

                } catch (Exception e) {
                    seekBar.setMax(3);
                    seekBar.setMinimumHeight(3);
                }

            }
        }, 500);
    }

    public static void scanMedia(File file,Context context) {
        // Asks the media scanner to index one file, so that saved and trimmed files show up in
        // MediaStore queries such as addAudio.
        Uri contentUri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        context.sendBroadcast(scanFileIntent);
    }
    public static String getMusicFilename() {
        return "/storage/emulated/0/Dictate/merged_audio.mp3";
}

    private String mTmpFile;
    /**
     * True while any slot holds a clip. select, handler2 and the cross cases set it, and
     * showEditTextDialog, SaveFileTask and eventCompleted read it to choose the voice file's name,
     * folder and whether mixing follows.
     */
    boolean hasEffects;

}
