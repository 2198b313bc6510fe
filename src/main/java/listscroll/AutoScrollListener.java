/*
 * Turns a finger held near the top or bottom edge of a view into automatic vertical scrolling of a
 * list. onTouch maps each down or move position to a signed per-axis velocity through
 * computeScrollDelta and computeEdgeStrength, stores it in the shared ScrollState, and starts a
 * ScrollRunnable. That runnable reposts itself every animation frame and scrolls the list by
 * elapsed time times deltaY times a ramp factor from computeAlpha. Up or cancel calls release,
 * which schedules a ramp-down, and the runnable stops once that ends or canScrollInDirection finds
 * no room. The flags animating, started, justStarted and sentCancel coordinate the touch handler
 * with the runnable.
 */
package listscroll;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

public abstract class AutoScrollListener implements View.OnTouchListener {
    private static final float RELATIVE_UNSPECIFIED = 0f;

    /**
     * Edge modes: both inside modes measure strength within an edge band, the extend variant also
     * keeps full strength past the edge while animating, and the outside mode reacts only beyond
     * the edge.
     */
    private static final int EDGE_INSIDE = 0;
    private static final int EDGE_INSIDE_EXTEND = 1;
    private static final int EDGE_OUTSIDE = 2;

    private static final int AXIS_X = 0;
    private static final int AXIS_Y = 1;

    private static final float MAX_VELOCITY_MULTIPLIER = 1575f;
    private static final float MIN_VELOCITY_MULTIPLIER = 315f;

    private static final float RAMP_DOWN_DURATION = 500f;
    private static final float RAMP_UP_DURATION = 500f;

    /**
     * Default activationDelay, so a tap that lifts within this timeout never starts scrolling.
     */
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final View target;
    public final ScrollState scrollState;

    public final AccelerateInterpolator edgeInterpolator;

    /**
     * Per-axis settings indexed by AXIS_X or AXIS_Y and filled in by the constructor.
     */
    public float[] relativeEdges;
    public float[] maxEdges;
    public float[] scaleFactors;
    public float[] minVelocity;
    public float[] maxVelocity;

    public int edgeType = EDGE_INSIDE_EXTEND;

    /**
     * Defaults to false, so onTouch ignores every event until a caller sets it.
     */
    public boolean enabled;

    /**
     * True from the moment scrolling is triggered until release before the first frame or the
     * runnable stops; while true, move events only update the deltas.
     */
    public boolean animating;
    /**
     * Whether this gesture has already triggered scrolling once; a restart later in the same
     * gesture skips the activation delay.
     */
    public boolean started;
    /**
     * Set when scrolling is triggered and cleared by the first runnable frame, which records the
     * start time; release uses it to tell a pending run from a running one.
     */
    public boolean justStarted;
    public int activationDelay;
    public ScrollRunnable scrollRunnable;

    /**
     * Set on ACTION_DOWN so the first scrolling frame of the gesture sends exactly one
     * ACTION_CANCEL to the target.
     */
    public boolean sentCancel;

