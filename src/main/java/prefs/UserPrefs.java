/*
 * Static access to one private SharedPreferences file holding settings, login state, a password, a
 * verify flag and an encode counter. putValue and getValue pick the SharedPreferences type from
 * the runtime class of the value or default, and every write ends in EditorCompat.applyEditor.
 * Login data sits under KEY_LOGIN_INFO as the string from LoginBean.toString and is read back with
 * Gson, so that string must be JSON that Gson can parse. getToken, getUidString, isLoggedIn and
 * isVip all derive from getLoginBean, and no value is cached in this class.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;

import com.google.gson.Gson;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class UserPrefs {

    public static final String TAG = "h";

    /**
     * Every method here reads and writes this single file name; changing it leaves previously
     * stored values behind in the old file.
     */
    public static final String PREFS_NAME = "secret_pic";
    //存储启动次数
    public static final String KEY_LAUNCH_NUM = "LAUNCH_NUM";

    //存储是否首次启动
    public static final String KEY_IS_FIRST = "is_first";

    //是否显示政策
    public static final String KEY_SHOW_POLICY = "show_policy";

    //是否使用伪装
    public static final String KEY_IS_DISGUISE = "is_disguise";

    /**
     * 是否设置密码记录文件
     */
    public static final String KEY_IS_PWD_SET = "is_pwd_set";

    //登录信息
    public static final String KEY_LOGIN_INFO = "login_info";

    //分享信息
    public static final String KEY_SHARE_INFO = "share_info";

    //客服信息
    public static final String KEY_CUSTOMER_INFO = "customer_info";

    //不再提醒导出
    public static final String KEY_DIALOG_EXPORT = "dialog_export";

    //不再提醒删除
    public static final String KEY_DIALOG_DELETE = "dialog_delete";

    //不再提醒开启密钥伪装模式
    public static final String KEY_DIALOG_DISGUISE = "dialog_disguise";

    //用户地址
    public static final String KEY_USER_ADDRESS = "user_address";

    // 密码
    public static final String KEY_PASSWORD = "jmxc_mm";

    /**
     * Stored as an int: increment and decrement read it with an Integer default, so writing it
     * with another type would make getInt throw ClassCastException.
     */
    public static final String KEY_ENCODE_NUM = "encode_num";

    //开启app的验证码
    public static final String KEY_VERIFY_FLAG = "jmxc_yzm";


    /**
     * Merges rather than replaces: the stored bean is read back, the eight fields below are copied
     * from bean onto it, and any other fields keep their stored values. bean must not be null,
     * since its uid is logged first.
     */
    public static void saveLoginInfo(LoginBean bean) {
        Log.d(TAG, "login info:" + bean.getUid());
        // When nothing is stored, a default LoginBean's string is parsed instead, so a first login
        // starts from default field values.
        String gsonString = (String) UserPrefs.getValue(App.context, UserPrefs.KEY_LOGIN_INFO, new LoginBean().toString());
        LoginBean orgLoginBean = new Gson().fromJson(gsonString, LoginBean.class);
        orgLoginBean.setUid(bean.getUid());
        orgLoginBean.setMobile(bean.getMobile());
        orgLoginBean.setNickname(bean.getNickname());
        orgLoginBean.setAvatar(bean.getAvatar());
        orgLoginBean.setToken(bean.getToken());
        orgLoginBean.setIsVip(bean.getIsVip());
        orgLoginBean.setVipExpireDate(bean.getVipExpireDate());
        orgLoginBean.setVipExpireText(bean.getVipExpireText());
        UserPrefs.putValue(App.context, UserPrefs.KEY_LOGIN_INFO, orgLoginBean.toString());
        LogUtils.d(TAG, orgLoginBean.getUid());
    }

    public static void clearLoginInfo() {
        // Writes a default bean rather than removing the key, so later reads parse a default bean
        // instead of the previous user's data.
        UserPrefs.putValue(App.context, UserPrefs.KEY_LOGIN_INFO, new LoginBean().toString());
    }

    public static String getPassword(Context context) {
        return (String) UserPrefs.getValue(context.getApplicationContext(), UserPrefs.KEY_PASSWORD, "");
    }

    //token
    public static String getToken() {
        // Callers get "0" when there is no bean or its token is null or empty.
        String token = "0";
        LoginBean loginBean = getLoginBean();
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getToken())) {
            token = loginBean.getToken();
        }
        return token;
    }

    //bean
    public static LoginBean getLoginBean() {
        String gsonString = (String) UserPrefs.getValue(App.context, UserPrefs.KEY_LOGIN_INFO, new LoginBean().toString());
        return new Gson().fromJson(gsonString, LoginBean.class);
    }

    //uid
    public static String getUidString() {
        // Example: a stored uid of 42 gives "42", while a uid of 0 gives "0", the same string as a
        // missing bean.
        String uid = "0";
        LoginBean loginBean = getLoginBean();
        if (loginBean != null && loginBean.getUid() != 0) {
            uid = loginBean.getUid() + "";
        }
        return uid;
    }

    //判断是否登录
    public static boolean isLoggedIn() {
        LoginBean loginBean = getLoginBean();
        // A uid of 0 counts as logged out.
        return loginBean.getUid() != 0;
    }

    public static boolean isVip() {
        LoginBean loginBean = getLoginBean();
        return loginBean.getIsVip();
    }

    public static void decrementEncodeNum() {
        int num = (int) UserPrefs.getValue(App.context, UserPrefs.KEY_ENCODE_NUM, 0);
        // Floors at zero: 3 becomes 2, 1 becomes 0, and 0 or any negative stored value is written
        // back as 0.
        if (num > 1) {
            UserPrefs.putValue(App.context, UserPrefs.KEY_ENCODE_NUM, --num);
        } else {
            UserPrefs.putValue(App.context, UserPrefs.KEY_ENCODE_NUM, 0);
        }
    }

    /**
     * Types are tried in the order String, Integer, Boolean, Float, Long; anything else, such as a
     * Double, is saved as its toString text and must later be read with a String default. A null
     * obj reaches obj.toString() and throws NullPointerException.
     */
    public static void putValue(Context context, String key, Object obj) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else
            editor.putString(key, obj.toString());
        EditorCompat.applyEditor(editor);
    }

    public static void savePassword(Context context, String password) {
        UserPrefs.putValue(context.getApplicationContext(), KEY_PASSWORD, password);
    }

    public static int getEncodeNum() {
        return (int) UserPrefs.getValue(App.context, UserPrefs.KEY_ENCODE_NUM, 0);
    }

    public static boolean isVerified(Context context) {
        return (boolean) UserPrefs.getValue(context.getApplicationContext(), KEY_VERIFY_FLAG, false);
    }

    public static void incrementEncodeNum() {
        int num = (int) UserPrefs.getValue(App.context, UserPrefs.KEY_ENCODE_NUM, 0);
        // Read then write with no upper bound: 0 becomes 1, 5 becomes 6.
        UserPrefs.putValue(App.context, UserPrefs.KEY_ENCODE_NUM, ++num);
    }

    public static void setVerified(Context context, boolean verified) {
        UserPrefs.putValue(context.getApplicationContext(), KEY_VERIFY_FLAG, verified);
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default's class decides which getter runs, and the stored value must have that same
        // type or SharedPreferences throws ClassCastException. A default of any other class, or
        // null, makes the method return null, so a primitive cast on that result would throw
        // NullPointerException.
        if (defaultObject instanceof String)
            return sp.getString(key, (String) defaultObject);
        else if (defaultObject instanceof Integer)
            return sp.getInt(key, (Integer) defaultObject);
        else if (defaultObject instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defaultObject);
        else if (defaultObject instanceof Float)
            return sp.getFloat(key, (Float) defaultObject);
        else if (defaultObject instanceof Long)
            return sp.getLong(key, (Long) defaultObject);

        return null;
    }

    public static Map<String, ?> getAllValues(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return sp.getAll();
    }

    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Removes every key in the file, including login info, the password and the encode
        // counter.
        editor.clear();
        EditorCompat.applyEditor(editor);

    }

    public static boolean containsKey(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(key);
    }

    public static class EditorCompat {
        /**
         * Looked up once when the class initializes; it is null if Editor has no apply method, and
         * then every write uses commit.
         */
        public static final Method APPLY_METHOD = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * apply writes asynchronously, and on success the method returns so commit is not also
         * called. Reflection failures are swallowed and fall through to the synchronous commit, so
         * a write is still attempted.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
