/*
 * Draws three same-colored dots in a row whose opacities cycle, so one fully opaque dot seems to
 * step left, center, right and back to left every second. Three endless int animators run together
 * in one AnimatorSet. Each update listener stores its alpha in a field and invalidates, and onDraw
 * applies those fields to the paints. onSizeChanged sets the radius and x positions, so nothing
 * meaningful is drawn before it runs. Visibility drives the animation: setVisibility starts or
 * cancels the set, attaching reapplies the current visibility, and detaching cancels it.
 */
package com.melrerex.rentals.ui.base.view;

import app.helpers.AppUtils;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ContextualLoaderView extends View {

    /**
     * The start values match each animator's first keyframe, so the first frame shows only the
     * left dot.
     */
    int leftAlpha = 255;
    int centerAlpha = 0;
    int rightAlpha = 0;
    /**
     * Circle centers and radius are in pixels and stay zero until onSizeChanged runs.
     */
    int leftCircleX;
    int centerCircleX;
    int rightCircleX;
    Paint leftPaint;
    Paint centerPaint;
    Paint rightPaint;
    int radius;
    AnimatorSet animatorSet;

    public ContextualLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    private void initAnimators() {
        leftPaint = new Paint();
        // Only the RGB part of this color matters, because onDraw overwrites each paint's alpha
        // from the animated fields before every draw.
        leftPaint.setColor(0x0B92E6);
        centerPaint = new Paint();
        centerPaint.setColor(0x0B92E6);
        rightPaint = new Paint();
        rightPaint.setColor(0x0B92E6);
        // Four keyframes spread over 1000 ms fall at 0, 333, 667 and 1000 ms. Left is opaque at
        // both ends, center peaks at 333 ms and right at 667 ms. So exactly one dot is opaque at
        // each keyframe, and neighbouring dots cross-fade in between.
        ValueAnimator leftAlphaAnimator = ValueAnimator.ofInt(255, 0, 0, 255);
        leftAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        leftAlphaAnimator.addUpdateListener(this::updateLeftAlpha);
        ValueAnimator centerAlphaAnimator = ValueAnimator.ofInt(0, 255, 0, 0);
        centerAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        centerAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        centerAlphaAnimator.addUpdateListener(this::updateCenterAlpha);
        ValueAnimator rightAlphaAnimator = ValueAnimator.ofInt(0, 0, 255, 0);
        rightAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        rightAlphaAnimator.addUpdateListener(this::updateRightAlpha);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAlphaAnimator, centerAlphaAnimator, rightAlphaAnimator);
        // Linear timing keeps each third of the cycle fading at a constant rate, so the three
        // animators stay in step.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1000);
    }

    /**
     * Copies the animator's current value into its field and requests a redraw; each of the three
     * listeners does the same for its own dot.
     */
    private void updateLeftAlpha(ValueAnimator animation) {
        leftAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    private void updateCenterAlpha(ValueAnimator animation) {
        centerAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    private void updateRightAlpha(ValueAnimator animation) {
        rightAlpha = (int) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplying the current visibility restarts the animation after re-attachment, since
        // onDetachedFromWindow cancelled it.
        setVisibility(getVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animatorSet.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        leftPaint.setAlpha(leftAlpha);
        canvas.drawCircle(leftCircleX, getHeight() / 2, radius, leftPaint);
        centerPaint.setAlpha(centerAlpha);
        canvas.drawCircle(centerCircleX, getHeight() / 2, radius, centerPaint);
        rightPaint.setAlpha(rightAlpha);
        canvas.drawCircle(rightCircleX, getHeight() / 2, radius, rightPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: for a view 40 px tall and 300 px wide, with 3 dp converting to 6 px, radius is
        // 10 and radiusAndPadding is 26. The centers then sit at x = 26, 150 and 274.
        radius = (int) (h * 0.25);
        int radiusAndPadding = radius * 2 + AppUtils.dpToPx(3);
        leftCircleX = radiusAndPadding;
        centerCircleX = w / 2;
        rightCircleX = w - radiusAndPadding;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Reads back getVisibility rather than the argument, so the decision follows what the
        // superclass actually applied.
        if (getVisibility() == VISIBLE) {
            animatorSet.start();
        } else {
            animatorSet.cancel();
        }
    }
}
