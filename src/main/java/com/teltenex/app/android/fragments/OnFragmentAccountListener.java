/*
 * Callbacks a host provides to account fragments: reporting an action with email, password and an
 * extra string, getters and setters for mobile and password, a mobile code getter, and two
 * setLoginInfo overloads, one adding a token.
 */
package com.teltenex.app.android.fragments;

public interface OnFragmentAccountListener {

    public void accountInteraction(String email, String password, String extra);

    public void setMobile(String mobile);
    public void setPassword(String pwd);
    public String getPassword();
    public String getMobile();
    public String getMobileCode();

    public void setLoginInfo(String email, String password, String confirm);
    public void setLoginInfo(String email, String password, String confirm, String token);
}
