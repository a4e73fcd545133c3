package com.quaterix.story_photo_lab.model;

/**
 * One remote file of a pack: its database key, download URL, the downloaded file's name and
 * whether it belongs to a pack not stored locally yet.
 */
public class ImageDataModel {

    /**
     * Every field stays null, and isNewPack false, until its setter is called.
     */
    private String key, imageUrl, fileName;
    private boolean isNewPack;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isNewPack() {
        return isNewPack;
    }

    public void setNewPack(boolean newPack) {
        isNewPack = newPack;
    }
}
