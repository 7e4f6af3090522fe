/*
 * Converts EventEntity objects into domain SendEvents objects, either one at a time or over a
 * collection. The collection form calls the single form for each item and keeps only the non-null
 * results.
 */
package com.solderen.app.android.data.entity.mapper;

import com.solderen.app.android.data.entity.EventEntity;
import com.solderen.app.android.domain.SendEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EventEntityDataMapper {

    @Inject
    public EventEntityDataMapper(){
    }

    public SendEvents transform(EventEntity userEntity) {
        SendEvents user = null;
        // A null entity yields null, and the collection overload relies on this to drop such
        // items.
        if (userEntity != null) {
            user = new SendEvents();
            // Only the event id is carried over, as text: an id of 42 becomes "42".
            user.setEventId(String.valueOf(userEntity.getEventId()));
        }

        return user;
    }

    public List<SendEvents> transform(Collection<EventEntity> userEntityCollection) {
        // The collection must be non-null. The value 20 is only an initial capacity, and the list
        // grows past it as needed.
        List<SendEvents> userList = new ArrayList<>(20);
        for (EventEntity userEntity : userEntityCollection) {
            SendEvents user = transform(userEntity);
            if (user != null) {
                userList.add(user);
            }
        }

        return userList;
    }
}
