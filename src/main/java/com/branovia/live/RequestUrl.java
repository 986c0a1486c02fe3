package com.branovia.live;

/**
 * 服务端地址。主机（host:port）取自系统属性 branovia.server（启动与测试把它指向本机的服务端）。
 */
public class RequestUrl {

	/** 服务端主机 */
	public static final String DOMAIN = System.getProperty("branovia.server", "127.0.0.1:8808");

	/** 应用自己的接口 */
	public static final String BASE_URL = "http://" + DOMAIN + "/live/api.php";

	/**
	 * Every command URL starts with this prefix, and the c parameter selects the command. For
	 * example, USER_LOGIN is BASE_URL followed by
	 * ?m=live&c=login&username={username}&password={password}&appid={appid}.
	 */
	private static final String API = BASE_URL + "?m=live&c=";

	/**
	 * Login and register put the user name and the password as query parameters in the URL itself.
	 */
	public static final String USER_LOGIN = API + "login&username={username}&password={password}&appid={appid}";
	public static final String USER_REGISTER = API + "register&username={username}&password={password}&appid={appid}";
	public static final String USER_USE_PROTROL = API + "use_protocol";
	public static final String USER_ENTRY_INFO_URL = API + "user_info&uid={uid}&appid={appid}";
	public static final String USER_ENTRY_INFO_UPDATE_URL = API + "user_info_update&cookid={cookid}&appid={appid}";
	public static final String USER_WEIBO_BINDING_URL = API + "weibo_binding&type={type}&user={user}";
	public static final String BINDING_WEIBO_URL = API + "binding_weibo&uid={uid}";
	/**
	 * This is a plain path on the host, not an API command.
	 */
	public static final String WEIBO_CALL_BACK = "http://" + DOMAIN + "/live/weibo_callback";

	public static final String APPLICATION_UPDATE_URL = API + "app_update&appid={appid}";
	/**
	 * This URL has four placeholders, so a caller must supply area_id, size and terminal_type as
	 * well as appid.
	 */
	public static final String APPLICATION_HOME_IMAGES = API + "home_images&appid={appid}&area_id={area_id}&size={size}&terminal_type={terminal_type}";
	public static final String APP_ABORT = API + "app_abort&appid={appid}";
	public static final String APP_DOWNLOAD_COUNT = API + "app_download&version={version}&old_version={old_version}&channel={channel}&app={app}";
	public static final String APP_UPLOAD_DATA = API + "upload_data&appid={appid}";
	public static final String SYS_TIME = API + "sys_time&appid={appid}";

	public static final String AREA_LIST_INFO = API + "area_list&area_id={area_id}";
	public static final String AREA_REMOTE_CONTROL_LIST = API + "area_remote_control&area_id={area_id}&prov_id={prov_id}&dev_type={dev_type}&default={default}";
	public static final String ALL_REMOTE_CONTROL_TYPE = API + "remote_control_type";

	public static final String CHANNEL_CATEGORY = API + "channel_category";
	/**
	 * Placeholder names need not match the query names: here the area_id parameter is filled from
	 * {areaId}.
	 */
	public static final String CATEGORY_CHANNEL_INFO = API + "category_channel&category={category}&area_id={areaId}";
	public static final String CHANNEL_AREA_INFO = API + "channel_area&pdate={pdate}&prov_id={prov_id}";
	public static final String CHANNEL_INFO_BYID = API + "channel_byid";
	public static final String CHANNEL_INFO_BYID_OPERATORS = API + "channel_byid_operators&area_name={area_name}&vtype={vtype}";
	public static final String SEARCH_CHANNEL_INFO = API + "search_channel";
	public static final String CHANNEL_PROGRAM_DATA = API + "channel_program&channelid={channelid}&pdate={pdate}";
	/**
	 * The app parameter here is spelled app_id, while most other URLs use appid.
	 */
	public static final String CHANEEL_PROGRAM_DETAILS = API + "program_details&rid={rid}&type={type}&app_id={app_id}&prov_id={prov_id}";
	public static final String CHANNLE_NOW_PLAY_CLASS = API + "now_play_class";
	public static final String CURRENT_PLAY_PROGRAM = API + "current_play&cid={cid}";
	public static final String GET_CHANNEL_ID = API + "channel_id&lid={lid}";
	public static final String LANMMU_INFO = API + "lanmu_info&lid={lid}";
	public static final String COLUMNS_RECOMMEND = API + "columns_recommend&appid={appid}";
	public static final String HOT_PROGRAM = API + "hot_program&cid={cid}&catid={catid}&form={form}&aid={aid}&prov_id={prov_id}&appid={appid}";
	public static final String GUESSING = API + "guessing&cid={cid}&form={form}&aid={aid}&prov_id={prov_id}";
	/**
	 * This page sits beside api.php, not behind it, and takes appid, vid, aid, prov_id and uid.
	 */
	public static final String INTERACT_GUESSING = "http://" + DOMAIN + "/live/guessing.php?appid={appid}&vid={vid}&aid={aid}&prov_id={prov_id}&uid={uid}";

	public static final String TV_OPTION_TAG = API + "tv_option_tag";
	/**
	 * The placeholder and query names differ again: cat_id, img_type and tag_id come from {catId},
	 * {imgType} and {tagId}.
	 */
	public static final String TV_OPTION_PROGRAM = API + "tv_option_program&hot={hot}&cat_id={catId}&img_type={imgType}&tag_id={tagId}&page={page}&pagesize={pagesize}";
	/**
	 * Here pagesize is filled from {pageSize} with a capital S, unlike {pagesize} in
	 * TV_OPTION_PROGRAM.
	 */
	public static final String TV_OPTION_SEARCH = API + "tv_option_search&keyword={keyword}&img_type={imgType}&page={page}&pagesize={pageSize}";
	public static final String OPTION_DETAILS = API + "option_details&epg_id={epgId}&num={num}&page={page}&pagesize={pageSize}";
	public static final String SHOW_DETAILS = API + "show_details&ep_id={ep_id}";
	public static final String TV_PLAY_URL = API + "tv_play_url&url={url}&type={type}&vid={vid}";

	public static final String PROGRAM_ARTICLE = API + "program_article&article_id={article_id}";
	public static final String PROGRAM_ARTICLE_LIST = API + "program_article_list&epg_id={epg_id}&lanmu_id={lanmu_id}&page_no={page_no}&page_size={page_size}";
	public static final String TVO_PROGRAM_ARTICLE_LIST = API + "tvo_article_list&ep_id={ep_id}&page_no={page_no}&page_size={page_size}";
	public static final String PROGRAM_COMMENT = API + "program_comment&program_id={program_id}&lanmu_id={lanmu_id}&page_num={page_num}&page_size={page_size}";
	/**
	 * Only uid goes into this URL; the comment body is not part of the string.
	 */
	public static final String SEND_COMMENT = API + "send_comment&uid={uid}";
	public static final String PROGRAM_WEIBO = API + "program_weibo&pid={pid}&page_num={page_num}&page_size={page_size}";
	public static final String TVO_PROGRAM_WEIBO = API + "tvo_program_weibo&ep_id={ep_id}&page_num={page_num}&page_size={page_size}";
	public static final String SIN_PHOTO = API + "sin_photo&app_id={app_id}";
	public static final String TAOBAO_ADVERTISE = API + "taobao_advertise&cid={cid}&epg_id={epg_id}&width={width}";

}
