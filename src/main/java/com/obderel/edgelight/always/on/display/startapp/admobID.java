/*
 * Plain data holder for five ad-related strings (banner, interstitial, pkg, nativeid and appid),
 * with public fields and matching getters and setters for Firebase Realtime Database mapping.
 * IgnoreExtraProperties makes keys without a matching property be skipped when deserializing. Keep
 * stops shrinking from renaming members, so property names still match the database keys.
 */
package com.obderel.edgelight.always.on.display.startapp;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class admobID {

    public String banner;

    public String interstitial;

    public String pkg;

    public String nativeid;

    public String appid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getNativeid() {
        return nativeid;
    }

    public void setNativeid(String nativeid) {
        this.nativeid = nativeid;
    }

}
