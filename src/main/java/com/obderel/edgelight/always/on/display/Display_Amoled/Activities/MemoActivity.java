/*
 * Edits three memo settings kept in BlockerPrefs: the shown flag, the text and the size. onCreate
 * loads the stored values into the views and wires the handlers, and the on/off button and the
 * switch flip the same stored flag and set each other to match. Text and size are edited in panels
 * that toggleMemoTextPanel and toggleSizePanel open and close, each tracked by a boolean field. A
 * panel writes to BlockerPrefs only from its apply button.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;
import com.obderel.edgelight.always.on.display.startapp.NativeAdLoader;

/**
 * Screen for the memo on/off flag, the memo text and a size value stored through
 * getMemoTextSize/setMemoTextSize, using two collapsible panels.
 */
public class MemoActivity extends Activity {

    TextView memoText, brightnessLabel, percentageText;
    /**
     * brightnessLayout and brightnessButton belong to the size panel; chargingOptLayout and
     * chargingOptButton belong to the memo text panel.
     */
    RelativeLayout brightnessLayout, sizeLayout, chargingOptLayout, applyLayout, textLayout;
    Button chargingOptButton, brightnessButton, memoButton;
    BlockerPrefs settings;
    /**
     * Each flag mirrors its panel's visibility, and every path that hides a panel also resets its
     * flag. The two panels can be open at the same time.
     */
    boolean brightnessExpanded = false, chargingOptExpanded = false;
    SeekBar brightnessSeekBar;
    /**
     * Pending size shown by the seek bar; onCreate replaces the 30 with the stored size, and only
     * the size panel's apply button saves it.
     */
    int memoSize = 30;
    Switch memoSwitch;


