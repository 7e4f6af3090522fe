/*
 * Splits an Android Matrix into translation, scale and rotation fields and offers geometry helpers
 * for gestures and corner mapping. decompose overwrites the public fields, which callers then
 * read; getPosition applies only the affine part of a matrix to the four corners of a width by
 * height box.
 */
package com.teltenex.app.android.ui.record.views;

import android.graphics.Matrix;
import android.graphics.PointF;

public class MaskEditorGroupMatrix {
    private final float[] values = new float[9];
    public float rotation, scaleX, scaleY, translateX, translateY;

    /**
     * Signed angle in degrees from the ray center→before to the ray center→after. Center (0,0),
     * before (1,0) and after (0,1) give 90. The result is not wrapped, so it lies in -360..360.
     */
    public float angleAt(PointF center, PointF targetBefore, PointF targetAfter) {
        double angleAfter = Math.atan2(targetAfter.y - center.y, targetAfter.x - center.x);
        double angleBefore = Math.atan2(targetBefore.y - center.y, targetBefore.x - center.x);
        double angleNow = angleAfter - angleBefore;
        angleNow = Math.toDegrees(angleNow);
        return (float) angleNow;
    }

    /**
     * scaleX is the length of the first column and scaleY the length of the second, times the sign
     * of the determinant, so a mirror shows as a negative scaleY. rotation is in radians; a 90
     * degree turn at scale 2 gives scaleX 2 and rotation π/2.
     */
    public void decompose(Matrix m) {
        m.getValues(values);
        translateX = values[Matrix.MTRANS_X];
        translateY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        float skewX = values[Matrix.MSKEW_X];
        float scaleY2 = values[Matrix.MSCALE_Y];
        this.scaleX = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
        this.scaleY = (float) Math.sqrt(skewX * skewX + scaleY2 * scaleY2)
                * Math.signum(scaleY2 * scaleX - skewY * skewX);
        rotation = (float) Math.atan2(skewY, scaleX);
    }

    /**
     * Ratio of the after distance to the before distance from center. If targetBefore equals
     * center the divisor is 0, giving an infinite or NaN result.
     */
    public float distanceRatio(PointF center, PointF targetBefore, PointF targetAfter) {
        return (float) (Math.hypot(center.x - targetAfter.x, center.y - targetAfter.y) / Math.hypot(center.x
                - targetBefore.x, center.y - targetBefore.y));
    }

    // Maps the content's corners: top-left, top-right, bottom-left, bottom-right (x, y pairs).
    public float[] getPosition(Matrix m, int width, int height) {
        // The perspective row is ignored. Example: a matrix translated by (340, 760) with a
        // 400x400 box gives top-left (340, 760) and bottom-right (740, 1160).
        float[] mappedPosition = new float[9];
        m.getValues(mappedPosition);
        float[] points = new float[8];
        points[0] = mappedPosition[Matrix.MSCALE_X] * 0 + mappedPosition[Matrix.MSKEW_X] * 0
                + mappedPosition[Matrix.MTRANS_X];
        points[1] = mappedPosition[Matrix.MSKEW_Y] * 0 + mappedPosition[Matrix.MSCALE_Y] * 0
                + mappedPosition[Matrix.MTRANS_Y];
        points[2] = mappedPosition[Matrix.MSCALE_X] * width + mappedPosition[Matrix.MSKEW_X] * 0
                + mappedPosition[Matrix.MTRANS_X];
        points[3] = mappedPosition[Matrix.MSKEW_Y] * width + mappedPosition[Matrix.MSCALE_Y] * 0
                + mappedPosition[Matrix.MTRANS_Y];
        points[4] = mappedPosition[Matrix.MSCALE_X] * 0 + mappedPosition[Matrix.MSKEW_X] * height
                + mappedPosition[Matrix.MTRANS_X];
        points[5] = mappedPosition[Matrix.MSKEW_Y] * 0 + mappedPosition[Matrix.MSCALE_Y] * height
                + mappedPosition[Matrix.MTRANS_Y];
        points[6] = mappedPosition[Matrix.MSCALE_X] * width + mappedPosition[Matrix.MSKEW_X] * height
                + mappedPosition[Matrix.MTRANS_X];
        points[7] = mappedPosition[Matrix.MSKEW_Y] * width + mappedPosition[Matrix.MSCALE_Y] * height
                + mappedPosition[Matrix.MTRANS_Y];
        return points;
    }

    @Override
    public String toString() {
        return "MatrixUtils [rotation=" + rotation + ", scaleX=" + scaleX + ", scaleY=" + scaleY + ", translateX="
                + translateX + ", translateY=" + translateY + "]";
    }
}
