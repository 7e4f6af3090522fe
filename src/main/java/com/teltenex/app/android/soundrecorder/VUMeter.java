package com.teltenex.app.android.soundrecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A level meter: a needle swinging over a half dial from the bottom centre. While the recorder is
 * recording, the needle follows its level and the meter redraws itself; otherwise it stays where
 * it was until resetAngle puts it back at rest.
 */
public class VUMeter extends View {

    private static final float MIN_ANGLE = (float) Math.PI / 8;
    private static final float MAX_ANGLE = (float) Math.PI * 7 / 8;
    private static final float DROPOFF_STEP = 0.18f;
    private static final long ANIMATION_INTERVAL = 70;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentAngle = MIN_ANGLE;
    private Recorder mRecorder;

    public VUMeter(Context context) {
        this(context, null);
    }

    public VUMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setRecorder(Recorder recorder) {
        mRecorder = recorder;
        invalidate();
    }

    public void resetAngle() {
        mCurrentAngle = MIN_ANGLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean recording = mRecorder != null && mRecorder.state() == Recorder.RECORDING_STATE;
        if (recording) {
            float angle = MIN_ANGLE + (MAX_ANGLE - MIN_ANGLE) * mRecorder.getMaxAmplitude() / 32768;
            // The needle rises at once and falls back slowly.
            mCurrentAngle = Math.max(angle, mCurrentAngle - DROPOFF_STEP);
            mCurrentAngle = Math.max(MIN_ANGLE, mCurrentAngle);
        }
        float w = getWidth();
        float h = getHeight();
        float pivotX = w / 2;
        float pivotY = h - mPaint.getStrokeWidth();
        float length = Math.min(w / 2, h) * 0.9f;
        float x = pivotX - length * (float) Math.cos(mCurrentAngle);
        float y = pivotY - length * (float) Math.sin(mCurrentAngle);
        canvas.drawLine(pivotX, pivotY, x, y, mPaint);
        canvas.drawCircle(pivotX, pivotY, mPaint.getStrokeWidth() * 2, mPaint);
        if (recording) {
            postInvalidateDelayed(ANIMATION_INTERVAL);
        }
    }
}
