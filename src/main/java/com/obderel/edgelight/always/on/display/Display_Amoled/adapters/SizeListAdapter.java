/*
 * Binds each row's label from a fixed table that maps positions to point sizes, for example
 * position 8 shows "24 pt". It wires the card's tap to onSizeSelected(position) followed by
 * notifyDataSetChanged. The Context passed in supplies the row drawables and colors and also
 * serves as the listener, so it must implement FontSelectionListener. Every bind sets the icon,
 * background and text color from the saved size, so a recycled row keeps nothing of its earlier
 * look.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.SizeSettings;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

/**
 * RecyclerView of 14 text sizes that reuses the font row layout. The listener gets the position,
 * and the checked row is the one equal to BlockerPrefs.getClockSize().
 */
public final class SizeListAdapter extends RecyclerView.Adapter<SizeListAdapter.SizeViewHolder> {
    /**
     * Static, so the Context from the latest SizeListAdapter is the one every instance uses for
     * resources.
     */
    static Context context;
    private SizeSettings sizeSettings;
    private BlockerPrefs fontSettings;
    private int count;
    FontSelectionListener listener;


    public SizeListAdapter(Context context) {
        SizeListAdapter.context = context;
        sizeSettings = new SizeSettings();
        fontSettings = new BlockerPrefs(SizeListAdapter.context);
        count = 14;
        // Throws ClassCastException here if the Context is not a FontSelectionListener.
        listener = (FontSelectionListener) context;
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    @Override
    public final SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the font row layout and its ids, so the label, check icon and card are found
        // exactly as in FontListAdapter.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_fonts_adapter, parent, false);

        return new SizeViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(final SizeViewHolder holder, final int position) {
        // The table is not linear. Steps are 1 to 2 points at the low end and 12 at the top:
        // position 3 gives 11, and position 12 gives 60.
        String size = "";
        if (position == 0) {
            size = "6";
        } else if (position == 1) {
            size = "8";
        } else if (position == 2) {
            size = "9";
        } else if (position == 3) {
            size = "11";
        } else if (position == 4) {
            size = "12";
        } else if (position == 5) {
            size = "14";
        } else if (position == 6) {
            size = "16";
        } else if (position == 7) {
            size = "18";
        } else if (position == 8) {
            size = "24";
        } else if (position == 9) {
            size = "30";
        } else if (position == 10) {
            size = "36";
        } else if (position == 11) {
            size = "48";
        } else if (position == 12) {
            size = "60";
        } else if (position == 13) {
            size = "72";
        } else {
            size = "20";
        }
        // The label is text only; no text size is applied to the row itself.
        final String txtSize = size + " pt";
        holder.label.setText(txtSize);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the row index is reported, not the point value, so the listener has to turn
                // the index into a size.
                listener.onSizeSelected(position);
                // Highlights the tapped card at once. The rebind from notifyDataSetChanged then
                // keeps or undoes the highlight, depending on BlockerPrefs.getClockSize().
                holder.card.setBackground(context.getResources().getDrawable(R.drawable.gradiant_bg));
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
                // notify the adapter's observers that the data changed
                notifyDataSetChanged();
            }
        });
        // The saved value is compared as a row index: a saved 8 checks the "24 pt" row, while a
        // saved 24 matches no row.
        if (position == BlockerPrefs.getClockSize()) {
            holder.check.setImageResource(R.drawable.luko_cb_on);
            holder.card.setBackground(context.getResources().getDrawable(R.drawable.gradiant_bg));
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.check.setImageResource(R.drawable.luko_cb_off);
            holder.card.setBackground(context.getResources().getDrawable(R.drawable.background_fill));
            holder.label.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Holds the card, size label and check icon found once per inflated row, so each rebind only
     * restyles them.
     */
    public static final class SizeViewHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView label;
        private final ImageView check;


        public SizeViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.txt_fontstyle);
            this.check = itemView.findViewById(R.id.img_fontsel);
            this.card = itemView.findViewById(R.id.crd_font);

        }
    }
}
