/*
 * Hosts a settings screen where a row of buttons swaps to either a clock panel or an edge-lighting
 * panel, and back navigation returns to the button row before the activity finishes. Clock-panel
 * features pair a Button and a Switch. Each pair flips a static flag in BlockerPrefs and repaints
 * the on/off backgrounds; features that need the notification listener first check that
 * GetNotiService is running and otherwise open the system listener settings, which onResume
 * completes. Lighting-panel controls restore their values from a SettingsStore, write changes back
 * and start GalaxyLightingService with an ACTION_CHANGE_EDGE_TOOLS or ACTION_CHANGE_EDGE_TYPE
 * intent. Overlay, notification-access and app-picker detours come back through onActivityResult
 * by request code, and the call and notification switches share notificationToggle to tell which
 * one asked. All views, settings and the context field are assigned in onCreate, so every listener
 * and result handler depends on it having run.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.EDGE_Display.Activity.ApplistActivity;
import com.obderel.edgelight.always.on.display.EDGE_Display.Services.GalaxyLightingService;
import com.obderel.edgelight.always.on.display.EDGE_Display.Services.NotificationAccessHelper;
import com.obderel.edgelight.always.on.display.EDGE_Display.database.PackageDatabase;
import com.obderel.edgelight.always.on.display.EDGE_Display.util.ServiceUtils;
import com.obderel.edgelight.always.on.display.EDGE_Display.util.SettingsStore;
import com.obderel.edgelight.always.on.display.MyApplication;
import com.obderel.edgelight.always.on.display.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Implements ColorPickerDialogListener because both color cards open a ColorPickerDialog with
 * builder.show(this), and the picked color comes back through onColorSelected tagged with dialog
 * id 0 or 1.
 */
public class CustomizeClocks extends AppCompatActivity implements ColorPickerDialogListener {

    /**
     * Both fields are set to this partway through onCreate, after the clock-panel listeners are
     * attached; the lighting code uses context for intents, dialogs and permission checks, so
     * those paths must not run before that assignment.
     */
    public CustomizeClocks activity;
    public Context context;

    /**
     * The lighting-panel switches are looked up in onCreate and restored from SettingsStore before
     * any listener is attached, so restoring them writes nothing back.
     */
    public SwitchCompat callSwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat mixSwitch;
    public SwitchCompat screenSwitch;
    public SwitchCompat enableSwitch;

    /**
     * The two containers are tap targets that toggle the brightness and charging panels; the two
     * layouts are the panels themselves, opened and closed by toggleBrightnessPanel and
     * toggleChargingPanel.
     */
    RelativeLayout chargingOptionsLayout,chargingContainer,brightnessContainer,brightnessLayout;
    /**
     * buttonsLayout, clockLayout and lightLayout are switched by the two set buttons and
     * onBackPressed so that one of them is shown at a time; the set buttons are LinearLayouts used
     * as click targets.
     */
    LinearLayout buttonsLayout,clockLayout,lightLayout,clockSetButton,lightSetButton;
    /**
     * notificationLayout is the app-picker row shown only while notification lighting is on;
     * lightingEnableLayout is the target of the shake animation whenever a dependent control is
     * used with the master switch off.
     */
    LinearLayout color2Layout, notificationLayout, lightingEnableLayout, callEnableLayout;
    /**
     * Created in onCreate after the clock panel is set up; it is the store for every edge-lighting
     * value, color, switch and lighting type on this screen.
     */
    SettingsStore settings;

    TextView selectedAppsText;
    TextView percentageText;

    /**
     * Loaded from R.anim.shake in onCreate and replayed whenever a lighting control is refused
     * because the master switch is off.
     */
    Animation shakeAnim;
    private CardView singleColorCard;
    private CardView mixColorCard;
    private RadioButton galaxyRadio;


    Button notiButton,singleTapButton,doubleTapButton,filingButton,batteryButton,musicButton;
    Button batteryModButton,lockedButton,brightnessButton,chargingOptionsButton;
    ImageView backButton;

    Switch notiSwitch,singleTapSwitch,doubleTapSwitch,filingSwitch,batterySwitch,musicSwitch;
    Switch batteryModSwitch,lockedSwitch;
    SeekBar brightnessSeekBar;

    /**
     * Track whether each expandable panel is open, so the toggle methods know whether to hide or
     * show it; the panels' own Done, Cancel and OK buttons also reset them to false.
     */
    boolean brightnessOpen = false,chargingOpen = false;

    /**
     * Every preference access in this class goes through static BlockerPrefs methods; this
     * instance is only constructed in onCreate, before the first of those static reads.
     */
    BlockerPrefs blockerPrefs;

    /**
     * Set when the notification or music control opens the listener settings; onResume clears it
     * once GetNotiService is found running, and in that case turns on only the notifications flag.
     */
    boolean waitingForNotiAccess = false;

    /**
     * Pending charging selection, 1 to 3. It is written to BlockerPrefs only by the panel's OK
     * button and is reloaded from storage each time the panel opens.
     */
    int chargingOption = 1;
    /**
     * Shown as the panel's percentage before the stored brightness is read;
     * setupBrightnessControls immediately overwrites the label with the value computed from the
     * stored brightness.
     */
    int brightnessPercent = 50;
    /**
     * Dimming interval in milliseconds picked from the spinner, from 5000 to 600000, and stored
     * under SNOW_DENSITY.
     */
    int interval = 5000;

    /**
     * Brightness on the 0–255 scale of the brightness SeekBar; it is loaded from BlockerPrefs when
     * the panel opens and saved back on release or Done.
     */
    private int brightness;
    /**
     * Request code for the overlay-permission screen; onActivityResult compares against this
     * field, so the launch and the check stay in step.
     */
    int overlayRequestCode = 101;  // Track the request code for overlay permission
    /**
     * Offset between the opacity bar and the stored alpha: the bar runs 0 to 235 and the stored
     * alpha is 20 plus the progress, so it spans 20 to 255.
     */
    private int minOpacity = 20;
    /**
     * Set true by setNotificationLighting and false by setCallLighting, so after request 501
     * returns, onActivityResult knows which switch the access dialog was raised for.
     */
    boolean notificationToggle=false;

