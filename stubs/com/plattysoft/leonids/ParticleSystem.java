// Stand-in for the Leonids particle library (not served). Plain: oneShot shows the particle image
// over the emitter view; it rises at the set speed (pixels per millisecond), turns at the rotation
// speed (degrees per second) and fades out over its time to live. Acceleration and per-axis speeds
// are not modelled.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ParticleSystem {
    private final Activity mActivity;
    private final int mMaxParticles;
    private final int mDrawableRedId;
    private final long mTimeToLive;
    private float mMinScale = 1f;
    private float mMaxScale = 1f;
    private float mSpeedMin;
    private float mSpeedMax;
    private float mRotationSpeed;
    private Interpolator mFadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mDrawableRedId = drawableRedId;
        mTimeToLive = timeToLive;
    }

    public void setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
    }

    public void setSpeedRange(float speedMin, float speedMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
    }

    public void setAcceleration(float acceleration, int angle) {
    }

    public void setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
    }

    /**
     * The angle range is ignored, so every particle rises straight up; Leonids picks each
     * particle's direction within the range.
     */
    public void setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        setSpeedRange(speedMin, speedMax);
    }

    public void setRotationSpeed(float rotationSpeed) {
        mRotationSpeed = rotationSpeed;
    }

    /**
     * The duration is ignored, so the fade lasts the whole time to live; Leonids fades only over
     * the given milliseconds before the end.
     */
    public void setFadeOut(long duration, Interpolator interpolator) {
        mFadeOutInterpolator = interpolator;
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup root = (ViewGroup) mActivity.findViewById(android.R.id.content);
        int[] rootLocation = new int[2];
        int[] location = new int[2];
        root.getLocationInWindow(rootLocation);
        emitter.getLocationInWindow(location);
        for (int i = 0; i < Math.min(numParticles, mMaxParticles); i++) {
            final ImageView particle = new ImageView(mActivity);
            particle.setImageResource(mDrawableRedId);
            root.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            float scale = mMinScale + (float) Math.random() * (mMaxScale - mMinScale);
            float speed = mSpeedMin + (float) Math.random() * (mSpeedMax - mSpeedMin);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            particle.setX(location[0] - rootLocation[0] + emitter.getWidth() / 2f);
            particle.setY(location[1] - rootLocation[1] + emitter.getHeight() / 2f);
            particle.animate()
                    .translationYBy(-speed * mTimeToLive)
                    .rotationBy(mRotationSpeed * mTimeToLive / 1000f)
                    .alpha(0f)
                    .setInterpolator(mFadeOutInterpolator)
                    .setDuration(mTimeToLive)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            root.removeView(particle);
                        }
                    })
                    .start();
        }
    }
}
