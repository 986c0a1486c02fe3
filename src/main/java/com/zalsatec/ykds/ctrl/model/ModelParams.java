/*
 * Carries one module entry as Gson reads it. Each field is bound by @SerializedName to a
 * snake_case JSON key and marked @Expose, so a Gson instance that skips unannotated fields still
 * reads and writes all eleven of them. Accessors store and return values unchanged. equals,
 * hashCode and toString all walk the same eleven fields, so instances can be used as HashMap keys
 * or set members and compared after a round trip through JSON.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelParams {

	/**
	 * 本地
	 */
	public static final int TYPE_LOCAL = 1;
	
	/**
	 * 链接
	 */
	public static final int TYPE_LINK = 2;
	
	/**
	 * 内容
	 */
	public static final int TYPE_CONTENT = 3;
	
	
	@Expose
	@SerializedName("standardModel")
	private String standardModel;
	
	@Expose
	@SerializedName("mod_id")
	private int mod_id;
	
	@Expose
	@SerializedName("app_id")
	private String app_id;
	
	@Expose
	@SerializedName("enter_id")
	private String enter_id;
	
	@Expose
	@SerializedName("mod_name")
	private String mod_name;
	
	/**
	 * Stored as a plain int with no check against TYPE_LOCAL, TYPE_LINK or TYPE_CONTENT, so a
	 * value such as 0 or 4 from JSON is kept as given.
	 */
	@Expose
	@SerializedName("mod_type")
	private int mod_type;
	
	@Expose
	@SerializedName("mod_content")
	private String mod_content;
	
	@Expose
	@SerializedName("mod_link")
	private String mod_link;
	
	@Expose
	@SerializedName("mod_order")
	private int mod_order;
	
	@Expose
	@SerializedName("mod_pic")
	private String mod_pic;
	
	@Expose
	@SerializedName("mod_pic_selected")
	private String mod_pic_selected;




	/**
	 * Accessors do no validation: setters accept null and any int. Every field feeds hashCode, so
	 * changing one after the object is put in a HashMap or HashSet leaves it stored under its old
	 * hash, and lookups no longer find it.
	 */
	public String getMod_pic_selected() {
		return mod_pic_selected;
	}

	public void setMod_pic_selected(String mod_pic_selected) {
		this.mod_pic_selected = mod_pic_selected;
	}

	public int getMod_id() {
		return mod_id;
	}

	public void setMod_id(int mod_id) {
		this.mod_id = mod_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getEnter_id() {
		return enter_id;
	}

	public void setEnter_id(String enter_id) {
		this.enter_id = enter_id;
	}

	public String getMod_name() {
		return mod_name;
	}

	public void setMod_name(String mod_name) {
		this.mod_name = mod_name;
	}

	public int getMod_type() {
		return mod_type;
	}

	public void setMod_type(int mod_type) {
		this.mod_type = mod_type;
	}

	public String getMod_content() {
		return mod_content;
	}

	public void setMod_content(String mod_content) {
		this.mod_content = mod_content;
	}

	public String getMod_link() {
		return mod_link;
	}

	public void setMod_link(String mod_link) {
		this.mod_link = mod_link;
	}

	public int getMod_order() {
		return mod_order;
	}

	public void setMod_order(int mod_order) {
		this.mod_order = mod_order;
	}

	public String getMod_pic() {
		return mod_pic;
	}

	public void setMod_pic(String mod_pic) {
		this.mod_pic = mod_pic;
	}

	public String getStandardModel() {
		return standardModel;
	}

	public void setStandardModel(String standardModel) {
		this.standardModel = standardModel;
	}



	/**
	 * Combines the same eleven fields that equals compares, so equal objects always hash alike.
	 * Null strings contribute 0, and int overflow simply wraps. Each field is folded in by result
	 * = 31 * result + part. Four fields follow mod_order, so two objects that differ only by 1 in
	 * mod_order differ by 31^4 = 923521 in the result.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((app_id == null) ? 0 : app_id.hashCode());
		result = prime * result + ((enter_id == null) ? 0 : enter_id.hashCode());
		result = prime * result + ((mod_content == null) ? 0 : mod_content.hashCode());
		result = prime * result + mod_id;
		result = prime * result + ((mod_link == null) ? 0 : mod_link.hashCode());
		result = prime * result + ((mod_name == null) ? 0 : mod_name.hashCode());
		result = prime * result + mod_order;
		result = prime * result + ((mod_pic == null) ? 0 : mod_pic.hashCode());
		result = prime * result + ((mod_pic_selected == null) ? 0 : mod_pic_selected.hashCode());
		result = prime * result + mod_type;
		result = prime * result + ((standardModel == null) ? 0 : standardModel.hashCode());
		return result;
	}

	/**
	 * Compares field by field. The getClass test, rather than instanceof, means a subclass
	 * instance never equals a plain ModelParams, which keeps the relation symmetric.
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
		ModelParams other = (ModelParams) obj;
		// Each string field follows this null-safe pattern: both null is a match, exactly one null
		// fails, and otherwise String.equals decides, so "" and null count as different.
		if (app_id == null) {
			if (other.app_id != null) {
				return false;
			}
		} else if (!app_id.equals(other.app_id)) {
			return false;
		}
		if (enter_id == null) {
			if (other.enter_id != null) {
				return false;
			}
		} else if (!enter_id.equals(other.enter_id)) {
			return false;
		}
		if (mod_content == null) {
			if (other.mod_content != null) {
				return false;
			}
		} else if (!mod_content.equals(other.mod_content)) {
			return false;
		}
		// Int fields compare with !=, so mod_id, mod_order and mod_type must all match exactly for
		// equality.
		if (mod_id != other.mod_id) {
			return false;
		}
		if (mod_link == null) {
			if (other.mod_link != null) {
				return false;
			}
		} else if (!mod_link.equals(other.mod_link)) {
			return false;
		}
		if (mod_name == null) {
			if (other.mod_name != null) {
				return false;
			}
		} else if (!mod_name.equals(other.mod_name)) {
			return false;
		}
		if (mod_order != other.mod_order) {
			return false;
		}
		if (mod_pic == null) {
			if (other.mod_pic != null) {
				return false;
			}
		} else if (!mod_pic.equals(other.mod_pic)) {
			return false;
		}
		if (mod_pic_selected == null) {
			if (other.mod_pic_selected != null) {
				return false;
			}
		} else if (!mod_pic_selected.equals(other.mod_pic_selected)) {
			return false;
		}
		if (mod_type != other.mod_type) {
			return false;
		}
		if (standardModel == null) {
			if (other.standardModel != null) {
				return false;
			}
		} else if (!standardModel.equals(other.standardModel)) {
			return false;
		}
		return true;
	}

	/**
	 * Lists every field in declaration order for logging, and null strings print as the text null.
	 */
	@Override
	public String toString() {
		return "ModelParams [standardModel=" + standardModel + ", mod_id="
				+ mod_id + ", app_id=" + app_id + ", enter_id=" + enter_id
				+ ", mod_name=" + mod_name + ", mod_type=" + mod_type
				+ ", mod_content=" + mod_content + ", mod_link=" + mod_link
				+ ", mod_order=" + mod_order + ", mod_pic=" + mod_pic
				+ ", mod_pic_selected=" + mod_pic_selected + "]";
	}

	

	
}
