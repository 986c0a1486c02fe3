/*
 * Steps an air conditioner's state through per-category key lists and looks up the remote code for
 * the resulting state in a map supplied at construction. The first navigation or read call lazily
 * fills each list from the matching AirV3Constants array and scans the map's keys into per-field
 * sets. getNextValueByCatogery and getForwardValueByCatogery move one category's index through
 * getNextIndex. getTempTemplate then joins the current values of all six fields into an underscore
 * key, applies the mode rules and wildcard entries, and stores the code in template and the key in
 * keyValue. getCurrStatus and setCurrStatus read and overwrite the same shared index fields
 * directly.
 */
package com.zalsatec.ykds.ctrl.model.airv3;

import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Description: 空调操作控制类
 */
public class AirV3Command implements AirEvent, Serializable {

    private static final long serialVersionUID = 1L;
	/**
	 * Selectable values per category, in constant-array order; each index field below points into
	 * the list of the same category, and getTempTemplate reads all of them together.
	 */
	private List<String> keyPower = new ArrayList<String>();
    private List<String> keySpeed = new ArrayList<String>();
    private List<String> keyTemp = new ArrayList<String>();
    private List<String> keyMode = new ArrayList<String>();
    private List<String> keyWindUp = new ArrayList<String>();
    private List<String> keyWindLeft = new ArrayList<String>();
    private List<String> keySleep = new ArrayList<String>();

    /**
     * Distinct field values found in srcCode keys, filled once by initKeySet; a wildcard key also
     * puts "*" into them.
     */
    private Set<String> keyRealPower = new HashSet<String>();
    private Set<String> keyRealMode = new HashSet<String>();
    private Set<String> keyRealSpeed = new HashSet<String>();
    private Set<String> keyRealTemp = new HashSet<String>();
    private Set<String> keyRealWindUp = new HashSet<String>();
    private Set<String> keyRealWindLeft = new HashSet<String>();
    private Set<String> keyRealSleep = new HashSet<String>();

    /**
     * Current position in each key list; getNextIndex wraps or clamps them, but setCurrStatus
     * writes them unchecked, so a value outside its list makes later get calls throw
     * IndexOutOfBoundsException.
     */
    private int indexPower = 0;
    private int indexSpeed = 0;
    private int indexTemp = 0;
    private int indexMode = 0;
    private int indexWindup = 0;
    private int indexWindLeft = 0;
    private int indexSleep = 0;
    /**
     * Code found for the last composed key, null when srcCode has no entry for it; both navigation
     * methods return it.
     */
    private String template = "";

    private boolean specMode=false;
    /**
     * Last key built by getTempTemplate and reported by getCurrStatus; stays empty until the first
     * navigation call.
     */
    private String keyValue = "";

    /**
     * May hold "on" and "off" plus six-field keys in the order
     * mode_speed_temp_windUp_windLeft_sleep; "*" in a field marks a wildcard entry.
     */
    private HashMap<String, String> srcCode = null;

    public AirV3Command(HashMap<String, String> srcCode) {
        // Only the reference is kept; lists and sets are built on first use, so initKeySet sees
        // the keys present at that moment.
        this.srcCode = srcCode;
    }

    /**
     * 初始化值
     */
    private void initKeys() {
        // An empty power list means nothing has been built yet, so the scan and list filling run
        // once per instance once the power list is non-empty.
        if (Utility.isEmpty(keyPower)) {
            initKeySet();
            // 统计遥控码中出现的键值，再按常量数组初始化各类按键列表
            initKey(keyPower, AirV3Constants.POWER,getCatogerySize(AirConCatogery.Power));
            initKey(keyMode, AirV3Constants.MODE,getCatogerySize(AirConCatogery.Mode));
            initKey(keySpeed, AirV3Constants.SPEED,getCatogerySize(AirConCatogery.Speed));
            initKey(keyTemp, AirV3Constants.TEMP,getCatogerySize(AirConCatogery.Temp));
            initKey(keyWindUp, AirV3Constants.WINDU,getCatogerySize(AirConCatogery.WindUp));
            initKey(keyWindLeft, AirV3Constants.WINDL,getCatogerySize(AirConCatogery.WindLeft));
            initKey(keySleep, AirV3Constants.SLEEP,getCatogerySize(AirConCatogery.Sleep));
        }
    }

