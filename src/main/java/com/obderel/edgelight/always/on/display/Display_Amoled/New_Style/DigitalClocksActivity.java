/*
 * Lets the user preview and pick the always-on clock style, color and font, and stores the choices
 * through BlockerPrefs. onCreate binds the views, shows the saved style through ClockHelper, tints
 * the swatches and clock texts with the saved color, adds a font list and wires the four style
 * panels. A panel click changes only the preview and selectedStyle, except that while the static
 * selectedFont is 26 it also writes that panel's default font. onFontSelected replaces 26 with the
 * tapped index. Apply saves the style, after any interstitial closes, and cancel restores the
 * starting color.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.New_Style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.ClockHelper;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.CustomDigitalClock;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.FontLoader;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.ColorListAdapter;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.FontListAdapter;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.FontSelectionListener;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.MyApplication;
import com.obderel.edgelight.always.on.display.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DigitalClocksActivity extends AppCompatActivity implements FontSelectionListener {

    RelativeLayout colorPanel;
    RelativeLayout digitalPanel;
    RelativeLayout bluePanel;
    RelativeLayout s7Panel;
    RelativeLayout s8Panel;
    TextView dateText;
    LinearLayout clocksList;
    ImageView arrowRight;
    ImageView arrowLeft;
    LinearLayout clockButton;
    LinearLayout popupButton;
    RelativeLayout batteryPanel;
    BlockerPrefs settings;
    /**
     * Every branch that writes setClockFont or picks the fixed asset fonts compares this value
     * with 26.
     */
    public static int selectedFont = 26;
    /**
     * Builds the chosen style into clockContainer. After styles 0 and 1, the caller also updates
     * its s7Clock or s8Clock.
     */
    public  ClockHelper styleManager;
    public LinearLayout clockContainer;
    public TextView minutesS7Text;
    public TextView minutesS8Text;
    public TextView hourS8Text;
    /**
     * Set in onCreate once the views are bound, and read by other classes through getInstance.
     * onDestroy clears it only if it still points to this object.
     */
    public static DigitalClocksActivity instance;
    /**
     * Style index saved via setClockStyle: 0 is s7Panel, 1 s8Panel, 2 digitalPanel, 3 bluePanel.
     */
    public int selectedStyle = 1;
    /**
     * The clock color read in onCreate before any change on this screen, which DigiClockCancel
     * writes back. It stays -1 until onCreate reaches that read.
     */
    int originalColor = -1;
    ColorListAdapter colorAdapter;
    /**
     * Both clocks get the saved color. When selectedFont is 26, mainClock gets digi_biloxi.ttf and
     * secondClock gets f3.ttf, the files FontLoader returns for indexes 1 and 4.
     */
    public CustomDigitalClock mainClock;
    public CustomDigitalClock secondClock;
    public RelativeLayout colorSwatch;
    public RelativeLayout iconSwatch;

    ImageView backButton;
    /**
     * Returns null before any onCreate and after the stored activity is destroyed, so callers must
     * check the result.
     */
    public static DigitalClocksActivity getInstance(){
        return instance;
    }

    /**
     * Turns the sidebar clock off, saves selectedStyle and finishes. When showInterstitial returns
     * true, these steps wait for onAdClosed, so the screen stays open while the ad shows.
     * onAdFailedToLoad only forwards to super, so the style is saved only through onAdClosed or
     * the else branch.
     */
    public void DigiClockApply(View view) {
        if (MyApplication.getInstance().showInterstitial()) {
            MyApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Drops the shown ad, its listener and its request, then starts loading a
                    // fresh interstitial for a later Apply.
                    MyApplication.getInstance().interstitialAd.setAdListener(null);
                    MyApplication.getInstance().interstitialAd = null;
                    MyApplication.getInstance().adRequest = null;
                    MyApplication.getInstance().loadInterstitial();
                    BlockerPrefs.setSidebarClock(false);
                    BlockerPrefs.setClockStyle(selectedStyle);
                    DigitalClocksActivity.this.finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void b() {
                    super.b();
                }
            });
        } else {
            BlockerPrefs.setSidebarClock(false);
            BlockerPrefs.setClockStyle(selectedStyle);
            finish();
        }



    }
    /**
     * Restores only the color. The style index is untouched, and any setClockFont already
     * written by a panel click stays.
     */
    public void DigiClockCancel(View view) {
        BlockerPrefs.setClockColor(originalColor);
        finish();
    }
    /**
     * The onCreate branches and every panel click call this before marking one panel with
     * shadow_new_sel, so exactly one panel looks selected afterwards.
     */
    public final void resetBackgrounds() {

        s7Panel.setBackgroundResource(R.drawable.shadow_new);
        s8Panel.setBackgroundResource(R.drawable.shadow_new);
        bluePanel.setBackgroundResource(R.drawable.shadow_new);
        digitalPanel.setBackgroundResource(R.drawable.shadow_new);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_digital_clocks);

        bluePanel = findViewById(R.id.rel_digi_blue);
        digitalPanel = findViewById(R.id.rel_digi);
        s7Panel = findViewById(R.id.rel_s7);
        s8Panel = findViewById(R.id.rel_s8);
        colorPanel = findViewById(R.id.rel_color);
        colorSwatch = findViewById(R.id.rel_digi_col);
        iconSwatch = findViewById(R.id.rel_digi_ic);
        batteryPanel = findViewById(R.id.rel_battery);
        clockContainer = findViewById(R.id.linear_clock);
        mainClock = findViewById(R.id.DigitalClock0);
        secondClock = findViewById(R.id.DigitalClock);
        dateText = findViewById(R.id.tv_date);
        arrowLeft = findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        clockButton = findViewById(R.id.ll_clock);
        clocksList = findViewById(R.id.ll_clocks);
        popupButton = findViewById(R.id.ll_show_popup);
        settings = new BlockerPrefs(this);
        styleManager = new ClockHelper();
        backButton = findViewById(R.id.iv_digi_back);
        minutesS8Text = findViewById(R.id.txt_digital_min_s8);
        hourS8Text = findViewById(R.id.digital_hour_s8);
        minutesS7Text = findViewById(R.id.txt_digital_mins7);
        DigitalClocksActivity.instance = this;

        // Shows the saved style and marks its panel. A stored value other than 0, 1 or 2, for
        // example 7, falls to the last branch and shows style 3 with the back button visible.
        if (BlockerPrefs.getClockStyle() == 0){
            styleManager.showClockStyle(0, clockContainer, this);
            // The s7Clock is refreshed right after style 0 is built, as the s7 panel click also
            // does.
            styleManager.s7Clock.update();
            resetBackgrounds();
            s7Panel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 0;
            backButton.setVisibility(View.GONE);

        }
        else if (BlockerPrefs.getClockStyle() == 1){
            styleManager.showClockStyle(1, clockContainer, this);
            styleManager.s8Clock.update();
            resetBackgrounds();
            s8Panel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 1;
            backButton.setVisibility(View.GONE);
        }
        else if (BlockerPrefs.getClockStyle() == 2){
            // Writes the digital style's default font index only while no font has been tapped in
            // this process, because selectedFont is static and only onFontSelected changes it.
            if (selectedFont == 26) {
                BlockerPrefs.setClockFont(1);
            }
            styleManager.showClockStyle(2, clockContainer, this);
            resetBackgrounds();
            digitalPanel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 2;
            backButton.setVisibility(View.GONE);
        }
        else {
            if (selectedFont == 26) {
                BlockerPrefs.setClockFont(4);
            }
            styleManager.showClockStyle(3, clockContainer, this);
            resetBackgrounds();
            bluePanel.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle = 3;
            backButton.setVisibility(View.VISIBLE);
        }
        // Each swatch gets the saved color through whichever of three Drawable types its
        // background is. A background of any other type keeps its own color.
        Drawable background = colorSwatch.getBackground();
        Drawable background1 = iconSwatch.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(BlockerPrefs.getClockColor());
        }
        else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(BlockerPrefs.getClockColor());
        }
        else if (background instanceof ColorDrawable) {
            ((ColorDrawable)background).setColor(BlockerPrefs.getClockColor());
        }

        if (background1 instanceof ShapeDrawable) {
            ((ShapeDrawable)background1).getPaint().setColor(BlockerPrefs.getClockColor());
        }
        else if (background1 instanceof GradientDrawable) {
            ((GradientDrawable)background1).setColor(BlockerPrefs.getClockColor());
        }
        else if (background1 instanceof ColorDrawable) {
            ((ColorDrawable)background1).setColor(BlockerPrefs.getClockColor());
        }

        minutesS7Text.setTextColor(BlockerPrefs.getClockColor());
        minutesS8Text.setTextColor(BlockerPrefs.getClockColor());
        hourS8Text.setTextColor(BlockerPrefs.getClockColor());
        mainClock.setTextColor(BlockerPrefs.getClockColor());
        secondClock.setTextColor(BlockerPrefs.getClockColor());
        // The selectedFont branch at the end of onCreate sets mainClock's typeface again, and that
        // one wins.
        mainClock.setTypeface(Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf"));
        colorAdapter = new ColorListAdapter(this, 1);

        GridView gvColor = (GridView) findViewById(R.id.gv_color);
        gvColor.setAdapter(colorAdapter);
        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item clicks need no handling here
            }
        });
        // The font row sits below the color grid; a tapped font is stored and shown at once.
        RecyclerView fontList = new RecyclerView(this);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(new FontListAdapter(this));
        RelativeLayout.LayoutParams fontParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fontParams.addRule(RelativeLayout.BELOW, R.id.gv_color);
        // The list is added to colorPanel, so the two toggle buttons below show and hide it
        // together with the color grid.
        colorPanel.addView(fontList, fontParams);

        // Uses the default locale and builds the short weekday name, a comma with no space, then
        // the two-digit day and the full month name.
        String date = new SimpleDateFormat("dd MMMM").format(Calendar.getInstance().getTime());
        String day = new SimpleDateFormat("EE").format(new Date());
        dateText.setText(day+","+date);
        dateText.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
        // Read after tinting but before any color pick, so cancel returns to the color the screen
        // opened with.
        originalColor = BlockerPrefs.getClockColor();

        // Only style 0 hides the battery and date, the same split that the panel click handlers
        // apply.
        if (BlockerPrefs.getClockStyle() == 0){
            batteryPanel.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }
        else {
            batteryPanel.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        TextView battery = findViewById(R.id.txt_battery);
        // Shows the level stored in BlockerPrefs as it was when onCreate ran, and it is not
        // refreshed afterwards.
        battery.setText(BlockerPrefs.getBatteryLevel()+"%");
        // The clock and popup buttons switch between the clocks list and the color panel, and the
        // arrows show which one is open.
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clocksList.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);
            }
        });
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clocksList.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);
            }
        });

        // None of the panel clicks changes the stored style. Only Apply writes selectedStyle to
        // BlockerPrefs.
        bluePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackgrounds();
                bluePanel.setBackgroundResource(R.drawable.shadow_new_sel);
                // When selectedFont is 26, each panel writes its font index at once: blue 4,
                // digital 1, s7 and s8 0.
                if (selectedFont == 26) {
                    BlockerPrefs.setClockFont(4);
                }

                selectedStyle = 3;
                styleManager.showClockStyle(3, clockContainer, DigitalClocksActivity.this);
                batteryPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
            }
        });

        digitalPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackgrounds();
                digitalPanel.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont == 26) {
                    BlockerPrefs.setClockFont(1);
                }
                selectedStyle = 2;
                styleManager.showClockStyle(2, clockContainer, DigitalClocksActivity.this);
                batteryPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        });

        s7Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackgrounds();
                s7Panel.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont == 26) {
                    BlockerPrefs.setClockFont(0);
                }
                selectedStyle = 0;
                styleManager.showClockStyle(0, clockContainer, DigitalClocksActivity.this);
                // Refreshes the s7 clock after the style is rebuilt, as onCreate does for a saved
                // style 0.
                styleManager.s7Clock.update();
                batteryPanel.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            }
        });

        s8Panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackgrounds();
                s8Panel.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont == 26) {
                    BlockerPrefs.setClockFont(0);
                }
                // showClockStyle receives 1 directly, so assigning selectedStyle after it does not
                // affect this call.
                styleManager.showClockStyle(1, clockContainer, DigitalClocksActivity.this);
                styleManager.s8Clock.update();
                selectedStyle = 1;
                batteryPanel.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        });
        // Picks the preview fonts once, at startup. With selectedFont at 26, each view gets a
        // fixed asset font. Otherwise all five views use the stored index, so a stored 9 loads
        // f11.ttf for every clock text.
        if (selectedFont == 26){
            mainClock.setTypeface(Typeface.createFromAsset(getAssets(), "digi_biloxi.ttf"));
            secondClock.setTypeface(Typeface.createFromAsset(getAssets(), "f3.ttf"));
            minutesS7Text.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
            minutesS8Text.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
            hourS8Text.setTypeface(Typeface.createFromAsset(getAssets(), "date_font.otf"));
        }
        else{
            new FontLoader();
            mainClock.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));
            secondClock.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));
            minutesS7Text.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));
            minutesS8Text.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));
            hourS8Text.setTypeface(FontLoader.loadTypeface(this, BlockerPrefs.getClockFont()));
        }

    }

    /**
     * Keeps the tapped font index for the panels and the always-on screen and rebuilds the preview.
     */
    @Override
    public void onFontSelected(int font) {
        // Any index other than 26, for example 7, stops later panel clicks from overwriting the
        // stored font, because they write only while selectedFont is 26.
        selectedFont = font;
        BlockerPrefs.setClockFont(font);
        // Redraws the current style after the new font index has been stored.
        styleManager.showClockStyle(selectedStyle, clockContainer, this);
    }

    @Override
    public void onSizeSelected(int size) {
        // Stores the size without rebuilding the preview, unlike onFontSelected.
        BlockerPrefs.setClockSize(size);
    }

    @Override
    public void onDestroy() {
        // Skips clearing when a newer instance has already replaced the static reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts an interstitial load when none is ready, so Apply may have an ad to show.
        if (!MyApplication.getInstance().isAdLoaded()) {
            MyApplication.getInstance().loadInterstitial();
        }
    }


}
