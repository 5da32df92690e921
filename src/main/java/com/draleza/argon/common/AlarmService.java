/*
 * Turns an alarm's start intent back into a notification: it reads the serialized "KEY_NOTIFY"
 * string, rebuilds a NotifyObject and hands it to NotifyUtil.ShowNotify. StartService starts it
 * from an activity, and onBind returns null, so the service is only started, never bound.
 */
package com.draleza.argon.common;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class AlarmService extends  Service {
	// service的开启
	public static void StartService(Activity activity) {
		// Any exception from startService is swallowed here, so the caller gets no sign of
		// failure.
		try {
			Intent service = new Intent(activity, AlarmService.class);
			activity.startService(service);
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("Notify", "AlarmService onCreate.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Notify", "AlarmService onDestroy.");
	}

	// 每当Intent被启动的时候执行
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can redeliver a null intent when it restarts the service, and then there is
		// nothing to show.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		NotifyObject obj = null;
		String bunStr =intent.getStringExtra("KEY_NOTIFY");
		if (bunStr == null || bunStr.trim().length() == 0){
			return super.onStartCommand(intent, flags, startId);
		}
		// Parse failures are only printed. This includes InvalidClassException from NotifyObject's
		// class check, which is an IOException.
		try {
			obj = NotifyObject.from(bunStr);
			NotifyUtil.ShowNotify(this, obj);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
}
