package com.pelvevex.Model;

/**
 * One audio file of a list: its title and path, and the row's selected and expanded flags.
 */
public class AudioModel {

    private String title;
    private String audioFilePath;
    private boolean boolean_selected;
    private boolean expanded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
