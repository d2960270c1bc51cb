/*
 * Lists 27 font previews in a RecyclerView and reports a tap to the hosting Context, which must
 * implement FontSelectionListener. Each bind sets the row's typeface from FontLoader.loadTypeface
 * by position, wires the card's click to onFontSelected(position), and styles the row as checked
 * or unchecked by comparing the position with DigitalClocksActivity.selectedFont. A tap then calls
 * notifyDataSetChanged, so every row is rebound against that field.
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

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.FontLoader;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.DigitalClocksActivity;
import com.obderel.edgelight.always.on.display.R;

public final class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
    static Context context;
    private FontLoader fontManager;
    private int count;
    FontSelectionListener listener;


    public FontListAdapter(Context context) {
        FontListAdapter.context = context;
        fontManager = new FontLoader();
        count = 27;
        // The cast throws ClassCastException here if the Context does not implement
        // FontSelectionListener, so the host activity that implements it must be passed.
        listener = (FontSelectionListener) context;
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    @Override
    public final FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against the list.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_fonts_adapter, parent, false);

        return new FontViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(final FontViewHolder holder, final int position) {
        // The typeface is loaded on every bind; positions run 0 to 26 because the count is 27.
        holder.label.setTypeface(FontLoader.loadTypeface(context, position));
        // Only position 26 has its own preview text; the others show the layout's 12:45.
        if (position == 26) {
            holder.label.setText("ABC");
        } else {
            holder.label.setText("12:45");
        }
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If the listener leaves DigitalClocksActivity.selectedFont unchanged, the rebind
                // triggered below returns this card to the unchecked look.
                listener.onFontSelected(position);
                // Highlights the tapped card right away; the lasting highlight comes from the
                // selectedFont check on the next bind.
                holder.card.setBackground(context.getResources().getDrawable(R.drawable.gradiant_bg));
                holder.label.setTextColor(context.getResources().getColor(R.color.white));
                // notify the adapter's observers that the data changed
                notifyDataSetChanged();
            }
        });
        // The checked row is the one equal to DigitalClocksActivity.selectedFont. Both branches
        // set the icon, background and text color, so a reused holder drops its earlier look.
        if (position == DigitalClocksActivity.selectedFont) {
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
     * Holds the card, preview label and check icon found once per inflated row, so each rebind
     * only restyles them.
     */
    public static final class FontViewHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView label;
        private final ImageView check;


        public FontViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.txt_fontstyle);
            this.check = itemView.findViewById(R.id.img_fontsel);
            this.card = itemView.findViewById(R.id.crd_font);

        }
    }
}
