/*
 * Two conversation kinds, each with a fixed int code: OneToOne is 0, Group is 1.
 */
package com.teltenex.app.android.message;

public enum ConversationType {
  OneToOne(0), Group(1);

  public static final String KEY_ATTRIBUTE_TYPE = "type";

  int value;

  ConversationType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
