/*
 * Shows one of two shared static lists of call entries in a RecyclerView, chosen by the listType
 * string given at construction: "SideBar" selects SideBarClockFragment.callList, and any other
 * value selects OverlayFragment.missedCalls. Each row inflates call_list_adapter and puts the
 * entry's key in txt_body and its value in txt_sender. The row's close button removes that entry
 * from the same list and redraws. The adapter keeps no copy of the data, so every count, bind and
 * removal reads the static list as it is at that moment.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.R;

final class CallListAdapter extends RecyclerView.Adapter {
    Context context;
    String listType;
    
    public CallListAdapter(final Activity context, final String listType) {
        this.context = context;
        this.listType = listType;
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new CallListAdapter.CallViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.call_list_adapter, viewGroup, false));
    }
    
    @Override
    public final int getItemCount() {
        // The same listType test picks the list here, in binding and in removal, so all three
        // agree on which list is used.
        return (this.listType.equals("SideBar") ? SideBarClockFragment.callList : OverlayFragment.missedCalls).size();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final CallViewHolder callViewHolder = (CallViewHolder)holder;
        if (this.listType.equals("SideBar")) {
            // For sidebar calls the key is the caller number and the value is the HH:mm time it
            // was recorded, so a call recorded at 14:05 shows its number in the body view and
            // "14:05" in the sender view.
            callViewHolder.bodyView.setText(SideBarClockFragment.callList.get(n).key);
            callViewHolder.senderView.setText(SideBarClockFragment.callList.get(n).value);
        }
        else {
            callViewHolder.bodyView.setText(OverlayFragment.missedCalls.get(n).key);
            callViewHolder.senderView.setText(OverlayFragment.missedCalls.get(n).value);
        }
        callViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                (CallListAdapter.this.listType.equals("SideBar") ? SideBarClockFragment.callList : OverlayFragment.missedCalls).remove(n);
               // notifyDataSetChanged rebinds every row, so each remaining row gets a new click
               // listener that holds its shifted position.
               CallListAdapter.this.notifyDataSetChanged();
            }
        });
    }
    
    public final class CallViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView closeButton;
        private final TextView bodyView;
        private final TextView senderView;
        
        public CallViewHolder(final View view) {
            super(view);
            this.senderView = (TextView)view.findViewById(R.id.txt_sender);
            this.bodyView = (TextView)view.findViewById(R.id.txt_body);
            this.closeButton = (ImageView)view.findViewById(R.id.btn_close_item);
        }
    }
}
