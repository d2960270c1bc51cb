/*
 * Reads and writes display settings in the private SharedPreferences file
 * "EdgeLightingPrefrences": edge lighting colors, thickness, speed, duration and type, music
 * values, rounded-corner values and the on/off switches. Instance getters read through one prefs
 * object. Every setter writes through a single shared editor and calls apply, so getters see the
 * new value at once while the disk write happens in the background. The static getters open the
 * same file by name, so they see what the instance setters stored without needing a SettingsStore.
 * Each getter supplies its own default for a key that was never written.
 */
package com.obderel.edgelight.always.on.display.EDGE_Display.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class SettingsStore {
    /**
     * Created once and reused; each setter puts one key and then applies it.
     */
    private SharedPreferences.Editor editor;
    /**
     * setFirstLaunch writes under this key; there is no matching getter in this class, and both
     * this field and prefs are public.
     */
    public String firstLaunchKey;
    public SharedPreferences prefs;

    public SettingsStore(Context context) {
        this.firstLaunchKey = "IsFirstLaunch";
        this.prefs = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public static int getEdgeSpeed(Context context) {
        // Defaults to 500 when the speed was never set; setEdgeSpeed writes the same key.
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_edge_speed", 500);
    }

    public int getMusicSpeed() {
        return this.prefs.getInt("key_current_music_speed", 300);
    }

    public static int getMusicColor(Context context) {
        // Both music colors default to Color.BLUE.
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color", Color.BLUE);
    }

    public static int getMusicColor2(Context context) {
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_music_color_2", Color.BLUE);
    }

    public int getMusicOpacity() {
        return this.prefs.getInt("key_current_music_opacity", 255);
    }

    public boolean isRoundCornerEnabled() {
        return this.prefs.getBoolean("round_corner_switch_enable", false);
    }

    /**
     * Stored under "key_radius_round", a different key from getEdgeRadius's
     * "key_edge_radius_round", so the two radii are kept apart even though both default to 10.
     */
    public int getRadiusRound() {
        return this.prefs.getInt("key_radius_round", 10);
    }

    public int getOpacityRound() {
        return this.prefs.getInt("key_opacity_round", 255);
    }

    /**
     * Defaults to 0, while the other round and music opacities default to 255.
     */
    public int getScreenOpacityRound() {
        return this.prefs.getInt("key_opacity_screen_round", 0);
    }

    public int getColorRound() {
        return this.prefs.getInt("key_color_round", Color.BLACK);
    }

    public int getScreenRoundColor() {
        return this.prefs.getInt("key_color_screen_round", Color.GREEN);
    }

    public int getLightingType() {
        // Default type 1; getMusicType uses a separate key that defaults to 2.
        return this.prefs.getInt("key_current_edge_lighting_type", 1);
    }

    public void setLightingType(int type) {
        this.editor.putInt("key_current_edge_lighting_type", type);
        this.editor.apply();
    }

    public int getEdgeThickness() {
        return this.prefs.getInt("key_current_edge_thick", 20);
    }

    public void setEdgeThickness(int thickness) {
        this.editor.putInt("key_current_edge_thick", thickness);
        this.editor.apply();
    }

    public int getEdgeRadius() {
        return this.prefs.getInt("key_edge_radius_round", 10);
    }

    public void setEdgeRadius(int radius) {
        this.editor.putInt("key_edge_radius_round", radius);
        this.editor.apply();
    }

    public int getEdgeColor() {
        return this.prefs.getInt("key_current_edge_color", Color.BLUE);
    }

    public void setEdgeColor(int color) {
        this.editor.putInt("key_current_edge_color", color);
        this.editor.apply();
    }

    public int getEdgeColor2() {
        return this.prefs.getInt("key_current_edge_color_2", Color.MAGENTA);
    }

    public void setEdgeColor2(int color) {
        this.editor.putInt("key_current_edge_color_2", color);
        this.editor.apply();
    }

    public int getEdgeAlpha() {
        // Defaults to 200, unlike the music and round opacities, which default to 255.
        return this.prefs.getInt("key_current_edge_alpha_color", 200);
    }

    public void setEdgeAlpha(int alpha) {
        this.editor.putInt("key_current_edge_alpha_color", alpha);
        this.editor.apply();
    }

    public int getEdgeDuration() {
        // Defaults to 3000 until setEdgeDuration stores a value.
        return this.prefs.getInt("key_current_edge_duration", 3000);
    }

    public void setEdgeDuration(int duration) {
        this.editor.putInt("key_current_edge_duration", duration);
        this.editor.apply();
    }

    public void setEdgeSwitchEnabled(boolean enable) {
        this.editor.putBoolean("edge_switch_enable", enable);
        this.editor.apply();
    }

    public boolean isEdgeSwitchEnabled() {
        return this.prefs.getBoolean("edge_switch_enable", false);
    }

    public boolean isNotificationSwitchEnabled() {
        return this.prefs.getBoolean("edge_switch_enable_notification", false);
    }

    public void setNotificationSwitchEnabled(boolean enable) {
        this.editor.putBoolean("edge_switch_enable_notification", enable);
        this.editor.apply();
    }

    public boolean isScreenSwitchEnabled() {
        return this.prefs.getBoolean("edge_switch_enableScreen", false);
    }

    public void setScreenSwitchEnabled(boolean enable) {
        this.editor.putBoolean("edge_switch_enableScreen", enable);
        this.editor.apply();
    }

    public boolean isCallSwitchEnabled() {
        return this.prefs.getBoolean("edge_switch_enableCall", false);
    }

    public void setCallSwitchEnabled(boolean enable) {
        this.editor.putBoolean("edge_switch_enableCall", enable);
        this.editor.apply();
    }

    public void setEdgeSpeed(int speed) {
        this.editor.putInt("key_current_edge_speed", speed);
        this.editor.apply();
    }

    public void setFirstLaunch(boolean first) {
        this.editor.putBoolean(this.firstLaunchKey, first);
        this.editor.apply();
    }

    public int getMusicThickness() {
        return this.prefs.getInt("key_current_music_thick", 20);
    }

    public int getMusicRoundRadius() {
        return this.prefs.getInt("key_current_music_round_radius", 10);
    }

    public int getMusicType() {
        return this.prefs.getInt("key_current_music_type", 2);
    }

    /**
     * Defaults to true, so an unwritten key reads as mixing turned on.
     */
    public boolean isMixColor() {
        return this.prefs.getBoolean("key_edge_mix_color", true);
    }

    public void setMixColor(boolean enable) {
        this.editor.putBoolean("key_edge_mix_color", enable);
        this.editor.apply();
    }

    /**
     * Uses the same key as isMixColor but defaults to false, so the two differ only before
     * setMixColor is first called: then isMixColor gives true and this gives false. Once the key
     * is written, both return the stored value.
     */
    public boolean isMixColorUnset() {
        return this.prefs.getBoolean("key_edge_mix_color", false);
    }
}
