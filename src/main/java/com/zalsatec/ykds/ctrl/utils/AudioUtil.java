/*
 * Wraps AudioManager calls on the music stream and picks a per-device default volume from a
 * bundled JSON config. getDefaultStrength starts one below the stream maximum. It reads the
 * vol_config resource through readVolConfig, parses it with getVolParams, and overrides the
 * default when the device model matches an entry. The two setters touch the stream only when the
 * requested level differs from the current one.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.model.VolParams;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * 音频工具类
 */
public class AudioUtil {

    /**
     * 获取系统默认的音量大小
     */
    public static int getDefaultStrength(Context ctx) {
        int iVolDefault = 0;
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Baseline used when no config entry matches: a stream maximum of 15 gives 14.
        iVolDefault = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1;

        String vloConfigStr = readVolConfig(ctx);
        List<VolParams> volParams = getVolParams(vloConfigStr);
        // Uppercased with Locale.ROOT so the result doesn't depend on the device language. Config
        // values are compared as written, so they must be uppercase to match.
        String model = Build.MODEL.toUpperCase(Locale.ROOT);

        // Every matching entry overwrites iVolDefault, so the last matching entry in the list
        // wins. Within one entry, a contains match is applied after, and so beats, an equals
        // match.
        for (int i = 0; i < volParams.size(); i++) {

            // 全等
            String emodelEquals = volParams.get(i).getModelEquals();
            String emodelContain = volParams.get(i).getModelContain();
            if (!Utility.isEmpty(emodelEquals)) {
                // Comma-separated exact model names: "AB12,CD34" matches a model of exactly AB12
                // or CD34.
                String[] ee = emodelEquals.split(",");
                for (String string : ee) {
                    if (model.equals(string)) {
                        iVolDefault = volParams.get(i).getDefaultVol();
                    }
                }
            }

            // 包含
            if (!Utility.isEmpty(emodelContain)) {
                // Substring match, so "AB" matches both AB12 and XAB. Spaces after commas are not
                // trimmed and become part of the value.
                String[] ec = emodelContain.split(",");
                for (String string : ec) {
                    if (model.contains(string)) {
                        iVolDefault = volParams.get(i).getDefaultVol();
                    }
                }
            }
        }
        return iVolDefault;
    }

    /**
     * 音量大小
     */
    public static int getAudioMax(Context ctx) {
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置手机中系统音量大小
     */
    public static void setSystemVolume(Context ctx, int iVol) {
        AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI makes the system volume panel appear when the level changes.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != iVol)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVol, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 设置手机中系统音量大小
     */
    public static void setExitSystemVolume(Context ctx, int iVol) {
        AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Same as setSystemVolume but with flags 0, so the level changes without the volume panel
        // showing.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != iVol)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iVol, 0);
    }

    /**
     * 获取手机中系统音量大小
     */
    public static int getFistAudioMax(Context ctx) {
        AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Returns the current music-stream level, not its maximum.
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 读取音频配置
     */
    public static String readVolConfig(Context ctx) {
        // 读取文件
        StringBuffer txtContent = new StringBuffer();
        // 每次读取一定数量的字节数组
        byte[] b = new byte[1024 * 8];
        // 文件句柄
        InputStream in = null;
        // 输出流
        ByteArrayOutputStream out = null;
        try {
            in = ctx.getResources().openRawResource(ResourceManager.getIdByName(ctx, ResourceManager.raw, "vol_config"));
            // 创建输出流对象
            out = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(b)) != -1) {
                // 输出流写入参数(全部写入)
                out.write(b, 0, len);
            }
            // Decoded with the default charset after the whole resource is read. On an I/O error
            // nothing is appended and an empty string is returned.
            txtContent.append(out);
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return txtContent.toString();
    }

    /**
     * 获取音频配置的对象
     */
    public static List<VolParams> getVolParams(String vloConfigStr) {
        // The anonymous TypeToken subclass keeps the generic List<VolParams> type, so the parser
        // builds VolParams elements.
        Type type = new TypeToken<List<VolParams>>() {
        }.getType();
        return JsonUtil.parseObjecta(vloConfigStr, type);
    }
}
