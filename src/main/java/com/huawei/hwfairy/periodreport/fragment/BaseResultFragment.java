/*
 * Reports visibility changes to subclasses through onFragmentVisibleChange: onViewCreated stores
 * the view and reports an initial visible state, and setUserVisibleHint reports later changes once
 * a view exists, sending false only after a true has been sent.
 */
package com.huawei.hwfairy.periodreport.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.huawei.hwfairy.view.base.BaseFragment;

/**
 * 懒加载
 */
public class BaseResultFragment extends BaseFragment
{
	private static final String TAG = "BaseResultFragment";

	protected View view;
	// Fragment是否启动
	private boolean isExist;

	// Fragment是否显示
	private boolean isShow;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Hints that arrive before onViewCreated are dropped here; onViewCreated reads
		// getUserVisibleHint itself instead.
		if (view == null)
		{
			return;
		}
		isExist = true;
		// 所以在view完成后，执行监听事件
		if (isVisibleToUser)
		{
			onFragmentVisibleChange(true);
			isShow = true;
		}
		else
		{
			if (isShow)
			{
				onFragmentVisibleChange(false);
				isShow = false;
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initVariable();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		// Skipped once a hint has arrived with the view in place, so the initial visible state is
		// not reported twice.
		if (!isExist && getUserVisibleHint())
		{
			onFragmentVisibleChange(true);
			isShow = true;
		}
	}

	private void initVariable()
	{
		isExist = false;
		isShow = false;
	}

	/**
	 * fragment展示状态更改监听事件
	 *
	 * @param isVisible true，则为可见，false为不可见
	 */
	protected void onFragmentVisibleChange(boolean isVisible)
	{

	}
}
