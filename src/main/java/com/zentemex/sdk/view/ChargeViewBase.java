/*
 * Base for charge views that holds an inflater and root view and requires onClick.
 */
package com.zentemex.sdk.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ChargeViewBase implements View.OnClickListener {

	protected LayoutInflater layoutInflater;
	protected View rootView;
}
