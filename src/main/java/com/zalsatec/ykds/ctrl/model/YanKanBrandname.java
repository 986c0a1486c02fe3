/*
 * Holds one brand search response as Gson maps it: the brand count comes under JSON key "sm" and
 * the brand records, as RemoteControl objects, under "rs". Equality and hashing both use the two
 * fields.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 品牌检索相应信息
 */
public class YanKanBrandname {
	// 品牌总数
	@Expose
	@SerializedName("sm")
	private int total;
	// 品牌记录
	@Expose
	@SerializedName("rs")
	private List<RemoteControl> brandnames;
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<RemoteControl> getBrandnames() {
		return brandnames;
	}

	public void setBrandnames(List<RemoteControl> brandnames) {
		this.brandnames = brandnames;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list hashes as 0, so a response with no list and a total of 0 gives 31 * (31 * 1
		// + 0) + 0 = 961.
		result = prime * result
				+ ((brandnames == null) ? 0 : brandnames.hashCode());
		result = prime * result + total;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		YanKanBrandname other = (YanKanBrandname) obj;
		// Two null lists count as equal; otherwise List.equals compares element by element, so the
		// same brands in a different order make the objects unequal.
		if (brandnames == null) {
			if (other.brandnames != null)
				return false;
		} else if (!brandnames.equals(other.brandnames))
			return false;
		if (total != other.total)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "YanKanBrandname [total=" + total + ", brandnames=" + brandnames
				+ "]";
	}
}