    /**
     * Opening looks up the panel views again and sets fresh apply and cancel listeners each time,
     * replacing the previous ones. The edit field is not refilled from the stored text.
     */
    public final void toggleMemoTextPanel() {
        if (chargingOptExpanded) {
            chargingOptLayout.setVisibility(View.GONE);
            chargingOptButton.setBackgroundResource(R.drawable.down);
            chargingOptExpanded = false;
        } else {
            chargingOptLayout.setVisibility(View.VISIBLE);
            chargingOptButton.setBackgroundResource(R.drawable.up);
            chargingOptExpanded = true;
            final EditText text = (EditText) findViewById(R.id.edt_memo);
            Button cancelButton = (Button) findViewById(R.id.btn_memo_cancel);
            Button apply = (Button) findViewById(R.id.btn_memo_apply);
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field stores the empty string, and any other content stores its
                    // text. The label is then read back from BlockerPrefs so it shows what was
                    // stored.
                    BlockerPrefs.setMemoText(text.getText().length() == 0 ? "" : text.getText().toString());
                    memoText.setText(BlockerPrefs.getMemoText());
                    chargingOptLayout.setVisibility(View.GONE);
                    chargingOptButton.setBackgroundResource(R.drawable.down);
                    chargingOptExpanded = false;
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargingOptLayout.setVisibility(View.GONE);
                    chargingOptButton.setBackgroundResource(R.drawable.down);
                    chargingOptExpanded = false;
                }
            });
        }
    }

    /**
     * On opening, the bar spans 0 to 100 and starts at the stored size, with the label as a
     * percentage: a stored 30 shows "30 %".
     */
    public final void toggleSizePanel() {
        if (brightnessExpanded) {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            brightnessExpanded = false;
        } else {
            brightnessLayout.setVisibility(View.VISIBLE);
            brightnessButton.setBackgroundResource(R.drawable.up);
            brightnessExpanded = true;
            Button btn_apply = (Button) findViewById(R.id.btn_upd_dok);
            Button btn_cancel = (Button) findViewById(R.id.btn_upd_dcancel);
            brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar);
            brightnessSeekBar.setMax(100);
            brightnessSeekBar.setProgress(BlockerPrefs.getMemoTextSize());
            percentageText = (TextView) findViewById(R.id.txtPercentage);
            percentageText.setText(BlockerPrefs.getMemoTextSize() + " %");

            // Each key press moves the bar by one step.
            brightnessSeekBar.setKeyProgressIncrement(1);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // fromUser is ignored, so a programmatic setProgress on a later opening also
                // updates memoSize and the label.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    memoSize = progress;
                    percentageText.setText(memoSize + " %");

                }
            });

            // Cancel hides the panel without writing to BlockerPrefs.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessLayout.setVisibility(View.GONE);
                    brightnessButton.setBackgroundResource(R.drawable.down);
                    brightnessExpanded = false;
                }
            });

            btn_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only place the size is saved; the value is whatever the bar last
                    // reported.
                    BlockerPrefs.setMemoTextSize(memoSize);
                    brightnessLayout.setVisibility(View.GONE);
                    brightnessButton.setBackgroundResource(R.drawable.down);
                    brightnessExpanded = false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        // The ad is requested into its placeholder before the other views are looked up.
        NativeAdLoader.loadAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder));
        memoText = (TextView) findViewById(R.id.txt_memos);
        brightnessLabel = (TextView) findViewById(R.id.txt_bright_seekbar);
        // Created before the static BlockerPrefs reads that follow.
        settings = new BlockerPrefs(MemoActivity.this);
        memoText.setText(BlockerPrefs.getMemoText());

        memoButton = (Button) findViewById(R.id.btn_memo);
        memoSwitch = (Switch) findViewById(R.id.swh_memo);
        brightnessButton = (Button) findViewById(R.id.btn_brightness);
        brightnessLayout = (RelativeLayout) findViewById(R.id.rel_brightness);
        textLayout = (RelativeLayout) findViewById(R.id.rel_Text);
        sizeLayout = (RelativeLayout) findViewById(R.id.rel_size);
        applyLayout = (RelativeLayout) findViewById(R.id.rel_apply);
        chargingOptButton = (Button) findViewById(R.id.btn_charg_opt);
        chargingOptLayout = (RelativeLayout) findViewById(R.id.rel_charg_opt);
        // Seeding from storage means pressing apply without moving the bar writes the stored size
        // back unchanged.
        memoSize = BlockerPrefs.getMemoTextSize();

        // The button image and the switch both start from the stored flag.
        if (BlockerPrefs.getMemoShown()) {
            memoButton.setBackgroundResource(R.drawable.on);
            memoSwitch.setChecked(true);
        } else {
            memoButton.setBackgroundResource(R.drawable.off);
            memoSwitch.setChecked(false);
        }
        brightnessLabel.setText("Size Control");

        memoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the opposite of the stored flag, not of the button image, so
                // both controls follow storage.
                boolean s = false;
                if (BlockerPrefs.getMemoShown()) {
                    memoButton.setBackgroundResource(R.drawable.off);
                    s = false;
                } else {
                    memoButton.setBackgroundResource(R.drawable.on);
                    s = true;
                }
                BlockerPrefs.setMemoShown(s);
                memoSwitch.setChecked(s);

            }
        });

        // The switch has already toggled itself when this runs; setting it from the flipped stored
        // flag keeps it equal to what is saved.
        memoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean s = false;
                if (BlockerPrefs.getMemoShown()) {
                    memoButton.setBackgroundResource(R.drawable.off);
                    s = false;
                    memoSwitch.setChecked(s);

                } else {
                    memoButton.setBackgroundResource(R.drawable.on);
                    s = true;
                    memoSwitch.setChecked(s);

                }
                BlockerPrefs.setMemoShown(s);

            }
        });


        // The apply row is made visible on every start.
        applyLayout.setVisibility(View.VISIBLE);
        // The row and its arrow button both call toggleSizePanel, so either one opens or closes
        // the same panel.
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSizePanel();
            }
        });
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSizePanel();
            }
        });
        // The memo text panel is paired the same way: the row and its arrow button share one
        // toggle.
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMemoTextPanel();
            }
        });

        chargingOptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMemoTextPanel();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
