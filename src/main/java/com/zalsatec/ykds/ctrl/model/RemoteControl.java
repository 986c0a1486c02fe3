/*
 * Models one remote control: descriptive metadata from a JSON record plus a key-command payload
 * held in the untyped rcCommand field. parseJson builds an instance by reading each key out of an
 * org.json JSONObject, then converts rc_command according to v: into an RcCommand when v is 2, and
 * into a HashMap of Key objects for any other value. getKey and getKeyValue read that payload
 * back, and getKeyValue branches on version, so version and the runtime type of rcCommand have to
 * agree. Besides the Gson-mapped fields, the class carries local fields such as id, source and
 * connType, which parseJson never fills.
 */
package com.zalsatec.ykds.ctrl.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsatec.ykds.sys.utils.Logger;

public class RemoteControl implements Serializable{
	/**
	 * Fixed so that instances written with Java serialization keep loading after compatible
	 * changes; changing it makes earlier serialized forms fail with InvalidClassException.
	 * Serializing an instance also writes rcCommand, so whatever object is stored there must
	 * itself be Serializable.
	 */
	private static final long serialVersionUID = 1000L;
	/**
	 * 原数组进行压缩
	 */
	public static final int ONEZIP = 1;

	/**
	 * 使用key进行压缩
	 */
	public static final int TWOZIP = 2;
	
	/**
	 * 没有压缩
	 */
	public static final int NOZIP = 0;
	
	public static final int NOENCODE = 0; //表示没有加密
	public static final int YESENCODE = 1; //radix64加密
	
	
	public static final String REMOTE_CONTROL = "remote_control";
	public static final String REMOTE_CONTROL_ID = "rcId";
	public static final String REMOTE_CONTROL_TYPE = "rcSBType";    //和drawable的名称一致，例如原来 be_rc_type为TV，则文件名换成TV(选中状态则是TV_selected)
	public static final String REMOTE_CONTROL_NAME = "rcName";
	public static final String IS_EDIT = "isEdit";//使用isEdit这个指标进行是否是编辑状态
	
	
	//源标志位：优看，UEI
	public static String SOURCE_UEI = "U";
	/**
	 * Equal to the default value of the source field, so a fresh instance, including one returned
	 * by parseJson, reports this source until setSource changes it.
	 */
	public static String SOURCE_CALVIRIO = "Y";
	/**
	 * Shared by both error logs in parseJson, one written through android.util.Log and one through
	 * Logger.
	 */
	private static String TAG = RemoteControl.class.getSimpleName();
	
	
	
	@Expose
	@SerializedName("be_rc_type")
	private String rcSBType; //be_rc_type - 表示 be_rmodel 中的遥控器分类，即用户妈妈摆出智能设备类别，以英文单词为标识，如 tv, htv 等
	
	@Expose
	@SerializedName("be_rmodel")
	private String rcSBModel; //be_rmodel - 表示用户妈妈优视猫所在型号（为了实现进入 APP 优先展示对应遥控器）
	
	@Expose
	@SerializedName("rid")
	private String serverId;//rid 取决于 v1 还是 v2，v1 取 RemoteControl.rcId, v2 取 RemoteControl.serverId
	
	@Expose
	@SerializedName("name")
	private String rcName;//	Name(v1)/RemoteControl.rcName	
	
	@Expose
	@SerializedName("rmodel")
	private String rcModel;//	Model(v1)/RemoteControl.rcModel	
	
	@Expose
	@SerializedName("order_no")
	private int orderNo; //	Order(v1)/RemoteControl.orderNo int	
	
	@Expose
	@SerializedName("rdesc")
	private String rcDescription;//	Desc(v1)/RemoteControl.rcDescription	
	
	@Expose
	@SerializedName("codeset")
	private int codeset;//内部码库	
	
	@Expose
	@SerializedName("zip")
	private int zip; // 指明 rc_command 的压缩格式，取值：0|不压缩 1|仅数组压缩 2|仅键值压缩	
	
	@Expose
	@SerializedName("shared_link")
	private String sharedLink;//	封装URL中shared的数据
	
	@Expose
	@SerializedName("v")
	private int version; //v1还是v2
	
	@Expose
	@SerializedName("encode")
	private int encode; //遥控器是否加密，1为加密，0为默认不加密
	
	
	@Expose
	@SerializedName("ui")
	private int ui; //假如ui 的值为 3，则遥控器排版如下：前 12 个按钮每行放置 3 个按钮， 第 13个按钮开始独占一行。假如 ui 的值为 4，则遥控器排版如下：每行放置 4 个按钮。
	
