/*
 * Detects a flip gesture from the accelerometer: turning the phone face down and then face up
 * again fires the registered OnShakeListener. newInstance keeps one shared object and stores the
 * Context it was first given, start lazily obtains the SensorManager and accelerometer and
 * registers for events, and stop unregisters. onSensorChanged coordinates the gesture through the
 * isDown and isShow flags, which delayed Handler tasks clear again.
 */
package com.galrolio.sdk.overseas.floatwidget.iapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

@SuppressLint("NewApi")
public class ShakeListener implements SensorEventListener {
	// 速度阈值，当摇晃速度达到这值后产生作用
	private static final int SPEED_SHRESHOLD = 1500;
	// 两次检测的时间间隔
	private static final int UPTATE_INTERVAL_TIME = 200;
	// 传感器管理器
	private SensorManager sensorManager;
	// 传感器
	private Sensor sensor;
	// 重力感应监听器
	private OnShakeListener onShakeListener;
	//上下文
	private static Context context;
	public static ShakeListener instance;
	private boolean isDown = false;
	// 手机上一个位置时重力感应坐标
	private float lastX;
	private float lastY;
	private float lastZ;
	// 上次检测时间
	private long lastUpdateTime;
	private boolean isShow = false;

	// 获取单例
	public static ShakeListener newInstance(Context context) {
		// The Context is stored only when the instance is first created; later calls return the
		// existing instance and ignore their argument.
		if (instance == null) {
			instance = new ShakeListener();
			ShakeListener.context = context;
			return instance;
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public void start() {
		if (sensorManager == null) {
			// 获得传感器管理器
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
		// Both lookups are cached, so calling start again only registers the listener again.
		if (sensorManager != null && sensor == null) {
			// 获得重力传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// 注册
		if (sensor != null) {
			// On a device without an accelerometer nothing is registered and no shake callbacks
			// ever arrive.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@SuppressLint("NewApi")
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	// 手机先朝下再翻回朝上时触发摇一摇回调
	@Override
	@SuppressLint("NewApi")
	public void onSensorChanged(SensorEvent event) {
		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// A z reading below -7 m/s² means gravity points out of the back of the screen, so the
		// phone is lying face down.
		if (z < -7.0f) {
			if (!isDown && !isShow){
				isDown = true;
				// The face-down state lasts 1.5 s; the phone must be turned face up within that
				// window to count as a gesture.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isDown = false;
					}
				}, 1500);
			}
			
		} else if (z > 7.0f) {
			// A face-up reading fires only after a face-down one, and isShow then blocks further
			// triggers for 1 s.
			if (isDown && !isShow){
				isShow = true;
				isDown = false;
				onShakeListener.onShake();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isShow = false;
					}
				}, 1000);
			}
			
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
	}

	public interface OnShakeListener {
		public void onShake();
	}
}
