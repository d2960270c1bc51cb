/*
 * Either shows a seven-page setup guide in a ViewPager with a dot indicator or forwards to
 * MainActivity. The choice is made in onCreate from BlockerPrefs.getFirstRun() and whether a saved
 * state exists. GuidePagerAdapter supplies a new fragment for each page position, and onPause only
 * logs.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.NotiPermissionFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.SetupStep7Fragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.Step1Fragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.Step2Fragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.Step3Fragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.Step4Fragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.Step6Fragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.MainActivity;
import com.obderel.edgelight.always.on.display.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends AppCompatActivity {
    BlockerPrefs settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the static getFirstRun() and clearFirstRun() calls below.
        settings = new BlockerPrefs(GuideActivity.this);

        // The layout is inflated in both branches, including the one that leaves at once.
        setContentView(R.layout.activity_guide);
        // The pager is shown while the mode flag is set, and again when this screen is recreated
        // with it on screen. The flag is cleared right after setup, so later launches skip to
        // MainActivity and close this screen.
        if (BlockerPrefs.getFirstRun() || savedInstanceState != null) {
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
            mViewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
            // The indicator is bound after setAdapter, so the pager it reads already has its seven
            // pages.
            indicator.setViewPager(mViewPager);
            BlockerPrefs.clearFirstRun();
        } else {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            // finish() drops this screen from the back stack, so Back from MainActivity does not
            // return to it.
            finish();
        }
    }

    /**
     * Seven pages at fixed positions. pageCount must stay in step with the cases in getItem(); adding a
     * case without raising the count hides the new page.
     */
    public final class GuidePagerAdapter extends FragmentPagerAdapter {
        int pageCount = 7;

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for a position only when it does not already hold that page's
         * fragment. Positions 4 and 5 return Step4Fragment and Step6Fragment, so fragment names do
         * not track positions.
         */
        @Override
        public final Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new NotiPermissionFragment();
                case 1:
                    return new Step1Fragment();
                case 2:
                    return new Step2Fragment();
                case 3:
                    return new Step3Fragment();
                case 4:
                    return new Step4Fragment();
                case 5:
                    return new Step6Fragment();
                case 6:
                    return new SetupStep7Fragment();

            }
            // Reached only for positions outside 0 to 6, which the pager does not request while
            // getCount() returns 7.
            return null;
        }

        @Override
        public final int getCount() {
            return pageCount;
        }


    }


    @Override
    public void onPause() {
        super.onPause();

        // Only a log line; pausing changes no state.
        Log.i("iaminp", " guide pause");
    }


}
