package com.brisano.en.bean;

/**
 * Reply of the SMS and check endpoints: the sent code and a yes/no flag.
 */
public class CodeBean {
    private String code;
    private boolean flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
