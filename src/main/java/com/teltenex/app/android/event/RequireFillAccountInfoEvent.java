package com.teltenex.app.android.event;

/**
 * The account profile is not filled in yet.
 */
public class RequireFillAccountInfoEvent {
}
