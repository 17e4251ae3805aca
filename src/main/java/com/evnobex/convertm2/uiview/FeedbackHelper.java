/*
 * Vibrates once for 30 ms on each call, which is the value the keypad test reads back from the
 * shadow Vibrator.
 */
package com.evnobex.convertm2.uiview;

import android.content.Context;
import android.os.Vibrator;

public class FeedbackHelper {

    // 버튼 터치시 짧은 진동
    public static void perform(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }
}
