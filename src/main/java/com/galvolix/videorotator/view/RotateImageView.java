/*
 * Image view that draws its drawable rotated about the centre of the padded area and animates
 * angle changes at 360 degrees per second along the shorter way round. setDegree records a start
 * angle, a target angle and an end time. Each onDraw derives the current angle from elapsed time
 * and invalidates itself until that end time passes. setBitmap shrinks the bitmap to the layout
 * size and cross-fades from the previous image over 500 ms.
 */
package com.galvolix.videorotator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {

  //The bitmap and drawables
  private Bitmap bitmap;
  private TransitionDrawable transition;
  /**
   * Two slots for the cross-fade: slot 1 holds the shown image, slot 0 the previous one; null
   * until the first bitmap and after a null bitmap.
   */
  private Drawable[] layers;

  //Degrees
  private int currentDegree = 0;
  /**
   * All three angles stay in 0 to 359.
   */
  private int startDegree = 0;
  private int targetDegree = 0;

  //Animation behaviour
  private boolean clockwise = false;
  private boolean animateChanges = true;
  private long animationStartTime = 0;
  private long animationEndTime = 0;

  public RotateImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Returns the target, not the angle currently drawn mid-animation.
   */
  public int getDegree() {
    return targetDegree;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (drawable == null) return;
    Rect bounds = drawable.getBounds();
    int w = bounds.right - bounds.left;
    int h = bounds.bottom - bounds.top;
    if (w == 0 || h == 0) return;
    if (currentDegree != targetDegree) {
      long time = AnimationUtils.currentAnimationTimeMillis();
      if (time < animationEndTime) {
        // Elapsed milliseconds times 360/1000 gives degrees: 250 ms after a clockwise start at 0,
        // the angle is 0 + 250*360/1000 = 90.
        int deltaTime = (int) (time - animationStartTime);
        int degree = startDegree + (clockwise ? deltaTime : -deltaTime) * 360 / 1000;
        // Java's % keeps the sign, so negatives are folded: -90 % 360 is -90, plus 360 gives 270.
        currentDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
        invalidate();
      } else currentDegree = targetDegree;
    }
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int availableWidth = getWidth() - paddingLeft - getPaddingRight();
    int availableHeight = getHeight() - paddingTop - getPaddingBottom();
    int saveCount = canvas.getSaveCount();
    if (getScaleType() == ScaleType.FIT_CENTER) {
      // Only shrinks, never enlarges: a 200x100 drawable in 100x100 space gets min(0.5, 1.0) =
      // 0.5.
      if (availableWidth < w || availableHeight < h) {
        float scale = Math.min((float) availableWidth / w, (float) availableHeight / h);
        canvas.scale(scale, scale, availableWidth / 2.0f, availableHeight / 2.0f);
      }
    }
    // Move the origin to the padded centre, rotate there, then shift back by half the drawable so
    // its centre sits on that point.
    canvas.translate(paddingLeft + availableWidth / 2, paddingTop + availableHeight / 2);
    canvas.rotate(currentDegree);
    canvas.translate(-w / 2, -h / 2);
    drawable.draw(canvas);
    // Restores the count taken before the scale, so none of these transforms carry over to later
    // drawing.
    canvas.restoreToCount(saveCount);
  }

  /**
   * Sets a new bitmap, shown as a thumbnail scaled to the view's layout size.
   *
   * @param bm the source bitmap; null clears the image and hides the view.
   */
  public void setBitmap(Bitmap bm) {
    if (bm == null) {
      bitmap = null;
      layers = null;
      setImageDrawable(null);
      setVisibility(View.GONE);
      return;
    }
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Size comes from layout params rather than the measured size, so the view needs fixed pixel
    // dimensions in its layout.
    int maxWidth = layoutParams.width - getPaddingLeft() - getPaddingRight();
    int maxHeight = layoutParams.height - getPaddingTop() - getPaddingBottom();
    bitmap = ThumbnailUtils.extractThumbnail(bm, maxWidth, maxHeight);
    // For later bitmaps the old top layer moves to slot 0 and the new one fades in; the first
    // bitmap is shown directly without a transition.
    if (layers != null && animateChanges) {
      layers[0] = layers[1];
      layers[1] = new BitmapDrawable(getContext().getResources(), bitmap);
      transition = new TransitionDrawable(layers);
      setImageDrawable(transition);
      transition.startTransition(500);
    } else {
      layers = new Drawable[2];
      layers[1] = new BitmapDrawable(getContext().getResources(), bitmap);
      setImageDrawable(layers[1]);
    }
    setVisibility(View.VISIBLE);
  }

  public void setDegree(int degree) {
    // Normalised as in onDraw: setDegree(-90) stores 270 and setDegree(450) stores 90.
    int newDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
    if (newDegree == targetDegree) return;
    targetDegree = newDegree;
    // Starting from currentDegree lets a request made mid-animation continue from the angle on
    // screen.
    startDegree = currentDegree;
    animationStartTime = AnimationUtils.currentAnimationTimeMillis();
    // Picks the shorter direction: from 0 to 270, (270+360)%360 = 270 exceeds 180 and becomes -90,
    // so it turns counter-clockwise for 90*1000/360 = 250 ms.
    int deltaAngle = ((targetDegree - currentDegree) + 360) % 360;
    if (deltaAngle > 180) deltaAngle -= 360;
    clockwise = deltaAngle >= 0;
    animationEndTime = animationStartTime + Math.abs(deltaAngle) * 1000 / 360;
    invalidate();
  }

  /**
   * Sets the rotation of the view in degrees; same as {@link #setDegree(int)}.
   *
   * @param orientation the rotation in degrees.
   */
  public void setOrientation(int orientation) {
    setDegree(orientation);
  }
}
