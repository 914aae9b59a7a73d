/*
 * Inflates the subclass layout once in onCreate, calls init, and returns that same view from every
 * onCreateView. Because the view outlives each view cycle, onDestroyView detaches it from its
 * parent so it can be attached again.
 */
package com.galnorix.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected View contentView;

	public abstract int getMainLayout();

	public abstract void init();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getActivity().getLayoutInflater().inflate(
				getMainLayout(), null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable android.os.Bundle savedInstanceState) {
		return contentView;
	}

	/**
	 * Searches within contentView only, so it works in init before the fragment's view is attached
	 * to anything.
	 */
	protected <T extends View> T getViewById(int pId) {
		return (T) contentView.findViewById(pId);
	}

	protected <T extends View> T getViewById(View pView, int pId) {
		return (T) pView.findViewById(pId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A View can have only one parent. Without this removal, attaching the view again on the
		// next onCreateView would throw IllegalStateException.
		ViewGroup mGroup = (ViewGroup) contentView.getParent();
		if (mGroup != null) {
			mGroup.removeAllViewsInLayout();
		}
	}
}
