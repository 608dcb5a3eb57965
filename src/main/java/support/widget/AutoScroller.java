/*
 * Scrolls a ListView on its own while a touch stays near its top or bottom edge, acting as an
 * OnTouchListener that never consumes events. onTouch turns the touch position into a signed
 * velocity per axis, stores it in scrollState and, if canScrollTarget allows, starts
 * ScrollRunnable. The first start in a gesture waits one tap timeout. The runnable reposts itself
 * each animation frame and scrolls by elapsed time times a ramped velocity, until the list can't
 * move further or a release has finished slowing it down. Only the vertical component moves the
 * list, and the instance must be a ListViewAutoScroller because the code casts to it to reach
 * listView.
 */
package support.widget;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;

public abstract class AutoScroller implements View.OnTouchListener {

    /**
     * Scroll velocity and timing state.
     */
    public static final class ScrollState {
        public int rampUpDuration;
        public int maxDuration;
        public float deltaX;
        public float deltaY;
        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1L;
        public int stopDuration;
        public float stopMultiplier;
        public long lastUpdateTime = 0;

        /**
         * @param now   The current time, used to calculate the ramp value.
         * @return the ramp value of this {@link ScrollState} at the
         *         given point in time.
         */
        public final float computeValue(final long now) {
            if (now < startTime) {
                return 0;
            }
            // While running, the value climbs linearly from 0 to 0.5 over rampUpDuration. With 500
            // ms, the value 250 ms after start is 0.25.
            if (stopTime < 0 || now < stopTime) {
                long elapsedSinceStart = now - startTime;
                return 0.5f * clamp((float) elapsedSinceStart / rampUpDuration, 0, 1);
            }
            // After a stop, the value goes from 1 - stopMultiplier to 1 over stopDuration.
            // Example: stopped at 0.5 with stopDuration 500, 250 ms later it is 0.5 + 0.5 * 0.5 =
            // 0.75. The runnable's multiplier 4v(1-v) is symmetric about 0.5, so starting from 1 -
            // stopMultiplier keeps the speed continuous at the stop and brings it to zero at the
            // end.
            long elapsedSinceEnd = now - stopTime;
            float scale = clamp((float) elapsedSinceEnd / stopDuration, 0, 1);
            return (1 - stopMultiplier) + stopMultiplier * scale;
        }
    }
    /**
     * A NaN value fails both comparisons and is returned unchanged.
     */
    public static final float clamp(final float value, final float min,
                                           final float max) {
        return (value > max)
               ? max
               : (value < min)
                 ? min
                 : value;
    }
    public final class ScrollRunnable implements Runnable {

