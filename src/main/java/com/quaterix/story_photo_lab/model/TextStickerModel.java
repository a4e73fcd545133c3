/*
 * Holds text-styling values: the text, a font path string, an int color, and shadow and stroke
 * toggles, each paired with a size value. All fields start at null, zero or false and are set
 * independently, so a radius or width may be stored while its toggle is off.
 */
package com.quaterix.story_photo_lab.model;

public class TextStickerModel {

    private String stickerText;
    private String fontPath;
    private int textColor;
    private boolean isShadow;
    private int shadowRadius;
    private boolean isStroke;
    private int strokeWidth;

    public String getStickerText() {
        return stickerText;
    }

    public void setStickerText(String stickerText) {
        this.stickerText = stickerText;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean getIsShadow() {
        return isShadow;
    }

    /**
     * The parameter is a boxed Boolean that is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setIsShadow(Boolean shadow) {
        isShadow = shadow;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public boolean getIsStroke() {
        return isStroke;
    }

    public void setIsStroke(boolean stroke) {
        isStroke = stroke;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
