/*
 * A ViewPager whose two touch handlers return scrollable without calling the superclass, so swipes
 * never turn pages. With the default false, touches pass to child views; after setScrollable(true)
 * the pager takes and consumes them instead.
 */
package com.zentemex.sdk.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainPageView extends ViewPager {

	private boolean scrollable = false ;
	public MainPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MainPageView(Context context) {

		super(context);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable;
	}
	
	public void setScrollable(boolean scrollable){
		this.scrollable = scrollable ;
	}

}
