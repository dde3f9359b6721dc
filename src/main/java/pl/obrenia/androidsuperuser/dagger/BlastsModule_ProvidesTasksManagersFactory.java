/*
 * Supplies the list of MessagesTasksDao.TasksManager objects by fetching a LocationTaskManager
 * from its provider and passing it to the module's providesTasksManagers method. The returned list
 * is handed to callers as is. Each get() repeats the whole lookup, because the factory keeps no
 * copy of the list.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.chat.dao.MessagesTasksDao;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTaskManager;

public final class BlastsModule_ProvidesTasksManagersFactory implements Factory<List<MessagesTasksDao.TasksManager>> {
    private final BlastsModule module;
    private final Provider<LocationTaskManager> locationTaskManagerProvider;

    public BlastsModule_ProvidesTasksManagersFactory(BlastsModule module,
                                                     Provider<LocationTaskManager> locationTaskManagerProvider) {
        assert module != null;
        this.module = module;
        assert locationTaskManagerProvider != null;
        this.locationTaskManagerProvider = locationTaskManagerProvider;
    }

    @Override
    public List<MessagesTasksDao.TasksManager> get() {
        final List<MessagesTasksDao.TasksManager> provided =
                module.providesTasksManagers(locationTaskManagerProvider.get());
        // Only null is rejected. An empty list passes through, so code consuming these managers
        // must cope with having none.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<List<MessagesTasksDao.TasksManager>> create(BlastsModule module,
                                                                      Provider<LocationTaskManager> locationTaskManagerProvider) {
        // Static entry point with the same argument order as the constructor.
        return new BlastsModule_ProvidesTasksManagersFactory(module, locationTaskManagerProvider);
    }
}
