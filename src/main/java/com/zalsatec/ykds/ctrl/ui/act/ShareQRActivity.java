/*
 * Shows the current remote control's name, a type label with an icon, and a QR code of a share
 * address built from its codeset and name. onCreate loads the remote control for the stored device
 * id through BusinessRemoteControl, then looks up the views, then fills them. setData needs both
 * currRemoteCtrl and the views, so that order matters. The type label and icon come from two
 * string arrays of "id,name" entries, and createQRImage turns the address into a bitmap. The share
 * button's click handler has no branches.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.branovia.live.R;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class ShareQRActivity extends RotationFragmentActivity implements View.OnClickListener {

	protected String TAG = ShareQRActivity.class.getSimpleName();
	private RemoteControl currRemoteCtrl;
	private TextView tvDeviceName,tvDeviceType;
	private ImageView ivqr;
	private Button shareBtn;
	private BusinessRemoteControl mBusinessRemoteControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yk_ctrl_share_qr);
		getRemoteControl();
		initView();
		setData();
		shareBtn.setOnClickListener(this);
	}
	/**
	 * Returns an empty string when the remote control is empty; createQRImage then returns null,
	 * and the image view gets no bitmap.
	 */
	private String getUrl(RemoteControl mRemoteControl) {

		String url = "";

		if (!Utility.isEmpty(mRemoteControl)) {
			// The codeset and the name are appended as path segments without encoding.
			url = "http://yaokantv.com/irs/" + mRemoteControl.getCodeset() + "/" + mRemoteControl.getRcName();
		}
		return url;
	}
	private void getRemoteControl() {
		String deviceId = YKanDataUtils.getdeviceId(this);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		
		Logger.e(TAG, "currRemoteCtrl:" + currRemoteCtrl);
	}
	private void setData() {
		// currRemoteCtrl is dereferenced before any check, so getRemoteControl must have found a
		// record.
		tvDeviceName.setText(currRemoteCtrl.getRcName());
		String chType = getTypeCHName(currRemoteCtrl);
		String enType = getTypeENName(currRemoteCtrl);
		try {
			tvDeviceType.setText(chType);
			// The icon drawable is looked up by name; for example, enType "tv" gives
			// "yk_ctrl_d_tv". A failed lookup is caught below and leaves the label without an
			// icon.
			tvDeviceType.setCompoundDrawablesWithIntrinsicBounds(0, ResourceManager.getIdByName(getApplicationContext(), ResourceManager.drawable, "yk_ctrl_d_" + enType), 0, 0);
		
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		
		String url = getUrl(currRemoteCtrl);
		// A 300 by 300 pixel code, drawn pixel for pixel by createQRImage.
		Bitmap bp = createQRImage(url,300,300);
		ivqr.setImageBitmap(bp);
	}
	private void initView() {
		tvDeviceType = (TextView) findViewById(R.id.tv_device_type);
		tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
		ivqr = (ImageView) findViewById(R.id.ivqr);
		shareBtn = (Button) findViewById(R.id.share_btn);
	}
	/**
	 * This reads the yk_ctrl_type array and returns the part after the comma of the first entry
	 * that starts with the type id, or "tv" if no entry matches.
	 */
	private String getTypeENName(RemoteControl mRemoteControl) {
		String typeId = mRemoteControl.getRcSBType();
		String type = "tv";
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.yk_ctrl_type));
		
		Logger.e(TAG, "en:"+ arrayDeviceType);
		Logger.e(TAG, "en:size:"+ arrayDeviceType.size());
		Logger.e(TAG, "typeId:" + typeId);
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(typeId)) {
				type = arrayDeviceType.get(i).split(",")[1];
				Logger.e(TAG, "type:" + type);
				break;
			}
		}
		Logger.e(TAG, "type:" + type);
		return type;
	}
	/**
	 * This works like getTypeENName, but it reads the yk_ctrl_device_type array for the label
	 * text, and it also falls back to "tv".
	 */
	private String getTypeCHName(RemoteControl mRemoteControl) {
		String typeId = mRemoteControl.getRcSBType();
		String type = "tv";
		List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.yk_ctrl_device_type));
		
		Logger.e(TAG, "ch:"+ arrayDeviceType);
		Logger.e(TAG, "ch:size:"+ arrayDeviceType.size());
		Logger.e(TAG, "typeId:" + typeId);
		for (int i = 0; i < arrayDeviceType.size(); i++) {
			if (arrayDeviceType.get(i).startsWith(typeId)) {
				type = arrayDeviceType.get(i).split(",")[1];
				break;
			}
		}
		Logger.e(TAG, "type:" + type);
		return type;
	}
	
	public void clickLeft(View view){
		onBackPressed();
	}
	/**
	 * 根據內容來生成二維碼，
	 * @param url
	 * @return
	 */
	public Bitmap createQRImage(String url, final int widthPix, final int heightPix) {
        try {
        	Bitmap bitmap = null;
            //判斷URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII names in the URL be encoded.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //圖像數據轉換，使用了矩陣轉換
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            // One int per pixel; for 300 by 300, that is 90000 entries.
            int[] pixels = new int[widthPix * heightPix];
            //下面這裡按照二維碼的算法，逐個生成二維碼的圖片，
            //兩個for循環是圖片橫向遍歷的結果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //生成二維碼圖片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
             bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // It returns null when encoding throws WriterException.
        return null;
    } 
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	

}
