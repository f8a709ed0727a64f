/*
 * Copies TaskInfo objects to and from UploadRecord rows through DatabaseManager, with taskId kept
 * in key and status in version. saveTasks replaces every stored row, while saveTask inserts one
 * row without deleting any.
 */
package com.netease.community.biz.task

import app.database.DatabaseManager
import app.data2.UploadRecord

object TaskRepository {

    fun loadTasks(): List<TaskInfo> {
        val records = DatabaseManager.getInstance().queryAll(UploadRecord::class.java)
        val result = ArrayList<TaskInfo>()
        records?.forEach { record ->
            val task = TaskInfo()
            task.taskId = record.key
            task.status = record.version
            result.add(task)
        }
        return result
    }

    fun saveTasks(tasks: List<TaskInfo>?) {
        tasks ?: return
        val records = ArrayList<UploadRecord>()
        tasks.forEach { task ->
            val record = UploadRecord()
            record.key = task.taskId
            // A null status is stored as 0 and so loads back as 0, not null.
            record.version = task.status ?: 0
            records.add(record)
        }
        // Deleting first means an empty list clears the table.
        DatabaseManager.getInstance().deleteAll(UploadRecord::class.java, null)
        DatabaseManager.getInstance().insertAll(records, null)
    }

    fun saveTask(task: TaskInfo?) {
        task?.let {
            val record = UploadRecord()
            record.key = task.taskId
            record.version = task.status ?: 0
            DatabaseManager.getInstance().insert(record, null)
        }
    }

}
