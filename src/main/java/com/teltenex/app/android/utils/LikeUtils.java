/*
 * Plays a short floating-sticker effect over a view using the Leonids particle library. Each call
 * picks one of the bundled drawables at random, configures a one-particle system with randomized
 * scale, speeds, acceleration, rotation and fade-out, and fires it once from the given view. Both
 * public methods run identical steps, and the shared Random is used only to choose the image.
 */
package com.teltenex.app.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.teltenex.app.android.R;
import com.plattysoft.leonids.ParticleSystem;

import java.util.Random;

public class LikeUtils {

    /** 喜欢的图片 */
    private static final int[] RES = {
            R.drawable.colorghost_01,
            R.drawable.colorghost_02,
            R.drawable.colorghost_03,
            R.drawable.colorheart_01,
            R.drawable.colorheart_02,
            R.drawable.colorheart_03,
            R.drawable.colorheart_04,
            R.drawable.colorheart_05,
            R.drawable.colorheart_06,
            R.drawable.colorheart_07,
            R.drawable.colorheart_08,
            R.drawable.colorheart_09,
            R.drawable.colorkulo_01,
            R.drawable.colorkulo_02,
            R.drawable.colorkulo_03,
            R.drawable.colorkulo_04,
            R.drawable.colorkulo_05,
            R.drawable.colorkulo_06,
            R.drawable.colorkulo_07,
            R.drawable.colorkulo_08,
            R.drawable.colorkulo_09,
            R.drawable.colorsnowman_01,
            R.drawable.colorsnowman_02,
            R.drawable.colorsnowman_03,
    };

    private static Random random = new Random();


    public static void likeAnimation(Activity context, View view){
        // 随机选取一张图片
        int randomX = random.nextInt(RES.length);

        // At most one particle, living 3000 ms.
        ParticleSystem ps = new ParticleSystem(context, 1,
                RES[randomX], 3000);
        // Both scale bounds are rolled once per call: the lower falls in [0.8, 1.0) and the upper
        // in [1.0, 1.2), e.g. 0.85 and 1.1.
        ps.setScaleRange(0.8f + (float) (Math.random() * (0.2)), 1.0f + (float) (Math.random() * (0.2)));
        ps.setSpeedRange(0.1f, 0.25f);

        ps.setAcceleration(0.0003f, 270);

        // A vertical speed between -0.2 and -0.1 points upward in screen coordinates, with only a
        // small sideways drift of up to 0.02 either way.
        ps.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.1f);
        ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 270);

        ps.setRotationSpeed(20f);
        // The particle fades during its last 200 ms, faster toward the end.
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneShot(view, 1);

    }

    public static void loopGiftHistoryAnimation(Activity context, View view){
        // 随机选取一张图片
        int randomX = random.nextInt(RES.length);
        ParticleSystem ps = new ParticleSystem(context, 1,
                RES[randomX], 3000);
        ps.setScaleRange(0.8f + (float) (Math.random() * (0.2)), 1.0f + (float) (Math.random() * (0.2)));
        ps.setSpeedRange(0.1f, 0.25f);

        ps.setAcceleration(0.0003f, 270);


        ps.setSpeedByComponentsRange(-0.02f, 0.02f, -0.2f, -0.1f);
        ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 270);

        ps.setRotationSpeed(20f);

        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneShot(view, 1);


    }



}