    /**
     * 初始化列表数据
     *
     * @param listKey       参数值
     * @param sequenceValue 排列组合的参数
     * @param len 组合长度  改造只按取出sequenceValue 中的len 个
     */
    private void initKey(List<String> listKey, String[] sequenceValue,int len) {
    	// len comes from getCatogerySize, which equals sequenceValue.length, so the whole constant
    	// array is copied in order.
    	for (int i=0;i<len;i++) {
    		listKey.add(sequenceValue[i]);
    	}
    }

    /**
     * 根据空调类型，获取下一个对应的动作
     *
     * @param catogery 空调按键类型
     */
    @Override
    public String getNextValueByCatogery(AirConCatogery catogery) {
        // The lists must exist before getNextIndex measures their size.
        initKeys();
        switch (catogery) {
            case Power:
                // The index argument is a copy; getNextIndex writes the new value into the field
                // itself, so its return value is not needed here.
                getNextIndex(catogery, indexPower, keyPower, true);
                break;
            case Mode:
                getNextIndex(catogery, indexMode, keyMode, true);
                break;
            case Speed:
                getNextIndex(catogery, indexSpeed, keySpeed, true);
                break;
            case Temp:
                getNextIndex(catogery, indexTemp, keyTemp, true);
                break;
            case WindUp:
                getNextIndex(catogery, indexWindup, keyWindUp, true);
                break;
            case WindLeft:
                getNextIndex(catogery, indexWindLeft, keyWindLeft, true);
                break;
            case Sleep:
                getNextIndex(catogery, indexSleep, keySleep, true);
                break;
            default:
                break;
        }
        // Rebuilt from every category's current index, not only the one just moved, so the code
        // matches the whole state.
        getTempTemplate(catogery);
        return template;
    }

    /**
     * 根据空调类型，获取上一个对应的动作
     *
     * @param catogery 空调按键类型
     */
    @Override
    public String getForwardValueByCatogery(AirConCatogery catogery) {
        // 1. 初始化键值
        initKeys();
        // 2. 转到上一个键值
        switch (catogery) {
            case Power:
                // Same movement with next false: underflow wraps to the last entry, or for Temp
                // stays at 0.
                getNextIndex(catogery, indexPower, keyPower, false);
                break;
            case Mode:
                getNextIndex(catogery, indexMode, keyMode, false);
                break;
            case Speed:
                getNextIndex(catogery, indexSpeed, keySpeed, false);
                break;
            case Temp:
                getNextIndex(catogery, indexTemp, keyTemp, false);
                break;
            case WindUp:
                getNextIndex(catogery, indexWindup, keyWindUp, false);
                break;
            case WindLeft:
                getNextIndex(catogery, indexWindLeft, keyWindLeft, false);
                break;
            case Sleep:
                getNextIndex(catogery, indexSleep, keySleep, false);
                break;
            default:
                break;
        }
        getTempTemplate(catogery);
        return template;
    }

