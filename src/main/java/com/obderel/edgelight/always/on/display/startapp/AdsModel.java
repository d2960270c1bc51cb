package com.obderel.edgelight.always.on.display.startapp;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One promoted app of the "data_mbcp" node: its name, icon URL and store URL.
 */
@IgnoreExtraProperties
@Keep
public class AdsModel {

    public String name;

    public String imgurl;

    public String playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
