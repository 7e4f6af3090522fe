package com.solderen.app.android.data.entity;

/**
 * entity全局上下文
 */

public class EntityContext {
}
