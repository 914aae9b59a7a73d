// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): start() delivers one fix on the
// main thread after about 1 s; its city is the Java system property "location.city" (null when unset).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final long FIX_DELAY_MS = 1000;

	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(System.getProperty("location.city"));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.removeCallbacks(fix);
		handler.postDelayed(fix, FIX_DELAY_MS);
	}

	public void stop() {
		handler.removeCallbacks(fix);
	}
}
