/*
 * Checks BaseActivity's view stack. With two views pushed, the activity is not at its top view.
 * One pop puts the first view back as the content view's child and makes it the top, and a pop
 * from there finishes the activity.
 */
package com.zentemex.sdk.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void popGoesBackToViewBelowThenCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View first = new View(activity);
        View second = new View(activity);
        activity.pushView2Stack(first);
        activity.pushView2Stack(second);
        assertFalse(activity.isTop());
        activity.popViewFromStack();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(first, content.getChildAt(0));
        assertTrue(activity.isTop());
        activity.popViewFromStack();
        assertTrue(activity.isFinishing());
    }
}
