/*
 * Shows a grid of 14 color swatches, saves the tapped one as the clock color and pushes it to
 * whichever clock screen opened the picker. getView inflates a swatch, tints its background with
 * ColorSettings.getColor(position), marks it when that color equals BlockerPrefs.getClockColor(),
 * and attaches a click listener. The listener saves the color through BlockerPrefs, moves the
 * selection marks to the tapped swatch, then uses targetScreen to refresh the open
 * DigitalClocksActivity, AnalogClockActivity or SidebarClockActivity found through its static
 * getInstance().
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.Analog_Clock;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.ColorSettings;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.AnalogClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.DigitalClocksActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.SidebarClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

public final class ColorListAdapter extends BaseAdapter {
    /**
     * Static, so the Context most recently passed to any ColorListAdapter is the one every
     * instance uses.
     */
    private static Context context;
    private int targetScreen;
    private ColorSettings colorSettings;
    private BlockerPrefs appSettings;
    private int count;
    private LayoutInflater inflater;

    /**
     * The Context is saved before the LayoutInflater is fetched from it at the end.
     */
    public ColorListAdapter(final Context context, int screen) {
        super();
        // The default of 1 is overwritten by screen below. Value 1 refreshes the digital
        // screen, 2 the analog screen and 3 the sidebar screen; any other value only stores the
        // color.
        this.targetScreen = 1;
        ColorListAdapter.context = context;
        this.colorSettings = new ColorSettings();
        this.appSettings = new BlockerPrefs(context);
        // Fixed at 14 swatches.
        this.count = 14;
        this.targetScreen = screen;
        this.inflater = (LayoutInflater) ColorListAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final ColorViewHolder holder;
        View v;
        // convertView is not used: each call inflates a new row and builds a new holder, which the
        // click listener below captures for this row alone.
        holder = new ColorViewHolder();
        v = this.inflater.inflate(R.layout.content_colors_adapter, null);
        holder.fill = v.findViewById(R.id.iv_fontstyle);
        holder.outline = v.findViewById(R.id.iv_fontstyle_o);
        holder.check = v.findViewById(R.id.img_fontsel);
        // mutate() gives this view its own drawable state, so tinting it does not recolor other
        // swatches loaded from the same background resource. The layout's iv_fontstyle must have a
        // background, or the mutate call fails.
        Drawable bg = holder.fill.getBackground().mutate();

        // Only shape, gradient and plain color backgrounds are tinted; any other drawable kind
        // keeps its layout color. A shape defined in XML, for example, arrives as a
        // GradientDrawable and takes the color through setColor.
        if (bg instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) bg;
            shapeDrawable.getPaint().setColor(ColorSettings.getColor(position));
        } else if (bg instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) bg;
            gradientDrawable.setColor(ColorSettings.getColor(position));
        } else if (bg instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) bg;
            colorDrawable.setColor(ColorSettings.getColor(position));
        }

        // position and holder are final captures, so this listener always saves its own row's
        // color and marks its own row, whatever rows are bound later.
        holder.fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The chosen color is stored with setClockColor and read back with getClockColor, both
                // below and when rows are bound.
                BlockerPrefs.setClockColor(ColorSettings.getColor(position));
                // Clears the marks on every shown swatch before marking the tapped one, so only one
                // shows as selected. Swatches shown later get their marks from getView.
                for (int x = 0; x < parent.getChildCount(); x++) {
                    View v = parent.getChildAt(x);
                    View outline = v.findViewById(R.id.iv_fontstyle_o);
                    View check = v.findViewById(R.id.img_fontsel);
                    outline.setVisibility(View.GONE);
                    check.setVisibility(View.GONE);
                }
                // The marks are set after the loop because the tapped swatch is one of parent's
                // children and was cleared along with the rest.
                holder.check.setVisibility(View.VISIBLE);
                holder.outline.setVisibility(View.VISIBLE);
                // Each refresh branch runs only when the target activity currently has an
                // instance; otherwise only the saved color changes.
                if (1 == targetScreen) {
                    if (null != DigitalClocksActivity.getInstance()) {
                        DigitalClocksActivity activity = DigitalClocksActivity.getInstance();
                        // The clock layout is rebuilt first, then the text fields and both swatches
                        // are recolored with the stored color.
                        activity.styleManager.showClockStyle(activity.selectedStyle, activity.clockContainer, activity);
                        activity.hourS8Text.setTextColor(BlockerPrefs.getClockColor());
                        activity.minutesS8Text.setTextColor(BlockerPrefs.getClockColor());
                        activity.minutesS7Text.setTextColor(BlockerPrefs.getClockColor());
                        activity.mainClock.setTextColor(BlockerPrefs.getClockColor());
                        activity.secondClock.setTextColor(BlockerPrefs.getClockColor());
                        // The swatch backgrounds get the same three-kind color handling as the
                        // grid swatch.
                        Drawable topBackground = activity.colorSwatch.getBackground();
                        Drawable bottomBackground = activity.iconSwatch.getBackground();
                        if (topBackground instanceof ShapeDrawable) {
                            ((ShapeDrawable) topBackground).getPaint().setColor(BlockerPrefs.getClockColor());
                        } else if (topBackground instanceof GradientDrawable) {
                            ((GradientDrawable) topBackground).setColor(BlockerPrefs.getClockColor());
                        } else if (topBackground instanceof ColorDrawable) {
                            ((ColorDrawable) topBackground).setColor(BlockerPrefs.getClockColor());
                        }
                        if (bottomBackground instanceof ShapeDrawable) {
                            ((ShapeDrawable) bottomBackground).getPaint().setColor(BlockerPrefs.getClockColor());
                        } else if (bottomBackground instanceof GradientDrawable) {
                            ((GradientDrawable) bottomBackground).setColor(BlockerPrefs.getClockColor());
                        } else if (bottomBackground instanceof ColorDrawable) {
                            ((ColorDrawable) bottomBackground).setColor(BlockerPrefs.getClockColor());
                        }
                    }
                } else if (2 == targetScreen) {
                    // The flag is set right before the check below, so the filter is applied
                    // whenever the activity exists, and the flag is left true afterwards.
                    Analog_Clock.colorChanged = true;
                    if (null != AnalogClockActivity.getInstance()) {
                        AnalogClockActivity activity = AnalogClockActivity.getInstance();
                        if (Analog_Clock.colorChanged) {
                            // MULTIPLY multiplies each face pixel by the color, so white parts of
                            // a face take the chosen color and black parts stay black. The same
                            // filter object is set on all 14 faces.
                            PorterDuffColorFilter filter = new PorterDuffColorFilter(BlockerPrefs.getClockColor(),
                                    PorterDuff.Mode.MULTIPLY);
                            activity.analogClock1.clockFace.setColorFilter(filter);
                            activity.analogClock2.clockFace.setColorFilter(filter);
                            activity.analogClock3.clockFace.setColorFilter(filter);
                            activity.analogClock4.clockFace.setColorFilter(filter);
                            activity.analogClock5.clockFace.setColorFilter(filter);
                            activity.analogClock6.clockFace.setColorFilter(filter);
                            activity.analogClock7.clockFace.setColorFilter(filter);
                            activity.analogClock8.clockFace.setColorFilter(filter);
                            activity.analogClock9.clockFace.setColorFilter(filter);
                            activity.analogClock10.clockFace.setColorFilter(filter);
                            activity.analogClock11.clockFace.setColorFilter(filter);
                            activity.analogClock12.clockFace.setColorFilter(filter);
                            activity.analogClock13.clockFace.setColorFilter(filter);
                            activity.analogClock14.clockFace.setColorFilter(filter);
                        }
                    }
                } else if (3 == targetScreen) {
                    if (null != SidebarClockActivity.getInstance()) {
                        // No color is passed to applyStyle(); the call comes after the color has
                        // been saved.
                        SidebarClockActivity.getInstance().applyStyle();
                    }
                }

            }
        });
        // Initial marks use exact int equality with the saved color, so if two palette positions
        // gave the same color, both would show as selected.
        if (ColorSettings.getColor(position) == BlockerPrefs.getClockColor()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.outline.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.outline.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Plain holder for one swatch's three image views. A new one is made on each getView call and
     * reached only through the click listener's capture, not through a view tag.
     */
    public final class ColorViewHolder {
        ImageView check;
        ImageView fill;
        ImageView outline;

        public ColorViewHolder() {
            super();
        }
    }
}
