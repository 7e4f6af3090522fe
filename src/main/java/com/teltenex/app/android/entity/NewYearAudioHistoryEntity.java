/*
 * Pairs a list of NewYearAudioHistoryVo events with the ResponseContext returned alongside them.
 */
package com.teltenex.app.android.entity;

import com.teltenex.model.entities.ResponseContext;

import java.util.List;

public class NewYearAudioHistoryEntity {

    /**
     * Stays null until setEvents is called; the getter returns the stored list itself.
     */
    private List<NewYearAudioHistoryVo> events;

    private ResponseContext responseContext;

    public List<NewYearAudioHistoryVo> getEvents() {
        return events;
    }

    public void setEvents(final List<NewYearAudioHistoryVo> events) {
        this.events = events;
    }

    public ResponseContext getResponseContext() {
        return responseContext;
    }

    public void setResponseContext(final ResponseContext responseContext) {
        this.responseContext = responseContext;
    }
}
