/*
 * Loads the press animation resource anew on each call; the caller must still start the returned
 * Animation on a view.
 */
package com.evnobex.convertm2.uiview;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evnobex.convertm2.R;

public class AnimationUtil {

    // 결과 버튼을 누를 때의 애니메이션
    public static Animation load(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.anim_press);
    }
}
