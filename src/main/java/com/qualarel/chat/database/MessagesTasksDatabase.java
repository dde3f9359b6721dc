package com.qualarel.chat.database;

import com.qualarel.chat.model.TaskMessage;
import com.qualarel.keyvalue.KeyGenerator;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.NotFoundException;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * The unfinished message tasks, stored as one delimited list so they resume after a restart.
 */
public class MessagesTasksDatabase {

    private static final byte[] MESSAGES_TASKS = "messages_tasks".getBytes();
    private static final ByteString KEY = new KeyGenerator().singleValue(MESSAGES_TASKS);

    @Nonnull
    private final KeyValue keyValue;

    @Inject
    public MessagesTasksDatabase(@Nonnull KeyValue keyValue) {
        this.keyValue = keyValue;
    }

    @Nonnull
    public synchronized List<TaskMessage> getTasks() {
        final List<TaskMessage> tasks = new ArrayList<>();
        try {
            final InputStream input = keyValue.getBytes(KEY).newInput();
            TaskMessage task;
            while ((task = TaskMessage.parseDelimitedFrom(input)) != null) {
                tasks.add(task);
            }
        } catch (NotFoundException e) {
            return tasks;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return tasks;
    }

    public synchronized void setTasks(@Nonnull List<TaskMessage> tasks) {
        final ByteString.Output output = ByteString.newOutput();
        try {
            for (TaskMessage task : tasks) {
                task.writeDelimitedTo(output);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        keyValue.put(KEY, output.toByteString());
    }
}
