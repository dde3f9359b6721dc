/*
 * Holds the FileResult for one queued upload as task params, with value equality so tasks over
 * equal FileResults compare and hash alike.
 */
package com.qualarel.garririx.chat.task;

import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.garririx.chat.FileResult;

import javax.annotation.Nonnull;

public class FileUploadTask implements MessagesTasksDao.TasksManager.TaskParams {

    @Nonnull
    private final FileResult fileResult;

    /**
     * Private, so instances come only from create.
     */
    private FileUploadTask(@Nonnull FileResult fileResult) {
        this.fileResult = fileResult;
    }

    @Nonnull
    public static FileUploadTask create(@Nonnull FileResult fileResult) {
        return new FileUploadTask(fileResult);
    }

    @Nonnull
    public FileResult fileResult() {
        return fileResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileUploadTask)) return false;

        FileUploadTask that = (FileUploadTask) o;

        // Equality and hash both use fileResult alone, which keeps equals and hashCode consistent.
        return fileResult.equals(that.fileResult);

    }

    @Override
    public int hashCode() {
        return fileResult.hashCode();
    }

    @Override
    public String toString() {
        return "FileUploadTask{" +
                "fileResult=" + fileResult +
                '}';
    }
}
