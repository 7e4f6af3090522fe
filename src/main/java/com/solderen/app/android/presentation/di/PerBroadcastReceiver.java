/*
 * Runtime-retained scope annotation for bindings held once per broadcast-receiver-scoped
 * component.
 */
package com.solderen.app.android.presentation.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME) public @interface PerBroadcastReceiver {
}
