package com.solderen.app.android.presentation.di;

/**
 * Interface representing a contract for clients that contains a component for dependency injection.
 */
public interface HasComponent<C> {
  /**
   * Returns the component that clients use for injection.
   */
  C getComponent();
}
