/*
 * Marker task parameters with no fields: any two instances compare equal and share one hash code,
 * so all instances are interchangeable wherever equality or hashing is used.
 */
package com.qualarel.garririx.chat.task;

import com.qualarel.chat.dao.MessagesTasksDao;

import javax.annotation.Nonnull;

public class LocationTask implements MessagesTasksDao.TasksManager.TaskParams {

    LocationTask() {

    }

    @Nonnull
    public static LocationTask create() {
        return new LocationTask();
    }

    @Override
    public boolean equals(Object o) {
        return (this == o) || ((o instanceof LocationTask));
    }

    @Override
    public int hashCode() {
        return LocationTask.class.hashCode();
    }
}
