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
public final class SetupStep7Fragment extends androidx.e.a.d {
    Button allowButton;

    // Inflates the step 7 layout.
    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.luko_fragment_step7, viewGroup, false);
    }

    // Wires the allow button: asks for READ_PHONE_STATE, or moves on to MainActivity once it is granted.
    @Override
    public final void c(Bundle bundle) {
        super.c(bundle);
        allowButton = k().findViewById(R.id.btn_allow);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // A nonzero result means not granted. After requesting, this handler does nothing
                // more, and o() moves on once the check returns 0 on resume.
                if (androidx.core.a.a_2.a(k(), "android.permission.READ_PHONE_STATE")
                        != 0) {
                    androidx.core.app.a_2.a(k(),
                            new String[]{"android.permission.READ_PHONE_STATE"}, 120);

                    return;
                }
                a(new Intent(k(), MainActivity.class));
                k().finish();
            }
        });
    }

    // On resume: skips straight to MainActivity if the permission was granted meanwhile.
    @Override
    public final void o() {
        super.o();
        Log.i("iaminp", " 7 onresune");
        // This repeats the button's check, so a grant made from the request prompt moves on
        // without another tap.
        if (androidx.core.a.a_2.a(k(), "android.permission.READ_PHONE_STATE") == 0) {
            a(new Intent(k(), MainActivity.class));
            k().finish();
        }

    }

    // On pause.
    @Override
    public final void p() {
        super.p();
        Log.i("iaminp", " 7 onpause");
    }
}
