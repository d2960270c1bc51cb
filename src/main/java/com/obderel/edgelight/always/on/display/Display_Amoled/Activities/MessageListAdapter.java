/*
 * Shows one of two shared static lists of SMS entries in a RecyclerView, chosen by listType:
 * "SideBar" reads SideBarClockFragment.smsList, and any other value reads
 * OverlayFragment.smsItems. Each row inflates msg_list_adapter and puts the pair's first element
 * in txt_body and its second in txt_sender. Its close button removes that pair from the same list
 * and redraws everything. Nothing is cached, so counts and binds always reflect the list's current
 * contents.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.R;

final class MessageListAdapter extends RecyclerView.Adapter {
    String listType;

    MessageListAdapter(final String listType) {
        this.listType = listType;
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new MessageListAdapter.MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.msg_list_adapter, viewGroup, false));
    }
    
    @Override
    public final int getItemCount() {
        // The count, the bind and the removal all use this same listType test, so they never
        // disagree about the backing list.
        return (this.listType.equals("SideBar") ? SideBarClockFragment.smsList : OverlayFragment.smsItems).size();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
        if (this.listType.equals("SideBar")) {
            messageViewHolder.bodyView.setText(SideBarClockFragment.smsList.get(n).first);
            messageViewHolder.senderView.setText(SideBarClockFragment.smsList.get(n).second);
        }
        else {
            messageViewHolder.bodyView.setText(OverlayFragment.smsItems.get(n).first);
            messageViewHolder.senderView.setText(OverlayFragment.smsItems.get(n).second);
        }
        messageViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                (MessageListAdapter.this.listType.equals("SideBar") ? SideBarClockFragment.smsList : OverlayFragment.smsItems).remove(n);
               // A full redraw rebinds every row, so each listener captures its row's new position
               // after the removal shifts later entries up.
               MessageListAdapter.this.notifyDataSetChanged();
            }
        });
    }
    
    public final class MessageViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView closeButton;
        private final TextView bodyView;
        private final TextView senderView;
        
        public MessageViewHolder(final View view) {
            super(view);
            this.senderView = (TextView)view.findViewById(R.id.txt_sender);
            this.bodyView = (TextView)view.findViewById(R.id.txt_body);
            this.closeButton = (ImageView)view.findViewById(R.id.btn_close_item);
        }
    }
}
