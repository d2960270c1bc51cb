/*
 * Mutable pair holding a number in first and a message in second.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.SMS_State;

public final class SmsPair {
    public String first;
    public String second;

    public SmsPair(String num, String msg) {
        this.first = num;
        this.second = msg;
    }

}
