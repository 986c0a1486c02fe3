/*
 * Builds every page of a tab pager once, in the constructor, from a switch value and optional
 * data. mTagInfos and mFragments stay index-aligned, so tag i supplies the title and id of
 * fragment i. getItem returns the prebuilt fragment instead of creating a new one. updateData
 * passes new interactive data to the existing InteractiveFrament pages. getTagInfo and
 * getFragments expose the live lists.
 */
package com.branovia.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.branovia.live.Contants;
import com.branovia.live.R;
import com.branovia.live.entities.Guessing;
import com.branovia.live.entities.TagInfo;
import com.branovia.live.fragment.HomeFragment;
import com.branovia.live.fragment.HomeStyleFragment;
import com.branovia.live.fragment.InteractiveFrament;
import com.branovia.live.fragment.TabChannelFragment;
import com.branovia.live.fragment.TabCollectFragment;
import com.branovia.live.fragment.TabHotProgramaFragment;
import com.branovia.live.fragment.TabInteractiveFragment;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 各 Tab 页的分页适配器：按开关值与数据生成每页的 Fragment，页标题取自栏目名称。
 * <ul>
 * <li>2 (PLAY_SWITCH)：带栏目时每个栏目一页正在播放（HomeStyleFragment）；不带栏目时为频道列表
 * （HomeFragment）：我的（-1）、最近（0）、本地的全部频道（3，以地区命名）；</li>
 * <li>4 带栏目 (HOTPROGRAMA_SWITCH_OFF)：每个栏目一页正在播放；4 不带栏目 (COLLECT_SWITCH)：我的频道一页；</li>
 * <li>8 (HOTPROGRAMA_SWITCH_ON)：不分栏目的正在播放一页；</li>
 * <li>16 (INTERACTIVE_SWITCH_OFF)：互动列表一页，数据为 List&lt;Guessing&gt;。</li>
 * </ul>
 * 所有页在构造时生成，getFragments 返回它们。
 */
public class TabFragmentStatePagerViewAdapter extends FragmentStatePagerAdapter {

	/** 我的（收藏）频道的栏目号 */
	private static final int TAG_LOVE = -1;
	/** 最近观看的栏目号 */
	private static final int TAG_RECENT = 0;
	/** 本地（地区内全部频道）栏目号 */
	private static final int TAG_LOCAL = 3;

	/**
	 * Replaced outright in some branches and appended to in others; its size always matches
	 * mFragments after construction.
	 */
	private List<TagInfo> mTagInfos = new ArrayList<TagInfo>();

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public TabFragmentStatePagerViewAdapter(Context context, FragmentManager fm, int switchType) {
		this(context, fm, switchType, null);
	}

	/**
	 * @param data 栏目 List&lt;TagInfo&gt;，开关 16 时为 List&lt;Guessing&gt;，可为 null
	 */
	@SuppressWarnings("unchecked")
	public TabFragmentStatePagerViewAdapter(Context context, FragmentManager fm, int switchType, List<?> data) {
		super(fm);
		// The order of checks matters. 16 and 8 are tested before the data, so data is ignored for
		// 8 and read as Guessing items for 16. Non-empty data with any other switch value,
		// including an unknown one, gives play pages.
		if (switchType == TabInteractiveFragment.INTERACTIVE_SWITCH_OFF) {
			TagInfo tagInfo = new TagInfo(0, context.getString(R.string.interact));
			mTagInfos.add(tagInfo);
			mFragments.add(InteractiveFrament.newInstance(tagInfo, (List<Guessing>) data));
		} else if (switchType == TabHotProgramaFragment.HOTPROGRAMA_SWITCH_ON) {
			mTagInfos = getEmptyTagInfo();
			addPlayPages();
		} else if (!Utility.isEmpty(data)) {
			// 2 与 4 带栏目：每个栏目一页正在播放
			mTagInfos = new ArrayList<TagInfo>((List<TagInfo>) data);
			addPlayPages();
		} else if (switchType == TabCollectFragment.COLLECT_SWITCH) {
			mTagInfos.add(new TagInfo(TAG_LOVE, context.getString(R.string.app_select)));
			addChannelPages();
		} else if (switchType == TabChannelFragment.PLAY_SWITCH) {
			if (Contants.APP_VERSION == 20 && Contants.MENULIMIT <= 0) {
				// 版本 20 的 MENULIMIT 不大于 0 时不分栏目（TabChannelFragment 隐藏标签栏），频道只有一页
				mTagInfos = getEmptyTagInfo();
			} else {
				mTagInfos.add(new TagInfo(TAG_LOVE, context.getString(R.string.app_select)));
				mTagInfos.add(new TagInfo(TAG_RECENT, "最近"));
				mTagInfos.add(new TagInfo(TAG_LOCAL, Utility.getLocalAreaName(context)));
			}
			addChannelPages();
		}
	}

	/** 每个栏目一页正在播放的节目 */
	private void addPlayPages() {
		// One play page per tag, in tag order.
		for (TagInfo tagInfo : mTagInfos) {
			mFragments.add(HomeStyleFragment.newInstance(tagInfo));
		}
	}

	/** 每个栏目一页频道列表 */
	private void addChannelPages() {
		for (TagInfo tagInfo : mTagInfos) {
			mFragments.add(HomeFragment.newInstance(tagInfo));
		}
	}

	/**
	 * 不分栏目时使用的栏目表：只有一个没有名称的栏目
	 */
	public static List<TagInfo> getEmptyTagInfo() {
		List<TagInfo> tagInfos = new ArrayList<TagInfo>();
		// A single tag with id 0 and an empty title.
		tagInfos.add(new TagInfo(0, ""));
		return tagInfos;
	}

	/**
	 * 开关 16 时把新的互动数据交给互动页
	 */
	public void updateData(int switchType, List<Guessing> guessings) {
		// Other switch values are ignored. Every InteractiveFrament in the list receives the same
		// data.
		if (switchType == TabInteractiveFragment.INTERACTIVE_SWITCH_OFF) {
			for (Fragment fragment : mFragments) {
				if (fragment instanceof InteractiveFrament) {
					((InteractiveFrament) fragment).updateData(guessings);
				}
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The same prebuilt instance is returned each time this position is asked for.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes mTagInfos by the pager position, which is valid because both lists have the same
		// length in every branch.
		return mTagInfos.get(position).getName();
	}

	public void setPageTitle(int position, String title) {
		// Renames the TagInfo object in place; the title list is not rebuilt.
		mTagInfos.get(position).setName(title);
	}

	public int getPageTagId(int position) {
		return mTagInfos.get(position).getId();
	}

	/**
	 * Returns the live list, not a copy, so changes by the caller affect titles and ids.
	 */
	public List<TagInfo> getTagInfo() {
		return mTagInfos;
	}

	public List<Fragment> getFragments() {
		return mFragments;
	}
}
