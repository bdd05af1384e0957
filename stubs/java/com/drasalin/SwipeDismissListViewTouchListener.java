package com.drasalin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for outside code (a swipe-to-dismiss helper that no package registry serves), written
 * from this app's callers. Set as the ListView's OnTouchListener: a row dragged sideways follows
 * the finger; released more than half the list's width away, and if canDismiss allows it,
 * onDismiss gets that one position. The row is always put back in place; the callers decide what
 * to remove. Swipes are ignored while the list scrolls (makeScrollListener).
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private ListView mListView;
    private DismissCallbacks mCallbacks;
    private int mSlop;
    private boolean mPaused;
    private boolean mSwiping;
    private float mDownX, mDownY;
    private int mDownPosition = ListView.INVALID_POSITION;
    private View mDownView;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        mListView = listView;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                if (mPaused) {
                    return false;
                }
                mDownX = event.getX();
                mDownY = event.getY();
                mDownPosition = mListView.pointToPosition((int) mDownX, (int) mDownY);
                if (mDownPosition != ListView.INVALID_POSITION && mCallbacks.canDismiss(mDownPosition)) {
                    mDownView = mListView.getChildAt(mDownPosition - mListView.getFirstVisiblePosition());
                } else {
                    mDownPosition = ListView.INVALID_POSITION;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (mDownView == null || mPaused) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                if (!mSwiping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    mSwiping = true;
                    // The list stops its own click, long press and scroll for this gesture.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(dx);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                boolean swiped = mSwiping;
                int position = mDownPosition;
                boolean dismiss = swiped && Math.abs(event.getX() - mDownX) > mListView.getWidth() / 2;
                reset();
                if (dismiss) {
                    mCallbacks.onDismiss(mListView, new int[] { position });
                }
                return swiped;

            case MotionEvent.ACTION_CANCEL:
                reset();
                return false;
        }
        return false;
    }

    private void reset() {
        if (mDownView != null) {
            mDownView.setTranslationX(0);
        }
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSwiping = false;
    }
}
