/*
 * Serializable record of a saved account: name, password, last login time, and bind and tourist
 * flags, with plain accessors. Its natural order is by logintime descending, so sorting a list
 * puts the most recent login first.
 */
package cn.zenvomex.littlesdk.imp.middle.data;

import java.io.Serializable;

public class ShyUserInfo implements Comparable<ShyUserInfo>, Serializable {
    private static final long serialVersionUID = 1L;
    public String username;
    public String password;
    public long logintime;
    public boolean isBind;
    public boolean isTourist;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean isTourist) {
        this.isTourist = isTourist;
    }

    @Override
    public int compareTo(ShyUserInfo another) {
        // Compares the other's time with this one's, reversing the usual order: logins at 200 and
        // 100 sort as 200, then 100.
        return new Long(another.getLogintime()).compareTo(this.getLogintime());
    }
}
