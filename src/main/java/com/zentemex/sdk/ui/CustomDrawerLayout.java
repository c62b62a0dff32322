/*
 * A DrawerLayout subclass whose onInterceptTouchEvent always returns false, so touch events pass
 * on to its children instead of being claimed in that method. It adds hit-testing that finds the
 * topmost child under a point. It also adds helpers that classify a child as content (no gravity)
 * or as a drawer (gravity that resolves to left or right).
 */
package com.zentemex.sdk.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class CustomDrawerLayout extends DrawerLayout {




    /**
     * Both shorter constructors chain to the three-argument one, passing null attrs and a zero
     * default style.
     */
    public CustomDrawerLayout(Context context) {
        this(context,null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 查找触摸点下最上层的子 View
     */
    @Nullable
    public View findTopChildUnder(int x, int y) {
        // Walks from the highest index down because later children are drawn on top. Bounds
        // include left and top but exclude right and bottom, so for a child spanning 0..100, x =
        // 100 misses it and the method returns null when no child matches.
        final int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);

            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
                    && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    boolean isContentView(View child) {
        // Assumes each child carries DrawerLayout.LayoutParams, which the cast requires.
        return ((LayoutParams) child.getLayoutParams()).gravity
                == Gravity.NO_GRAVITY;
    }

    boolean isDrawerView(View child) {
        final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        // Relative gravity is resolved against the child's layout direction, so START under
        // right-to-left becomes RIGHT and still counts as a drawer. A child with only vertical
        // gravity returns false.
        final int absGravity = GravityCompat.getAbsoluteGravity(gravity,
                ViewCompat.getLayoutDirection(child));
        return (absGravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super.onInterceptTouchEvent is never called, so DrawerLayout's own interception logic
        // does not run here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View touchingChildView = findTopChildUnder((int) ev.getX(), (int) ev.getY());
            if (touchingChildView != null && isContentView(touchingChildView)) {
                isDrawerOpen(Gravity.START);
            }
        }
        // 从不拦截触摸事件
        return  false;
    }
}
