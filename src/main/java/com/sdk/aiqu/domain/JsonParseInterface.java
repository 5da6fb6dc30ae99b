/*
 * Contract for objects that fill themselves from a JSONObject, build one with a Context, and
 * report a short name.
 */
package com.sdk.aiqu.domain;

import android.content.Context;

import org.json.JSONObject;

public interface JsonParseInterface {

  /**
   * 串并解析json
   */
  public void parseJson(JSONObject jsonObject);

  public String getShotName();

  public JSONObject buildJson(Context context);
}
