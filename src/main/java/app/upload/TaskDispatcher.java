/*
 * Keeps the registry of active upload tasks and hands their files to a fixed pool of FileUploader
 * workers. addTask stamps each file with its task's id and config and queues it under the task's
 * priority. It then lazily creates the workers and one background dispatch loop, and wakes that
 * loop. The loop pairs an idle uploader with a file from its priority's queue and sends the task's
 * start event once; it sleeps on a separate lock when nothing can be paired. Registry and
 * uploader-list changes synchronize on the class, while waking uses only the lock object.
 */
package app.upload;

import android.text.TextUtils;

import com.netease.thunderuploader.THTaskPriority;
import com.netease.thunderuploader.bean.THFileInfo;
import com.netease.thunderuploader.bean.THTaskInfo;
import com.netease.thunderuploader.bean.TransferConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskDispatcher {

    /**
     * Guards creation of the workers and the dispatch loop. It is reset to false if the loop dies,
     * so the next addTask submits a new loop.
     */
    private static AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Maps task id to task. Entries leave on cancelTask or cancelAll, or once the finish listener
     * reports every file of the task.
     */
    private static ConcurrentHashMap<String, THTaskInfo> tasks = new ConcurrentHashMap<>();
    /**
     * One FIFO queue per priority, created for the first task of that priority and polled by every
     * uploader of that priority.
     */
    private static ConcurrentHashMap<THTaskPriority, ConcurrentLinkedQueue<THFileInfo>> priorityQueues = new ConcurrentHashMap<>();
    /**
     * Read and modified only while holding the class monitor: in the synchronized static methods
     * and in the dispatch loop's synchronized blocks.
     */
    private static List<FileUploader> fileUploaders = new ArrayList<>();
    private static List<THFileInfo> pendingFiles = new ArrayList<>();

    /**
     * A single named thread runs the DispatchLoop, so at most one loop executes at a time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            UploadLogger.debug("THTaskDispatcher", "task dispatcher executors create new thread.");
            Thread t = new Thread(r);
            t.setName("TH_task_dispatcher_thread");
            return t;
        }
    });

    /**
     * Called by uploaders when a file finishes. It scans every file of the task, so any finished
     * file not yet reported is reported here. The hasNotifyFinishEvent flag, set under the class
     * monitor, limits each file to one finish event.
     */
    private static FileUploader.FinishListener fileListener = new FileUploader.FinishListener() {
        @Override
        public void onFinish(THFileInfo fileInfo) {
            if(fileInfo == null){
                return;
            }
            synchronized (TaskDispatcher.class){
                THTaskInfo task = tasks.get(fileInfo.getTaskId());
                if(task == null || ThunderUtils.isCollectionEmpty(task.getFiles())){
                    return;
                }

                List<THFileInfo> files = task.getFiles();

                boolean allFileFinish = false;
                for(int i = 0; i < files.size(); i++){
                    THFileInfo file = files.get(i);
                    if(!file.isUploadFinish() || file.hasNotifyFinishEvent()){
                        continue;
                    }

                    file.setHasNotifyFinishEvent(true);
                    // Queried after the flag is set, so the file just marked counts toward the
                    // result.
                    allFileFinish = task.allFileFinishNotify();
                    UploadLogger.info("THTaskDispatcher", "task upload finish, taskId : " + file.getTaskId() + ", allFilesFinish : " + allFileFinish
                            + ", finishIndex : " + file.getIndex());
                    EventNotifier.notifyFinish(allFileFinish, task, file.getIndex());
                }
                // Once removed, progress and start lookups by this id in EventNotifier return
                // null.
                if(allFileFinish){
                    tasks.remove(fileInfo.getTaskId());
                }

            }

        }
    };

    /**
     * Monitor used only for sleeping and waking the dispatch loop. It is separate from the class
     * monitor, so wakeDispatcher never waits behind registry work.
     */
    private static final Object lock = new Object();

    // Set by wakeDispatcher and cleared by the dispatch loop, both under lock.
    private static boolean wakePending = false;

    static Object getLock() {
        return lock;
    }

    /**
     * fromUser decides whether a cancel callback is posted, and the listener is cleared right
     * after so no later event reaches it. Queued files are removed only from the queue of the
     * task's configured priority.
     */
    public synchronized static void cancelTask(String taskId, boolean fromUser){
        THTaskInfo task = tasks.remove(taskId);
        if(task == null){
            return;
        }

        if(fromUser){
            EventNotifier.notifyCancel(task);
        }
        task.setListener(null);

        //清理文件优先级队列
        THTaskPriority priority = task.getConfig().getPriority();
        ConcurrentLinkedQueue<THFileInfo> pq = priorityQueues.get(priority);
        if(!ThunderUtils.isCollectionEmpty(pq)) {
            Iterator<THFileInfo> iterator = pq.iterator();

            while (iterator.hasNext()) {
                THFileInfo file = iterator.next();
                if (TextUtils.equals(file.getTaskId(), taskId)) {
                    iterator.remove();
                    UploadLogger.debug("THTaskDispatcher", "task cancel(userCause:" + fromUser + "), task dispatcher clear waiting file. taskId : " + taskId + ", file : " + file.getFile().getAbsolutePath());
                }
            }
        }

        // Uploaders that were working on the cancelled task are replaced by fresh ones
        List<FileUploader> ctts = new ArrayList<>();
        Iterator<FileUploader> iterator = fileUploaders.iterator();
        while(iterator.hasNext()){
            FileUploader f = iterator.next();
            boolean cancel = f.cancelTask(taskId, fromUser);
            if(cancel){
                ctts.add(f);
                iterator.remove();
            }
        }

        // Replacements are added after the iteration, since adding to an ArrayList during
        // iteration makes its iterator throw. They keep the priority and thread count, so the pool
        // size per priority is unchanged.
        for(FileUploader f : ctts){
            fileUploaders.add(new FileUploader(f.getPriority(), f.getThreadCount(), fileListener));
        }
    }

    /**
     * Posts a cancel callback for every task, empties all queues and the registry, and terminates
     * every uploader; the terminated uploader objects stay in the list.
     */
    public synchronized static void cancelAll(){
        UploadLogger.debug("THTaskDispatcher", "Thunder Uploader cancel all task!!");

        for(Map.Entry<String, THTaskInfo> entry : tasks.entrySet()){
            THTaskInfo t = entry.getValue();
            if(t != null){
                EventNotifier.notifyCancel(t);
            }
        }
        priorityQueues.clear();
        tasks.clear();

        for(FileUploader f : fileUploaders){
            f.terminate();
        }
    }

    /**
     * A null task is ignored. Files are queued before startDispatchers and wakeDispatcher, so the
     * loop finds them on its first scan.
     */
    public synchronized static void addTask(THTaskInfo task){
        if(task == null){
            return;
        }

        tasks.put(task.getTaskId(), task);

        TransferConfig config = task.getConfig();

        THTaskPriority priority = config.getPriority();

        for(THFileInfo f : task.getFiles()){
            f.setTaskId(task.getTaskId());
            f.setConfig(config);
            f.setBucket(config.getCdnDomain());
            ConcurrentLinkedQueue<THFileInfo> pq = priorityQueues.get(priority);
            if (pq == null) {
                pq = new ConcurrentLinkedQueue<>();
                priorityQueues.put(priority, pq);
            }

            pq.offer(f);
        }

        startDispatchers();

        wakeDispatcher();
    }

    /**
     * A null or empty id returns null instead of reaching ConcurrentHashMap.get, which rejects
     * null keys.
     */
    public static THTaskInfo getTask(String taskId){
        if(TextUtils.isEmpty(taskId)){
            return null;
        }
        return tasks.get(taskId);
    }

    /**
     * getAndSet lets only the first caller past this point until the loop dies. If uploaders
     * already exist, only a new loop is submitted. Otherwise the pool is built from UploadConfig,
     * using a worker count and a per-uploader block count for each priority.
     */
    private static void startDispatchers(){
        if(started.getAndSet(true)){
            return;
        }

        if(!fileUploaders.isEmpty()){
            executor.execute(new DispatchLoop());
            return;
        }

        int num = UploadConfig.getInstance().getLowPriorityWorkerCount();
        int blocks = UploadConfig.getInstance().getLowPriorityBlockCount();

        // Workers are added in LOW, NORMAL, HIGH order, which is the order the dispatch loop scans
        // them.
        for(int i = 0; i < num; i++){
            fileUploaders.add(new FileUploader(THTaskPriority.LOW, blocks, fileListener));
        }

        num = UploadConfig.getInstance().getNormalPriorityWorkerCount();
        blocks = UploadConfig.getInstance().getNormalPriorityBlockCount();
        for(int i = 0; i < num; i++){
            fileUploaders.add(new FileUploader(THTaskPriority.NORMAL, blocks, fileListener));
        }

        num = UploadConfig.getInstance().getHighPriorityWorkerCount();
        blocks = UploadConfig.getInstance().getHighPriorityBlockCount();
        for(int i = 0; i < num; i++){
            fileUploaders.add(new FileUploader(THTaskPriority.HIGH, blocks, fileListener));
        }

        executor.execute(new DispatchLoop());
    }

    /**
     * Setting wakePending under the lock keeps a wake that arrives while the loop is scanning from
     * being lost: the loop sees the flag and skips wait.
     */
    public static void wakeDispatcher(){
        synchronized (lock){
            wakePending = true;
            lock.notify();
        }
    }


    private static class DispatchLoop implements Runnable {
        @Override
        public void run() {
            try{
                while(true){

                    THFileInfo file = null;
                    FileUploader f = null;

                    synchronized (TaskDispatcher.class){
                        Iterator<FileUploader> you = fileUploaders.iterator();

                        // Uploaders are scanned in list order, which starts with LOW, then NORMAL,
                        // then HIGH. Each idle uploader is tried against the queue for its priority
                        // until one of them yields a file.
                        while(you.hasNext()){
                            FileUploader fu = you.next();
                            if(!fu.isIdle()){
                                continue;
                            }
                            // f keeps the last idle uploader seen even if its queue yields
                            // nothing. That lets the branches below tell no idle uploader (f null)
                            // from idle but nothing queued (file null).
                            f = fu;

                            ConcurrentLinkedQueue<THFileInfo> pq = priorityQueues.get(fu.getPriority());
                            if(pq == null){
                                continue;
                            }
                            file = pq.poll();
                            if(file != null){
                                break;
                            }
                        }
                    }

                    // The task is looked up again under the class monitor. If it was cancelled or
                    // finished after the file was polled, the file is dropped and the loop
                    // rescans.
                    if (f != null && (file != null)) {
                        UploadLogger.info("THTaskDispatcher_Monitor", "file uploader execute, upload taskId : " + file.getTaskId() + ", file : " + file.getFile().getAbsoluteFile());

                        synchronized (TaskDispatcher.class){
                            THTaskInfo task = getTask(file.getTaskId());
                            if(task == null){
                                continue;
                            }
                            // Only the first dispatched file of a task triggers the upload-start
                            // event.
                            if(!task.getNotifiedStart()){
                                task.setNotifiedStart(true);
                                UploadLogger.info("THTaskDispatcher_Monitor", "task start event, taskId : " + file.getTaskId());
                                EventNotifier.notifyUploadStart(file.getTaskId());
                            }

                            f.upload(file);
                        }
                    } else if( f == null){
                        // Every uploader is busy, so the loop sleeps until wakeDispatcher is
                        // called.
                        UploadLogger.info("THTaskDispatcher_Monitor", "all file uploader are working, dispatcher wait until a file uploader idle...");

                        synchronized (TaskDispatcher.getLock()) {
                            // wait is skipped when a wake already arrived, and the flag is cleared
                            // either way. Several wakes before this point therefore collapse into
                            // one rescan.
                            if(!wakePending){
                                TaskDispatcher.getLock().wait();
                            }
                            wakePending = false;
                        }
                        UploadLogger.debug("THTaskDispatcher_Monitor", "dispatcher notify to get another task.");
                    } else{
                        // Idle uploaders exist but their priority queues are empty, so the loop
                        // sleeps until addTask or another wakeDispatcher call.
                        UploadLogger.debug("THTaskDispatcher_Monitor", "all file task done, dispatcher wait until get a new task...");

                        synchronized (TaskDispatcher.getLock()) {
                            if(!wakePending){
                                TaskDispatcher.getLock().wait();
                            }
                            wakePending = false;
                        }
                        UploadLogger.debug("THTaskDispatcher_Monitor", "dispatcher notify to get another task.");
                    }
                }
            }catch (Throwable t){
                // Any Throwable, including InterruptedException from wait, ends the loop. Clearing
                // started lets the next addTask submit a new loop that reuses the existing
                // uploaders.
                started.set(false);
            }
        }
    }
}
