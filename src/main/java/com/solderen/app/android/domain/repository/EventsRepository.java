/*
 * Declares a paged query emitting SendEvents lists, given a size and String context.
 */
package com.solderen.app.android.domain.repository;

import com.solderen.app.android.domain.SendEvents;

import java.util.List;

import rx.Observable;

public interface EventsRepository {

  Observable<List<SendEvents>> events(int size, String context);
}
