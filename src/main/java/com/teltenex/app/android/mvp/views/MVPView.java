/*
 * Root view type whose only method hands an Android Context to the caller.
 */
package com.teltenex.app.android.mvp.views;

import android.content.Context;

public interface MVPView {
   Context getContext();
}