    /**
     * 获取当前空调的状态，并且处理成键值
     */
    private void getTempTemplate(AirConCatogery catogery) {
        String mode_key = "";
        switch (catogery) {
            case Power:
                // Power first stores its own entry; index 0 stops with the bare power code, any
                // other index falls through into the full-state key below.
                keyValue = keyPower.get(indexPower);
                template = srcCode.get(keyPower.get(indexPower));
                if (indexPower == 0) {
                    break;
                }
            case Mode:
            case Speed:
            case Temp:
            case WindUp:
            case WindLeft:
            case Sleep:
                String mode = keyMode.get(indexMode);
                // "w" 模式下风速不能停在第 0 档
                if ("w".equals(mode) && indexSpeed == 0) {
                    // Written back to the field, so the raised speed persists for later calls.
                    indexSpeed = 1;
                }
                String speed = keySpeed.get(indexSpeed);
                String temper = "";
                String windLeft = keyWindLeft.get(indexWindLeft);
                String windUp = keyWindUp.get(indexWindup);
                String sleep = keySleep.get(indexSleep);

                // 自动和除湿模式下键值中不带温度
                if (!"a".equals(mode) && !"d".equals(mode)) {
                    // For modes "a" and "d" the temperature field is left empty, which yields two
                    // adjacent underscores, and the index is reset to 0.
                    temper = keyTemp.get(indexTemp);
                } else {
                    temper = "";
                    indexTemp = 0;
                }

                // 除湿模式下，风速被锁定在1档位
                if ("d".equals(mode)) {
                    // Uses the literal "s1", not keySpeed.get(1); for example mode "d" builds
                    // d_s1__windUp_windLeft_sleep with the current wind and sleep values.
                    speed = "s1";
                    indexSpeed = 1;
                }
                mode_key = mode + "_" + speed + "_" + temper + "_" + windUp + "_" + windLeft + "_" + sleep;
                // 存在通配键时使用通配模板，否则去掉通配的部分拼出键值
                String[] params = {mode, speed, temper, windUp, windLeft, sleep};
                // With a wildcard entry for this category, the key is this category's current
                // value with "*" in the other five fields; for Power it is the all-wildcard key.
                if (this.isSpecMode(catogery)){
                   mode_key= getSpecTemplate(catogery, params);
                }else {
                    // Otherwise each field whose category has a wildcard entry is left empty, so a
                    // Sleep wildcard, for example, gives a key ending in an underscore.
                    mode_key = (isSpecMode(AirConCatogery.Mode)?"":mode)
                            + "_" + (isSpecMode(AirConCatogery.Speed)?"":speed)
                            + "_" +(isSpecMode(AirConCatogery.Temp)?"":temper)
                            + "_" + (isSpecMode(AirConCatogery.WindUp)?"":windUp)
                            + "_" + (isSpecMode(AirConCatogery.WindLeft)?"":windLeft)
                            + "_" + (isSpecMode(AirConCatogery.Sleep)?"":sleep);
                }
                keyValue = mode_key;
                // HashMap.get yields null when the composed key is absent.
                template = srcCode.get(mode_key);
                if (Utility.isEmpty(template)) {
                    switch (catogery) {
                        case Power:
                            // Only a Power step falls back to the bare power code; other
                            // categories keep whatever the full-state lookup returned.
                            template = srcCode.get(keyPower.get(indexPower));
                        default:
                            break;
                    }
                }
            default:
                break;
        }
    }

    /**
     * 获取下一个键值索引
     *
     * @param catogery    空调按键类型
     * @param indexType   当前索引
     * @param keyValue    键值列表
     * @param next 是否转向下一个参数
     */
    private int getNextIndex(AirConCatogery catogery, int indexType, List<String> keyValue, boolean next) {
        int currIndex;
        // 计算下一个索引
        if (next) {
            // The passed index is a copy of the field; the result is stored through the switch
            // below.
            currIndex = indexType + 1;
        } else {
            currIndex = indexType - 1;
        }

        int max = keyValue.size();
        // An empty list leaves every index field unchanged and returns -1.
        if (max == 0) {
            currIndex = -1;
        } else {
            // 模式切换和温度上调，温度不可以回到第一个
            if (currIndex > max - 1) {
                //温度不能从最大温度转移到最低温度
                if (AirConCatogery.Temp == catogery ) {
                    // Past the end Temp clamps at the top while others wrap: with four entries,
                    // index 3 moving next becomes 0 for Speed but stays 3 for Temp.
                    currIndex=max-1;
                }else {
                    currIndex = 0;
                }
            }

            //温度下调和模式下调，温度不可以回到最后一个
            if (currIndex < 0) {
                // Below zero Temp clamps at 0, other categories wrap to max - 1.
                if (AirConCatogery.Temp == catogery) {
                    currIndex = 0;
                } else {
                    currIndex = max - 1;
                }
            }

            switch (catogery) {
                case Power:
                    indexPower = currIndex;
                    break;
                case Mode:
                    indexMode = currIndex;
                    // 切换模式时按模式重置温度索引
                    if (indexMode == 1) {
                        // Mode index 1 sets temperature index 6 and mode index 0 sets 10, so
                        // keyTemp needs at least 11 entries for the later get calls to succeed.
                        indexTemp = 6;
                    } else if (indexMode == 0) {
                        indexTemp = 10;
                    } else {
                        indexTemp = 0;
                    }
                    break;
                case Speed:
                    indexSpeed = currIndex;
                    break;
                case Temp:
                    indexTemp = currIndex;
                    break;
                case WindUp:
                    indexWindup = currIndex;
                    break;
                case WindLeft:
                    indexWindLeft = currIndex;
                    break;
                case Sleep:
                    indexSleep = currIndex;
                    break;
                default:
                    break;

            }
        }
        return currIndex;
    }

