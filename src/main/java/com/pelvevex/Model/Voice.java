package com.pelvevex.Model;

/**
 * A voice preset: its icon and name.
 */
public class Voice {

    private int image;
    private String name;

    public Voice(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