	@Expose
	@SerializedName("_o")
	private String one ;
	
	@Expose
	@SerializedName("_z")
	private String zero;
	/**
	 * 在预设的控制里面会使用到该字段，如果为true，则说明是需要radix64编码过后的字符串，需要进行decode
	 */
	private boolean isRadix = false;
	private int id;
	private int delete;
	private String rcId, rcNameCH, rcNameEN, rcSBName;
	private Integer rcUserID, rcRemoteId, rcType;
	/**
	 * Starts as an empty HashMap. parseJson replaces it with an RcCommand when version is
	 * 2, and with a HashMap<String, Key> otherwise. getKey and getKeyValue rely on that pairing.
	 */
	private Object rcCommand = new HashMap<String, Key>();//这个rcCommand也可能是一个JSON数组，IR目前也是走了这个方案
	
	/**
	 * 同一个remotecontrol的多个object之间所控制的间隔
	 */
	private int intervalTime;
	private String provider;//设备厂商
	
	public boolean airFistIsOpen = false;// 判断进入的是否是打开的界面
	
	
	
	public int getDelete() {
		return delete;
	}
	public void setDelete(int delete) {
		this.delete = delete;
	}
	public boolean isAirFistIsOpen() {
		return airFistIsOpen;
	}
	public void setAirFistIsOpen(boolean airFistIsOpen) {
		this.airFistIsOpen = airFistIsOpen;
	}
	public int getUi() {
		return ui;
	}
	public void setUi(int ui) {
		this.ui = ui;
	}
	public String getOne() {
		return one;
	}
	public void setOne(String one) {
		this.one = one;
	}
	public String getZero() {
		return zero;
	}
	public void setZero(String zero) {
		this.zero = zero;
	}
	public int getEncode() {
		return encode;
	}
	public void setEncode(int encode) {
		this.encode = encode;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public int getIntervalTime() {
		return intervalTime;
	}
	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}
	public Integer getRcUserID() {
		return rcUserID;
	}
	public void setRcUserID(Integer rcUserID) {
		this.rcUserID = rcUserID;
	}
	public Integer getRcRemoteId() {
		return rcRemoteId;
	}
	public void setRcRemoteId(Integer rcRemoteId) {
		this.rcRemoteId = rcRemoteId;
	}
	public Integer getRcType() {
		return rcType;
	}
	public void setRcType(Integer rcType) {
		this.rcType = rcType;
	}
	
