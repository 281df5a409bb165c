/*
 * Holds app-wide static values: a font asset name, display and share text, store and download
 * addresses, and one typeface slot. Every field is public, static and mutable.
 */
package com.example.audiomixmain;

import android.graphics.Typeface;

public class Helper {
    /**
     * MetaFont loads the same font name as its own string literal, so changing this value alone
     * does not change that view's font.
     */
    public static String FontStyle ="FallingSky.otf";
    public static String app_name ="Voice Changer";
    public static Typeface txtface;
    public static String share_string = "Hey!Check Out Voice Changer App Amazing effects: normal, helium, hexafluoride, fast, slow, cave, chipmunk, monster, alien, big sound, small sound, bee, death\u2026.!!!";
    public static String package_name = "https://play.google.com/store/apps/details?id=com.samplestudio.voicefx";
    public static String account_string = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String download_url = "https://downloads.example";
}
