/*
 * Compares Results by sortLetters, which must not be null. Equal letters return 0 before the
 * special cases, so two "@" entries or two "#" entries tie.
 */
package com.zalsatec.ykds.ctrl.ui.widget.sort;

import com.zalsatec.ykds.ctrl.model.Results;

import java.util.Comparator;

/**
 * 按首字母(sortLetters)排序: "@"(热门)在最前, "#"(其它)在最后, 其余按字母顺序
 */
public class PinyinComparator implements Comparator<Results> {

	public int compare(Results o1, Results o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		// '@' (code 64) already sorts before 'A', but '#' (code 35) would also sort first under
		// plain String order. That is why "#" is pushed last explicitly here and below.
		if (l1.equals("@") || l2.equals("#")) {
			return -1;
		}
		if (l1.equals("#") || l2.equals("@")) {
			return 1;
		}
		return l1.compareTo(l2);
	}
}
