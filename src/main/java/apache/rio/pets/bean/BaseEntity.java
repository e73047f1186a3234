package apache.rio.pets.bean;

import com.google.gson.Gson;

/**
 * The server's answer to every call: code 200 is success, 401 a missing or expired token.
 */
public class BaseEntity<T> {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_INVALID = 401;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isInvalid() {
        return code == CODE_INVALID;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
