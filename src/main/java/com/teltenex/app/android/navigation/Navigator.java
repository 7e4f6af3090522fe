/*
 * Singleton under javax.inject whose navigation methods take an Android Context and, for user
 * details, an int user id.
 */
package com.teltenex.app.android.navigation;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class used to navigate through the application.
 */
@Singleton
public class Navigator {

  @Inject
  public void Navigator() {
  }

  public void navigateToUserList(Context context) {
  }

  public void navigateToUserDetails(Context context, int userId) {
  }
}
