/*
 * Response body of the userInfo/app call on the Tube domain. It holds the user's basic info and
 * contact sections under the JSON keys BasicInfo and Contact, and toEmployee passes this whole
 * object to the Employee constructor.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import com.google.gson.annotations.SerializedName;

@SimpleAPIClient.ApiRequest(
    domain = SimpleAPIClient.DomainUrl.Tube,
    path = "userInfo/app",
    get = MyData.MyDataResponse.class
)
public class MyData {

  public static class MyDataResponse extends SimpleAPIClient.Response<MyData> {
  }

  /**
   * The SerializedName annotations below share these constants, so each key is spelled in one
   * place.
   */
  private static final String CONTACT = "Contact";
  private static final String BASIC_INFO = "BasicInfo";

  @SerializedName(BASIC_INFO)
  public BasicInfo mBasicInfo;
  @SerializedName(CONTACT)
  public Contact mContact;

  public BasicInfo getBasicInfo() {
    return mBasicInfo;
  }

  public Contact getContact() {
    return mContact;
  }

  public Employee toEmployee() {
    return new Employee(this);
  }

  @Override
  public String toString() {
    return "MyData{" +
        "mBasicInfo=" + mBasicInfo +
        ", mContact=" + mContact +
        '}';
  }
}
