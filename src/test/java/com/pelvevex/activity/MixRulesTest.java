package com.pelvevex.activity;

import static com.pelvevex.activity.MixTest.addMusic;
import static com.pelvevex.activity.MixTest.addSfx;
import static com.pelvevex.activity.MixTest.await;
import static com.pelvevex.activity.MixTest.click;
import static com.pelvevex.activity.MixTest.drag;
import static com.pelvevex.activity.MixTest.save;
import static com.pelvevex.activity.MixTest.trims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.netcompss.ffmpeg4android.GeneralUtils;
import com.pelvevex.Sounds;
import com.pelvevex.ads.BannerAndFullAD;
import com.pelvevex.ads.CC;

import host.Device;
import host.MediaInfo;
import host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixRulesTest {
    File ext;
    File song;
    ActivityController<MainActivity> editor;
    MainActivity main;
    MediaStoreProvider media;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        MediaInfo.install();
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        SplashActivity.Counter = 0;
        ext = Environment.getExternalStorageDirectory();
        song = Sounds.tone(new File(ext, "Music/song.mp3"), 440, 12);
        MediaInfo.register(song);
        editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("path", song.getAbsolutePath())).setup();
        main = editor.get();
        MixTest.idle();
    }

    @After
    public void tearDown() {
        editor.pause().stop().destroy();
        media.shutdown();
    }

    @Test
    public void addsFillEffect1To4InTheOrderMade() throws Exception {
        addSfx(main, 0);
        addMusic(main, Sounds.tone(new File(ext, "Music/a.mp3"), 660, 12), 500, 10500);
        addSfx(main, 1);
        addMusic(main, Sounds.tone(new File(ext, "Music/b.mp3"), 880, 12), 500, 10500);
        List<File> trims = trims(main);
        assertEquals(Arrays.asList(sfx("aww"), trims.get(0).getPath(), sfx("applause"), trims.get(1).getPath()),
                Arrays.asList(main.effect1, main.effect2, main.effect3, main.effect4));
    }

    @Test
    public void fullAdComesByTheMaxBigCall() {
        CC.startAd = 0;
        for (int round = 0; round < 50; round++) {
            int calls = 1;
            while (!BannerAndFullAD.loadFullADByCounter(main)) {
                calls++;
                assertTrue(calls <= CC.maxBig);
            }
            assertTrue(calls >= CC.minBig);
        }
    }

    @Test
    public void failedMixEndsTheSave() throws Exception {
        addSfx(main, 0);
        Files.write(song.toPath(), "not audio".getBytes());
        main.mTxtDone.performClick();
        assertTrue(main.dialogProgress.isShowing());
        await(main::isFinishing);
        assertFalse(main.dialogProgress.isShowing());
        assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(main.getFilesDir() + "/vk.log"));
        assertEquals(0, new File(ext, "TwoCuts").list().length);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void crossedSlotLeavesTheMix() throws Exception {
        addSfx(main, 0);
        addMusic(main, Sounds.tone(new File(ext, "Music/a.mp3"), 660, 12), 500, 10500);
        drag(main.rangeSeekbar2, MediaInfo.durationMs(song), 0, 6500);
        click(main.cross1);
        File out = save(main);
        assertEquals(6500 + MediaInfo.durationMs(trims(main).get(0)), MediaInfo.durationMs(out), 300);
    }

    @Test
    public void refilledSlotStillCountsTowardTwo() throws Exception {
        addSfx(main, 0);
        addSfx(main, 1);
        click(main.cross1);
        addSfx(main, 2);
        click(main.mLinearAddSfx);
        assertEquals("You only add 2 SFX", ShadowToast.getTextOfLatestToast());

        File tune = Sounds.tone(new File(ext, "Music/a.mp3"), 660, 12);
        addMusic(main, tune, 500, 10500);
        addMusic(main, tune, 500, 10500);
        click(main.cross3);
        addMusic(main, tune, 500, 10500);
        click(main.mLinearAddMusic);
        assertEquals("You olny add 2 Music", ShadowToast.getTextOfLatestToast());
    }

    private String sfx(String name) {
        return new File(main.getFilesDir(), name + ".mp3").getPath();
    }
}