    /**
     * 获取对应空调按键类型的键值
     */
    @Override
    public String getCurrValue(AirConCatogery catogery) {
        // Builds the lists first, so a fresh instance reports the entries at index 0.
        initKeys();
        String value = null;
        switch (catogery) {
            case Power:
                value = getCurrIndexKey(indexPower, keyPower);
                break;
            case Mode:
                value = getCurrIndexKey(indexMode, keyMode);
                break;
            case Speed:
                value = getCurrIndexKey(indexSpeed, keySpeed);
                break;
            case Temp:
                value = getCurrIndexKey(indexTemp, keyTemp);
                break;
            case WindUp:
                value = getCurrIndexKey(indexWindup, keyWindUp);
                break;
            case WindLeft:
                value = getCurrIndexKey(indexWindLeft, keyWindLeft);
                break;
            case Sleep:
                value = getCurrIndexKey(indexSleep, keySleep);
                break;
            default:
                break;
        }
        // Stays null for a category outside the seven handled cases.
        return value;
    }

    /**
     * 获取当前索引对应的键值
     *
     * @param indexType 键值索引
     * @param keyValue  键值列表
     * @return String 事件值
     */
    private String getCurrIndexKey(int indexType, List<String> keyValue) {
        // The index must lie inside a non-empty list; only an empty list yields "无".
        return Utility.isEmpty(keyValue) ? "无" : keyValue.get(indexType);
    }

