/*
 * Login outcome callbacks: a LogincallBack on success, a LoginErrorMsg on failure.
 */
package com.sdk.aiqu.domain;

public interface OnLoginListener {
    public void loginSuccess(LogincallBack logincallBack);

    public void loginError(LoginErrorMsg errorMsg);

}