	public static String getRemoteControlId() {
		return REMOTE_CONTROL_ID;
	}
	public String getRcId() {
		return rcId;
	}
	public void setRcId(String rcId) {
		this.rcId = rcId;
	}
	public String getRcName() {
		return rcName;
	}
	public void setRcName(String rcName) {
		this.rcName = rcName;
	}
	public String getRcNameCH() {
		return rcNameCH;
	}
	public void setRcNameCH(String rcNameCH) {
		this.rcNameCH = rcNameCH;
	}
	public String getRcNameEN() {
		return rcNameEN;
	}
	public void setRcNameEN(String rcNameEN) {
		this.rcNameEN = rcNameEN;
	}
	public String getRcSBName() {
		return rcSBName;
	}
	public void setRcSBName(String rcSBName) {
		this.rcSBName = rcSBName;
	}
	public String getRcSBType() {
		return rcSBType;
	}
	public void setRcSBType(String rcSBType) {
		this.rcSBType = rcSBType;
	}
	public String getRcSBModel() {
		return rcSBModel;
	}
	public void setRcSBModel(String rcSBModel) {
		this.rcSBModel = rcSBModel;
	}
	public String getRcModel() {
		return rcModel;
	}
	public void setRcModel(String rcModel) {
		this.rcModel = rcModel;
	}
	public String getRcDescription() {
		return rcDescription;
	}
	public void setRcDescription(String rcDescription) {
		this.rcDescription = rcDescription;
	}
	public int getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}
	/**
	 * Returns the payload as stored. After parseJson that is a HashMap<String, Key> or an
	 * RcCommand, or the default empty HashMap if rc_command was absent; otherwise it is whatever
	 * setKeys was given. Callers therefore need an instanceof check before casting.
	 */
	public Object getKeys() {
		return this.rcCommand;
	}
	/**
	 * Accepts any object without checking it against version. getKey reads it only when it is a
	 * HashMap, and getKeyValue with version 2 reads it only when it is an RcCommand.
	 */
	public void setKeys(Object rcCommand) {
		this.rcCommand = rcCommand;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	/**
	 * 是优看的还是UEI
	 * @return
	 */
	public String getSource() {
		return source;
	}
	/**
	 * 是优看的还是UEI
	 * @param source
	 */
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * 优看的话，是IR还是wifi
	 * @return
	 */
	public String getConnType() {
		return connType;
	}
	/**
	 * 优看的话，是IR还是wifi
	 * @param connType
	 */
	public void setConnType(String connType) {
		this.connType = connType;
	}
	/**
	 * 如果是wifi的话，设备的ip地址
	 * @return
	 */
	public String getDeviceAddr() {
		return deviceAddr;
	}
	/**
	 * 如果是wifi的话，设备的ip地址
	 * @param deviceAddr
	 */
	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public boolean isRadix() {
		return isRadix;
	}
	public void setRadix(boolean isRadix) {
		this.isRadix = isRadix;
	}
	
	public int getCodeset() {
		return codeset;
	}
	public void setCodeset(int codeset) {
		this.codeset = codeset;
	}
	
	public String getSharedLink() {
		return sharedLink;
	}
	public void setSharedLink(String sharedLink) {
		this.sharedLink = sharedLink;
	}
	public int getZip() {
		return zip;
	}
	public void setZip(int zip) {
		this.zip = zip;
	}

	public int getVersion() {
		return version;
	}
	/**
	 * version selects the branch in getKeyValue, so it must match the type held in rcCommand: with
	 * version 2 and a HashMap payload, getKeyValue returns "" for every key code.
	 */
	public void setVersion(int version) {
		this.version = version;
	}


	/**
	 * 优看 Y|UEI U
	 */
	private String source = "Y";
	/**
	 * 在优看中，遥控器的连接方式
	 */
	private String connType = "";
	/**
	 * 设备的地址
	 */
	private String deviceAddr = "";
	
	
	/**
	 * Includes every field. rcCommand is appended through its own toString, so the output shows
	 * whatever the HashMap or RcCommand prints for the payload.
	 */
	@Override
	public String toString() {
		return "RemoteControl [isRadix=" + isRadix + ", id=" + id + ", rcId="
				+ rcId + ", serverId=" + serverId + ", rcName=" + rcName
				+ ", rcNameCH=" + rcNameCH + ", rcNameEN=" + rcNameEN
				+ ", rcSBName=" + rcSBName + ", rcSBType=" + rcSBType
				+ ", rcModel=" + rcModel + ", rcSBModel=" + rcSBModel
				+ ", rcDescription=" + rcDescription + ", rcUserID=" + rcUserID
				+ ", rcRemoteId=" + rcRemoteId + ", rcType=" + rcType
				+ ", source=" + source + ", connType=" + connType
				+ ", deviceAddr=" + deviceAddr + ", intervalTime="
				+ intervalTime + ", provider=" + provider + ", orderNo="
				+ orderNo + ", codeset=" + codeset + ", sharedLink="
				+ sharedLink + ", zip=" + zip + ", version=" + version
				+ ", encode=" + encode + ", ui=" + ui + ", one=" + one
				+ ", zero=" + zero + ", rcCommand=" + rcCommand + "]";
	}


	/**
	 * 将json串转换为RemoteControl 主要是解析rc_command这个字段，还有一些属性
	 */
	public static RemoteControl parseJson(String result) {
		// Fills the object by hand from the raw JSON instead of through Gson. A JSONException from
		// a malformed string is logged and null is returned.
		RemoteControl mRemoteControl = new RemoteControl();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (JSONException e1) {
			Log.e(TAG, "error:" + e1.getMessage());
			return null;
		}
		
		// Read first because it decides below which type rc_command is converted to.
		int version = JsonUtil.getKeyIntValue(jsonObject, "v");
		
		mRemoteControl.setVersion(version);
		// Each setter here takes the same JSON key that its field names in @SerializedName, so
		// these copies mirror the Gson mapping field for field.
		mRemoteControl.setServerId(JsonUtil.getKeyStringValue(jsonObject,"rid"));
		mRemoteControl.setCodeset(JsonUtil.getKeyIntValue(jsonObject, "codeset"));
		mRemoteControl.setRcName(JsonUtil.getKeyStringValue(jsonObject, "name"));
		mRemoteControl.setRcModel(JsonUtil.getKeyStringValue(jsonObject, "rmodel"));
		mRemoteControl.setRcSBType(JsonUtil.getKeyStringValue(jsonObject, "be_rc_type"));
		mRemoteControl.setRcSBModel(JsonUtil.getKeyStringValue(jsonObject, "be_rmodel"));
		mRemoteControl.setRcDescription(JsonUtil.getKeyStringValue(jsonObject, "rdesc"));
		mRemoteControl.setOrderNo(JsonUtil.getKeyIntValue(jsonObject, "order_no"));
		mRemoteControl.setSharedLink(JsonUtil.getKeyStringValue(jsonObject, "shared_link"));
		// zip and encode are only stored. Neither is passed into the rc_command conversion below,
		// so the payload is converted as it appears in the JSON.
		mRemoteControl.setZip(JsonUtil.getKeyIntValue(jsonObject, "zip"));
		mRemoteControl.setEncode(JsonUtil.getKeyIntValue(jsonObject, "encode"));
		mRemoteControl.setUi(JsonUtil.getKeyIntValue(jsonObject, "ui"));
		mRemoteControl.setOne(JsonUtil.getKeyStringValue(jsonObject, "_o"));
		mRemoteControl.setZero(JsonUtil.getKeyStringValue(jsonObject, "_z"));
		/**
		 * 版本2时rc_command转换为RcCommand，
		 * 否则是一个对象{"keyName":{},"keyName":{}}，将其转换为Map
		 */
		try {
			// JSONObject.get throws JSONException when rc_command is absent. The catch below then
			// leaves rcCommand as its default empty HashMap.
			Object obj = jsonObject.get("rc_command");
			Object rcCmd_newVersion = null;
			// Only exactly 2 selects RcCommand; a v of 0, 1, 3 or any other number takes the map
			// branch.
			if(version == 2){
				// obj.toString() turns the org.json value back into JSON text so that parseObjecta
				// can map it onto the target type.
				rcCmd_newVersion = JsonUtil.parseObjecta(obj.toString(),RcCommand.class);
			}else{
				// The anonymous TypeToken subclass keeps the generic type HashMap<String, Key>,
				// which a plain Class literal loses to erasure, so the map values come out as Key
				// objects.
				Type typeOfT = new TypeToken<HashMap<String, Key>>() {}.getType();
				rcCmd_newVersion =JsonUtil.parseObjecta(obj.toString(), typeOfT);
			}
			mRemoteControl.setKeys(rcCmd_newVersion);
		} catch (JSONException e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		
		// Non-null whenever the string parsed as a JSON object, even when rc_command was absent.
		return mRemoteControl;
	}
	
	
	/**
	 * Looks up keyCode only when rcCommand passes the Utility.isEmpty check and is a HashMap,
	 * which parseJson produces for every version other than 2. For an RcCommand payload it returns
	 * null. The cast is unchecked, so a HashMap whose values are not Key objects passes the
	 * instanceof test and fails with ClassCastException on return. A key code missing from the map
	 * gives null.
	 */
	public Key getKey(String keyCode){
		if(!Utility.isEmpty(this.rcCommand) && this.rcCommand instanceof HashMap<?, ?>){
			return ((HashMap<String, Key>)this.rcCommand).get(keyCode);
		}
		return null;
	}


	/**
	 * 通过dataTag得到key对象中的src值，如果没有key对象，src值就为空串
	 * 
	 * 在遥控器为版本1时，正常使用src
	 * 在遥控器为版本2时，则发送代码使用RcCommand中tpl字段
	 * @param keyCode
	 * @return
	 */
	public String getKeyValue(String keyCode) {
		// Example: with version 1 and a map holding key "power" whose Key src is "A1",
		// getKeyValue("power") returns "A1". With version 2, keyCode is ignored, and every key
		// code returns the same tpl string of the RcCommand.
		RcCommand rcCommand_v2 = null;
		String sendValue = "";
		if(!Utility.isEmpty(rcCommand)){
			if(version == 2){
				// The cast is only made when rcCommand really is an RcCommand; otherwise "" is kept.
				if(rcCommand instanceof RcCommand){
					rcCommand_v2 = (RcCommand)rcCommand;
					sendValue = rcCommand_v2.getTpl();
				}
			}else{
				Key key = getKey(keyCode);
				if(!Utility.isEmpty(key)){
					sendValue = key.getSrc();
				}else{
					sendValue = "";
				}
			}
		}
		return sendValue;
	}

	
	
}
