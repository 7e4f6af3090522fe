/*
 * Places one content frame on screen from a 3x3 transform matrix that maps a content-sized box
 * (400x400 until set otherwise) into this view's pixels. It also puts close, drag and sound
 * handles on that box's mapped corners. During layout the first pass centres the box by
 * translating the matrix. The box is then mapped and the matrix decomposed into scale and angle.
 * The frame is laid out around the mapped centre at the scaled size and rotated to match, and each
 * handle is centred on its corner. Child views are looked up in onFinishInflate, so setters that
 * touch them need inflation first.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltenex.app.android.R;

public class MaskEditorGroup extends ViewGroup {
    /**
     * Creating an instance registers it as the touch listener of dragView, so callers need not
     * keep a reference; the view holds it.
     */
    public class TouchDragListener implements OnTouchListener {
        private MaskEditorGroup owner;
        private View dragView;
        private float lastTouchX, lastTouchY;
        private PointF centerPoint;
        private float startAngle;
        private float startScale;
        private int mode;
        private int activePointerId = -1;
        private float startX, startY;

        public TouchDragListener(MaskEditorGroup owner, View dragView, int mode) {
            super();
            this.owner = owner;
            this.dragView = dragView;
            this.dragView.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every event, so the view keeps receiving the rest of each
            // gesture.
            return true;
        }
    }
    
    public interface OnChangeListener {
        void onChanged(MaskEditorGroup maskEditorGroup);
    }
    
    public interface MaskControlerListener {
        void remove(MaskEditorGroup maskEditorGroup);
        
        void selected(MaskEditorGroup selectedMaskEditorGroup);
        
        void slience(MaskEditorGroup maskEditorGroup, boolean isSound);
    }
    
    /**
     * Maps content coordinates (0..contentWidth, 0..contentHeight) to this view's pixels; frame
     * placement, handle corners and the hit region are all derived from it.
     */
    protected Matrix transform = new Matrix();
    protected Matrix baseMatrix = new Matrix();
    /**
     * Holds the last decomposition of transform. onMeasure, layoutContent and getScale read its
     * scale fields, so decompose must run after transform changes before they are read.
     */
    private MaskEditorGroupMatrix maskEditorGroupMatrix = new MaskEditorGroupMatrix();
    
    private int contentWidth = 400, contentHeight = 400;
    private ImageView soundButton, dragBtn, closeBtn;
    private View frameBorder;
    private FrameLayout contentFrame;
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams contentLayoutParams;
    private FrameLayout.LayoutParams audioMaskAudioParams;
    private boolean controlsVisible = true;
    /**
     * Set until the first layout centres the content once; later layouts keep the transform as it
     * is.
     */
    private boolean needsInit = true;
    private boolean soundOn = true;
    private OnChangeListener onChangeListener;
    private PointF topLeft, topRight, bottomRight, bottomLeft;
    private RectF mappedRect, contentRect;
    /**
     * Cached from the first handle's measured width and then reused for every handle.
     */
    private int handleSize = 0;
    private boolean hasSound;
    private View maskView;
    private View childView;
    private MaskEditorGroup maskEditorGroup;
    private MaskControlerListener maskControlerListener;
    private float angle;
    private int topPadding;
    private int bottomPadding;
    private FrameLayout maskFrameLayout;
    private TextView audioNameView;
    private int horizontalPadding;
    
    public MaskEditorGroup(Context context) {
        this(context, null);
    }
    
    public MaskEditorGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MaskEditorGroup(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
    
    /**
     * Returns true when the mapped content quad overlaps the padded inner area of this view. The
     * quad is clipped to the view's bounds first.
     */
    private boolean intersectsBounds(Matrix m) {
        final float[] mappedPosition = maskEditorGroupMatrix.getPosition(m, getContentWidth(), getContentHeight());
        final Region parentRegion = new Region(0, 0, getWidth(), getHeight());
        final Region childRegion = new Region(new Rect(horizontalPadding, topPadding, getWidth() - horizontalPadding,
                getHeight() - horizontalPadding));
        final Path childPath = new Path();
        childPath.moveTo(mappedPosition[0], mappedPosition[1]);
        childPath.lineTo(mappedPosition[2], mappedPosition[3]);
        // Corners are joined TL, TR, BR, BL (indices 0-1, 2-3, 6-7, 4-5) so the outline does not
        // cross itself; getPosition stores BL before BR.
        childPath.lineTo(mappedPosition[6], mappedPosition[7]);
        childPath.lineTo(mappedPosition[4], mappedPosition[5]);
        childPath.close();
        final Region bodyRegion = new Region();
        // setPath limits the region to the part of the path inside parentRegion.
        bodyRegion.setPath(childPath, parentRegion);
        // quickReject is a cheap bounds test; op then intersects childRegion in place and returns
        // true only when the intersection is non-empty.
        return !childRegion.quickReject(bodyRegion) && childRegion.op(bodyRegion, Region.Op.INTERSECT);
    }
    
    private void layoutContent() {
        if (needsInit) {
            // Centres the box. With a 1080x1920 view and 400x400 content, 1080/2 - 200.0 = 340 and
            // 1920/2 - 200.0 = 760, since getWidth()/2 is integer division.
            transform.postTranslate(
                    getWidth() / 2 - (getContentWidth() / 2.0f),
                    getHeight() / 2 - (getContentHeight() / 2.0f));
            needsInit = false;
        }
        mapContentRect();
        maskEditorGroupMatrix.decompose(transform);
        // Half of the scaled size; both halves use scaleX, so the frame keeps the content's aspect
        // ratio. For example, a scale of 1.5 on 400 gives 300.
        float contentWidth = getContentWidth() * maskEditorGroupMatrix.scaleX / 2.0f;
        float contentHeight = getContentHeight() * maskEditorGroupMatrix.scaleX / 2.0f;
        // For an affine map, the centre of the mapped bounding box is the image of the content
        // centre, so the frame is centred correctly even when rotated.
        float contentX = mappedRect.centerX();
        float contentY = mappedRect.centerY();
        final float[] values = new float[9];
        transform.getValues(values);
        // Takes the rotation in degrees from the first matrix column; a 30 degree rotation at any
        // scale yields 30. The frame is laid out unrotated and turned about its own centre, which
        // is the default pivot.
        angle = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        contentFrame.setRotation(angle);
        contentFrame.layout((int) (contentX - contentWidth), (int) (contentY - contentHeight),
                (int) (contentX + contentWidth), (int) (contentY + contentHeight));
    }
    
    private void notifyChange() {
        if (onChangeListener != null) {
            onChangeListener.onChanged(this);
        }
    }
    
    /**
     * Requires initRects to have created the corner points; reads them in getPosition's order TL,
     * TR, BL, BR.
     */
    private void updateCorners() {
        final float[] mappedPosition = maskEditorGroupMatrix.getPosition(transform, getContentWidth(),
                getContentHeight());
        topLeft.x = mappedPosition[0];
        topLeft.y = mappedPosition[1];
        topRight.x = mappedPosition[2];
        topRight.y = mappedPosition[3];
        bottomLeft.x = mappedPosition[4];
        bottomLeft.y = mappedPosition[5];
        bottomRight.x = mappedPosition[6];
        bottomRight.y = mappedPosition[7];
    }
    
    /**
     * Flips soundOn and swaps both the icon and the accessibility text so that they show the new
     * state.
     */
    private void toggleSound() {
        if (soundOn == false) {
            soundButton.setImageResource(R.drawable.mask_sound_open);
            soundButton.setContentDescription(getContext().getString(R.string.scene_sound));
            soundOn = true;
        } else {
            soundButton.setImageResource(R.drawable.mask_sound_close);
            soundButton.setContentDescription(getContext().getString(R.string.mask_sound_muted));
            soundOn = false;
        }
    }
    
    /**
     * contentRect takes the content size at the time of this call. setContentSize must therefore
     * come before setContentView or setMaskImage for the mapped rect to use the new size.
     */
    private void initRects() {
        topLeft = new PointF();
        topRight = new PointF();
        bottomLeft = new PointF();
        bottomRight = new PointF();
        mappedRect = new RectF();
        contentRect = new RectF(0, 0, getContentWidth(), getContentHeight());
    }
    
    /**
     * Refreshes the decomposed values for callers that changed transform directly.
     */
    public void syncMatrix() {
        this.maskEditorGroupMatrix.decompose(transform);
    }
    
    /**
     * The drag button is hidden in both branches; the sound button is shown only when hasSound is
     * set.
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        if (visible) {
            frameBorder.setVisibility(View.VISIBLE);
            dragBtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
            if (hasSound) {
                soundButton.setVisibility(View.VISIBLE);
            }
        } else {
            frameBorder.setVisibility(View.GONE);
            dragBtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * mappedRect becomes the axis-aligned bounding box of the transformed content; getX and getY
     * read its centre.
     */
    public void mapContentRect() {
        transform.mapRect(mappedRect, contentRect);
    }
    
    /**
     * Reports a selection only while controls are hidden, so an editor whose controls are already
     * showing does not report again.
     */
    public void notifySelected() {
        if (controlsVisible) {
            // do nothing
        } else {
            if (maskControlerListener != null) {
                maskControlerListener.selected(this);
            }
        }
    }
    
    public float getAngle() {
        return angle;
    };
    
    public View getChildView() {
        return childView;
    }
    
    public View getMaskView() {
        return maskView;
    }
    
    public int getContentHeight() {
        return contentHeight;
    }
    
    public int getContentWidth() {
        return contentWidth;
    }
    
    /**
     * Scaled content size relative to the view, taking the larger ratio. Example: 400*1.5/1080 ≈
     * 0.556 against 400*1.5/1920 = 0.3125 gives 0.556. scaleY is negative for a mirrored matrix.
     */
    public float getScale() {
        float scaleX = getContentWidth() * maskEditorGroupMatrix.scaleX / getWidth();
        float scaleY = getContentHeight() * maskEditorGroupMatrix.scaleY / getHeight();
        return Math.max(scaleX, scaleY);
    }
    
    @Override
    public float getX() {
        // Overrides View.getX to give the content centre as a fraction of width (540 of 1080 gives
        // 0.5), as of the last mapContentRect.
        return mappedRect.centerX() / getWidth();
    }
    
    @Override
    public float getY() {
        return mappedRect.centerY() / getHeight();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Paddings are given in dp and converted to whole pixels by getDimension.
        horizontalPadding = getDimension(getContext(), 50);
        topPadding = getDimension(getContext(), 93);
        bottomPadding = getDimension(getContext(), 120);
        // Every id looked up here must exist in the inflated layout; the casts and later calls
        // assume non-null views of these types.
        contentFrame = (FrameLayout) findViewById(R.id.mask_content);
        contentLayout = (LinearLayout) findViewById(R.id.mask_contentLay);
        frameBorder = findViewById(R.id.mask_frameborder);
        dragBtn = (ImageView) findViewById(R.id.dragBtn);
        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        soundButton = (ImageView) findViewById(R.id.soundControlBtn);
        maskFrameLayout = (FrameLayout) findViewById(R.id.maskFrameLayout);
        audioNameView = (TextView) findViewById(R.id.mask_audio_name);
        
        maskFrameLayout.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        maskEditorGroup = this;
        
        new TouchDragListener(this, dragBtn, 2);
        new TouchDragListener(this, contentFrame, 1);
        
        // 点击其他区域 操作栏消失
        this.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MaskEditorGroup.this.setControlsVisible(false);
                // Returning false lets the event go on to the group's own onTouchEvent after
                // hiding the controls.
                return false;
            }
        });
        closeBtn.setOnClickListener(onClickListener);
        // Runs with the default content size unless setContentSize was called earlier.
        initRects();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content is placed first because updateCorners reads the same transform, and the
        // handle positions depend on the corners.
        layoutContent();
        updateCorners();
        
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            
            if (child == contentFrame) {
                continue;
            }
            
            PointF point = null;
            // Close sits on the top-left corner, drag on the bottom-right and sound on the
            // top-right; the content frame is skipped above.
            if (child == closeBtn) {
                point = topLeft;
            }
            if (child == dragBtn) {
                point = bottomRight;
            } else if (child == soundButton) {
                point = topRight;
            }
            
            if (point != null) {
                if (handleSize == 0) {
                    handleSize = child.getMeasuredWidth();
                }
                
                int halfHandleSize = handleSize / 2;
                int halfHandleSizeV = handleSize / 2;
                // Centres the handle on its corner. A 48px handle at corner (340, 760) gets bounds
                // (316, 736, 364, 784).
                child.layout((int) (point.x - halfHandleSize), (int) (point.y - halfHandleSizeV),
                        (int) (point.x + halfHandleSize), (int) (point.y + halfHandleSizeV));
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maskEditorGroupMatrix.decompose(transform);
        
        // The frame is sized to the scaled content, for example 400*1.5 = 600; both sides use
        // scaleX. contentFrame must be an ExactilyFrameLayout for the casts below.
        final int maskWidth = (int) (contentWidth * maskEditorGroupMatrix.scaleX);
        final int maskHeight = (int) (contentHeight * maskEditorGroupMatrix.scaleX);
        
        final int wSpec = MeasureSpec.makeMeasureSpec(maskWidth, MeasureSpec.UNSPECIFIED);
        final int hSpec = MeasureSpec.makeMeasureSpec(maskHeight, MeasureSpec.UNSPECIFIED);
        
        ((ExactilyFrameLayout) contentFrame).setmWidth(maskWidth);
        ((ExactilyFrameLayout) contentFrame).setmHeight(maskHeight);
        
        // The group's own size comes from the parent's specs; only children get the scaled specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // measureChildren skips children whose visibility is GONE.
        measureChildren(wSpec, hSpec);
    }
    
    /**
     * Only stores the size. It reaches contentRect at the next initRects, and no layout is
     * requested here.
     */
    public void setContentSize(int width, int height) {
        Log.e("jdoe", "setContentSize");
        this.contentWidth = width;
        this.contentHeight = height;
    }
    
    /**
     * Each call adds another view to contentLayout, and all of them share one params object.
     * initRects resets the corner points before the requested relayout fills them again.
     */
    public void setContentView(View contentView) {
        if (contentView != null) {
            childView = contentView;
            if (contentLayoutParams == null) {
                contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            contentLayout.addView(contentView, contentLayoutParams);
            initRects();
            requestLayout();
        }
    }
    
    public void setAudioName(String audioName) {
        audioNameView.setVisibility(View.VISIBLE);
        audioNameView.setText(audioName);
    }
    
    /**
     * Works like setContentView but adds the view to the mask frame and makes that frame visible.
     */
    public void setMaskImage(View contentView) {
        if (contentView != null) {
            maskView = contentView;
            if (audioMaskAudioParams == null) {
                audioMaskAudioParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            maskFrameLayout.addView(contentView, audioMaskAudioParams);
            initRects();
            maskFrameLayout.setVisibility(View.VISIBLE);
            requestLayout();
        }
    }
    
    /**
     * The click listener is attached only when hasSound is true. The button is hidden in both
     * branches; setControlsVisible(true) is what shows it.
     */
    public void setIsHasSound(boolean hasSound) {
        this.hasSound = hasSound;
        if (this.hasSound) {
            soundButton.setVisibility(View.GONE);
            soundButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    toggleSound();
                    if (maskControlerListener != null) {
                        // Passes whether the mask is now muted.
                        maskControlerListener.slience(maskEditorGroup, !soundOn);
                    }
                }
            });
        } else {
            soundButton.setVisibility(View.GONE);
        }
    }
    
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
    
    public void setOnControllListener(MaskControlerListener controlListener) {
        this.maskControlerListener = controlListener;
    }
    
    public void setTransform(Matrix m) {
        // Matrix.set copies the values, so later changes to m do not affect this view; the new
        // matrix is decomposed in the next onMeasure.
        transform.set(m);
        requestLayout();
    }
    
    /**
     * Only closeBtn uses this listener; remove receives this group through maskEditorGroup.
     */
    OnClickListener onClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.closeBtn:
                    if (maskControlerListener != null) {
                        maskControlerListener.remove(maskEditorGroup);
                    }
                    break;
                default:
                    break;
            }
            
        }
    };
    
    /**
     * Converts dp to pixels, truncated toward zero; 50dp at density 3 gives 150. It returns 0 for
     * a null context, a non-positive value or any exception thrown by the conversion.
     */
    public static int getDimension(Context context, float dimension) {
        int fd = 0;
        if (context != null) {
            if (dimension <= 0) {
                return fd;
            } else {
                try {
                    float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, context
                            .getResources().getDisplayMetrics());
                    fd = (int) value;
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                return fd;
            }
        }
        return fd;
    }
}