    public AutoScrollListener(View target){
        scrollState = new ScrollState();
        edgeInterpolator = new AccelerateInterpolator();

        relativeEdges = new float[] { RELATIVE_UNSPECIFIED, RELATIVE_UNSPECIFIED };
        maxEdges = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
        scaleFactors = new float[] { RELATIVE_UNSPECIFIED, RELATIVE_UNSPECIFIED };
        minVelocity = new float[] { RELATIVE_UNSPECIFIED, RELATIVE_UNSPECIFIED };
        maxVelocity = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
        this.target = target;

        // Velocity limits scale with screen density and are in pixels per millisecond, since
        // ScrollRunnable multiplies them by elapsed milliseconds; with density 2.0 the maximum is
        // (int)(3150.5) / 1000 = 3.15 and the minimum 0.63.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float maxV[] = maxVelocity;
        maxV[AXIS_X] = (int)(MAX_VELOCITY_MULTIPLIER * density + 0.5f) / 1000f;
        maxV[AXIS_Y] = maxV[AXIS_X];
        float minV[] = minVelocity;
        minV[AXIS_X] = (int)(MIN_VELOCITY_MULTIPLIER * density + 0.5f) / 1000f;
        minV[AXIS_Y] = minV[AXIS_X];

        edgeType = EDGE_INSIDE_EXTEND;

        // Set some reasonable defaults
        float maxE[] = maxEdges;
        maxE[AXIS_X] = Float.MAX_VALUE;
        maxE[AXIS_Y] = Float.MAX_VALUE;
        float relE[] = relativeEdges;
        // Edge bands span 20% of the view on each axis, with no cap from maxEdges.
        relE[AXIS_X] = 0.2f;
        relE[AXIS_Y] = 0.2f;
        float scaleF[] = scaleFactors;
        // A scale of 1/1000 makes the full-strength speed the target's size per 1000 ms, before
        // clamping to the velocity limits.
        scaleF[AXIS_X] = 1.0f/1000f;
        scaleF[AXIS_Y] = 1.0f/1000f;

        activationDelay = TAP_TIMEOUT;

        scrollState.rampUpDuration = (int) (RAMP_UP_DURATION);
        scrollState.rampDownDuration = (int) (RAMP_DOWN_DURATION);
    }

    /**
     * Returns a signed velocity for one axis: negative near the start edge, positive near the end
     * edge, zero in between. With len 1000, absMax 1000 and density 2, the band is 200; pos 50
     * gives start strength 1 - 50/200 = 0.75 and end strength 0, so outOfBounds is -0.75. The
     * default AccelerateInterpolator squares that to 0.5625, times x = 1.0 gives 0.5625, which is
     * raised to the 0.63 minimum and negated to -0.63.
     */
    public final float computeScrollDelta(float pos, float len, float absMax, int dim) {
        float edgeSize = constrain(relativeEdges[dim] * len, 0, maxEdges[dim]);
        float outOfBoundsMin = computeEdgeStrength(pos, edgeSize);
        float outOfBoundsMax = computeEdgeStrength(len - pos, edgeSize);
        // When the position lies in both bands, which happens only if a band is wider than half
        // the view, the two strengths partly cancel.
        float outOfBounds = outOfBoundsMax - outOfBoundsMin;

        float rel;
        if (outOfBounds < 0) {
            rel = -edgeInterpolator.getInterpolation(-outOfBounds);
            rel = constrain(rel, -1, 1);
        } else if (outOfBounds > 0) {
            rel = edgeInterpolator.getInterpolation(outOfBounds);
            rel = constrain(rel, -1, 1);
        } else {
            return 0;
        }
        if (rel == 0) {
            return 0;
        }

        float factor = scaleFactors[dim];
        float min = minVelocity[dim];
        float max = maxVelocity[dim];

        // The magnitude is clamped apart from the sign, so any non-zero edge strength yields at
        // least the minimum speed.
        float x = factor * absMax;
        if (rel > 0) {
            return constrain(rel * x, min, max);
        }
        return -constrain(-rel * x, min, max);
    }

    /**
     * Decides only from the sign of deltaY against the list's content; a zero vertical delta
     * always returns false.
     */
    public final boolean canScrollInDirection() {
        // Dividing by the absolute value gives -1 or 1; a zero delta gives 0/0 = NaN, which casts
        // to int 0.
        int yDir = (int) (scrollState.deltaY / Math.abs(scrollState.deltaY));
        int xDir = (int) (scrollState.deltaX / Math.abs(scrollState.deltaX));

        if (yDir != 0) {
            // Requires this listener to be a ListViewAutoScrollListener; any other subclass throws
            // ClassCastException here.
            ListView listView = ((ListViewAutoScrollListener) this).listView;
            final int itemCount = listView.getCount();

            if (itemCount == 0) {
                return false;
            }

            final int childCount = listView.getChildCount();
            final int first = listView.getFirstVisiblePosition();

            if (yDir > 0) {
                // There is more below if an item follows the last visible child; otherwise
                // scrolling is possible only while the last child extends past the list's height.
                final int last = first + childCount;
                if (last < itemCount) {
                    return true;
                }

                final int lastViewBottom = listView.getChildAt(childCount - 1).getBottom();

                return lastViewBottom > listView.getHeight();
            } else if (yDir < 0) {
                // Scrolling up is possible while items exist above the first visible one or the
                // first child is partly above the top.
                if (first > 0) {
                    return true;
                }

                final int firstViewTop = listView.getChildAt(0).getTop();
                return firstViewTop < 0;
            }
        }
        return false;
    }

