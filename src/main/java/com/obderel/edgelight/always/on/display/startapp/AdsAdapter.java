/*
 * Shows a list of AdsModel entries in a RecyclerView, one row per entry inflated from
 * splash_row_ad_data. Each row shows the entry's name and an image that Picasso fetches from its
 * image URL, and tapping the image opens its play URL with an ACTION_VIEW intent. The image size
 * lives in a static field that every instance shares. The first bind measures the wrapper after
 * layout and stores its width, and later binds reuse that value.
 */
package com.obderel.edgelight.always.on.display.startapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.obderel.edgelight.always.on.display.R;

import java.util.ArrayList;
import java.util.List;

public final class AdsAdapter extends RecyclerView.Adapter {
    /**
     * Side length in pixels of the square ad image. 0 means no row has been measured yet in this
     * process, which makes onBindViewHolder wait for a layout pass before sizing.
     */
    public static int imageSize;
    List<AdsModel> ads = new ArrayList<>();
    Context context;

    public AdsAdapter(Context context, List<AdsModel> list) {
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.ads = list;
    }

    /**
     * Makes the image container an imageSize square and the corner badge imageSize/3.6 wide, with
     * its height scaled by 90/87. For imageSize 360 the badge is 100 wide and (int) 103.45 = 103
     * high. imageSize must be set first, since 0 would shrink both views to nothing.
     */
    private static void applyImageSize(AdViewHolder adViewHolder) {
        adViewHolder.imageContainer.getLayoutParams().height = imageSize;
        adViewHolder.imageContainer.getLayoutParams().width = imageSize;
        // the corner badge is scaled relative to the measured image size
        adViewHolder.cornerIcon.getLayoutParams().height =
                (int) (((double) imageSize) / 3.6d * 90.0d / 87.0d);
        adViewHolder.cornerIcon.getLayoutParams().width =
                (int) (((double) imageSize) / 3.6d);
    }

    @Override
    public final int getItemCount() {
        return ads.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false);
        return new AdViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AdViewHolder adViewHolder = (AdViewHolder) holder;
        // Keeps bound holders out of the recycled pool, so a holder is not reused for another
        // position while its layout listener or Picasso callback is still pending.
        adViewHolder.setIsRecyclable(false);
        // Hidden until the Picasso load succeeds. If the load fails, the container stays invisible
        // and the progress bar keeps showing.
        adViewHolder.imageContainer.setVisibility(View.INVISIBLE);
        adViewHolder.appName.setText(ads.get(position).getName());
        // Rows bound before the first layout pass each register a listener, and each one
        // overwrites imageSize with its own measured width.
        if (imageSize == 0) {
            adViewHolder.imageWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16, and older releases use
                    // the deprecated name. Removing the listener first makes the measurement run
                    // once per holder.
                    if (Build.VERSION.SDK_INT >= 16) {
                        adViewHolder.imageWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        adViewHolder.imageWrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    AdsAdapter.imageSize = adViewHolder.imageWrapper.getMeasuredWidth();
                    AdsAdapter.applyImageSize(adViewHolder);
                }
            });
        } else {
            applyImageSize(adViewHolder);
        }
        Picasso.with(context).load(ads.get(position).getImgurl()).into(adViewHolder.imageView, new Callback.EmptyCallback() {
            @Override
            public final void onSuccess() {
                System.gc();
                adViewHolder.imageContainer.setVisibility(View.VISIBLE);
                adViewHolder.progressBar.setVisibility(View.INVISIBLE);
                adViewHolder.appName.setVisibility(View.VISIBLE);
            }
        });
        adViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // NEW_TASK allows starting from a context that may not be an Activity. The URL
                // comes from the position captured at bind time.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout imageContainer;
        ImageView cornerIcon;
        ProgressBar progressBar;
        TextView appName;
        LinearLayout mainLayout;
        RelativeLayout imageWrapper;

        public AdViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_ad_image);
            imageContainer = view.findViewById(R.id.fl_ad_image);
            cornerIcon = view.findViewById(R.id.iv_corner_ad);
            progressBar = view.findViewById(R.id.progressBar);
            appName = view.findViewById(R.id.tv_app_name);
            mainLayout = view.findViewById(R.id.sfl_main);
            imageWrapper = view.findViewById(R.id.rll_ad_image);
        }
    }
}
