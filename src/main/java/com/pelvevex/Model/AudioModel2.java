package com.pelvevex.Model;

/**
 * A row of the song picker on the start screen.
 */
public class AudioModel2 extends AudioModel {
}
