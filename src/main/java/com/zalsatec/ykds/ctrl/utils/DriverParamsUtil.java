/*
 * Builds the list of driver configurations for this phone from a JSON config. An override file in
 * app storage is used when it parses to a non-empty list; otherwise the bundled raw resource is
 * read. initDriverParams keeps the first entry, every entry with no model filters, and every entry
 * whose filters fit Build.MODEL. It then puts back one fixed-position entry, may drop the head and
 * the tail, and appends a fixed audiotwo entry. Matching an audio entry also sets the shared
 * static DriverAudio.CONN_STATUS, and writeToDriverconfig stores an override that later calls pick
 * up.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.model.DriverParams;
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
import java.util.Locale;

public class DriverParamsUtil {

    /**
     * Override file in app-private storage, read by readFromDriverconfig and written by
     * writeToDriverconfig.
     */
    private static final String DRIVERFIL = "driverconfig.txt";

    private String TAG = DriverParamsUtil.class.getSimpleName();

    /**
     * Used for file access, the raw resource and localized log messages, so it must not be null.
     */
    private Context ctx;

    public DriverParamsUtil(Context ctx) {
        this.ctx = ctx;
    }

    public List<DriverParams> initDriverParams() {
        String driverConfig = getDriverConfig();
        // Filter tokens are compared case-sensitively against this upper-cased model, so a token
        // containing lower-case letters can never match.
        String modelv = Build.MODEL.toUpperCase(Locale.ROOT);
        Type type = new TypeToken<List<DriverParams>>() {}.getType();
        List<DriverParams> driverParamsList = (List<DriverParams>) JsonUtil.parseObjecta(driverConfig,type);
        List<DriverParams> resultParams = new ArrayList<>();
        if (!Utility.isEmpty(driverParamsList)) {
            // Entry 0 is always taken first, whatever its filters; whether it stays is decided
            // after the loop.
            resultParams.add(driverParamsList.get(0));
            for (int i = 1; i < driverParamsList.size(); i++) {
                String emodelEquals = driverParamsList.get(i).getModelEquals();
                String emodelContain = driverParamsList.get(i).getModelContain();
                // Entries with neither filter apply to every device.
                if (Utility.isEmpty(emodelEquals) && Utility.isEmpty(emodelContain)) {
                    resultParams.add(driverParamsList.get(i));
                } else {
                    // An entry matching both its equals and contains lists is added once.
                    if (!Utility.isEmpty(emodelEquals)) {
                        // modelEquals is a comma list of exact model names; the first hit adds the
                        // entry and ends the scan.
                        for (String mde : emodelEquals.split(",")) {
                            if (modelv.equals(mde)) {
                                // This method only ever sets the static flag to true, so once set
                                // it stays true on later calls.
                                if ("audio".equals(driverParamsList.get(i).getDriverType())) DriverAudio.CONN_STATUS = true;//根据手机型号获取到音频设备control_by_self
                                resultParams.add(driverParamsList.get(i));
                                break;
                            }
                        }
                    }
                    if (!Utility.isEmpty(emodelContain) && !resultParams.contains(driverParamsList.get(i))) {
                        for (String mdc : emodelContain.split(",")) {
                            // Contain tokens match as substrings; for example, token "MI" matches
                            // model "REDMI 9".
                            if (modelv.contains(mdc)) {
                                if ("audio".equals(driverParamsList.get(i).getDriverType())) DriverAudio.CONN_STATUS = true;//根据手机型号获取到音频设备control_by_self
                                resultParams.add(driverParamsList.get(i));
                                break;
                            }
                        }
                    }
                }
            }
            // With five parsed entries, entry 2 is checked here; if the filters dropped it, it is
            // reinserted just before the last two results. The parsed list needs at least three
            // entries, and the result needs at least two; otherwise this throws
            // IndexOutOfBoundsException.
            if (!resultParams.contains(driverParamsList.get(driverParamsList.size() - 3))) {
                resultParams.add(resultParams.size() - 2, driverParamsList.get(driverParamsList.size() - 3));
            }
            if (!Utility.isEmpty(resultParams)) {
                DriverParams d1 = resultParams.get(0);
                DriverParams d2 = resultParams.get(1);
                boolean ykanstatus = false;
                String emodelEquals = d1.getModelEquals();
                String emodelContain = d1.getModelContain();
                String driverType = d2.getDriverType();
                // Entry 0's filter strings are tested against the driver type of the second
                // result, not against the phone model. For example, token "ir" is found in type
                // "ir_send", so entry 0 is kept.
                if (!Utility.isEmpty(emodelEquals)) {
                    for (String mde : emodelEquals.split(",")) {
                        if (driverType.contains(mde)) {
                            ykanstatus = true;
                        }
                    }
                }
                if (!Utility.isEmpty(emodelContain)) {
                    for (String mdc : emodelContain.split(",")) {
                        if (driverType.contains(mdc)) {
                            ykanstatus = true;
                        }
                    }
                }
                if (!ykanstatus) {
                    resultParams.remove(0);
                }
            }
            // The possibly new head is checked next: if it carries model filters and is not an
            // audio driver, the last result is dropped. Its driver type must not be null.
            DriverParams sd = resultParams.get(0);
            if (!Utility.isEmpty(sd.getModelContain()) || !Utility.isEmpty(sd.getModelEquals())) {
                int length = resultParams.size();
                if(!sd.getDriverType().equals("audio")){
                    resultParams.remove(length - 1);
                }
            }
            //初始化音频输出通道
            resultParams.add(getAiduoTwoDriverParams());
        }
        Logger.e(TAG,"resultParams:"+resultParams);
        // When the parsed list is empty, the result is empty and also lacks the audiotwo entry.
        return resultParams;
    }

    /**
     * 初始化音频输出通道配置
     * @return
     */
    public DriverParams getAiduoTwoDriverParams(){
        // Creates a new instance on each call; initDriverParams appends it as the final entry.
        DriverParams aiguoDriverParams = new DriverParams();
        aiguoDriverParams.setDriverCode("3");
        aiguoDriverParams.setDriverType("audiotwo");
        aiguoDriverParams.setStudy(false);
        return aiguoDriverParams;
    }


    private String getDriverConfig() {
        //查看文件中是否有配置
        String driverconfig = readFromDriverconfig();
        List<DriverParams> driverParamsList = null;
        // The stored file counts only if it is non-empty and parses to a non-empty list. A parse
        // exception is logged and swallowed, and the raw resource is read instead.
        if(!Utility.isEmpty(driverconfig)){
            try {
            Type type = new TypeToken<List<DriverParams>>() {}.getType();
            driverParamsList = (List<DriverParams>) JsonUtil.parseObjecta(driverconfig,type);
            }catch (Exception e){
                Logger.e(TAG,"e:"+e.getMessage());
            }
        }
        if(Utility.isEmpty(driverconfig)||Utility.isEmpty(driverParamsList)){
            //从raw中读取
            driverconfig = readDriverConfig();
        }
        return driverconfig;
    }

    //读取数据
    private String readFromDriverconfig() {
        // Any failure, including a missing file before the first write, is logged and yields "",
        // which getDriverConfig treats as absent.
        String s = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = ctx.openFileInput(DRIVERFIL);
            baos = new ByteArrayOutputStream();
            byte[] by = new byte[1024];
            int len = 0;
            while ((len = fis.read(by)) != -1)
                baos.write(by, 0, len);
            byte[] b = baos.toByteArray();
            // Bytes are decoded with the platform default charset.
            s = new String(b);
        } catch (Exception e) {
            Logger.e(TAG, ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "error_reading_file")));
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
                Logger.e(TAG, ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "error_reading_file")));
            }
        }
        if(s!=null){
            return s;
        }else{
            return "";
        }
    }


    public String readDriverConfig() {
        StringBuffer va = new StringBuffer();
        InputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] buffer = new byte[8 * 1024];
        try {
            in = ctx.getResources().openRawResource(ResourceManager.getIdByName(ctx,ResourceManager.raw,"driver_config"));
            out = new ByteArrayOutputStream();
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Appending the stream calls its toString, which decodes the bytes with the default
            // charset.
            va.append(out);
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
        String s = va.toString();
        Logger.e("driverParams","s:"+s);
        return va.toString();
    }

    //写入数据
    public void writeToDriverconfig(String result) {
        // MODE_PRIVATE replaces any existing file. The next getDriverConfig prefers the file only
        // if it parses to a non-empty list, and write errors are logged rather than thrown.
        FileOutputStream fos = null;
        ByteArrayInputStream bais = null;
        try {
            fos = ctx.openFileOutput(DRIVERFIL, Context.MODE_PRIVATE);
            bais = new ByteArrayInputStream(result.getBytes());
            byte[] by = new byte[1024];
            int len = 0;
            while ((len = bais.read(by)) != -1)
                fos.write(by, 0, len);
        } catch (Exception e) {
            Logger.e(TAG, ctx.getResources().getString(ResourceManager.getIdByName(ctx, ResourceManager.string, "error_writing_file")));
        } finally {
            try {
                if (bais != null){
                    bais.close();
                }

                if (fos != null)
                    fos.close();
            } catch (Exception exp) {
                Logger.e(TAG,"exp:"+exp.getMessage());
            }
        }
    }

}
