/*
 * Loads the brand library as JSON text. It prefers a previously downloaded copy in app-private
 * storage and falls back to the bundled raw resource when that copy is missing or doesn't parse.
 * initAllConType parses the chosen text and keeps only entries whose drive code appears in
 * CtrlContants.ArrDriver.arrDriver. It then removes certain drive 0 and drive 3 entries, depending
 * on the IR capabilities reported by DeviceDriverManager. writeToAllConTypefig stores new text in
 * the same private file that the next load reads first.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备品牌信息工具类
 */
public class AllConTypeUtil {
	private String TAG = AllConTypeUtil.class.getSimpleName();
	protected DeviceDriverManager mManager;
	private Context ctx;
	/**
	 * Shared by the reader and the writer, so text written by writeToAllConTypefig is what the
	 * next load tries first.
	 */
	private static final String ALLCONFILE = "allcontype.txt";

	public AllConTypeUtil(Context ctx) {
		this.ctx = ctx;
		// Kept for isHaveIR and isUEIDevice, which decide in initAllConType whether the drive 0
		// entry is removed.
		mManager = DeviceDriverManager.instanceDriverManager(ctx);
	}

	public AllConType initAllConType() {
		// 初始化品牌库
		String allContypeConfig = getAllConType();
		Type type = new TypeToken<AllConType>() {
		}.getType();
		// Parsed again here because getAllConType returns only the text, not the object it built
		// while checking it.
		AllConType mAllConType = JsonUtil.parseObjecta(allContypeConfig, type);
		// 设置当前设备能够使用得驱动
		mAllConType = getCanAllConType(mAllConType);
		// 筛选品牌
		AllConType.Contype uei = null;
		AllConType.Contype yk = null;
		if (!Utility.isEmpty(mAllConType)) {

			int size = mAllConType.getResult().size();
			for (int i = 0; i < size; i++) {

				// A drive 0 entry is picked when the device has no IR, or has IR and is a UEI
				// device; on an IR device that isn't UEI it stays in the list. If several entries
				// match, only the last one seen is held in uei and removed.
				if (mAllConType.getResult().get(i).getDrive() == 0) {
					if (!mManager.isHaveIR()) {
						uei = mAllConType.getResult().get(i);
					} else {
						if (mManager.isUEIDevice()) {
							uei = mAllConType.getResult().get(i);
						}
					}
				}

				// A drive 3 entry is picked whatever the device; as with drive 0, only the last
				// match is removed.
				if (mAllConType.getResult().get(i).getDrive() == 3) {
					yk = mAllConType.getResult().get(i);
				}
			}

		}
		// Removal waits until after the loop so the list isn't shrunk while it is being indexed up
		// to the original size.
		if (!Utility.isEmpty(uei)) {
			mAllConType.getResult().remove(uei);
		}
		if (!Utility.isEmpty(yk)) {
			mAllConType.getResult().remove(yk);
		}

		return mAllConType;
	}

	/**
	 * 遍历当前品牌列表返回可以使用的驱动品牌库
	 */

	public AllConType getCanAllConType(AllConType mAllConType) {
		/** 所有品牌 **/
		List<AllConType.Contype> mContypes = null;
		/** 比较后可用的品牌 **/
		AllConType mContypeCan = null;

		if (!Utility.isEmpty(mAllConType)) {
			/** 当前的所有品牌列表 **/
			int size = mAllConType.getResult().size();
			/** 可用的品牌品牌列表 **/
			int length = CtrlContants.ArrDriver.arrDriver.length;
			// An entry is added once for each element of arrDriver equal to its drive, and the
			// source list order is kept.
			mContypes = new ArrayList<AllConType.Contype>();
			for (int i = 0; i < size; i++) {
				for (int k = 0; k < length; k++) {
					if (mAllConType.getResult().get(i).getDrive() == CtrlContants.ArrDriver.arrDriver[k]) {
						mContypes.add(mAllConType.getResult().get(i));
					}
				}
			}
			// When nothing matches, the unfiltered source object is returned rather than one with
			// an empty list.
			if (!Utility.isEmpty(mContypes)) {
				mContypeCan = new AllConType();
				mContypeCan.setVersion(mAllConType.getVersion());
				// Total is copied from the source, not recounted from the filtered list.
				mContypeCan.setTotal(mAllConType.getTotal());
				mContypeCan.setShopUrl(mAllConType.getShopUrl());
				mContypeCan.setResult(mContypes);
				return mContypeCan;
			} else {
				return mAllConType;
			}
		} else {
			return mAllConType;
		}
	}

