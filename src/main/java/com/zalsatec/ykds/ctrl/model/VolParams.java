/*
 * Gson-exposed holder of a default volume and two model strings. With no @SerializedName, the JSON
 * keys are the field names defaultVol, modelContain and modelEquals. equals and hashCode compare
 * all three fields.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

public class VolParams {
	@Expose
	private int defaultVol;
	@Expose
	private String modelContain;
	@Expose
	private String modelEquals;
	public int getDefaultVol() {
		return defaultVol;
	}
	public void setDefaultVol(int defaultVol) {
		this.defaultVol = defaultVol;
	}
	public String getModelContain() {
		return modelContain;
	}
	public void setModelContain(String modelContain) {
		this.modelContain = modelContain;
	}
	public String getModelEquals() {
		return modelEquals;
	}
	public void setModelEquals(String modelEquals) {
		this.modelEquals = modelEquals;
	}
	@Override
	public String toString() {
		return "VolParams [defaultVol=" + defaultVol + ", modelContain="
				+ modelContain + ", modelEquals=" + modelEquals + "]";
	}
	/**
	 * Example: defaultVol 10 with both strings null gives 31 * 1 + 10 = 41, then 41 * 31 = 1271,
	 * then 1271 * 31 = 39401.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + defaultVol;
		result = prime * result + ((modelContain == null) ? 0 : modelContain.hashCode());
		result = prime * result + ((modelEquals == null) ? 0 : modelEquals.hashCode());
		return result;
	}
	/**
	 * Both string fields must match under the null-safe pattern, so null and "" count as
	 * different, and defaultVol must be identical.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		VolParams other = (VolParams) obj;
		if (defaultVol != other.defaultVol) {
			return false;
		}
		if (modelContain == null) {
			if (other.modelContain != null) {
				return false;
			}
		} else if (!modelContain.equals(other.modelContain)) {
			return false;
		}
		if (modelEquals == null) {
			if (other.modelEquals != null) {
				return false;
			}
		} else if (!modelEquals.equals(other.modelEquals)) {
			return false;
		}
		return true;
	}

	
	
	
}
