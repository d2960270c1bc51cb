package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obderel.edgelight.always.on.display.MainActivity;
import com.obderel.edgelight.always.on.display.R;

/**
 * Last setup step. It leaves for MainActivity as soon as READ_PHONE_STATE reads as granted, either
 * on a tap or on resume.
 */
public final class SetupStep7Fragment extends androidx.fragment.app.Fragment {
    Button allowButton;

    // Inflates the step 7 layout.
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.luko_fragment_step7, viewGroup, false);
    }

    // Wires the allow button: asks for READ_PHONE_STATE and RECEIVE_SMS, or moves on to MainActivity once it is granted.
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        allowButton = getActivity().findViewById(R.id.btn_allow);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // A nonzero result means not granted. After requesting, this handler does nothing
                // more, and onResume() moves on once the check returns 0 on resume.
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE")
                        != 0) {
                    androidx.core.app.ActivityCompat.requestPermissions(getActivity(),
                            new String[]{"android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_SMS"}, 120);

                    return;
                }
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
    }

    // On resume: skips straight to MainActivity if the permission was granted meanwhile.
    @Override
    public final void onResume() {
        super.onResume();
        Log.i("iaminp", " 7 onresune");
        // This repeats the button's check, so a grant made from the request prompt moves on
        // without another tap.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") == 0) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }

    }

    // On pause.
    @Override
    public final void onPause() {
        super.onPause();
        Log.i("iaminp", " 7 onpause");
    }
}
