// Stand-in for AndroidX ItemTouchHelper and its Callback: a long-pressed row follows the finger up and down and slides back on release, then the callback's clearView resets it.
package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    public final Callback mCallback;
    /** The list this helper is attached to. */
    public RecyclerView mRecyclerView;
    /** Running slide-back animations. */
    public final List<RecoverAnimation> mRecoverAnimations = new ArrayList<>();
    /** The row being dragged, mActivePointerId the pointer dragging it (-1: none). */
    public RecyclerView.ViewHolder mSelected;
    public int mActivePointerId = -1;
    /** Touch slop (set on attach): a dragged row moves once the finger is this far off. */
    public int mSlop;
    /** Swipe escape velocities and tracker, kept for the attach code; the callback offers no swipe. */
    public float mSwipeEscapeVelocity;
    public float mMaxSwipeVelocity;
    public VelocityTracker mVelocityTracker;
    public ItemTouchHelperGestureListener mItemTouchHelperGestureListener;
    public GestureDetectorCompat mGestureDetector;
    private float startY;

    /** Feeds the gesture detector and moves the dragged row; intercepts nothing. */
    public final RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mActivePointerId = event.getPointerId(0);
            } else if (action == MotionEvent.ACTION_MOVE && mSelected != null) {
                int index = event.findPointerIndex(mActivePointerId);
                if (index >= 0) {
                    float dy = event.getY(index) + mRecyclerView.getScrollY() - startY;
                    if (Math.abs(dy) > mSlop) {
                        mSelected.itemView.setTranslationY(dy);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mSelected != null) {
                    RecoverAnimation back = new RecoverAnimation(mSelected);
                    mRecoverAnimations.add(back);
                    back.mValueAnimator.start();
                }
                mSelected = null;
                mActivePointerId = -1;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    /** Slides a released row back to its place. */
    public class RecoverAnimation extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        public final ValueAnimator mValueAnimator;
        public final RecyclerView.ViewHolder mViewHolder;
        private boolean cancelled;

        RecoverAnimation(RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
            mValueAnimator = ValueAnimator.ofFloat(holder.itemView.getTranslationY(), 0f);
            mValueAnimator.setDuration(200);
            mValueAnimator.addUpdateListener(this);
            mValueAnimator.addListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            mViewHolder.itemView.setTranslationY((Float) animator.getAnimatedValue());
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!cancelled && mRecoverAnimations.remove(this)) {
                mCallback.clearView(mRecyclerView, mViewHolder);
            }
        }
    }

    /** Starts dragging the row under a long press while {@code mShouldReactToLongPress} is set. */
    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean mShouldReactToLongPress = true;

        @Override
        public void onLongPress(MotionEvent event) {
            View row = mShouldReactToLongPress && mRecyclerView != null ? mRecyclerView.findChildViewUnder(event.getX(), event.getY()) : null;
            if (row == null) {
                return;
            }
            mSelected = mRecyclerView.getChildViewHolder(row);
            startY = event.getY() + mRecyclerView.getScrollY() - row.getTranslationY();
            for (RecoverAnimation back : new ArrayList<>(mRecoverAnimations)) {
                if (back.mViewHolder == mSelected) {
                    back.mValueAnimator.cancel();
                    mRecoverAnimations.remove(back);
                }
            }
        }
    }

    /** The part of a touch helper's callback the app's callback extends. */
    public abstract static class Callback {
        /** Undoes what a drag left on the row view once it is over. */
        public abstract void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }
}
