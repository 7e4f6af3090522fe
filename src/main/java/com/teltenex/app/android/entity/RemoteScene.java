/*
 * Declares a class with no fields or methods, so it holds no data.
 */
package com.teltenex.app.android.entity;

public class RemoteScene {
}
