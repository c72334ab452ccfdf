/*
 * Fragment activity that reports resume and pause to Baidu StatService. When destroyed, it
 * notifies every OnDestroyListener in its synchronized list and then empties the list, so no
 * listener is called twice across destroys.
 */
package com.zalratec.finding.common.vm.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.zalratec.finding.common.listener.OnDestroyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MonitorFragmentActivity extends FragmentActivity {

	private List<OnDestroyListener> destroyListeners = Collections
			.synchronizedList(new ArrayList<OnDestroyListener>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners run after super.onDestroy, in list order; the clear afterwards drops the
		// references held by the activity.
		Iterator<OnDestroyListener> iterator = destroyListeners
				.iterator();
		while (iterator.hasNext())
			iterator.next().destroy();
		destroyListeners.clear();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