    /**
     * Returns false on every path, so the touch still reaches the view's own handling and this
     * listener only observes.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Resets the per-gesture flags and falls through, so the down position is evaluated
            // like a move.
            case MotionEvent.ACTION_DOWN:
                sentCancel = true;
                started = false;

            case MotionEvent.ACTION_MOVE:
                // Current X and Y coordinates of the finger, in pixels from the left and top edge, respectively.
                float x = event.getX();
                float y = event.getY();

                // The width and height of the View relative to which this motion is computed
                float w = v.getWidth();
                float h = v.getHeight();

                // The width and height of the View that we're scrolling.
                float sw = target.getWidth();
                float sh = target.getHeight();

                float dx = computeScrollDelta(x, w, sw, AXIS_X);
                float dy = computeScrollDelta(y, h, sh, AXIS_Y);

                scrollState.deltaX = dx;
                scrollState.deltaY = dy;
                // A new run starts only when none is active and the list has room; a running one
                // reads the updated deltas each frame.
                if (!animating && canScrollInDirection()) {
                    if (scrollRunnable == null) {
                        scrollRunnable = new ScrollRunnable();
                    }
                    animating = true;
                    justStarted = true;
                    // The first activation of a gesture waits activationDelay; later ones run the
                    // first frame synchronously.
                    if (started || activationDelay <= 0) {
                        scrollRunnable.run();
                    } else {
                        ViewCompat.postOnAnimationDelayed(target, scrollRunnable, activationDelay);
                    }
                    started = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                release();
                break;
        }
        return false;
    }

    /**
     * Clamps value into [min, max], testing max first.
     */
    public static float constrain(float value, float min, float max) {
        if (value > max) {
            return max;
        } else if (value < min){
            return min;
        } else {
            return value;
        }
    }

    /**
     * Returns how deep currentPos reaches into the band, from 0 at its inner side to 1 at the
     * edge: band 200 and position 150 give 1 - 150/200 = 0.25. A zero band returns 0 instead of
     * dividing by zero.
     */
    public final float computeEdgeStrength(float currentPos, float maxPos) {
        if (maxPos == 0) {
            return 0;
        }

        switch (edgeType) {
            case EDGE_INSIDE:
            case EDGE_INSIDE_EXTEND:
                if (currentPos < maxPos) {
                    if (currentPos >= 0) {
                        return 1 - (currentPos / maxPos);
                    }
                    // Past the edge the inside mode gives 0, but the extend mode keeps full
                    // strength while scrolling runs, so dragging off the view does not stop it.
                    if (animating && edgeType == EDGE_INSIDE_EXTEND) {
                        return 1;
                    }
                }
                break;
            // Grows with distance beyond the edge: -50 with band 200 gives 0.25, and beyond one
            // band width it exceeds 1 until computeScrollDelta clamps it.
            case EDGE_OUTSIDE:
                if (currentPos < 0) {
                    return currentPos / -maxPos;
                }
                break;
        }
        return 0;
    }

    // Stops any current scrolling and animates to a stopping position
    public final void release() {
        // If the first frame has not run yet, clearing animating makes the pending runnable return
        // without scrolling.
        if (justStarted) {
            animating = false;
        } else {
            final long now = AnimationUtils.currentAnimationTimeMillis();
            final int totalElapsedSinceStart = (int) (now - scrollState.startTime);
            final int rampDownTime = scrollState.rampDownDuration;
            // The ramp-down lasts as long as scrolling has run, floored at 0 and capped at
            // rampDownDuration: after 200 ms it is 200, after 900 ms it is 500.
            scrollState.duration = (totalElapsedSinceStart > rampDownTime) ? rampDownTime : ((totalElapsedSinceStart < 0) ? 0 : totalElapsedSinceStart);
            // weight keeps the ramp level at release so computeAlpha continues from it.
            scrollState.weight = scrollState.computeAlpha(now);
            scrollState.deactivateTime = now;
        }
    }

