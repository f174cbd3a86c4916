// Stand-in for AndroidX ItemTouchHelper (a.p.b.o): a long-pressed row follows the finger up and down and slides back on release, then the callback's clearView resets it.
package a.p.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

import support.recycler.widget.TouchHelper;

import java.util.ArrayList;
import java.util.List;

public class o extends TouchHelper implements RecyclerView.o {
    public final TouchHelper.Callback m_2;
    /** The list this helper is attached to. */
    public RecyclerView r;
    /** Running slide-back animations. */
    public final List<f> p = new ArrayList<>();
    /** The row being dragged, x the pointer dragging it (-1: none). */
    public RecyclerView.ViewHolder w;
    public int x = -1;
    /** Touch slop (set on attach): a dragged row moves once the finger is this far off. */
    public int q;
    /** Swipe escape velocities and tracker, kept for the attach code; the callback offers no swipe. */
    public float f;
    public float g;
    public VelocityTracker t;
    public e z;
    public GestureDetectorCompat y;
    private float startY;

    /** Feeds the gesture detector and moves the dragged row; intercepts nothing. */
    public final RecyclerView.q A = new RecyclerView.q() {
        @Override
        public boolean a(RecyclerView recyclerView, MotionEvent event) {
            if (y != null) {
                y.onTouchEvent(event);
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                x = event.getPointerId(0);
            } else if (action == MotionEvent.ACTION_MOVE && w != null) {
                int index = event.findPointerIndex(x);
                if (index >= 0) {
                    float dy = event.getY(index) + r.getScrollY() - startY;
                    if (Math.abs(dy) > q) {
                        w.itemView.setTranslationY(dy);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (w != null) {
                    f back = new f(w);
                    p.add(back);
                    back.g.start();
                }
                w = null;
                x = -1;
            }
            return false;
        }

        @Override
        public void b(RecyclerView recyclerView, MotionEvent event) {
        }

        @Override
        public void e(boolean disallowIntercept) {
        }
    };

    public o(TouchHelper.Callback callback) {
        m_2 = callback;
    }

    /** Slides a released row back to its place. */
    public class f extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        public final ValueAnimator g;
        public final RecyclerView.ViewHolder e;
        private boolean cancelled;

        f(RecyclerView.ViewHolder holder) {
            e = holder;
            g = ValueAnimator.ofFloat(holder.itemView.getTranslationY(), 0f);
            g.setDuration(200);
            g.addUpdateListener(this);
            g.addListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            e.itemView.setTranslationY((Float) animator.getAnimatedValue());
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!cancelled && p.remove(this)) {
                m_2.clearView(r, e);
            }
        }
    }

    /** Starts dragging the row under a long press while {@code a} is set. */
    public class e extends GestureDetector.SimpleOnGestureListener {
        public boolean a = true;

        @Override
        public void onLongPress(MotionEvent event) {
            View row = a && r != null ? r.C(event.getX(), event.getY()) : null;
            if (row == null) {
                return;
            }
            w = r.getChildViewHolder(row);
            startY = event.getY() + r.getScrollY() - row.getTranslationY();
            for (f back : new ArrayList<>(p)) {
                if (back.e == w) {
                    back.g.cancel();
                    p.remove(back);
                }
            }
        }
    }
}
