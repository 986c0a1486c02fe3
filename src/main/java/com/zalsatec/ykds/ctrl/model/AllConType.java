/*
 * Gson model for the connection-method list: version, total, shop URL and a list of Contype
 * entries, each of which can hold a Help. Every field has @Expose and @SerializedName, so it works
 * with an @Expose-only Gson and maps the snake_case JSON keys. Contype and Help have getters only,
 * apart from Contype.setName, so they are filled by deserialization.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支持的连接方式（raw/allcontype 或 list_connects 接口）
 */
public class AllConType {
	@Expose
	@SerializedName("version")
	private int version;

	@Expose
	@SerializedName("total")
	private int total;

	// 购买连接设备的店铺地址
	@Expose
	@SerializedName("shop_url")
	private String shopUrl;

	/**
	 * Stays null when the JSON has no result key, so callers must check for null before iterating.
	 */
	@Expose
	@SerializedName("result")
	private List<Contype> result;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public List<Contype> getResult() {
		return result;
	}

	public void setResult(List<Contype> result) {
		this.result = result;
	}

	/**
	 * 一种连接方式。drive：0 手机红外，1 音频，2 音频二代，3 遥看控键
	 */
	public class Contype {
		/**
		 * name is the only Contype field with a setter; every other field keeps the value it had
		 * after parsing.
		 */
		@Expose
		@SerializedName("name")
		private String name;

		@Expose
		@SerializedName("drive")
		private int drive;

		@Expose
		@SerializedName("desc")
		private String desc;

		@Expose
		@SerializedName("pic_url")
		private String picUrl;

		// 控键的购买地址
		@Expose
		@SerializedName("kj_shop_url")
		private String KJShopUrl;

		// 唤醒码发送次数
		@Expose
		@SerializedName("active_num")
		private int acitveNum;

		// 唤醒码
		@Expose
		@SerializedName("active_src")
		private String activeSrc;

		@Expose
		@SerializedName("help")
		private Help help;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Returns one of the drive values in the Contype Javadoc; a missing key gives 0.
		 */
		public int getDrive() {
			return drive;
		}

		public String getDesc() {
			return desc;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getKJShopUrl() {
			return KJShopUrl;
		}

		/**
		 * A missing active_num key gives 0.
		 */
		public int getAcitveNum() {
			return acitveNum;
		}

		public String getActiveSrc() {
			return activeSrc;
		}

		/**
		 * Null when the entry has no help object in the JSON.
		 */
		public Help getHelp() {
			return help;
		}

		/**
		 * 连接帮助
		 */
		public class Help {
			@Expose
			@SerializedName("help_desc")
			private String helpDesc;

			@Expose
			@SerializedName("desc_img")
			private String desc_img;

			public String getHelpDesc() {
				return helpDesc;
			}

			public String getDesc_img() {
				return desc_img;
			}
		}
	}
}
