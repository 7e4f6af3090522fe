package com.teltenex.app.android.mvp.model;

import dagger.internal.Factory;

/**
 * Dagger factory for RxGift; the single enum constant builds a new RxGift on each get().
 */
public enum RxGift_Factory implements Factory<RxGift> {
  INSTANCE;

  @Override
  public RxGift get() {
    return new RxGift();
  }

  public static Factory<RxGift> create() {
    return INSTANCE;
  }
}
