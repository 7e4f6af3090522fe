/*
 * Pairs an exception with a message text, so an error can be passed along as one value.
 */
package com.solderen.app.android.domain.exception;

/**
 * 错误包处理
 */
public interface ErrorBundle {
    Exception getException();

    String getErrorMessage();
}
