/*
 * Forwards gestures from a GestureDetector to a HorizontalListView. Down and fling events go to
 * the view's own handlers, and scrolls add to its scrollX field. A confirmed single tap is
 * hit-tested against the visible children to fire the item click and item selection listeners.
 */
package com.cytavo.toastcorp.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView view) {

        listView = view;

    }

    @Override

    public boolean onDown(MotionEvent motionEvent) {

        return listView.onDown(motionEvent);

    }

    @Override

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1,

                           float velocityX, float velocityY) {

        return listView.onFling(motionEvent, motionEvent1, velocityX, velocityY);

    }

    @Override

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1,

                            float distanceX, float distanceY) {

        // scrollX is changed under the list view's lock, the same lock the data observer holds for
        // needsReset. The cast drops the fraction, so a 3.7 px scroll adds 3.
        synchronized (listView) {

            listView.scrollX += (int) distanceX;

        }

        listView.requestLayout();

        return true;

    }

    @Override

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

        Rect childRect = new Rect();

        for (int childNum = 0; childNum < listView.getChildCount(); childNum++) {

            View child = listView.getChildAt(childNum);

            int left = child.getLeft();

            int right = child.getRight();

            int top = child.getTop();

            int bottom = child.getBottom();

            childRect.set(left, top, right, bottom);

            // Child bounds are in the list view's coordinates, the same as the event's x and y.
            // The first child containing the point wins, and the loop then stops.
            if (childRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {

                if (listView.onItemClickListener != null) {

                    // The adapter position is leftIndex + 1 + childNum: with leftIndex 4, tapping
                    // the third child (childNum 2) reports position 7 to both listeners.
                    listView.onItemClickListener.onItemClick(listView, child,

                            listView.leftIndex + 1 + childNum, listView.adapter

                                    .getItemId(listView.leftIndex + 1 + childNum));

                }

                if (listView.onItemSelectedListener != null) {

                    listView.onItemSelectedListener.onItemSelected(listView, child,

                            listView.leftIndex + 1 + childNum, listView.adapter

                                    .getItemId(listView.leftIndex + 1 + childNum));

                }

                break;

            }

        }

        return true;

    }

}