    /**
     * 获取事件列表尺寸
     */
    public int getCatogerySize(AirConCatogery catogery) {
        // Equals the length of the matching constant array whatever srcCode holds, and 0 for a
        // category outside the seven handled.
        int result = 0;
        switch (catogery) {
            case Power:
                result = this.getCatogerySize(keyRealPower,AirV3Constants.POWER);
                break;
            case Mode:
                result = this.getCatogerySize(keyRealMode, AirV3Constants.MODE);
                break;
            case Speed:
                result = this.getCatogerySize(keyRealSpeed,AirV3Constants.SPEED);
                break;
            case Temp:
                result = this.getCatogerySize(keyRealTemp,AirV3Constants.TEMP);
                break;
            case WindUp:
                result = this.getCatogerySize(keyRealWindUp,AirV3Constants.WINDU);
                break;
            case WindLeft:
                result = this.getCatogerySize(keyRealWindLeft,AirV3Constants.WINDL);
                break;
            case Sleep:
                result = this.getCatogerySize(keyRealSleep,AirV3Constants.SLEEP);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取按键集合的大小，始终返回按键常量数组的长度
     */
    private int getCatogerySize(Set<String> setKeys, String[] keys) {
        // 统计出的集合大小（去掉*号）未被使用
        int result = setKeys.size();
        if (setKeys.contains("*")) {
            result -= 1;
        }
        return keys.length;
    }

    /**
     * 获取当前空调的全部状态
     *
     * @see AirEvent#getCurrStatus()
     */
    @Override
    public AirStatus getCurrStatus() {
        // Each getCurrValue call runs initKeys, so a snapshot of a fresh instance triggers list
        // building.
        AirStatus airStatus = new AirStatus();

        airStatus.setPower(new AirKey(indexPower, getCurrValue(AirConCatogery.Power)));
        airStatus.setMode(new AirKey(indexMode, getCurrValue(AirConCatogery.Mode)));
        airStatus.setSpeed(new AirKey(indexSpeed, getCurrValue(AirConCatogery.Speed)));
        airStatus.setTemp(new AirKey(indexTemp, getCurrValue(AirConCatogery.Temp)));
        airStatus.setWindUp(new AirKey(indexWindup, getCurrValue(AirConCatogery.WindUp)));
        airStatus.setWindLeft(new AirKey(indexWindLeft, getCurrValue(AirConCatogery.WindLeft)));
        airStatus.setSleep(new AirKey(indexSleep, getCurrValue(AirConCatogery.Sleep)));
        // Reflects the last navigation call, not necessarily the indexes just read; after
        // setCurrStatus the two can differ.
        airStatus.setKeyValue(keyValue);
        return airStatus;
    }

    /**
     * 设置当前空调的状态，直接修改索引
     *
     * @see AirEvent#setCurrStatus(Air)
     */
    @Override
    public void setCurrStatus(Air air) {
        // Indexes are copied with no range check and no rebuild; template and keyValue change only
        // at the next navigation call.
        indexPower = air.getAirSwitch();
        indexMode = air.getCurrMode();
        indexSpeed = air.getSpeed();
        indexWindLeft = air.getWindl();
        indexWindup = air.getWindu();
        indexTemp = air.getTemp();
        indexSleep = air.getSleep();
    }

    /**
     * 初始化遥控按键集合，以便于统计最大的集合数量
     */
    private void initKeySet() {
        // When srcCode counts as empty the sets stay empty; list sizes are unaffected because they
        // come from the constant arrays.
        if (!Utility.isEmpty(srcCode)) {
            // Added by hand because the loop below skips the on and off keys.
            keyRealPower.add("off");
            keyRealPower.add("on");

            Iterator<String> keys = srcCode.keySet().iterator();
            // 跳过开、关机键，其余键按 "_" 拆分统计
            while (keys.hasNext()) {
                String value = keys.next();
                if (value.equals("on") || value.equals("off")) {
                    continue;
                }
                // Records on the first wildcard key that srcCode holds wildcard entries;
                // isSpecMode keeps its own local flag.
                if (value.contains("*") && !specMode)
                	specMode=true;

                // String.split drops trailing empty strings, so a key with an empty last field or
                // fewer than six parts makes keySplit[5] throw ArrayIndexOutOfBoundsException;
                // empty middle fields, such as temperature in "a" or "d" keys, are kept and
                // skipped.
                String[] keySplit = value.split("_");
                if (!Utility.isEmpty(keySplit[0])) {
                    keyRealMode.add(keySplit[0]);
                }
                if (!Utility.isEmpty(keySplit[1])) {
                    keyRealSpeed.add(keySplit[1]);
                }
                if (!Utility.isEmpty(keySplit[2])) {
                    keyRealTemp.add(keySplit[2]);
                }
                if (!Utility.isEmpty(keySplit[3])) {
                    keyRealWindUp.add(keySplit[3]);
                }
                if (!Utility.isEmpty(keySplit[4])) {
                    keyRealWindLeft.add(keySplit[4]);
                }
                if (!Utility.isEmpty(keySplit[5])) {
                    keyRealSleep.add(keySplit[5]);
                }
            }
        }
    }

    /**
     * True when srcCode has a non-empty code under a key fixing only this category's first
     * constant, with "*" elsewhere; Power has no case and checks the all-wildcard key.
     */
    private boolean isSpecMode(AirConCatogery catogery){
        String key="*_*_*_*_*_*";
        boolean specMode=false;
        switch (catogery){
            case Mode:
                key= AirV3Constants.MODE[0]+"_*_*_*_*_*";break;
            case Speed:
                key="*_"+AirV3Constants.SPEED[0]+"_*_*_*_*";break;
            case Temp:
                key="*_*_"+AirV3Constants.TEMP[0]+"_*_*_*";break;
            case WindUp:
                key="*_*_*_"+AirV3Constants.WINDU[0]+"_*_*";break;
            case WindLeft:
                key="*_*_*_*_"+AirV3Constants.WINDL[0]+"_*";break;
            case Sleep:
                key="*_*_*_*_*_"+AirV3Constants.SLEEP[0];break;
        }
        if (!Utility.isEmpty(srcCode.get(key))){
            specMode=true;
        }
        return specMode;
    }

    /**
     * Puts this category's current value from params, ordered mode, speed, temp, windUp, windLeft,
     * sleep, into its slot and "*" elsewhere; a Mode step with mode "d" gives d_*_*_*_*_*.
     */
    private String getSpecTemplate(AirConCatogery catogery,String[] params){
        String key="*_*_*_*_*_*";
        switch (catogery){
            case Mode:
                key=params[0]+"_*_*_*_*_*";break;
            case Speed:
                key="*_"+params[1]+"_*_*_*_*";break;
            case Temp:
                key="*_*_"+params[2]+"_*_*_*";break;
            case WindUp:
                key="*_*_*_"+params[3]+"_*_*";break;
            case WindLeft:
                key="*_*_*_*_"+params[4]+"_*";break;
            case Sleep:
                key="*_*_*_*_*_"+params[5];break;
        }
        return key;
    }

}
