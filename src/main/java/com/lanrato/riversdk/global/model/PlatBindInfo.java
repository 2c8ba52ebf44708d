/*
 * Holds one platform's binding as three strings: the bind type, its status and a nick name.
 */
package com.lanrato.riversdk.global.model;

public class PlatBindInfo {

    public PlatBindInfo(String bind_type, String bind_status, String nick_name) {
        this.bind_type = bind_type;
        this.bind_status = bind_status;
        this.nick_name = nick_name;
    }

    /**
     * All three fields stay null until set.
     */
    public PlatBindInfo() {
    }

    private String bind_type;

    private String bind_status;

    private String nick_name;

    public String getBind_status() {
        return bind_status;
    }

    public String getBind_type() {
        return bind_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
