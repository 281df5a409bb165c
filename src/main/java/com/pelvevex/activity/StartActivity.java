/*
 * Home screen that asks for storage and audio permissions and handles the add-audio button. That
 * button either downloads a native library for the device's CPU or, once the library is in the
 * app's files folder, opens a full-screen picker of MediaStore music. Choosing a track comes back
 * through musicpath, which opens MainActivity with the path. Other buttons open MusicStoreActivity
 * or a policy page in the browser. Back shows the shared interstitial when it is loaded, then
 * opens CustomAdsActivity and finishes this screen.
 */
package com.pelvevex.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.audiomixmain.Helper;
import com.example.audiomixmain.R;
import com.github.hiteshsondhi88.libffmpeg.CpuArchHelper;
import com.google.android.gms.ads.AdListener;
import com.pelvevex.Adapter.AudioAdapter2;
import com.pelvevex.CustomAdsActivity;
import com.pelvevex.Model.AudioModel2;
import com.pelvevex.Utils.DownloadFFmpeg;
import com.pelvevex.Utils.Global;
import com.pelvevex.Utils.SoundFile;
import com.pelvevex.Utils.VerticalTextView;
import com.pelvevex.Utils.WAVHeader;
import com.pelvevex.Utils.WaveformView;
import com.pelvevex.ads.BannerAndFullAD;
import com.pelvevex.ads.NativeAdvance;

