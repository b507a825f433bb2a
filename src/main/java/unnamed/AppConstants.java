/*
 * Holds app-wide constants: activity and permission request codes, keys for passing or refreshing
 * screen data, date and time formats, payment and backend status codes, and HTTP statuses. Nearly
 * every member is a compile-time constant. CROP_FILE_URI is built from the external storage path
 * when the class is first initialized. currentPhotoPath is a mutable static, so whatever code sets
 * the camera photo path shares it with whatever code later reads it.
 */
package unnamed;

import android.os.Environment;

/**
 * 常量类
 */
public class AppConstants {

    /**
     * 单选模式
     */
    public static final int MODE_SINGLE = 1;
    /**
     * 日期时间格式
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 时间格式
     */
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * 订单编号正则表达式
     */
    public static final String ORDER_CODE_PATTERN = "^[A-Z]{2,4}-[0-9]{3,}$";

    /**
     * 一次选择图片最大数量
     */
    public static final int MAX_IMAGE_COUNT = 9;

    /**
     * 动态权限请求返回码
     */
    public static final int REQUEST_CODE_PERMISSION = 176;

    /**
     * 位置转换key
     */
    public static final String LOCATION_TRANSFORMATION_KEY = "key_location_transformation";

    /**
     * 城市选择key
     */
    public static final String LOCATION_CITY_SELECT_KEY = "key_location_city_select";
    /**
     * 好友搜索返回key
     */
    public static final String LOCAL_FRIEND_SEARCH_KEY = "key_local_friend_search";

    /**
     * 刷新好友信息key
     */
    public static final String REFRESH_LOCAL_FRIEND_KEY = "key_refresh_local_friend_info";

    /**
     * 刷新创建公司信息界面
     */
    public static final String REFRESH_COMPANY_KEY = "key_refresh_company_info";

    /**
     * 刷新创建供求信息界面
     */
    public static final String REFRESH_SUPPLY_DEMAND_KEY = "key_refresh_supply_demand_info";

    /**
     * 刷新供求搜索界面key
     */
    public static final String REFRESH_SUPPLY_DEMAND_SEARCH_KEY = "key_refresh_supply_demand_search";

    /**
     * 签名密钥
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY_16";

    /**
     * 登录界面请求码
     */
    public static final int REQUEST_CODE_LOGIN = 165;

    /**
     * 注册界面请求码
     */
    public static final int REQUEST_CODE_REGISTER = 166;

    /**
     * 相机图片路径
     */
    public static String currentPhotoPath = null;

    /**
     * 裁切图片路径
     */
    public static final String CROP_FILE_URI = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/crop.png";

    /**
     * 相机返回码
     */
    public static final int REQUEST_CODE_CAMERA = 176;

    /**
     * 相册返回码
     */
    public static final int REQUEST_CODE_ALBUM = 177;

    /**
     * 裁切返回码
     */
    public static final int REQUEST_CODE_CROP = 178;

    /**
     * 支付状态码
     */
    public static final int RESULT_REPEAT = 5000;
    /**
     * Payment results are plain int constants with one value each, so they can serve directly as
     * case labels when branching on a returned status.
     */
    public static final int RESULT_CANCELLED = 6001;
    public static final int RESULT_NETWORK_ERROR = 6002;
    public static final int RESULT_PROCESSING = 8000;
    public static final int RESULT_SUCCESS = 9000;
    /**
     * 后台响应码
     */
    public static final int RESULT_TOKEN_INVALID = 20002;
    /**
     * Backend response codes take the consecutive values 20002 through 20007, a range apart from
     * the payment codes, so a value from one set never equals one from the other.
     */
    public static final int RESULT_NOT_LOGGED_IN = 20003;
    public static final int RESULT_FORBIDDEN = 20004;
    public static final int RESULT_ACCOUNT_LOCKED = 20005;
    public static final int RESULT_SERVER_BUSY = 20006;
    public static final int RESULT_VERSION_OUTDATED = 20007;

    /**
     * Unlike the int codes above, these HTTP statuses are boxed Integer constants. Comparing two
     * Integer objects with == tests identity, so compare with equals, or against an int so the
     * value is unboxed.
     */
    public static final Integer HTTP_OK = 200;
    public static final Integer HTTP_SERVER_ERROR = 500;
    public static final Integer HTTP_UNAUTHORIZED = 401;

    /**
     * 重新登录广播
     */
    public static final String RELOGIN_ACTION = "com.example.app.ReLogin";

    /**
     * Also a boxed Integer, so the same comparison rule applies.
     */
    public static final Integer ITEM_TYPE_DEFAULT = 2;

    /**
     * Media kind markers: image is 1 and video is 2, and no other kinds are defined.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
}
