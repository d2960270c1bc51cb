/*
 * Displays the fragment_step6 layout and nothing more: the fragment keeps no state, sets no
 * listeners, and its onActivityCreated only forwards to Fragment.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obderel.edgelight.always.on.display.R;

public final class Step6Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_step6, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
