package com.solderen.app.android.data.repository;

import com.solderen.app.android.data.entity.mapper.EventEntityDataMapper;
import com.solderen.app.android.data.repository.datasource.EventDataStore;
import com.solderen.app.android.data.repository.datasource.EventDataStoreFactory;
import com.solderen.app.android.domain.SendEvents;
import com.solderen.app.android.domain.repository.EventsRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * {@link EventsRepository} for retrieving events data.
 */
@Singleton
public class EventsDataRepository implements EventsRepository {

    /**
     * The factory chooses which events store is used; this class always asks for the cloud one.
     */
    private final EventDataStoreFactory eventDataStoreFactory;
    /**
     * Turns the store's entity list into domain SendEvents before it reaches callers.
     */
    private final EventEntityDataMapper eventEntityDataMapper;

    /**
     * Constructs a {@link EventsDataRepository}.
     *
     * @param dataStoreFactory A factory to construct different data source implementations.
     * @param eventEntityDataMapper {@link EventEntityDataMapper}.
     */
    @Inject
    public EventsDataRepository(EventDataStoreFactory dataStoreFactory,
                         EventEntityDataMapper eventEntityDataMapper) {
        this.eventDataStoreFactory = dataStoreFactory;
        this.eventEntityDataMapper = eventEntityDataMapper;
    }

    /**
     * Emits one list per page; pageSize and context are forwarded without validation.
     */
    @Override public Observable<List<SendEvents>> events(int pageSize, String context) {
        //events always come from the cloud data store
        final EventDataStore eventDataStore = this.eventDataStoreFactory.createCloudDataStore();

        // The mapping runs per emission inside the Observable chain, so nothing is fetched or
        // converted until something subscribes, and a failure in transform ends the stream with an
        // error.
        Observable<List<SendEvents>> sendEvents=eventDataStore.userEntityList(pageSize, context)
                .map(eventEntities -> eventEntityDataMapper.transform(eventEntities));
        return sendEvents;
    }
}
