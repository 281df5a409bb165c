package com.pelvevex.Model;

/**
 * A saved mix listed in My Music.
 */
public class MusicStore extends AudioModel {
}