	/**
	 * 获取所有品牌的配置内容
	 */
	private String getAllConType() {
		String strAllConType = readFromAllConTypeconfig();
		AllConType mAllConType = null;
		// This parse only checks that the downloaded text is usable; the object is discarded and
		// the text itself is returned.
		if (!Utility.isEmpty(strAllConType)) {
			try {
				Type type = new TypeToken<AllConType>() {
				}.getType();
				mAllConType = JsonUtil.parseObjecta(strAllConType, type);

			} catch (Exception e) {
				Logger.e(TAG, "e:" + e.getMessage());
			}

		}
		// A missing file (read returns an empty string), a parse exception, or an empty parse
		// result all lead to the bundled resource.
		if (Utility.isEmpty(strAllConType) || Utility.isEmpty(mAllConType)) {
			strAllConType = readAllConTypeConfig();
		}
		return strAllConType;
	}

	/**
	 * 已下载文件的本地读取
	 */

	private String readFromAllConTypeconfig() {
		FileInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			// Throws if the file hasn't been written yet; the catch logs it and the method returns
			// an empty string.
			inputStream = ctx.openFileInput(ALLCONFILE);
			outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			byte[] data = outputStream.toByteArray();
			// Decoded with the platform default charset, the same one getBytes uses in
			// writeToAllConTypefig.
			return new String(data);
		} catch (Exception e) {
			Logger.e(TAG, "red e:" + e);
			Logger.e(TAG, ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "error_reading_file")));
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				Logger.e(TAG, ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "error_reading_file")));
			}

		}
		return "";
	}

	/**
	 * 默认品牌库数据获取 拿到品牌库json数据
	 */
	public String readAllConTypeConfig() {
		// 读取文件
		StringBuffer txtContent = new StringBuffer();
		// 每次读取一定数量的字节数组
		byte[] b = new byte[1024 * 8];
		// 文件句柄
		InputStream in = null;
		// 输出流
		ByteArrayOutputStream out = null;
		try {
			in = ctx.getResources().openRawResource(R.raw.allcontype);
			// 创建输出流对象
			out = new ByteArrayOutputStream();
			int len;
			while ((len = in.read(b)) != -1) {
				// 输出流写入参数(全部写入)
				out.write(b, 0, len);
			}
			// append(out) goes through ByteArrayOutputStream.toString, so the default charset is
			// used. It runs only after the full read, so an I/O error leaves the result empty.
			txtContent.append(out);
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String s = txtContent.toString();
		// The whole library text is logged at error level under the tag driverParams.
		Logger.e("driverParams", "s:" + s);
		return txtContent.toString();
	}

	/**
	 * 品牌库配置写入本地
	 */
	public void writeToAllConTypefig(String content) {
		FileOutputStream outputStream = null;
		ByteArrayInputStream putStream = null;
		try {
			// MODE_PRIVATE replaces any existing contents instead of appending.
			outputStream = ctx.openFileOutput(ALLCONFILE, Context.MODE_PRIVATE);
			// A null content throws here, after the file has been opened; the catch logs it like
			// any write error.
			putStream = new ByteArrayInputStream(content.getBytes());
			byte[] buffer = new byte[1024];
			int len;
			while ((len = putStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (Exception e) {
			Logger.e(TAG, "write  e:" + e);
			Logger.e(TAG, ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "error_writing_file")));

		} finally {
			try {
				if (putStream != null) {
					putStream.close();
				}
				if (outputStream != null)
					outputStream.close();
			} catch (Exception exp) {
				Logger.e(TAG, "exp:" + exp.getMessage());
			}
		}
	}
}
