package tv.garnemex.sdk;

import tv.garnemex.sdk.utils.GarnemexMusicTrack;

/**
 * 听歌识曲服务接口
 */
public interface GarnemexListener {
	/**
	 * 听歌识曲成功回调函数
	 * @param tracks
	 * @param result
	 */
	void onRecognizeSuccess(GarnemexMusicTrack[] tracks,String result);
	/**
	 * 听歌识曲过程出现错误回调函数
	 * @param error:错误的类型
	 * @param errorMsg:错误信息提示，可以按照此提示信息，反馈给用户
	 */
    void onRecognizeFail(int error, String errorMsg);
    /**
     * 整个听歌识曲操作结束回调
     */
	void onRecognizeEnd();

}
