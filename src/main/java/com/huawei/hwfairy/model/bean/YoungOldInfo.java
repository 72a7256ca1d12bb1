/*
 * Holds a description text, three bitmaps labelled young, current and old, and an integer display
 * index, as a plain mutable holder with no logic of its own.
 */
package com.huawei.hwfairy.model.bean;

import android.graphics.Bitmap;

public class YoungOldInfo {

    private String desc;
    private Bitmap youngBitmap;
    private Bitmap currentBitmap;
    private Bitmap oldBitmap;
    /**
     * Stored as given: no range is checked against the three bitmaps.
     */
    private int showIndex;

    public YoungOldInfo(){

    }

    /**
     * Sets all five fields at once. The no-argument constructor instead leaves the text and
     * bitmaps null and showIndex 0.
     */
    public YoungOldInfo(String desc, Bitmap youngBitmap, Bitmap currentBitmap, Bitmap oldBitmap, int showIndex){
        this.desc = desc;
        this.youngBitmap = youngBitmap;
        this.currentBitmap = currentBitmap;
        this.oldBitmap = oldBitmap;
        this.showIndex = showIndex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Bitmap getYoungBitmap() {
        return youngBitmap;
    }

    public void setYoungBitmap(Bitmap youngBitmap) {
        this.youngBitmap = youngBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public Bitmap getOldBitmap() {
        return oldBitmap;
    }

    public void setOldBitmap(Bitmap oldBitmap) {
        this.oldBitmap = oldBitmap;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

}
