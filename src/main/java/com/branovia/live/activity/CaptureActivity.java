/*
 * Reads a QR code with the camera. The camera opens once the preview surface exists, and each
 * preview frame is passed to onPreviewFrame. The first frame that decodes sets RESULT_OK with the
 * text under "result" and finishes the page. The camera is released on pause or when the surface
 * is destroyed.
 */
package com.branovia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.branovia.live.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 扫描二维码：相机预览的每一帧用 ZXing 解码，解出的文字以 extra "result" 返回。
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = CaptureActivity.class.getSimpleName();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Any failure to open or start the camera is logged and ends the page without setting a
		// result.
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Logger.e(TAG, "camera:" + e.getMessage());
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		// Clearing the preview callback before stopping keeps further frames from arriving.
		// Setting camera to null makes the second call, from onPause and then surfaceDestroyed, do
		// nothing.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The width and height come from the current preview size on every frame.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		}
	}

	/**
	 * 解码一帧 YUV 预览图，没有二维码时返回 null
	 */
	static String decode(byte[] yuv, int width, int height) {
		try {
			// The luminance source covers the whole frame from offset (0, 0) with no mirroring;
			// HybridBinarizer and QRCodeReader then search it for a QR code.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false)))).getText();
		} catch (ReaderException e) {
			// A frame with no readable code returns null, so the caller just waits for the next
			// frame.
			return null;
		}
	}
}
