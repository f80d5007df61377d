package com.solrelio.models;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * One picture of a visit: the button that takes it, its label, and its JPEG bytes once taken.
 * pictureParameter is the name it is stored and submitted under.
 */
public class ClassPicture {

    public int pk_id, fk_id;
    public String pictureParameter, pictureName;
    public byte[] byteArrayPicture;
    public int buttonEnable, buttonDisable, width, height;
    public int[] margins;
    public TextView textView, textViewPartner;
    public ImageButton imageButton;

    public ClassPicture() {
        pk_id = -1;
        fk_id = -1;
        pictureParameter = "";
        pictureName = "";
        byteArrayPicture = null;
    }

    public ClassPicture(int buttonEnable, int buttonDisable, int width, int height, String pictureName,
                        String pictureParameter, int[] margins) {
        this();
        this.buttonEnable = buttonEnable;
        this.buttonDisable = buttonDisable;
        this.width = width;
        this.height = height;
        this.pictureName = pictureName;
        this.pictureParameter = pictureParameter;
        this.margins = margins;
    }
}
