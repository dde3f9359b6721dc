/*
 * Marks a message task as a location task and carries no data. For that reason equals treats every
 * LocationTask as equal, and hashCode comes from the class, so equal instances share one hash.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat.task;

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
        if (this == o) {
            return true;
        }

        if (!(o instanceof LocationTask)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return LocationTask.class.hashCode();
    }
}
