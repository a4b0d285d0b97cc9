/*
 * Wraps a server reply as a status code, a message and a typed payload; success means the code
 * equals 1.
 */
package com.pelderex.govinfoquery.demo.http;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
  public int code;

  public String msg;

  public T data;

  public boolean isSuccess() {
    return code == 1;
  }
}
