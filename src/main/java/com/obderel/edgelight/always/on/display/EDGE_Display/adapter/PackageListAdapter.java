/*
 * Shows the stored app list as rows with an icon, a name and a check box, and lets each check box
 * toggle that app's STATUS in the package_list table. A click first writes the flipped value to
 * the row whose ID matches the item. Only when that update reports a changed row does it flip the
 * in-memory AppInfo, tell the StatusListener and redraw the row, which keeps the list and the
 * table in step. STATUS 0 draws the checked box and any other value draws the unchecked one.
 */
package com.obderel.edgelight.always.on.display.EDGE_Display.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.EDGE_Display.database.PackageDatabase;
import com.obderel.edgelight.always.on.display.EDGE_Display.model.AppInfo;
import com.obderel.edgelight.always.on.display.R;

import java.util.ArrayList;

public final class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageViewHolder> {
    /**
     * Held by reference, so status changes made on click are seen by whoever passed the list in.
     */
    public ArrayList<AppInfo> packages;
    StatusListener listener;
    PackageDatabase database;

    public interface StatusListener {
        void onPackageTicked();

        void onPackageUnticked();
    }

    final class PackageViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView switchButton;

        PackageViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.appIcon);
            this.name = (TextView) view.findViewById(R.id.appName);
            this.switchButton = (ImageView) view.findViewById(R.id.switchClick);
            this.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The position is read from the holder at click time, so the item used is the
                    // one currently bound to this row.
                    AppInfo appsInfo = packages.get(PackageViewHolder.this.getAdapterPosition());
                    // 0 flips to 1 and anything else flips to 0; for example, status 0 writes
                    // STATUS 1 and status 1 writes STATUS 0.
                    boolean newStatus = appsInfo.status == 0;
                    int rowId = appsInfo.id;
                    // A fresh writable handle is opened for each click and closed right after the
                    // single update.
                    SQLiteDatabase writeableDB = database.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("STATUS", newStatus ? 1 : 0);
                    int updatedRows = writeableDB.update("package_list", contentValues, "ID=?", new String[]{String.valueOf(rowId)});
                    writeableDB.close();
                    // updatedRows is 0 when no row has this ID; in that case nothing in memory or
                    // on screen changes and no listener call is made.
                    if (updatedRows > 0) {
                        // Here status 0 becomes 1 and reports unticked. Any other value becomes 0
                        // and reports ticked.
                        if (appsInfo.status == 0) {
                            appsInfo.status = 1;
                            listener.onPackageUnticked();
                        } else {
                            appsInfo.status = 0;
                            listener.onPackageTicked();
                        }
                        packages.set(PackageViewHolder.this.getAdapterPosition(), appsInfo);
                        // notifyItemChanged rebinds the row from the updated status, and the
                        // background set below also shows the new box straight away.
                        notifyItemChanged(PackageViewHolder.this.getAdapterPosition());
                        switchButton.setBackgroundResource(appsInfo.status == 0 ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_uncheck);
                    }
                }
            });
        }
    }

    public PackageListAdapter(Context context, ArrayList<AppInfo> packages, StatusListener listener) {
        this.packages = packages;
        this.listener = listener;
        // Each adapter opens its own helper on the "package_db" file.
        this.database = new PackageDatabase(context);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return this.packages != null ? this.packages.size() : 0;
    }

    @Override
    public final PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PackageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.package_list_holder, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(PackageViewHolder packageViewHolder, int i) {
        AppInfo appsInfo = this.packages.get(i);
        packageViewHolder.name.setText(appsInfo.name);
        packageViewHolder.icon.setBackground(appsInfo.icon);
        packageViewHolder.switchButton.setTag(null);
        packageViewHolder.switchButton.setBackgroundResource(appsInfo.status == 0 ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_uncheck);
        packageViewHolder.switchButton.setTag("Checked");
    }
}