    	@Override
        public final void run() {
            if (!animating) return;
            // The first frame after onTouch starts a run resets the ramp timing to now. The value
            // 0.5 is the top of the ramp.
            if (needsReset) {
                needsReset = false;
                final long now = AnimationUtils.currentAnimationTimeMillis();
                scrollState.startTime = now;
                scrollState.stopTime = -1L;
                scrollState.lastUpdateTime = now;
                scrollState.stopMultiplier = 0.5f;
            }

            final ScrollState s = scrollState;
            if (s.stopTime > 0) {
                if (AnimationUtils.currentAnimationTimeMillis() > s.stopTime + s.stopDuration) {
                    animating = false;
                    return;
                }
            }
            if (canScrollTarget()) {
                // On the first scrolling frame after ACTION_DOWN, the target receives a synthetic
                // ACTION_CANCEL for the gesture it was handling.
                if (needsCancel) {
                    needsCancel = false;
                    final long now = SystemClock.uptimeMillis();
                    final MotionEvent e = MotionEvent.obtain(now, now,
                            MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    target.onTouchEvent(e);
                    e.recycle();
                }

                // The reset branch above sets lastUpdateTime before any scroll, so this only fires
                // if a scroll is reached without that reset.
                if (s.lastUpdateTime == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                final long now = AnimationUtils.currentAnimationTimeMillis();
                final float value = s.computeValue(now);
                final long elapsed = now - s.lastUpdateTime;
                s.lastUpdateTime = now;
                // scale the ramp value along a parabola before applying the velocity
                final int deltaY = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * s.deltaY);

                // The multiplier 4v(1-v) rises from 0 to 1 as v reaches 0.5, then falls back to 0
                // at 1. Example: 16 ms elapsed, multiplier 1 and deltaY 1.575 px/ms give 25 px
                // after the int cast truncates toward zero. Very small steps become 0.
                ListViewCompat.scrollListBy(((ListViewAutoScroller) AutoScroller.this).listView, deltaY);
                ViewCompat.postOnAnimation(target, this);
            } else {
                animating = false;
            }
        }
    }
    private final static int HORIZONTAL = 0;
    private final static int VERTICAL = 1;
    private final static int EDGE_TYPE_INSIDE = 0;
    private final static int EDGE_TYPE_INSIDE_EXTEND = 1;
    private final static int EDGE_TYPE_OUTSIDE = 2;
    private final static int DEFAULT_DURATION     = 500;
    private final static int DEFAULT_RAMP_UP_DURATION = 500;
    private final static float DEFAULT_MAX_EDGE      = Float.MAX_VALUE;
    private final static float DEFAULT_RAMP_UP_COEFFICIENT = 0.001f;
    private final static int   DEFAULT_RAMP_UP_TARGET_VELOCITY = 1575;
    private final static int   DEFAULT_MIN_TARGET_VELOCITY = 315;
    private final static float DEFAULT_EDGE               = 0.2f;
    /**
     * Time between a touch event and when scrolling should begin.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

	public final View target;
	public final ScrollState scrollState = new ScrollState();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final float[] relativeEdge = {0, 0};
    public final float[] maxEdge = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] rampUpScale = {0, 0};
    public final float[] minVelocity = {0, 0};
    public final float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};
    
    public boolean enabled;
    public int activationDelay;
    public boolean animating;
    public int edgeType;
    public boolean alreadyDelayed;
    public boolean needsCancel;
    public boolean needsReset;    
    public ScrollRunnable scrollRunner;
    
    public AutoScroller(final View target) {
        this.target = target;
        final float density = Resources.getSystem().getDisplayMetrics().density;
        // Velocities are given in dp per second and converted to pixels per millisecond, rounded
        // to whole pixels. At density 2, 1575 becomes 3150 px/s, or 3.15 px/ms, and the minimum
        // 315 becomes 0.63 px/ms.
        final int   rampUpTargetVelocity = (int) (DEFAULT_RAMP_UP_TARGET_VELOCITY * density + 0.5f);
        final float rampUpVelocity  = rampUpTargetVelocity / 1000f;
        maxVelocity[HORIZONTAL] = maxVelocity[VERTICAL] = rampUpVelocity;
        final int   minTargetVelocity = (int) (DEFAULT_MIN_TARGET_VELOCITY * density + 0.5f);
        final float minVelocity = minTargetVelocity / 1000f;
        this.minVelocity[HORIZONTAL] = this.minVelocity[VERTICAL] = minVelocity;
        edgeType = EDGE_TYPE_INSIDE_EXTEND;
        maxEdge[HORIZONTAL] = DEFAULT_MAX_EDGE;
        maxEdge[VERTICAL]   = DEFAULT_MAX_EDGE;
        relativeEdge[HORIZONTAL] = DEFAULT_EDGE;
        relativeEdge[VERTICAL]   = DEFAULT_EDGE;
        final float rampUpCoefficient = DEFAULT_RAMP_UP_COEFFICIENT;
        rampUpScale[HORIZONTAL] = rampUpScale[VERTICAL] = rampUpCoefficient;
        // If the finger lifts during this delay, cancelScrolling clears animating and the pending
        // run returns, so a brief tap near an edge doesn't scroll.
        activationDelay = tapTimeout;
        scrollState.rampUpDuration = DEFAULT_RAMP_UP_DURATION;
        scrollState.maxDuration = DEFAULT_DURATION;
    }

    public final boolean canScrollTarget() {
        final float deltaY = scrollState.deltaY;
        // Dividing by the magnitude gives the sign as ±1. For 0 the result is NaN, the int cast
        // turns it into 0, and the check below treats that as no vertical movement.
        final int direction_y = (int) (deltaY / Math.abs(deltaY));
        final float deltaX = scrollState.deltaX;
        final int direction_x = (int) (deltaX / Math.abs(deltaX));

        if (direction_y == 0) {
            return false; // no vertical movement.
        }
        boolean scrollable = false;
        final ListView list = ((ListViewAutoScroller) this).listView;
        boolean canScroll = true;
        final int listItemCount = list.getCount();
        if (listItemCount == 0) {
			canScroll = false;
		} else {
            final int childCount = list.getChildCount();
            final int firstVisible = list.getFirstVisiblePosition();
            final int lastVisible  = firstVisible + childCount;
            // lastVisible is one past the last visible index. Downward scrolling is blocked only
            // when the last adapter row is shown and its bottom is within the list's height.
            if (direction_y > 0) {
                // can scroll down if items remain below or the last child is cut off.
                if (!(lastVisible < listItemCount)
                    && (list.getChildAt(childCount - 1).getBottom() <= list.getHeight())) {
                    canScroll = false;
                }
            } else if (direction_y < 0) {
				// can scroll up if items remain above or the first child is cut off.
                if (!(firstVisible > 0)
                    && (list.getChildAt(0).getTop() >= 0)) {
                    // Row 0 is the first visible row and its top is not above the list, so there
                    // is nothing above to reveal.
                    canScroll = false;
                }
            } else {
            	canScroll = false;
            }
		}
        scrollable = canScroll;
        return scrollable;
    }
	
    /**
     * Compute the target velocity for a touch position along one axis.
     */
    public final float computeTargetVelocity(final int edgeIndex, final float coordinate, final float length, final float viewSize) {
        final float s = clamp(relativeEdge[edgeIndex] * length, 0, maxEdge[edgeIndex]);
        // Positive near the far end and negative near the start. Example: length 1000 gives a band
        // of 0.2 * 1000 = 200. At coordinate 950 the far end gives 1 - 50/200 = 0.75 and the near
        // end gives 0, so edgeDelta is 0.75.
        final float edgeDelta = computeEdgeValue(length - coordinate, s) - computeEdgeValue(coordinate, s);
        float deltaCoef = 0;
        if (edgeDelta < 0) {
            // The default AccelerateInterpolator squares its input, so 0.75 becomes 0.5625, and
            // the sign is put back afterwards.
            deltaCoef = -interpolator.getInterpolation(-edgeDelta);
            deltaCoef = clamp(deltaCoef, -1, 1);
        } else if (edgeDelta > 0) {
			deltaCoef = interpolator.getInterpolation(edgeDelta);
			deltaCoef = clamp(deltaCoef, -1, 1);
		}
        if (deltaCoef == 0) {
			return 0;
		}
        float velocity = rampUpScale[edgeIndex];
        float minVelocity    = this.minVelocity[edgeIndex];
        float maxVelocity    = this.maxVelocity[edgeIndex];
        // Speed scales with the target's size: 0.001 times a 1000 px target is 1 px/ms. The result
        // is clamped into [minVelocity, maxVelocity], so any nonzero edge value gives at least the
        // minimum speed.
        velocity *= viewSize;
        if (deltaCoef > 0) {
            float delta = deltaCoef * velocity;
            delta = clamp(delta, minVelocity, maxVelocity);
            return delta;
        }
        float delta = -deltaCoef * velocity;
        delta = clamp(delta, minVelocity, maxVelocity);
        return -delta;
    }
    
