/*
 * Keeps drags smooth when several fingers are down by following one active pointer id and feeding
 * that pointer's coordinates to the base drag and fling logic. onTouchEvent updates the id and its
 * index before delegating, so getActivePointerX/Y read the right finger.
 */
package cn.galrifen.gzs.jwzs.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerGestureDetector extends TouchGestureDetector
{
  private int activePointerId = -1;
  private int activePointerIndex = 0;

  public MultiPointerGestureDetector(Context context) {
    super(context);
  }

  @Override
public boolean onTouchEvent(MotionEvent ev)
  {
    // Masking with 0xFF drops the pointer-index bits, so down (0), pointer up (6), up (1), cancel
    // (3) and move (2) match whichever finger caused them.
    switch (ev.getAction() & 0xFF) {
    case 0:
      this.activePointerId = ev.getPointerId(0);
      break;
    case 6:
      int pointerIndex = (ev.getAction() & 0xFF00) >> 8;

      int pointerId = ev.getPointerId(pointerIndex);
      if (pointerId == this.activePointerId) {
        // When the active finger lifts, the other of the first two pointers takes over; moving
        // lastX/lastY to it keeps the next move from reporting a jump.
        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        this.activePointerId = ev.getPointerId(newPointerIndex);
        this.lastX = ev.getX(newPointerIndex);
        this.lastY = ev.getY(newPointerIndex);
      }

      break;
    case 1:
    case 3:
      this.activePointerId = -1;
    case 2:
    }

    // With no active pointer, the index of pointer id 0 is used instead.
    this.activePointerIndex = ev.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);

    return super.onTouchEvent(ev);
  }

  @Override
  float getActivePointerX(MotionEvent ev)
  {
    float value;
    try
    {
      value = ev.getX(this.activePointerIndex);
    } catch (Exception e) {
      value = ev.getX();
    }

    return value;
  }

  @Override
  float getActivePointerY(MotionEvent ev)
  {
    float value;
    try
    {
      value = ev.getY(this.activePointerIndex);
    } catch (Exception e) {
      value = ev.getY();
    }

    return value;
  }
}
