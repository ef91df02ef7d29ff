/*
 * Turns a touch stream into drag and fling callbacks on the inherited listener once the finger has
 * moved past the system touch slop. Down starts a VelocityTracker and records the start point,
 * move reports deltas once dragging, and up measures velocity and may fling. Both up and cancel
 * release the tracker. Subclasses pick which pointer is read by overriding getActivePointerX/Y.
 */
package cn.galrifen.gzs.jwzs.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureDetector extends GestureDetectorBase
{
  /**
   * Both values are scaled to the screen density by ViewConfiguration.
   */
  final float touchSlop;
  final float minFlingVelocity;

  private boolean isDragging;
  float lastX;
  float lastY;
  private VelocityTracker velocityTracker;

  @Override
public boolean isScaling()
  {
    return false;
  }

  public TouchGestureDetector(Context context)
  {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
  }

  @Override
public boolean onTouchEvent(MotionEvent event)
  {
    // The raw action is compared, so only the plain down, move, cancel and up codes are handled
    // here.
    switch (event.getAction()) {
    case 0:
      this.velocityTracker = VelocityTracker.obtain();
      this.velocityTracker.addMovement(event);

      this.lastX = getActivePointerX(event);
      this.lastY = getActivePointerY(event);
      this.isDragging = false;

      break;
    case 2:
      float x = getActivePointerX(event);
      float y = getActivePointerY(event);
      float dx = x - this.lastX;
      float dy = y - this.lastY;

      if (!this.isDragging) {
        // Straight-line distance from the down point decides the drag. For example, dx 3 and dy 4
        // give 5, which starts a drag when the slop is 5 or less. lastX is not advanced before
        // then, so the first onDrag delta includes the whole slop distance.
        this.isDragging = Math.sqrt(dx * dx + dy * dy) >= this.touchSlop;
      }
      if (this.isDragging) {
        this.listener.onDrag(dx, dy);
        this.lastX = x;
        this.lastY = y;

        if (this.velocityTracker != null) {
          this.velocityTracker.addMovement(event);
        }
      }
      break;
    case 3:
      if (this.velocityTracker != null) {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      break;
    case 1:
      if ((this.isDragging) && (this.velocityTracker != null)) {
        this.lastX = getActivePointerX(event);
        this.lastY = getActivePointerY(event);
        this.velocityTracker.addMovement(event);

        // 1000 makes the velocity pixels per second, the same unit as minFlingVelocity.
        this.velocityTracker.computeCurrentVelocity(1000);
        float vX = this.velocityTracker.getXVelocity();
        float vY = this.velocityTracker.getYVelocity();
        // A fling needs only one axis to reach the minimum. For example, vX 50 and vY -900 fling
        // when the minimum is 900 or less.
        if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
          // The velocities are passed negated.
          this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
        }
      }

      if (this.velocityTracker != null) {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }

    }

    // Returning true keeps the event stream coming to this detector even when no gesture was
    // recognised.
    return true;
  }

  /**
   * The base version reads the first pointer and is overridden by the multi-pointer subclass.
   */
  float getActivePointerX(MotionEvent event) {
    return event.getX();
  }

  float getActivePointerY(MotionEvent event) {
    return event.getY();
  }
}
