/*
 * Activity base that shows one view at a time from a stack. Pushing a view makes it the content,
 * popping returns to the view below, and the activity finishes once the stack is empty.
 */
package com.zentemex.sdk.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

/**
 * SDK 界面的基类。可以把 view 压入栈中作为界面内容显示，出栈后显示下面的一个。
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The top entry is the view that push or pop last set as content.
     */
    private final Stack<View> viewStack = new Stack<View>();

    public void pushView2Stack(View view) {
        viewStack.push(view);
        setContentView(view);
    }

    /**
     * 栈中只剩一个 view 时出栈即关闭界面
     */
    public void popViewFromStack() {
        if (!viewStack.isEmpty()) {
            viewStack.pop();
        }
        // Example: push A, then push B; the first pop shows A, and the second pop empties the
        // stack and finishes. A pop on an already empty stack also finishes.
        if (viewStack.isEmpty()) {
            finish();
        } else {
            setContentView(viewStack.peek());
        }
    }

    public boolean isTop() {
        return viewStack.size() == 1;
    }
}
