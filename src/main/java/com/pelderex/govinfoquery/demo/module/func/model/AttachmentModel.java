/*
 * Holds one attachment entry: a type code and a file name, plus either file paths or in-memory
 * bitmaps for the original and its thumbnail.
 */
package com.pelderex.govinfoquery.demo.module.func.model;

import android.graphics.Bitmap;

public class AttachmentModel {
    public int type; // 类型
    public Bitmap thumbBitMap; // 缩略图
    public String file; // 文件地址
    public String fileName; // 文件名
    public String thumbFile;
    public Bitmap fileBitmap; // 原图

    /**
     * Each constructor fills only its own pair of source fields; the other path and bitmap fields
     * stay null, so readers must check which form was used.
     */
    public AttachmentModel(int type,String file ,String thumbFile,String fileName) {
        this.type = type ;
        this.file = file ;
        this.thumbFile = thumbFile;
        this.fileName = fileName;
    }

    public AttachmentModel(int type,String file ,Bitmap thumbBitMap,String fileName) {
        this.type = type ;
        this.file = file ;
        this.thumbBitMap = thumbBitMap;
        this.fileName = fileName;
    }
    public AttachmentModel(int type,Bitmap fileBitmap ,Bitmap thumbBitMap,String fileName) {
        this.type = type ;
        this.fileBitmap = fileBitmap ;
        this.thumbBitMap = thumbBitMap;
        this.fileName = fileName;
    }
}
