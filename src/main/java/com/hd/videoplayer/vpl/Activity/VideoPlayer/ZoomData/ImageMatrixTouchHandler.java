package com.hd.videoplayer.vpl.Activity.VideoPlayer.ZoomData;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Pinch-zoom (1x to 5x around the fingers) and one-finger drag of the touched ImageView, done by
 * switching it to ScaleType.MATRIX and editing its image matrix. When the view gets a new picture
 * it goes back to FIT_CENTER, so the new picture is not shown with the old zoom.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 5f;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private ImageView imageView;
    private Drawable drawable;
    private float scale = 1f, lastX, lastY;
    private boolean dragging;

    public ImageMatrixTouchHandler(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof ImageView)) return false;
        final ImageView view = (ImageView) v;
        if (view != imageView) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (view == imageView && view.getScaleType() == ImageView.ScaleType.MATRIX
                            && view.getDrawable() != drawable) {
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }
                    return true;
                }
            });
        }
        if (view != imageView || view.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Start from what is on screen now, e.g. the fitCenter matrix.
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            imageView = view;
            drawable = view.getDrawable();
            scale = 1f;
            dragging = false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            if (dragging) matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            dragging = true;
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // Down, up and pointer changes: the next one-finger move starts a fresh drag.
            dragging = false;
        }
        view.setImageMatrix(matrix);
        return true;
    }
}