    /**
     * Timing and velocity of one scrolling run, shared by onTouch, release and ScrollRunnable.
     */
    public static final class ScrollState {
        /**
         * Long.MIN_VALUE and -1 mean not started and not deactivated; the first frame sets
         * startTime and clears deactivateTime.
         */
        public long startTime = Long.MIN_VALUE;
        public long deactivateTime = -1;
        public long lastUpdate = 0;

        public int rampUpDuration;
        public int rampDownDuration;
        public int duration;
        public float weight;

        /**
         * Returns the ramp level a: 0 to 0.5 during ramp-up, then 1 - weight rising to 1 after
         * release. ScrollRunnable turns it into the factor 4a(1 - a), which is 0 at a = 0, peaks
         * at 1 at a = 0.5 and falls to 0 at a = 1. Released at a = 0.25, the ramp-down starts at
         * 0.75, whose factor 4 * 0.75 * 0.25 = 0.75 equals the factor at release.
         */
        public final float computeAlpha(long time) {
            if (time < startTime) {
                return 0.0f;
            }
            if (deactivateTime < 0 || time < deactivateTime) {
                // 250 ms into a 500 ms ramp-up gives 0.5 * 0.5 = 0.25.
                return 0.5f * constrain((time - startTime) / (float) rampUpDuration, 0.0f, 1.0f);
            }
            return constrain((time - deactivateTime) / (float) duration, 0.0f, 1.0f) * weight
                    + (1.0f) * (1.0f - weight);
        }


        public float deltaX;
        public float deltaY;

    }

    /**
     * Performs one animation frame and reposts itself for the next while scrolling continues.
     */
    public final class ScrollRunnable implements Runnable {
        @Override
        public final void run() {
            if (!animating) {
                return;
            }

            // The first frame of a run starts the ramp-up clock now and resets weight to 0.5.
            if (justStarted) {
                justStarted = false;
                final long startTime = AnimationUtils.currentAnimationTimeMillis();
                scrollState.startTime = startTime;
                scrollState.deactivateTime = -1;
                scrollState.lastUpdate = startTime;
                scrollState.weight = 0.5f;
            }

            // Stop once the ramp-down is over or the list cannot scroll any further
            boolean finished = scrollState.deactivateTime > 0
                    && AnimationUtils.currentAnimationTimeMillis() > scrollState.deactivateTime + scrollState.duration;
            boolean continueScrolling = !finished && canScrollInDirection();
            if (continueScrolling) {
                // Once per gesture, a synthetic ACTION_CANCEL makes the target abandon the touch
                // sequence it was tracking.
                if (sentCancel) {
                    sentCancel = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                    target.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // lastUpdate is set by the first frame, so 0 here means the run was never
                // initialised.
                if (scrollState.lastUpdate == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                final long now = AnimationUtils.currentAnimationTimeMillis();
                final float alpha = scrollState.computeAlpha(now);
                final long elapsed = now - scrollState.lastUpdate;
                scrollState.lastUpdate = now;
                // Pixels for this frame are elapsed ms times 4a(1 - a) times deltaY: 16 ms at a =
                // 0.5 with deltaY -0.63 gives (int)(-10.08) = -10, and the cast toward zero can
                // make very short frames scroll nothing.
                final int dy = (int) (elapsed * (alpha * 4f + -4f * alpha * alpha) * scrollState.deltaY);
                ((ListViewAutoScrollListener)AutoScrollListener.this).listView.scrollListBy(dy);
                // Posting on the target runs the next step on the next animation frame.
                ViewCompat.postOnAnimation(target, this);
            } else {
                // Clearing animating lets the next move event start a new run.
                animating = false;
            }
        }
    }

}
