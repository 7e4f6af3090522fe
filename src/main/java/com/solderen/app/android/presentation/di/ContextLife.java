package com.solderen.app.android.presentation.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A qualifier telling injected contexts apart by their lifetime; defaults to the <strong>Application</strong>.
 */
@Qualifier @Documented @Retention(RetentionPolicy.RUNTIME) public @interface ContextLife {
  /**
   * An unqualified use of the qualifier means "Application", so that binding differs from ones
   * naming another value.
   */
  String value() default "Application";
}
