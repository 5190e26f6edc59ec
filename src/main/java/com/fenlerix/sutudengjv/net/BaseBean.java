package com.fenlerix.sutudengjv.net;

/**
 * The envelope of every server reply: a result code ("200" on success) and a message.
 */
public class BaseBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
