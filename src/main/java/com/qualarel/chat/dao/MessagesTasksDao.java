/*
 * Runs long-lived tasks and keeps the list of unfinished tasks persisted. Each task turns a
 * TasksManager's stream of message bodies into one chat message: the first body creates the
 * message and later bodies update it. The constructor loads the stored tasks and restarts each one
 * through task. It then folds every StartTaskEvent sent by startTask into a growing State. The
 * task observables of each State are combined, and each combined list, minus finished tasks, is
 * written back to the database. Tasks are matched to a manager by params when they start and by
 * name when they are restored.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.database.MessagesTasksDatabase;
import com.qualarel.chat.internal.OperatorSwitchThenUsubscribe;
import com.qualarel.chat.model.TaskMessage;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.chat.model.rpc.RpcGetAllConversationsServerResponse;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.operators.MoreOperators;
import com.qualarel.websocket.rx.object.messages.RxObjectEvent;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.pcollections.TreePVector;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.PublishSubject;

@ChatSingleton
public class MessagesTasksDao implements DaoMessagesReceiver {

    /**
     * Both findTaskManager overloads search this list in order and return the first match, so
     * overlapping applyTo results or duplicate names resolve to the earlier manager.
     */
    @Nonnull
    private final List<TasksManager> tasksManagers;
    @Nonnull
    private final MessagesDao messagesDao;
    @Nonnull
    private final Scheduler networkScheduler;
    /**
     * Carries StartTaskEvent values from startTask into the pipeline built in the constructor. As
     * a PublishSubject, it drops any events sent after unsubscribe.
     */
    @Nonnull
    private final PublishSubject<Event> events = PublishSubject.create();
    private final Subscription subscription;

    @Inject
    public MessagesTasksDao(@Nonnull List<TasksManager> tasksManagers,
                            @Nonnull final MessagesDao messagesDao,
                            @Nonnull final MessagesTasksDatabase database,
                            @NetworkScheduler @Nonnull Scheduler networkScheduler) {

        this.tasksManagers = tasksManagers;
        this.messagesDao = messagesDao;
        this.networkScheduler = networkScheduler;

        // Deferred so that database.getTasks runs at subscription, which happens at the end of
        // this constructor.
        subscription = Observable.defer(new Func0<Observable<List<TaskMessage>>>() {
            @Override
            public Observable<List<TaskMessage>> call() {
                return Observable.just(database.getTasks());
            }
        })
                .flatMap(new Func1<List<TaskMessage>, Observable<State>>() {

                    @Override
                    public Observable<State> call(List<TaskMessage> tasks) {
                        // The restored tasks form the first State, and scan applies each event to
                        // the latest State. skip(1) removes the seed that scan emits itself, and
                        // startWith adds it back ahead of the events, so the seed is emitted
                        // exactly once.
                        final State start = new State(convert(tasks));
                        return events
                                .scan(start, new Func2<State, Event, State>() {
                                    @Override
                                    public State call(State state, Event event) {
                                        return event.mutate(state);
                                    }
                                })
                                .skip(1)
                                .startWith(start);
                    }

                    @Nonnull
                    private List<Observable<TaskMessage>> convert(@Nonnull List<TaskMessage> tasks) {
                        final List<Observable<TaskMessage>> taskObservable = new ArrayList<>(tasks.size());
                        for (final TaskMessage taskMessage : tasks) {
                            taskObservable.add(task(taskMessage));
                        }
                        return taskObservable;
                    }
                })
                .map(new Func1<State, List<Observable<TaskMessage>>>() {
                    @Override
                    public List<Observable<TaskMessage>> call(State state) {
                        return state.tasks();
                    }
                })
                .map(new Func1<List<Observable<TaskMessage>>, Observable<List<TaskMessage>>>() {
                    @Override
                    public Observable<List<TaskMessage>> call(List<Observable<TaskMessage>> observables) {
                        // Each new State holds the earlier task observables plus the new one.
                        // Because task caches its result, rebuilding the combination replays the
                        // earlier tasks instead of restarting them.
                        return MoreOperators.newCombineAll(observables);
                    }
                })
                .lift(OperatorSwitchThenUsubscribe.<List<TaskMessage>>instance())
                .subscribe(new Action1<List<TaskMessage>>() {
                    @Override
                    public void call(List<TaskMessage> tasks) {
                        // A task emits null once it finishes, so removing nulls drops finished
                        // tasks from the stored list. Example: the combined list [t1, null, t3] is
                        // stored as [t1, t3].
                        database.setTasks(skipNullValues(tasks));
                    }

                    @Nonnull
                    private List<TaskMessage> skipNullValues(@Nonnull List<TaskMessage> tasks) {
                        final List<TaskMessage> newTasks = new ArrayList<>(tasks.size());
                        for (TaskMessage task : tasks) {
                            if (task != null) {
                                newTasks.add(task);
                            }
                        }
                        return newTasks;
                    }
                });
    }

    void unsubscribe() {
        subscription.unsubscribe();
    }

    @Nonnull
    public Observable<Object> startTask(@Nonnull final TasksManager.TaskParams taskParams,
                                        @Nonnull final ByteString conversationLocalId) {
        // Deferred so that each subscription builds and starts a new task. If no manager accepts
        // the params, the RuntimeException from findTaskManager arrives as this observable's
        // error.
        return Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {

                final TasksManager taskManager = findTaskManager(taskParams);

                final TaskMessage task = TaskMessage.newBuilder()
                        .setTaskName(taskManager.name())
                        .setTaskParams(taskManager.serialize(taskParams))
                        .setConversationLocalId(conversationLocalId)
                        .build();

                events.onNext(new StartTaskEvent(task(task)));

                // The single null only signals that the event was sent, not that the task has run.
                return Observable.just(null);
            }
        });
    }

    @Nonnull
    private Observable<TaskMessage> task(@Nonnull final TaskMessage startTask) {

        final MessagesDao.MessageDao messageDao = messagesDao.messageDao(startTask.getConversationLocalId());
        final TasksManager task = findTaskManager(startTask.getTaskName());
        final TasksManager.TaskParams taskParams = task.deserialize(startTask.getTaskParams());
        // Example: beginTask emits body A, then body B, for a task that has no message id. The
        // seed TaskState holds null, so A calls createMessage(A). B flat-maps that cached id into
        // updateMessage(id, B). Each step is cached, so the create runs only once even though both
        // the next step and downstream subscribe to it. A restored task that already has a
        // messageId starts from that id and only updates.
        return task.beginTask(taskParams)
                .scan(new TaskState(startTask.hasMessageId() ? Observable.just(startTask.getMessageId()) : null),
                        new Func2<TaskState, BodyTypes, TaskState>() {
                            @Override
                            public TaskState call(TaskState taskState, final BodyTypes bodyTypes) {
                                final Observable<ByteString> messageId = taskState.messageId();
                                if (messageId == null) {
                                return new TaskState(messageDao.createMessage(bodyTypes)
                                        .subscribeOn(networkScheduler)
                                        .cache());
                                } else {
                                    return new TaskState(messageId
                                            .flatMap(new Func1<ByteString, Observable<ByteString>>() {
                                                @Override
                                                public Observable<ByteString> call(ByteString bytes) {
                                                    return messageDao.updateMessage(bytes, bodyTypes)
                                                            .subscribeOn(networkScheduler);
                                                }
                                            })
                                            .cache());
                                }
                            }
                        })
                .skip(1)
                .map(new Func1<TaskState, Observable<ByteString>>() {
                    @Override
                    public Observable<ByteString> call(TaskState taskState) {
                        return taskState.messageId();
                    }
                })
                .lift(OperatorSwitchThenUsubscribe.<ByteString>instance())
                .map(new Func1<ByteString, TaskMessage>() {
                    @Override
                    public TaskMessage call(ByteString messageId) {
                        // Storing the id lets a restarted task update its existing message instead
                        // of creating a second one.
                        return startTask.toBuilder()
                                .setMessageId(messageId)
                                .build();
                    }
                })
                .startWith(startTask)
                .concatWith(Observable.just(null))
                // An error ends this task without the closing null, so its last state stays stored.
                .onErrorResumeNext(Observable.<TaskMessage>empty())
                .cache();
    }

    @Nonnull
    private TasksManager findTaskManager(@Nonnull TasksManager.TaskParams taskParams) {
        for (TasksManager task : tasksManagers) {
            if (task.applyTo(taskParams)) {
                return task;
            }
        }
        throw new RuntimeException("Could not find task for: " + taskParams);
    }

    @Nonnull
    private TasksManager findTaskManager(@Nonnull ByteString name) {
        for (TasksManager task : tasksManagers) {
            // ByteString.equals compares contents, so a name read back from the database matches
            // the manager's own name.
            if (task.name().equals(name)) {
                return task;
            }
        }
        throw new RuntimeException("Could not find task for: " + name);
    }

    @Override
    @Nonnull
    public Observable<String> addColdSync(@Nonnull RpcGetAllConversationsServerResponse response) {
        // Tasks take no part in cold sync, so the next synchronization token passes through
        // unchanged.
        return Observable.just(response.getNextSynchronizationToken());
    }

    @Nonnull
    @Override
    public Observer<RxObjectEvent> socketEvent() {
        return Observers.empty();
    }

    interface Event {
        @Nonnull
        State mutate(@Nonnull State state);
    }

    static class State {

        private final List<Observable<TaskMessage>> tasks;

        public State(@Nonnull List<Observable<TaskMessage>> tasks) {
            this.tasks = tasks;
        }

        public List<Observable<TaskMessage>> tasks() {
            return tasks;
        }
    }

    /**
     * A null messageId means no message has been created yet, so the next body creates one instead
     * of updating it.
     */
    static class TaskState {

        @Nullable
        private final Observable<ByteString> messageId;

        public TaskState(@Nullable Observable<ByteString> messageId) {
            this.messageId = messageId;
        }

        @Nullable
        public Observable<ByteString> messageId() {
            return messageId;
        }
    }

    public class StartTaskEvent implements Event {

        @Nonnull
        private final Observable<TaskMessage> task;

        public StartTaskEvent(@Nonnull Observable<TaskMessage> task) {
            this.task = task;
        }

        @Nonnull
        @Override
        public State mutate(@Nonnull State state) {
            // TreePVector.plus returns a new vector with the task appended and leaves the previous
            // State's list unchanged.
            return new State(TreePVector.from(state.tasks())
                    .plus(task));
        }
    }

    /**
     * Each manager defines one kind of task. Its name is stored with every task and used to find
     * the manager again after a restart. serialize and deserialize must round-trip the params.
     * applyTo selects the manager when a task starts, and beginTask emits the successive bodies of
     * the task's message.
     */
    public interface TasksManager {

        interface TaskParams {

        }

        @Nonnull
        ByteString name();

        @Nonnull
        ByteString serialize(@Nonnull TaskParams taskParams);

        @Nonnull
        TaskParams deserialize(@Nonnull ByteString serializedParams);

        boolean applyTo(@Nonnull TaskParams taskParams);

        @Nonnull
        Observable<BodyTypes> beginTask(@Nonnull TaskParams taskParams);

    }

}