import java.io.File;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements AudioAdapter2.MyListener {
    LinearLayout mLinearAddAudio;
    RecyclerView audioRecyclerview;
    Dialog dialog1;
    public ArrayList<AudioModel2> arrayListAudios;
    AudioAdapter2 audioAdapter;
    LinearLayout mymusic,privacypolicy;

    TextView Cancel;
    TextView main_text;
    String grid;
    /**
     * Set true only by checkPermission or by the permission callback. While it is false, the
     * add-audio button requests permissions again.
     */
    boolean PERMISSION_GRANTED;
    TextView mTxtMixer, mTxtAddAudio;

    int REQ_CODE_PICK_SOUNDFILE = 9001;
    ImageView mImgBackGround, mImgAddMain;
    FrameLayout adBar;
    /**
     * Static player that is replaced each time the picker opens.
     */
    public static MediaPlayer mMediaPlayer;
    String cpuArchNameFromAssets = null;
    private static final int STORAGE_PERMISSION_CODE = 101;
    String text1, text2, text3;
    public ProgressDialog mDownloaddialog;
    public DownloadFFmpeg downloadFFmpeg;
    public static String str;
    /**
     * Download address chosen in init from the CPU architecture. It stays null on any architecture
     * other than x86 and ARMv7.
     */
    public String mDownloandFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.NotVisibleWindow(this);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();
        checkPermission();
        NativeAdvance.sRefreshAd(StartActivity.this);


        init();
    }


    private void init() {

        mImgBackGround = findViewById(R.id.mImgBackGround);
        mTxtMixer = findViewById(R.id.mTxtMixer);
        mImgAddMain = findViewById(R.id.mImgAddMain);
        mTxtAddAudio = findViewById(R.id.mTxtAddAudio);
        mLinearAddAudio = findViewById(R.id.mLinearAddAudio);
        mymusic = findViewById(R.id.mymusic);
        privacypolicy = findViewById(R.id.privacypolicy);

        mTxtMixer.setTypeface(Global.getTypefaceL(StartActivity.this));
        mTxtAddAudio.setTypeface(Global.getTypefaceL(StartActivity.this));
        mLinearAddAudio.setOnClickListener(new Click());
        mymusic.setOnClickListener(new Click());
        privacypolicy.setOnClickListener(new Click());

        grid = SoundFile.audionFileName();
        text1 = VerticalTextView.audionFileName();
        text2 = WaveformView.audionFileName();
        text3 = WAVHeader.audionFileName();


        // Only two architectures map to a folder name; the default case leaves
        // cpuArchNameFromAssets null.
        switch (CpuArchHelper.getCpuArch()) {
            case x86:
                cpuArchNameFromAssets = "x86";
                break;
            case ARMv7:
                cpuArchNameFromAssets = "armeabi-v7a";
                break;
            default:
                break;
        }

        // When set above, both sides are the same interned literal, so == matches. With a null
        // name neither branch runs and mDownloandFile stays null.
        if (cpuArchNameFromAssets == "x86") {
            mDownloandFile = Helper.download_url + "/TwoCuts/fffmpeg/x86/libvideokit.zip";
        }
        if (cpuArchNameFromAssets == "armeabi-v7a") {
            mDownloandFile = Helper.download_url + "/TwoCuts/fffmpeg/armeabi-v7a/libvideokit.zip";
        }
    }

    /**
     * Returns true whenever the system reports any active network; its connected state is not
     * examined.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private void checkPermission() {
        // Requests both permissions together if either is denied; otherwise it records the grant
        // at once. The answer arrives later in onRequestPermissionsResult with
        // STORAGE_PERMISSION_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    STORAGE_PERMISSION_CODE);
        } else {
            PERMISSION_GRANTED = true;
        }
    }


    /**
     * The library file in getFilesDir marks a finished download. When it is missing, a
     * DownloadFFmpeg task starts with the URL and that folder and shows progress in a new
     * ProgressDialog. Without a network, only a toast appears.
     */
    private void getFFMPEGFile() {
        if (isNetworkAvailable()) {
            final String fileName = getFilesDir().toString();
            File file = new File(fileName + "/libvideokit.so");
            Log.e("Tag", String.valueOf(file));
            if (!file.exists()) {
                mDownloaddialog = new ProgressDialog(this);
                downloadFFmpeg = new DownloadFFmpeg(mDownloaddialog, str, fileName);
                downloadFFmpeg.execute(mDownloandFile, fileName);
            }
        } else {
            Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show();
        }
    }

    private class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mLinearAddAudio:
                    // The picker opens only when permissions are granted and the library file
                    // exists. Otherwise this tap requests permissions or starts the download, and
                    // the user must tap again.
                    if (PERMISSION_GRANTED == true) {
                        final String fileName = getFilesDir().toString();
                        File fileFF = new File(fileName + "/libvideokit.so");
                        if (fileFF.exists()) {
                            dialog1 = new Dialog(StartActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                            dialog1.setContentView(R.layout.activity_music2);
                            dialog1.show();

                            // adBar is looked up in the dialog's layout, so the banner shows
                            // inside the picker rather than on the home screen.
                            adBar = dialog1.findViewById(R.id.adBar);
                            BannerAndFullAD.loadBannerAd(adBar, StartActivity.this);

                            newDialog();
                        } else {
                            getFFMPEGFile();
                        }
                    } else {
                        checkPermission();
                    }
                    break;
                case R.id.mymusic:
                    Intent intent = new Intent(StartActivity.this, MusicStoreActivity.class);
                    startActivity(intent);
                    break;
                case R.id.privacypolicy:
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://policy.example/home"));
                    startActivity(i);
                    break;

            }

        }
    }

    @Override
    public void musicpath(String path) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("path", path);
        startActivity(i);
        dialog1.dismiss();
    }

    /**
     * Each opening replaces the static player and the track list and builds a new adapter from the
     * freshly queried rows.
     */
    private void newDialog() {
        audioRecyclerview = dialog1.findViewById(R.id.audio_recycle);
        Cancel = dialog1.findViewById(R.id.cancel);
        main_text = dialog1.findViewById(R.id.text_main);


        mMediaPlayer = new MediaPlayer();
        arrayListAudios = new ArrayList<>();
        addAudio();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        audioRecyclerview.setLayoutManager(mLayoutManager);

        // The adapter gets the application context and this activity as its MyListener, so a
        // picked track reaches musicpath.
        audioAdapter = new AudioAdapter2(getApplicationContext(), arrayListAudios, this, StartActivity.this);
        audioRecyclerview.setAdapter(audioAdapter);

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();

            }
        });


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
        // Keeps only MediaStore rows flagged as music; IS_MUSIC is 0 for other audio.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        String sortOrder = null;

        // With no sort order, rows come in the provider's default order. An empty result leaves
        // the list empty.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
                sortOrder);

        int columnIndex = cursor.getColumnIndexOrThrow
                (MediaStore.Audio.Media.DATA);

        int columnIndex2 = cursor.getColumnIndexOrThrow
                (MediaStore.Audio.Media.DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String music = cursor.getString(columnIndex);
            String music2 = cursor.getString(columnIndex2);
            Log.e("String", music);
            AudioModel2 model = new AudioModel2();
            model.setBoolean_selected(false);
            model.setAudioFilePath(music);
            model.setTitle(music2);
            arrayListAudios.add(model);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first result decides the grant, which is the storage permission in request
            // order. On success, the library download starts right away if the file is missing.
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                PERMISSION_GRANTED = true;
                final String fileName = getFilesDir().toString();
                File file = new File(fileName + "/libvideokit.so");
                if (!file.exists()) {
                    if (isNetworkAvailable()) {
                        getFFMPEGFile();
                    } else {
                        Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not close the screen directly; leaving
        // goes through goToNext.
        showAdmobMiddleInterstitialAdMainAct(getApplicationContext());
    }

    public void showAdmobMiddleInterstitialAdMainAct(Context context) {
        try {
            if (BannerAndFullAD.isNetworkAvailable(StartActivity.this)) {
                // Shows the ad only when it exists and is loaded; otherwise it moves on at once.
                // The listener set below sends the user on once a shown ad is closed. When
                // interstitialAd is null, goToNext runs first, the listener call then throws, and
                // the catch swallows the exception.
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    goToNext();
                }

                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        goToNext();
                    }
                });
            } else {
                goToNext();
            }
        } catch (Exception e) {

        }
    }

    private void goToNext() {

        // finish removes this screen, so returning from CustomAdsActivity does not come back here.
        startActivity(new Intent(this, CustomAdsActivity.class));
        finish();
    }


}