    public final float computeEdgeValue(float coordinate, final float edge) {
        // A zero band means no edge region, and this check also avoids dividing by zero below.
        if (edge == 0f) {
            return 0f;
        }
        switch (edgeType) {
            // Inside the band, the value falls from 1 at the view edge to 0 at the band's inner
            // boundary. A coordinate past the edge counts as full strength only while already
            // animating, so dragging outside keeps a scroll going but can't start one.
            case EDGE_TYPE_INSIDE_EXTEND :
                if (coordinate < edge) {
                    if (coordinate >= 0) {
                        return 1f - coordinate / edge;
                    }
                    if (animating) {
						return 1f;
					}
                }
                break;
            case EDGE_TYPE_INSIDE :
                if (coordinate < edge) {
                    if (coordinate >= 0) {
                        return 1f - coordinate / edge;
                    }
                }
                break;
            case EDGE_TYPE_OUTSIDE :
                if (coordinate < 0) {
                    return coordinate / -edge;
                }
                break;
        }
        return 0f;
    }    
    
    public final void cancelScrolling() {
        // The first run hasn't happened yet, so there is no ramp to wind down. Clearing animating
        // makes the pending run return at once.
        if (needsReset) {
            animating = false;
        } else {
            final ScrollState s = scrollState;
            final long now = AnimationUtils.currentAnimationTimeMillis();
            // The slow-down lasts as long as scrolling has run, capped at maxDuration, and is 0 if
            // now is before startTime. Example: released 300 ms in, stopDuration is 300 and
            // stopMultiplier is 0.5 * 300/500 = 0.3.
            final int elapsed = (int) (now - s.startTime);
            int stopDuration = 0;
            if (elapsed > s.maxDuration) {
                stopDuration = s.maxDuration;
            } else if (elapsed >= 0) {
                stopDuration = elapsed;
            }
            s.stopDuration = stopDuration;
            s.stopMultiplier = s.computeValue(now);
            s.stopTime = now;
        }
    }    
	
    @Override
    public final boolean onTouch(final View source, final MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture: the target is cancelled on the next scroll frame and one
                // activation delay is allowed again. The case falls through to MOVE.
                needsCancel = true;
                alreadyDelayed = false;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            // A release starts the slow-down and falls through to return false without recomputing
            // velocity.
            case MotionEvent.ACTION_CANCEL:
                cancelScrolling();
            default:
                return false;
        }
        // The touch position is measured against the source's size, while the speed is scaled by
        // the target's size.
        final float deltaX = computeTargetVelocity(HORIZONTAL, event.getX(), source.getWidth(), target.getWidth());
        final float deltaY = computeTargetVelocity(VERTICAL,   event.getY(), source.getHeight(), target.getHeight());
        final ScrollState s = scrollState;
        s.deltaX = deltaX;
        s.deltaY = deltaY;
        // A running runnable reads deltaX and deltaY on each frame, so while animating, updating
        // them is enough.
        if (!animating) {
            if (canScrollTarget()) {
                if (scrollRunner == null) {
                    scrollRunner = new ScrollRunnable();
                }
                animating = true;
                needsReset = true;
                if (!alreadyDelayed && activationDelay > 0) {
                    ViewCompat.postOnAnimationDelayed(target, scrollRunner, activationDelay);
                } else {
                    scrollRunner.run();
                }
                alreadyDelayed = true;
            }
        }
        return false; // return false to allow the source to handle the event!
    }
}
