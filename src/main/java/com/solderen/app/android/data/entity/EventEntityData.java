/*
 * Wraps a list of Android UsageEvents.Event records in one private field.
 */
package com.solderen.app.android.data.entity;

import android.app.usage.UsageEvents;

import java.util.List;

public class EventEntityData {
    private List<UsageEvents.Event> events;
}
