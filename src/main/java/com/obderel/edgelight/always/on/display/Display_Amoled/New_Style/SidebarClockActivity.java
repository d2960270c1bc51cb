/*
 * Lets the user preview where a sidebar clock sits, choose its position and apply it. On create it
 * reads the saved color, font and position from BlockerPrefs and shows one of four edge layouts.
 * It also fills both date labels with today's date and listens to battery broadcasts to keep two
 * percentage labels current. The four position buttons switch the visible layout and store the
 * position at once, so the choice is saved before apply. Cancel writes back the color captured at
 * the end of onCreate; apply sets the sidebar clock flag, possibly after an interstitial ad
 * closes, and finishes.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.New_Style;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.CustomDigitalClock;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.FontLoader;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.Placeholder;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.ColorListAdapter;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.MyApplication;
import com.obderel.edgelight.always.on.display.R;
import com.google.android.gms.ads.AdListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SidebarClockActivity extends Activity {
    /**
     * Set in onCreate. onDestroy clears it only if it still points at this activity, so a newer
     * instance created before an older one is destroyed is not wiped.
     */
    public static SidebarClockActivity instance;

    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    LinearLayout positionLayout;
    ImageView positionIcon;

    TextView leftDateText;
    TextView rightDateText;
    TextView leftBatteryText;
    TextView batteryText;

    RelativeLayout colorLayout;
    ColorListAdapter colorAdapter;
    LinearLayout rotationListLayout;

    ImageView leftBatteryIcon;
    ImageView batteryIcon;
    ImageView leftButton;
    ImageView rightButton;
    ImageView topButton;
    ImageView bottomButton;

    CustomDigitalClock rightDigitalClock;
    CustomDigitalClock leftDigitalClock;
    Placeholder clockHelper;
    FontLoader fontHelper;
    BlockerPrefs appSettings;

    /**
     * Clock color as it was when the screen opened; SideClockCanecl restores it. It stays -1 only
     * if onCreate has not reached its last line.
     */
    int savedColor = -1;
    boolean ready = true;
    /**
     * SideClockColor reads this to decide whether the next tap shows or hides the color panel,
     * then flips it.
     */
    boolean colorPanelHidden = true;

    public static SidebarClockActivity getInstance() {
        return instance;
    }

    /**
     * Called from the layout by the apply view. If showInterstitial returns false, the flag is
     * saved and the screen closes at once; otherwise saving and finishing wait for onAdClosed.
     */
    public void SideClockApply(View view) {
        if (!MyApplication.getInstance().showInterstitial()) {
            BlockerPrefs.setSidebarClock(Boolean.TRUE);
            finish();
        } else {
            MyApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public final void onAdClosed() {
                    super.onAdClosed();
                    // The listener is detached and the shared ad and request fields are set to
                    // null before loadInterstitial is called again; only then is the choice saved
                    // and the screen closed.
                    MyApplication.getInstance().interstitialAd.setAdListener(null);
                    MyApplication.getInstance().interstitialAd = null;
                    MyApplication.getInstance().adRequest = null;
                    MyApplication.getInstance().loadInterstitial();
                    BlockerPrefs.setSidebarClock(Boolean.TRUE);
                    finish();


                }

                @Override
                public final void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                }

                @Override
                public final void b() {
                    super.b();

                }
            });
        }
    }

    /**
     * Restores the color captured in onCreate, so any color set while the screen was open is
     * undone. Position changes stay, because the buttons already stored them.
     */
    public void SideClockCanecl(View view) {
        BlockerPrefs.setClockColor(savedColor);
        finish();
    }

    /**
     * Hides the position list first, then flips the color panel according to colorPanelHidden.
     */
    public void SideClockColor(View view) {
        rotationListLayout.setVisibility(View.GONE);
        if (colorPanelHidden) {
            colorLayout.setVisibility(View.VISIBLE);
            colorPanelHidden = false;
        } else {
            colorLayout.setVisibility(View.GONE);
            colorPanelHidden = true;
        }
    }

    /**
     * Registering for the battery-change action also delivers the sticky current value, so the
     * labels fill right away. The level extra defaults to 0 when missing, and the raw level is
     * shown without dividing by the scale extra.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            leftBatteryText.setText(level + "%");
            batteryText.setText(level + "%");
        }
    };

    /**
     * Applies the stored color and font to both clocks and tints both battery icons with that
     * color; SRC_ATOP keeps each icon's shape and replaces its color. Must run after the views are
     * found in onCreate.
     */
    public final void applyStyle() {


        clockHelper = new Placeholder();
        fontHelper = new FontLoader();

        rightDigitalClock.setTextColor(BlockerPrefs.getClockColor());
        leftDigitalClock.setTextColor(BlockerPrefs.getClockColor());

        leftDigitalClock.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));
        rightDigitalClock.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));


        leftBatteryIcon.setColorFilter(new PorterDuffColorFilter(BlockerPrefs.getClockColor(), PorterDuff.Mode.SRC_ATOP));
        batteryIcon.setColorFilter(new PorterDuffColorFilter(BlockerPrefs.getClockColor(), PorterDuff.Mode.SRC_ATOP));


    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.content_sidebar_clock);

        leftLayout = findViewById(R.id.ll_left);
        rightLayout = findViewById(R.id.ll_right);
        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.ll_bottom);
        rotationListLayout = findViewById(R.id.lay_rotait_list);
        positionLayout = findViewById(R.id.ll_pos);
        positionIcon = findViewById(R.id.iv_pos);

        leftDateText = findViewById(R.id.tv_datel);
        rightDateText = findViewById(R.id.tv_dater);

        leftBatteryText = findViewById(R.id.txt_batteryl);
        batteryText = findViewById(R.id.txt_battery);

        colorLayout = findViewById(R.id.rel_color);
        leftBatteryIcon = findViewById(R.id.img_batteryl);
        batteryIcon = findViewById(R.id.img_battery);

        leftButton = findViewById(R.id.amld_lft);
        rightButton = findViewById(R.id.amld_rgt);
        topButton = findViewById(R.id.amld_top);
        bottomButton = findViewById(R.id.amld_btm);
        appSettings = new BlockerPrefs(this);

        instance = this;

        leftDigitalClock = findViewById(R.id.DigitalClockl);
        rightDigitalClock = findViewById(R.id.DigitalClockr);
        positionIcon.setBackgroundResource(R.drawable.left_move);

        // Pattern gives day, short month name and four-digit year separated by commas, in the
        // default locale. It is computed once, so it does not change while the screen stays open.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd,MMM,yyyy");

        Calendar calendar = Calendar.getInstance();

        String formattedDate = dateFormat.format(calendar.getTime());

        leftDateText.setText(formattedDate);
        rightDateText.setText(formattedDate);

        // adapters
        colorAdapter = new ColorListAdapter(this, 3);

        GridView colorList = findViewById(R.id.gv_color);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {


            }
        });

        applyStyle();

        // Position codes are 0 left, 1 right and 2 top; any other value, including 3, shows the
        // bottom layout. Each branch leaves exactly one of the four layouts visible.
        if (BlockerPrefs.getSidebarPosition() == 0) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (BlockerPrefs.getSidebarPosition() == 1) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (BlockerPrefs.getSidebarPosition() == 2) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Each position button mirrors one branch above and saves its code immediately, so the
        // position persists even if the user then leaves with cancel.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                BlockerPrefs.setSidebarPosition(0);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                BlockerPrefs.setSidebarPosition(1);
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                BlockerPrefs.setSidebarPosition(2);
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

                BlockerPrefs.setSidebarPosition(3);
            }
        });

        positionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                colorLayout.setVisibility(View.GONE);
                // Flips the position list and hides the color panel, so the position list never
                // opens on top of the color panel.
                rotationListLayout.setVisibility(rotationListLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

            }
        });
        // Registered after the battery labels are found because the receiver writes to them;
        // onDestroy undoes it.
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

        // Captured last, after styling has read the same stored color, so cancel can put it back.
        savedColor = BlockerPrefs.getClockColor();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving it registered would keep this activity
        // referenced by the system.
        unregisterReceiver(batteryReceiver);
        if (instance == this) {
            instance = null;
        }
    }


    protected void onResume() {
        super.onResume();

        // Requests an interstitial on each resume when none is loaded, so apply can show one.
        if (!MyApplication.getInstance().isAdLoaded()) {
            MyApplication.getInstance().loadInterstitial();
        }
    }
}
