/*
 * Holds login credentials with a fixed grant type of "password" and turns them into an OAuth 2.0
 * password-grant form body.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.net.URLEncoder;

public class LoginAccount implements Serializable {

  public final String grant_type;
  public final String username;
  public final String password;

  public LoginAccount(String _username, String _password) {
    grant_type = "password";
    username = _username;
    password = _password;
  }

  /**
   * Each value is URL-encoded as UTF-8. For username "a b" and password "p&q" the result is
   * "username=a+b&password=p%26q&grant_type=password". Any exception during encoding is logged and
   * rethrown unchecked.
   */
  public String getFormData() {
    try {
      return String.format("username=%1$s&password=%2$s&grant_type=%3$s"
          , URLEncoder.encode(username, "UTF-8")
          , URLEncoder.encode(password, "UTF-8")
          , URLEncoder.encode(grant_type, "UTF-8")
      );
    } catch (Exception e) {
      ErrorLogger.log(e);
      throw new RuntimeException(e);
    }
  }

  @Override
  public String toString() {
    String sb = "LoginAccount{" +
        "username='" + username + '\'' +
        ", password='" + password + '\'' +
        ", grant_type='" + grant_type + '\'' +
        '}';
    return sb;
  }
}