    /**
     * One listener shared by the call and notification switches, dispatched by view id.
     * Programmatic setChecked calls also reach it, which is how a refused switch that is set back
     * to false ends up storing false through the same setter.
     */
    final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.switchEnableCall:

                    setCallLighting(isChecked);
                    return;
                case R.id.switchEnableNotification:
                    // After this setter returns, control falls into the default branch, which only
                    // returns.
                    Log.i("onCheckedChanged", "onCheckedChanged: aaaaaa");
                    setNotificationLighting(isChecked);
                default:
                    return;
            }
        }
    };
    /**
     * Shows the custom notification-access dialog; its OK button dismisses it and launches the
     * system access screen for a result with the given code. Code 501 comes from the
     * call/notification setters and 505 from the options menu, and onActivityResult treats the two
     * differently.
     */
    private void showFixDialog(final Activity host, final int requestCode) {
        final Dialog dialog = new Dialog(host);
        dialog.setContentView(R.layout.fix_notification_dialog);
        // Color 0 is fully transparent ARGB, so only the dialog layout's own drawing is visible,
        // not the default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Below API 19 the OK button only dismisses the dialog, and no result ever arrives
                // for the request code.
                if (Build.VERSION.SDK_INT >= 19) {
                    CustomizeClocks.this.startActivityForResult(NotificationAccessHelper.getIntent(), requestCode);
                }
            }
        });
        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Completes the round trip started by the notification or music control: if access was
        // granted while away, the notifications flag, button and switch are turned on together and
        // the wait ends. If access is still missing, the flag stays set and the check repeats on
        // the next resume.
        if (waitingForNotiAccess && isNotificationServiceRunning()) {
            BlockerPrefs.setNotificationsShown(Boolean.TRUE);
            notiButton.setBackgroundResource(R.drawable.on);
            notiSwitch.setChecked(true);
            waitingForNotiAccess = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resolves a call-lighting change in order: off always stores false; on with the master switch
     * off reverts the switch and shakes; on with notification access stores true; otherwise the
     * access dialog opens and nothing is stored until onActivityResult handles 501.
     */
    private void setCallLighting(boolean enabled) {
        notificationToggle=false;
        Log.i("onCheckedChanged", "onCheckedChanged: switchEnableCall" + String.valueOf(enabled));
        if (!enabled) {

            settings.setCallSwitchEnabled(false);
        } else if (!settings.isEdgeSwitchEnabled()) {
            // Unchecking re-enters switchListener with false, which calls this method again and
            // stores false, so the stored flag matches the reverted switch.
            callSwitch.setChecked(false);
            lightingEnableLayout.startAnimation(shakeAnim);
        } else if (ServiceUtils.isNotificationAccessGranted(this)) {
            settings.setCallSwitchEnabled(true);
        } else {

            // The switch stays checked while the dialog is up; onActivityResult either confirms it
            // or unchecks it once the access screen returns.
            showFixDialog(this, 501);
        }

    }



    /**
     * Same decision order as setCallLighting, but it also shows or hides notificationLayout, so
     * the app-picker row is visible only while notification lighting is stored as on.
     */
    private  void setNotificationLighting(boolean enabled){
        notificationToggle=true;
        if (!enabled) {
            notificationLayout.setVisibility(View.GONE);
            settings.setNotificationSwitchEnabled(false);
        } else if (!settings.isEdgeSwitchEnabled()) {
            notificationLayout.setVisibility(View.GONE);
            // Unchecking re-enters switchListener, and that second call takes the disabled branch,
            // which hides the row and stores false.
            notificationSwitch.setChecked(false);
            lightingEnableLayout.startAnimation(shakeAnim);
        } else if (ServiceUtils.isNotificationAccessGranted(this)) {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationLayout.startAnimation(shakeAnim);
            settings.setNotificationSwitchEnabled(true);
        } else {
            showFixDialog(this, 501);
        }
    }


    /**
     * Scans the running-service list with no limit (Integer.MAX_VALUE) and matches on the class
     * name of GetNotiService. That service running is used throughout as the sign that
     * notification listener access is active.
     */
    final boolean isNotificationServiceRunning () {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs on every opening of the brightness panel: it reads the stored brightness, syncs the bar
     * and label, and re-binds the bar and the Done/Cancel handlers. With a stored value of 128 the
     * bar sits at 128 and the label reads 50 % (128/255 = 0.502).
     */
    private void setupBrightnessControls() {
        Button doneButton = findViewById(R.id.btn_upd_dok);
        Button cancelButton = findViewById(R.id.btn_upd_dcancel);
        brightnessSeekBar = findViewById(R.id.seekBar);
        percentageText = findViewById(R.id.txtPercentage);

        percentageText.setText(brightnessPercent + " %");
        // The bar uses the same 0–255 scale as the stored brightness, so progress and stored value
        // need no conversion.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setKeyProgressIncrement(1);

        // If the read throws, brightness keeps its previous field value (0 before the first
        // successful read) and the bar is set from that.
        try {
            brightness = BlockerPrefs.getAmoledBrightness();
        } catch (Exception e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        brightnessSeekBar.setProgress(brightness);
        int percent = (int) ((brightness / 255.0f) * 100);
        percentageText.setText(percent + " %");

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values at or below 28 are saved as 28, although the thumb can still sit lower.
                // For example, progress 10 gives brightness 28 and a label of 10 % (28/255 × 100 =
                // 10.98, truncated by the int cast).
                if (progress <= 28) {
                    brightness = 28;
                } else {
                    brightness = progress;
                }
                brightnessPercent = (int) ((brightness / 255.0f) * 100);
                percentageText.setText(brightnessPercent + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            // Saving on release means a dragged value is already stored; Cancel only hides the
            // panel and does not restore the earlier brightness.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BlockerPrefs.setAmoledBrightness(brightness);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessOpen = false;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done saves again in case the panel was opened and closed without a drag, then
                // collapses the panel like Cancel.
                BlockerPrefs.setAmoledBrightness(brightness);
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessOpen = false;
            }
        });
    }

    /**
     * Starts GalaxyLightingService with ACTION_CHANGE_EDGE_TOOLS through
     * ServiceUtils.startServiceCompat. It reads the context field, so it can only run after
     * onCreate has assigned it.
     */
    private void sendLightingIntent() {
        Intent intent = new Intent(context, GalaxyLightingService.class);
        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
        ServiceUtils.startServiceCompat(intent, context);
    }
    /**
     * Dialog id 0 comes from the single-color card and updates the first edge color; id 1 comes
     * from the mix card and updates the second. Each case repaints the card, stores the color and
     * notifies the service, and any other id is ignored.
     */
    @Override
    public final void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case 0:
                singleColorCard.setCardBackgroundColor(color);
                settings.setEdgeColor(color);
                sendLightingIntent();
                break;
            case 1:
                mixColorCard.setCardBackgroundColor(color);
                settings.setEdgeColor2(color);
                sendLightingIntent();
                break;
            default:
                break;
        }
        Log.i("onColorSelected---", "onColorSelected: ");
    }

    /**
     * Required by ColorPickerDialogListener; dismissing a picker without a choice leaves both
     * colors as they were.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }
    /**
     * Delegates to onBackPressed, so the toolbar's up action first collapses an open panel back to
     * the button row and finishes only from the button row.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * Closing needs no permission. Opening on API 23 and up requires WRITE_SETTINGS via
     * Settings.System.canWrite; without it the system grant screen opens, the panel stays closed
     * and brightnessOpen stays false, so the user must tap again after granting.
     */
    public void toggleBrightnessPanel() {
        if (brightnessOpen) {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            brightnessOpen = false;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessButton.setBackgroundResource(R.drawable.up);
                    brightnessOpen = true;
                    setupBrightnessControls();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // Needed because the grant screen is launched as its own task with plain
                    // startActivity, and its outcome is checked only on the next toggle, not in
                    // onActivityResult.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessButton.setBackgroundResource(R.drawable.up);
                brightnessOpen = true;
                setupBrightnessControls();
            }
        }
    }
    /**
     * Opening reloads the stored option into chargingOption and paints the matching row; row taps
     * only change the pending value and the highlight until OK stores it. A stored value outside
     * 1–3 matches none of the branches, so the row drawables stay as the layout defines them.
     */
    public void toggleChargingPanel() {
        if (chargingOpen) {
            chargingOptionsLayout.setVisibility(View.GONE);
            chargingOptionsButton.setBackgroundResource(R.drawable.down);
            chargingOpen = false;
        } else {
            chargingOptionsLayout.setVisibility(View.VISIBLE);
            chargingOptionsButton.setBackgroundResource(R.drawable.up);
            chargingOpen = true;

            Button chargeBtn1 = findViewById(R.id.btn_charge1);
            Button chargeBtn2 = findViewById(R.id.btn_charge2);
            Button chargeBtn3 = findViewById(R.id.btn_charge3);
            Button chargeCancelBtn = findViewById(R.id.btn_charg_cancel);
            Button chargeOkBtn = findViewById(R.id.btn_charg_ok);

            TextView chargeTxt1 = findViewById(R.id.txt_charg1);
            TextView chargeTxt2 = findViewById(R.id.txt_charg2);
            TextView chargeTxt3 = findViewById(R.id.txt_charg3);

            RelativeLayout chargeLayout1 = findViewById(R.id.rel_charge1);
            RelativeLayout chargeLayout2 = findViewById(R.id.rel_charge2);
            RelativeLayout chargeLayout3 = findViewById(R.id.rel_charge3);

            // Initialize selection based on saved preference
            chargingOption = BlockerPrefs.getChargingOptions();
            // linecolor marks the selected row and txtblack the other two, together with the
            // luko_cb_on/off button drawables; each row's click handler repeats this same pattern.
            if (BlockerPrefs.getChargingOptions() == 1) {
                chargeBtn1.setBackgroundResource(R.drawable.luko_cb_on);
                chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);
                chargeTxt1.setTextColor(getResources().getColor(R.color.linecolor));
                chargeTxt2.setTextColor(getResources().getColor(R.color.txtblack));
                chargeTxt3.setTextColor(getResources().getColor(R.color.txtblack));
            } else if (BlockerPrefs.getChargingOptions() == 2) {
                chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
                chargeTxt1.setTextColor(getResources().getColor(R.color.txtblack));
                chargeTxt2.setTextColor(getResources().getColor(R.color.linecolor));
                chargeTxt3.setTextColor(getResources().getColor(R.color.txtblack));
                chargeBtn2.setBackgroundResource(R.drawable.luko_cb_on);
                chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);
            } else if (BlockerPrefs.getChargingOptions() == 3) {
                chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
                chargeBtn3.setBackgroundResource(R.drawable.luko_cb_on);
                chargeTxt1.setTextColor(getResources().getColor(R.color.txtblack));
                chargeTxt2.setTextColor(getResources().getColor(R.color.txtblack));
                chargeTxt3.setTextColor(getResources().getColor(R.color.linecolor));
            }

            // Click listeners for charging options
            chargeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargingOption = 1;
                    chargeBtn1.setBackgroundResource(R.drawable.luko_cb_on);
                    chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
                    chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);
                    chargeTxt1.setTextColor(getResources().getColor(R.color.linecolor));
                    chargeTxt2.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeTxt3.setTextColor(getResources().getColor(R.color.txtblack));
                }
            });

            chargeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargingOption = 2;
                    chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
                    chargeBtn2.setBackgroundResource(R.drawable.luko_cb_on);
                    chargeBtn3.setBackgroundResource(R.drawable.luko_cb_off);
                    chargeTxt1.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeTxt2.setTextColor(getResources().getColor(R.color.linecolor));
                    chargeTxt3.setTextColor(getResources().getColor(R.color.txtblack));
                }
            });

            chargeLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargingOption = 3;
                    chargeBtn1.setBackgroundResource(R.drawable.luko_cb_off);
                    chargeBtn2.setBackgroundResource(R.drawable.luko_cb_off);
                    chargeBtn3.setBackgroundResource(R.drawable.luko_cb_on);
                    chargeTxt1.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeTxt2.setTextColor(getResources().getColor(R.color.txtblack));
                    chargeTxt3.setTextColor(getResources().getColor(R.color.linecolor));
                }
            });

            // OK button click listener
            chargeOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only place the charging selection is persisted; until this runs, taps
                    // change chargingOption and the highlight only.
                    BlockerPrefs.setChargingOptions(chargingOption);
                    chargingOptionsLayout.setVisibility(View.GONE);
                    chargingOptionsButton.setBackgroundResource(R.drawable.down);
                    chargingOpen = false;
                }
            });

            // Cancel button click listener
            chargeCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes without storing; reopening the panel resets chargingOption to
                    // the stored option.
                    chargingOptionsLayout.setVisibility(View.GONE);
                    chargingOptionsButton.setBackgroundResource(R.drawable.down);
                    chargingOpen = false;
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 505 comes from the menu dialog. If access is still missing, both switches are
        // unchecked and both stored flags are cleared; the unchecks also run through
        // switchListener, which stores the same false values.
        if (requestCode == 505 && !ServiceUtils.isNotificationAccessGranted(this)) {
            notificationSwitch.setChecked(false);
            callSwitch.setChecked(false);
            settings.setCallSwitchEnabled(false);
            settings.setNotificationSwitchEnabled(false);
        }
        // Request 501 replays the setter for whichever switch raised the dialog. With access
        // granted, the switch is usually still checked from the user's tap, so setChecked(true)
        // fires no change and the explicit setter call does the storing; without access, both the
        // listener and the explicit call store false.
        if (requestCode==501) {

            if (notificationToggle) {
                if (ServiceUtils.isNotificationAccessGranted(this)) {
                    notificationSwitch.setChecked(true);
                    setNotificationLighting(true);
                } else {
                    notificationSwitch.setChecked(false);
                    setNotificationLighting(false);
                }
            }else {
                if (ServiceUtils.isNotificationAccessGranted(this)) {
                    callSwitch.setChecked(true);
                    setCallLighting(true);
                } else {
                    callSwitch.setChecked(false);
                    setCallLighting(false);
                }
            }

        }

        // 563 is the app list opened from notificationLayout. A result
        // without the "Count" extra shows 0 apps.
        if (requestCode == 563 && resultCode == RESULT_OK  ){
            // A null intent is skipped and the previous count text stays on screen.
            if (intent!=null) {
                int selectedCount = intent.getIntExtra("Count", 0);
                selectedAppsText.setText("(" + selectedCount + " " + "apps selected)");
            }
        }
        // If permission is granted, the service is notified and the switch stays on. If not,
        // unchecking re-enters the enableSwitch listener with false, which stores false, turns off
        // the three dependent switches and notifies the service.
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(context)) {
                sendLightingIntent();
                enableSwitch.setChecked(true);
            } else {
                enableSwitch.setChecked(false);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The button row acts as the root: back from there finishes the activity, and from either
        // panel it returns to the row without finishing.
        if (buttonsLayout.getVisibility() == View.VISIBLE) {
            finish();
        }else {
            buttonsLayout.setVisibility(View.VISIBLE);
            clockLayout.setVisibility(View.GONE);
            lightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: the ad banner is set up first, then the clock panel and its BlockerPrefs
     * state, then the context and SettingsStore, and then the lighting controls. Each control's
     * saved state is applied before its listener is attached, so restoring writes nothing back.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_customize_clocks);

        // Any exception while building or loading the banner is only printed, and the rest of the
        // screen is set up regardless.
        try {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MyApplication.bannerId);
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        notiButton = (Button)findViewById(R.id.btn_noti);
        notiSwitch=findViewById(R.id.swh_noti);

        singleTapButton = (Button)findViewById(R.id.btn_single_tap);
        singleTapSwitch=findViewById(R.id.swh_single_tap);

        doubleTapButton = (Button)findViewById(R.id.btn_double_tap);
        doubleTapSwitch=findViewById(R.id.swh_double_tap);

        filingButton = (Button)findViewById(R.id.btn_filing);
        filingSwitch=findViewById(R.id.swh_filing);

        batteryButton = (Button)findViewById(R.id.btn_battery);
        batterySwitch=findViewById(R.id.swh_battery);

        musicButton = (Button)findViewById(R.id.btn_music_controll);
        musicSwitch=findViewById(R.id.swh_music_controll);

        batteryModButton = (Button)findViewById(R.id.btn_batterymod);
        batteryModSwitch=findViewById(R.id.swh_batterymod);

        lockedButton = (Button)findViewById(R.id.btn_locked);
        lockedSwitch=findViewById(R.id.swh_locked);

        brightnessButton = (Button)findViewById(R.id.btn_brightness);
        chargingOptionsButton = (Button)findViewById(R.id.btn_charg_opt);

        chargingOptionsLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);
        chargingContainer=(RelativeLayout) findViewById(R.id.rel_charg_cont);
        brightnessContainer=(RelativeLayout) findViewById(R.id.rel_bright_cont);
        brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);

        buttonsLayout=findViewById(R.id.lay_btns);
        clockLayout=findViewById(R.id.lay_clock);
        lightLayout=findViewById(R.id.lay_light);

        clockSetButton=findViewById(R.id.btn_clock_set);
        lightSetButton=findViewById(R.id.btn_light_set);
        backButton=findViewById(R.id.btn_back);

        clockSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonsLayout.setVisibility(View.GONE);
                clockLayout.setVisibility(View.VISIBLE);
                lightLayout.setVisibility(View.GONE);
            }
        });
        lightSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonsLayout.setVisibility(View.GONE);
                clockLayout.setVisibility(View.GONE);
                lightLayout.setVisibility(View.VISIBLE);
            }
        });


        blockerPrefs= new BlockerPrefs(this);

        // Stored notification and music flags are trusted only while GetNotiService is running;
        // otherwise both are forced off in storage as well as on screen, so they must be
        // re-enabled after access is granted.
        if (isNotificationServiceRunning()) {

            if (BlockerPrefs.getNotificationsShown()){
                notiButton.setBackgroundResource(R.drawable.on);
                notiSwitch.setChecked(true);
            }else {
                notiButton.setBackgroundResource(R.drawable.off);
                notiSwitch.setChecked(false);
            }
            if (BlockerPrefs.getMusicControl()){
                musicButton.setBackgroundResource(R.drawable.on);
                musicSwitch.setChecked(true);
            }else {
                musicButton.setBackgroundResource(R.drawable.off);
                musicSwitch.setChecked(false);
            }
        }else {
            notiButton.setBackgroundResource(R.drawable.off);

            notiSwitch.setChecked(false);
            BlockerPrefs.setNotificationsShown(Boolean.FALSE);
            musicSwitch.setChecked(false);
            musicButton.setBackgroundResource(R.drawable.off);
            BlockerPrefs.setMusicControl(Boolean.FALSE);
        }
        // Single-tap, double-tap, swipe, battery, battery-mode and locked states are read
        // unconditionally, since none of them depend on notification access.
        if (BlockerPrefs.isSingleTapClose())
        {
            singleTapButton.setBackgroundResource(R.drawable.on);
            singleTapSwitch.setChecked(true);
        }else {
            singleTapButton.setBackgroundResource(R.drawable.off);
            singleTapSwitch.setChecked(false);
        }
        if (BlockerPrefs.getDoubleTapClose())
        {
            doubleTapButton.setBackgroundResource(R.drawable.on);
            doubleTapSwitch.setChecked(true);
        }else {
            doubleTapButton.setBackgroundResource(R.drawable.off);
            doubleTapSwitch.setChecked(false);
        }
        if (BlockerPrefs.getSwipeClose())
        {
            filingButton.setBackgroundResource(R.drawable.on);
            filingSwitch.setChecked(true);
        }else {
            filingButton.setBackgroundResource(R.drawable.off);
            filingSwitch.setChecked(false);
        }
        if (BlockerPrefs.getBatteryShown())
        {
            batteryButton.setBackgroundResource(R.drawable.on);
            batterySwitch.setChecked(true);
        }else {
            batteryButton.setBackgroundResource(R.drawable.off);
            batterySwitch.setChecked(false);
        }
        if (BlockerPrefs.getBatteryMode())
        {
            batteryModButton.setBackgroundResource(R.drawable.on);
            batteryModSwitch.setChecked(true);
        }else {
            batteryModButton.setBackgroundResource(R.drawable.off);
            batteryModSwitch.setChecked(false);
        }
        if (BlockerPrefs.isLocked())
        {
            lockedButton.setBackgroundResource(R.drawable.on);
            lockedSwitch.setChecked(true);
        }else {
            lockedButton.setBackgroundResource(R.drawable.off);
            lockedSwitch.setChecked(false);
        }

        // Without the listener running, the tap opens the system listener settings and onResume
        // takes over; with it running, the stored notifications flag is inverted and the button
        // background is repainted to match.
        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNotificationServiceRunning()) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotiAccess = true;
                } else {
                    if (BlockerPrefs.getNotificationsShown()){
                        BlockerPrefs.setNotificationsShown(Boolean.FALSE);
                        notiButton.setBackgroundResource(R.drawable.off);
                    }else {
                        BlockerPrefs.setNotificationsShown(Boolean.TRUE);
                        notiButton.setBackgroundResource(R.drawable.on);
                    }
                }
            }
        });
        // A click has already flipped the switch, so every branch sets the checked state
        // explicitly from the stored flag rather than trusting the flip.
        notiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNotificationServiceRunning()) {
                    // Nothing is stored until access is granted, so the flipped switch goes back.
                    notiSwitch.setChecked(false);
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotiAccess = true;
                } else {
                    if (BlockerPrefs.getNotificationsShown()){
                        BlockerPrefs.setNotificationsShown(Boolean.FALSE);
                        notiButton.setBackgroundResource(R.drawable.off);
                        notiSwitch.setChecked(false);
                    }else {
                        BlockerPrefs.setNotificationsShown(Boolean.TRUE);
                        notiButton.setBackgroundResource(R.drawable.on);
                        notiSwitch.setChecked(true);
                    }
                }
            }
        });

        // Both the container and its arrow button call the same toggle, so either tap opens or
        // closes the panel.
        brightnessContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();
            }
        });
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();
            }
        });
        // Same pairing for the charging panel: container and arrow button share
        // toggleChargingPanel.
        chargingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChargingPanel();
            }
        });
        chargingOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleChargingPanel();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The button path flips only the single-tap flag; the double-tap flag is left as it is.
        singleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.isSingleTapClose()){
                    singleTapButton.setBackgroundResource(R.drawable.off);
                    BlockerPrefs.setSingleTapClose(false);
                }else {
                    singleTapButton.setBackgroundResource(R.drawable.on);
                    BlockerPrefs.setSingleTapClose(true);
                }
            }
        });
        // The switch path keeps single and double tap opposite: turning one on turns the other
        // off, in both the switches and storage. For example, if single tap is stored true, a
        // click stores single false and double true.
        singleTapSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.isSingleTapClose()){
                    singleTapButton.setBackgroundResource(R.drawable.off);
                    singleTapSwitch.setChecked(false);
                    doubleTapSwitch.setChecked(true);
                    BlockerPrefs.setSingleTapClose(false);
                    BlockerPrefs.setDoubleTapClose(Boolean.TRUE);
                }else {
                    singleTapButton.setBackgroundResource(R.drawable.on);
                    singleTapSwitch.setChecked(true);
                    doubleTapSwitch.setChecked(false);
                    BlockerPrefs.setSingleTapClose(true);
                    BlockerPrefs.setDoubleTapClose(Boolean.FALSE);
                }
            }
        });
        // Like the single-tap button, this flips only its own flag and leaves single tap
        // untouched.
        doubleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getDoubleTapClose()){
                    doubleTapButton.setBackgroundResource(R.drawable.off);
                    BlockerPrefs.setDoubleTapClose(Boolean.FALSE);
                }else {
                    doubleTapButton.setBackgroundResource(R.drawable.on);
                    BlockerPrefs.setDoubleTapClose(Boolean.TRUE);
                }
            }
        });
        // Mirror of the single-tap switch: the double-tap flag is inverted and single tap is set
        // to the opposite value.
        doubleTapSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getDoubleTapClose()){
                    doubleTapButton.setBackgroundResource(R.drawable.off);
                    doubleTapSwitch.setChecked(false);
                    singleTapSwitch.setChecked(true);
                    BlockerPrefs.setDoubleTapClose(Boolean.FALSE);
                    BlockerPrefs.setSingleTapClose(true);
                }else {
                    doubleTapButton.setBackgroundResource(R.drawable.on);
                    doubleTapSwitch.setChecked(true);
                    singleTapSwitch.setChecked(false);
                    BlockerPrefs.setDoubleTapClose(Boolean.TRUE);
                    BlockerPrefs.setSingleTapClose(false);
                }
            }
        });
        // Toggles the stored swipe-close flag that filingButton and filingSwitch both reflect.
        filingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getSwipeClose()){
                    filingButton.setBackgroundResource(R.drawable.off);
                    BlockerPrefs.setSwipeClose(false);
                }else {
                    filingButton.setBackgroundResource(R.drawable.on);
                    BlockerPrefs.setSwipeClose(true);
                }
            }
        });
        filingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getSwipeClose()){
                    filingButton.setBackgroundResource(R.drawable.off);
                    filingSwitch.setChecked(false);
                    BlockerPrefs.setSwipeClose(false);
                }else {
                    filingButton.setBackgroundResource(R.drawable.on);
                    filingSwitch.setChecked(true);
                    BlockerPrefs.setSwipeClose(true);
                }
            }
        });
        // The battery, battery-mode and locked pairs below follow one pattern: the button inverts
        // the stored flag and repaints itself, and the switch does the same and also sets its own
        // checked state.
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getBatteryShown()){
                    batteryButton.setBackgroundResource(R.drawable.off);
                    BlockerPrefs.setBatteryShown(Boolean.FALSE);
                }else {
                    batteryButton.setBackgroundResource(R.drawable.on);
                    BlockerPrefs.setBatteryShown(Boolean.TRUE);
                }
            }
        });
        batterySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getBatteryShown()){
                    batteryButton.setBackgroundResource(R.drawable.off);
                    batterySwitch.setChecked(false);
                    BlockerPrefs.setBatteryShown(Boolean.FALSE);
                }else {
                    batteryButton.setBackgroundResource(R.drawable.on);
                    batterySwitch.setChecked(true);
                    BlockerPrefs.setBatteryShown(Boolean.TRUE);
                }
            }
        });
        batteryModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getBatteryMode()){
                    batteryModButton.setBackgroundResource(R.drawable.off);
                    BlockerPrefs.setBatteryMode(Boolean.FALSE);
                }else {
                    batteryModButton.setBackgroundResource(R.drawable.on);
                    BlockerPrefs.setBatteryMode(Boolean.TRUE);
                }
            }
        });
        batteryModSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.getBatteryMode()){
                    batteryModButton.setBackgroundResource(R.drawable.off);
                    batteryModSwitch.setChecked(false);
                    BlockerPrefs.setBatteryMode(Boolean.FALSE);
                }else {
                    batteryModButton.setBackgroundResource(R.drawable.on);
                    batteryModSwitch.setChecked(true);
                    BlockerPrefs.setBatteryMode(Boolean.TRUE);
                }
            }
        });
        lockedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.isLocked()){
                    lockedButton.setBackgroundResource(R.drawable.off);
                    BlockerPrefs.setLocked(false);
                }else {
                    lockedButton.setBackgroundResource(R.drawable.on);
                    BlockerPrefs.setLocked(true);
                }
            }
        });
        lockedSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BlockerPrefs.isLocked()){
                    lockedButton.setBackgroundResource(R.drawable.off);
                    lockedSwitch.setChecked(false);
                    BlockerPrefs.setLocked(false);
                }else {
                    lockedButton.setBackgroundResource(R.drawable.on);
                    lockedSwitch.setChecked(true);
                    BlockerPrefs.setLocked(true);
                }
            }
        });
        // Music control has the same access gate as notifications, but returning through onResume
        // turns on only the notifications flag, so music must be tapped again once access is
        // granted.
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNotificationServiceRunning()) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotiAccess = true;
                } else {
                    if (BlockerPrefs.getMusicControl()){
                        BlockerPrefs.setMusicControl(Boolean.FALSE);
                        musicButton.setBackgroundResource(R.drawable.off);
                    }else {
                        BlockerPrefs.setMusicControl(Boolean.TRUE);
                        musicButton.setBackgroundResource(R.drawable.on);
                    }
                }
            }
        });
        musicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNotificationServiceRunning()) {
                    // Nothing is stored until access is granted, so the flipped switch goes back.
                    musicSwitch.setChecked(false);
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    waitingForNotiAccess = true;
                } else {
                    if (BlockerPrefs.getMusicControl()){
                        BlockerPrefs.setMusicControl(Boolean.FALSE);
                        musicSwitch.setChecked(false);
                        musicButton.setBackgroundResource(R.drawable.off);
                    }else {
                        BlockerPrefs.setMusicControl(Boolean.TRUE);
                        musicSwitch.setChecked(true);
                        musicButton.setBackgroundResource(R.drawable.on);
                    }
                }
            }
        });


        // Assigned only here, after the clock listeners are attached; none of those listeners use
        // these fields.
        this.activity = this;
        this.context = this;
        settings = new SettingsStore(this.context);

        // Used only to show the starting count of selected apps; later counts come from the app
        // picker result for request 563.
        PackageDatabase packageDb = new PackageDatabase(this.activity);

        galaxyRadio = (RadioButton) findViewById(R.id.rb_galaxy);
        selectedAppsText = (TextView) findViewById(R.id.selectedAppsCount);
        selectedAppsText.setText("(" + packageDb.getSelectedAppsCount() +" "+ "apps selected)");

        SeekBar speedBarDuration = (SeekBar) findViewById(R.id.seekBarDuration);
        SeekBar opecityBar = (SeekBar) findViewById(R.id.seekBarLightingOpecity);
        SeekBar radiousBar = (SeekBar) findViewById(R.id.seekBarLightingRadious);
        // The radius bar is capped at 20, and the stored radius is used as progress directly, so a
        // stored value above 20 shows as 20.
        radiousBar.setMax(20);
        SeekBar seekBarSpeed = (SeekBar) findViewById(R.id.seekBarSpeed);
        SeekBar thicknessBar = (SeekBar) findViewById(R.id.seekBarThickness);

        RadioGroup radioLighting = (RadioGroup) findViewById(R.id.rg);
        mixSwitch =  findViewById(R.id.switchMixEnable);
        enableSwitch =  findViewById(R.id.switchEnable);
        callSwitch =  findViewById(R.id.switchEnableCall);


        notificationSwitch =  findViewById(R.id.switchEnableNotification);
        screenSwitch =  findViewById(R.id.switchEnableScreen);
        notificationLayout =  findViewById(R.id.layout_notification);


        galaxyRadio =  findViewById(R.id.rb_galaxy);
        RadioButton flashingRadio = findViewById(R.id.rb_flashing);

        color2Layout =  findViewById(R.id.layout_color2);
        lightingEnableLayout =  findViewById(R.id.layout_lighting_enable);
        callEnableLayout =  findViewById(R.id.layout_callEnable);

        mixColorCard =  findViewById(R.id.img_MixColorLighting);
        singleColorCard =  findViewById(R.id.img_singleColorLighting);
        // Maximum values for the opacity, duration and speed bars: the opacity max is 235 because
        // of the 20 offset, duration goes up to 10000, and speed up to 1000. The thickness bar
        // keeps the maximum set in its layout.
        opecityBar.setMax(255 - minOpacity);
        speedBarDuration.setMax(10000);
        seekBarSpeed.setMax(1000);
        // Hidden by default; it is re-shown below only when the galaxy type is selected and mix
        // color is on.
        color2Layout.setVisibility(View.GONE);

        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);

        mixColorCard.setCardBackgroundColor(settings.getEdgeColor2());
        singleColorCard.setCardBackgroundColor(settings.getEdgeColor());

        speedBarDuration.setProgress(settings.getEdgeDuration());
        // Restores the bar by removing the offset: a stored alpha of 200 puts the thumb at 180,
        // and releasing it there stores 20 + 180 = 200 again.
        opecityBar.setProgress(settings.getEdgeAlpha() - minOpacity);
        radiousBar.setProgress(settings.getEdgeRadius());
        seekBarSpeed.setProgress(SettingsStore.getEdgeSpeed(this.context));
        thicknessBar.setProgress(settings.getEdgeThickness());


        enableSwitch.setChecked(settings.isEdgeSwitchEnabled());
        mixSwitch.setChecked(settings.isMixColor());
        notificationSwitch.setChecked(settings.isNotificationSwitchEnabled());
        screenSwitch.setChecked(settings.isScreenSwitchEnabled());
        if (settings.isNotificationSwitchEnabled()) {
            notificationLayout.setVisibility(View.VISIBLE);
        }else {
            notificationLayout.setVisibility(View.GONE);
        }

        callSwitch.setChecked(settings.isCallSwitchEnabled());
        // Lighting type 1 selects galaxy and any other stored type selects flashing. For type 1
        // with mix color off, the second-color row is shown here and then hidden by the next
        // check.
        if (settings.getLightingType() == 1) {
            galaxyRadio.setChecked(true);
            color2Layout.setVisibility(View.VISIBLE);
        } else {
            flashingRadio.setChecked(true);
        }
        if (!settings.isMixColor()) {
            color2Layout.setVisibility(View.GONE);
        }else if (galaxyRadio.isChecked()) {
            color2Layout.setVisibility(View.VISIBLE);
        }

        // Attached after the radio restore, so only user changes reach it. Flashing stores type 2
        // and hides the second color; galaxy stores type 1 and shows it if mix is on. Both start
        // the service with ACTION_CHANGE_EDGE_TYPE.
        radioLighting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Intent intent = new Intent(context, GalaxyLightingService.class);
                intent.setAction("ACTION_CHANGE_EDGE_TYPE");
                switch (checkedId) {
                    case R.id.rb_flashing:
                        if (color2Layout.getVisibility() == View.VISIBLE) {
                            color2Layout.setVisibility(View.GONE);
                        }
                        settings.setLightingType(2);
                        // On API 26 and up the flashing branch calls startForegroundService
                        // directly; the galaxy branch always goes through
                        // ServiceUtils.startServiceCompat.
                        if (Build.VERSION.SDK_INT >= 26) {
                            context.startForegroundService(intent);
                            return;
                        } else {
                            ServiceUtils.startServiceCompat(intent, context);
                            return;
                        }
                    case R.id.rb_galaxy:
                        settings.setLightingType(1);
                        if (mixSwitch.isChecked()) {
                            color2Layout.setVisibility(View.VISIBLE);
                        }
                        ServiceUtils.startServiceCompat(intent, context);
                        return;
                    default:
                        return;
                }
            }
        });
        mixSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settings.setMixColor(isChecked);
                // The second-color row needs both mix color and the galaxy type, matching the rule
                // used when the screen is restored.
                color2Layout.setVisibility( (isChecked && galaxyRadio.isChecked()) ? View.VISIBLE : View.GONE);
                sendLightingIntent();
            }
        });
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
                // The new value is stored before any permission check, so a refused overlay
                // request relies on the negative button unchecking the switch, which runs this
                // listener again with false.
                settings.setEdgeSwitchEnabled(enable);
                if (!enable) {
                    // Each setChecked(false) fires that switch's own listener, so call,
                    // notification and screen lighting are also stored as false.
                    callSwitch.setChecked(false);
                    notificationSwitch.setChecked(false);
                    screenSwitch.setChecked(false);

                    sendLightingIntent();
                } else if (Build.VERSION.SDK_INT < 23) {

                    sendLightingIntent();
                } else {
                    if (Settings.canDrawOverlays(context)) {
                        sendLightingIntent();

                    } else {
                        // The positive button launches the overlay grant screen for
                        // overlayRequestCode and keeps the switch on; onActivityResult decides
                        // whether it stays on.
                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                String fullPackageName = "package:" + context.getPackageName();
                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(fullPackageName)), overlayRequestCode);
                                enableSwitch.setChecked(true);
                            }
                        };
                        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                enableSwitch.setChecked(false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        String hint = getResources().getString(R.string.hint);
                        builder.setTitle(hint);
                        String hintContent = getResources().getString(R.string.hint_content_window);
                        builder.setMessage(hintContent);
                        // The dialog cannot be cancelled, so it closes only through OK or Cancel,
                        // and the switch is always set one way or the other.
                        builder.setCancelable(false);
                        String ok = getResources().getString(R.string.ok);
                        builder.setPositiveButton(ok, positiveListener);
                        String cancel = getResources().getString(R.string.cancel);
                        builder.setNegativeButton(cancel, negativeListener);
                        builder.show();
                    }

                }
            }
        });
        // The shared switchListener is attached only after both switches have been restored.
        notificationSwitch.setOnCheckedChangeListener(switchListener) ;
        callSwitch.setOnCheckedChangeListener(switchListener);

        // Screen lighting needs only the master switch, with no notification-access check.
        // Refusing it unchecks the switch, which re-enters this listener and stores false.
        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.i("onCheckedChanged", "onCheckedChanged: switchEnableScreen" + String.valueOf(isChecked));
                if (!isChecked) {
                    settings.setScreenSwitchEnabled(false);
                } else if (settings.isEdgeSwitchEnabled()) {
                    settings.setScreenSwitchEnabled(true);
                } else {
                    screenSwitch.setChecked(false);
                        lightingEnableLayout.startAnimation(shakeAnim);
                }
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The app picker's result comes back as request 563 and updates the selected-apps
                // count.
                Intent movetoAdd=new Intent(activity, ApplistActivity.class);
                startActivityForResult(movetoAdd, 563);
            }
        });

        singleColorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // Dialog ids 0 and 1 are how onColorSelected tells the two pickers apart, and each
                // opens on the currently stored color.
                builder.setDialogId(0);
                builder.setColor(settings.getEdgeColor());
                builder.show(CustomizeClocks.this);
            }
        });
        mixColorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                builder.setDialogId(1);
                builder.setColor(settings.getEdgeColor2());
                builder.show(CustomizeClocks.this);
            }
        });
        // One listener instance serves all five bars. onStopTrackingTouch takes the released bar's
        // own progress and uses seekBar.getId() to pick which setting to store.
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            // Last progress seen by this shared listener; onStopTrackingTouch re-reads it from the
            // released bar, so a value left over from another bar is never stored.
            int progress;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
                // With the master switch off, every progress change, even during one drag, replays
                // the shake and shows a toast; nothing is stored until release, and release stores
                // nothing either.
                if (enableSwitch.isChecked()) {
                    this.progress = progress;
                    return;
                }
                lightingEnableLayout.startAnimation(shakeAnim);
                Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                this.progress = seekBar.getProgress();
                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: " + this.progress);
                if (enableSwitch.isChecked()) {
                    Intent intent = new Intent(context, GalaxyLightingService.class);
                    // The released bar's id picks which setting to store; every case then starts
                    // the service with ACTION_CHANGE_EDGE_TOOLS, and any other id does nothing.
                    switch (seekBar.getId()) {
                        case R.id.seekBarDuration:
                            settings.setEdgeDuration(this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            return;
                        case R.id.seekBarLightingOpecity:
                            Log.d("seekBarLightingOpecit: ", "seekBarLightingOpecity: " + this.progress);
                            // Adds the 20 offset back: progress 0 stores alpha 20 and progress 235
                            // stores 255.
                            settings.setEdgeAlpha(minOpacity + this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            return;
                        case R.id.seekBarLightingRadious:
                            settings.setEdgeRadius(this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            return;
                        case R.id.seekBarSpeed:
                            settings.setEdgeSpeed(this.progress);
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            return;
                        case R.id.seekBarThickness:
                            intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                            ServiceUtils.startServiceCompat(intent, context);
                            settings.setEdgeThickness(this.progress);
                            return;
                        default:
                            return;
                    }
                } else {
                    enableSwitch.startAnimation(shakeAnim);
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_SHORT).show();
                }
            }
        };

        opecityBar.setOnSeekBarChangeListener(barListener);
        radiousBar.setOnSeekBarChangeListener(barListener);
        speedBarDuration.setOnSeekBarChangeListener(barListener);
        seekBarSpeed.setOnSeekBarChangeListener(barListener);
        thicknessBar.setOnSeekBarChangeListener(barListener);

        MaterialSpinner spinner = findViewById(R.id.spinner);
        // The six labels are indexed 0 to 5, and both switches below must keep the same order of
        // millisecond values.
        spinner.setItems("5 Sec", "30 Sec", "1 Min", "2 Min", "5 Min", "10 Min");

        // Restore selected interval from SharedPreferences
        int savedInterval = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE).getInt("SNOW_DENSITY", 0);
        int savedPosition = 0;
        switch (savedInterval) {
            case 5000:
                savedPosition = 0;
                break;
            case 30000:
                savedPosition = 1;
                break;
            case 60000:
                savedPosition = 2;
                break;
            case 120000:
                savedPosition = 3;
                break;
            case 300000:
                savedPosition = 4;
                break;
            case 600000:
                savedPosition = 5;
                break;
            default:
                savedPosition = 0;
                break;
        }
        spinner.setSelectedIndex(savedPosition);

        // Attached after setSelectedIndex, so restoring the selection does not write it back; a
        // choice outside 0–5 would keep the previous interval.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                switch (position) {
                    case 0:
                        interval = 5000;
                        break;
                    case 1:
                        interval = 30000;
                        break;
                    case 2:
                        interval = 60000;
                        break;
                    case 3:
                        interval = 120000;
                        break;
                    case 4:
                        interval = 300000;
                        break;
                    case 5:
                        interval = 600000;
                        break;
                }

                // Save selected interval to SharedPreferences
                SharedPreferences prefs =getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("SNOW_DENSITY", interval);
                // apply writes asynchronously, and a later onCreate reads the same file and key to
                // restore the selection.
                editor.apply();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu; onOptionsItemSelected handles only its fix_error item.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than fix_error go to the default handling. fix_error opens the access dialog
        // with request 505, whose result clears both lighting switches if access is still missing.
        if (menuItem.getItemId() != R.id.fix_error) {
            return super.onOptionsItemSelected(menuItem);
        }
        showFixDialog(this, 505);
        return true;
    }

}
