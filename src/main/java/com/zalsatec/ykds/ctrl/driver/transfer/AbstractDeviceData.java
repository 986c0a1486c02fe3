/*
 * Base for device-data sources that load brands and remote models, send test infrared keys and
 * save a chosen remote. It holds the selection state that callers and subclasses share: the loaded
 * brand list, the loaded models in brc, the chosen model position in groupIndex and the radixMinus
 * toggle. filledData tags each brand with a sort letter and orders the list with "@" names first,
 * names starting with a letter next and all others last.
 */
package com.zalsatec.ykds.ctrl.driver.transfer;

import android.content.Context;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.ui.widget.sort.CharacterParser;
import com.zalsatec.ykds.ctrl.ui.widget.sort.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractDeviceData {
	protected Context ctx;
	/** 品牌 */
	protected Brandname brandName;
	/** 型号 */
	public BrandnameRemoteControl brc;
	/**
	 * The subclass shown returns TYPE_CALVIRIO from getCurrentType. Both are plain mutable
	 * instance fields, not constants.
	 */
	public int TYPE_UEI = 1;
	public int TYPE_CALVIRIO = 0;
	protected PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/** 型号的索引 */
	public int groupIndex = 0;
	/** 按键type索引 */
	public int keyIndex = -1;

	/**
	 * In the subclass shown this flips on each string-key test send. While it is true, the "_r"
	 * variant of the key is tried first.
	 */
	public boolean radixMinus = false;

	public AbstractDeviceData(Context ctx) {
		this.ctx = ctx;
		pinyinComparator = new PinyinComparator();
		characterParser = new CharacterParser();
	}

	/**
	 * Gives each entry a sort letter from the first letter of its name's pinyin and returns a new
	 * list sorted by pinyin, with "@" first and "#" last. The entries themselves are changed in
	 * place, not copied.
	 */
	public List<Results> filledData(List<Results> listResult) {
		List<Results> mSortList = new ArrayList<Results>();
		for (int i = 0; i < listResult.size(); i++) {
			Results sortModel = listResult.get(i);
			String pinyin = characterParser.getSelling(sortModel.getName());
			// Only the first pinyin character decides the group, so the pinyin must have at least
			// one character or substring throws.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else if (sortString.equals("@")) {
				sortModel.setSortLetters("@");
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}

		// Sorts by group rank first, then by the full uppercase pinyin. For example "@Sony" has
		// rank 0 and comes before "Apple" with rank 1, while "3M" has rank 2 and goes last. The
		// pinyin is recomputed on every comparison.
		Collections.sort(mSortList, new Comparator<Results>() {
			public int compare(Results lhs, Results rhs) {
				String l = characterParser.getSelling(lhs.getName()).toUpperCase();
				String r = characterParser.getSelling(rhs.getName()).toUpperCase();
				int diff = groupRank(l) - groupRank(r);
				return diff != 0 ? diff : l.compareTo(r);
			}
		});
		return mSortList;
	}

	/**
	 * Maps the first character to 0 for '@', 1 for A to Z and 2 for anything else. The comparator
	 * passes in pinyin that is already uppercase.
	 */
	private static int groupRank(String pinyin) {
		String first = pinyin.substring(0, 1);
		if (first.equals("@")) {
			return 0;
		}
		return first.matches("[A-Z]") ? 1 : 2;
	}

	public abstract List<String> getDeviceTypes();

	public abstract Brandname getDeviceBrands(int object);

	/**
	 * Default for sources without an index list. It returns null rather than an empty array.
	 */
	public String[] getDeviceIndex() {
		return null;
	}

	public abstract BrandnameRemoteControl getDeviceResults(int typeIndex, Object object);

	public abstract RemoteControl initDevice(String localRcId, String deviceId);

	public abstract void testLearnedCMD();

	/**
	 * By default -1 means no position was found.
	 */
	public int getIndexByDeviceName(int localId) {
		return -1;
	}

	public abstract RemoteControl insertOrUpdateDevice(String typeId, int braindIndex, String rcName, Handler mhandler);

	public abstract RemoteControl insertOrUpdateDevice(String typeId, OSMResult osmRemote, String rcName, Handler mhandler);

	public void changeCodeIndex(int position) {
	}

	public abstract String getCurrDeviceName();

	public abstract int getCurrentType();

	public abstract boolean isOSMMode(int index);

	public abstract void testSaveData(String key, String deviceId);

	public abstract void sendTestIRData(int type, Object object, String key);

	public abstract void sendTestIRData(int type, Object rc, int keyindex);
}
