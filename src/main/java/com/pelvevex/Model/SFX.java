package com.pelvevex.Model;

/**
 * A sound effect: its icon, name and file path.
 */
public class SFX {

    private int img;
    private String name;
    private String path;

    public SFX(int img, String name, String path) {
        this.img = img;
        this.name = name;
        this.path = path;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
