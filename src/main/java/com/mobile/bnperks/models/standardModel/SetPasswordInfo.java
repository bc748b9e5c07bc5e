package com.mobile.bnperks.models.standardModel;

/**
 * User name and new password entered on the set or reset password form.
 */
public class SetPasswordInfo {
    private String username;
    private String password;

    public SetPasswordInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
