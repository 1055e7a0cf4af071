/*
 * Keypad dialog that only allows entries forming a number from 400 to 470. The entry is read as
 * three integer digits followed by four decimals, so slots 4,3,5,1,2,3,4 stand for 435.1234.
 * isValidEntry checks each candidate digit against the digits already entered, and the base keypad
 * greys out and refuses the keys it rejects.
 */
package com.zaldemex.beebird.dialog;

import android.content.Context;

public class RangeKeypadDialogBuilder extends KeypadDialogBuilder {
    /**
     * The digit for each grid position; -1 sits at the delete and confirm positions, which are
     * never checked here.
     */
    private static final int[] KEY_DIGITS = new int[]{
            1, 2, 3,
            4, 5, 6,
            7, 8, 9,
            -1, 0, -1, // DEL, 0, OK
    };

    public RangeKeypadDialogBuilder(Context context) {
        super(context);
    }

    @Override
    protected boolean isValidEntry(int currentCursor, int[] currentValues, int keyPos) {
        boolean valid = false;
        int digit = KEY_DIGITS[keyPos];

        // Slot 0 must be 4 and slot 1 at most 7. From slot 2 on, the partial value must stay
        // within 400..470, so after 4,7 only 0 is allowed (470), and after 4,7,0 only further
        // zeros keep the value at 470. Slots beyond 6 match no case and are rejected.
        switch(currentCursor) {
            case 0: {
                valid = digit == 4;
                break;
            }
            case 1: {
                valid = digit >= 0 && digit <= 7;
                break;
            }
            case 2: {
                int value = currentValues[0] * 100 + currentValues[1] * 10 + digit;
                valid = value >= 400 && value <= 470;
                break;
            }
            case 3: {
                float value = currentValues[0] * 100 + currentValues[1] * 10 + currentValues[2] + digit * 0.1f;
                valid = value >= 400 && value <= 470;
                break;
            }
            case 4: {
                float value = currentValues[0] * 100 + currentValues[1] * 10 + currentValues[2] + currentValues[3] * 0.1f + digit * 0.01f;
                valid = value >= 400 && value <= 470;
                break;
            }
            case 5: {
                float value = currentValues[0] * 100 + currentValues[1] * 10 + currentValues[2] + currentValues[3] * 0.1f +
                        currentValues[4] * 0.01f + digit * 0.001f;
                valid = value >= 400 && value <= 470;
                break;
            }
            case 6: {
                float value = currentValues[0] * 100 + currentValues[1] * 10 + currentValues[2] + currentValues[3] * 0.1f +
                        currentValues[4] * 0.01f + currentValues[5] * 0.001f  + digit * 0.0001f;
                valid = value >= 400 && value <= 470;
                break;
            }
        }

        return valid;
    }

    @Override
    protected void onKeyRemoved(int currentCursor, int[] currentValues, int keyPos) {

    }

    @Override
    protected void onKeyAdded(int currentCursor, int[] currentValues, int keyPos) {

    }
}
