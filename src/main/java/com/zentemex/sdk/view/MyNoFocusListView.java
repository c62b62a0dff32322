/*
 * A ListView whose touch interception also needs a gesture detector's agreement.
 */
package com.zentemex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {
 
	
	private GestureDetector gestureDetector;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of &&, the detector sees only events ListView would intercept, and interception
		// needs both to return true.
		return super.onInterceptTouchEvent(ev) &&gestureDetector.onTouchEvent(ev);
		
	}

	public MyNoFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
	}
}
