/*
 * A class with no fields or behavior; its instances carry no data.
 */
package com.teltenex.app.android.message;

public class PollingServiceEvent {
    public PollingServiceEvent() {
    }
}
