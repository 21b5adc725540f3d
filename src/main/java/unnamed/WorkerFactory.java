/*
 * Runs tasks on background threads grouped by queue name: the process-wide instance maps each name
 * to a TaskQueue, and each TaskQueue owns one Worker thread that shares its task list. Tasks are
 * TaskListener objects. addTask appends one and wakes waiting workers; a worker takes the head and
 * calls taskBegin, taskOn and taskEnd in that order, one task at a time. A queue must be created
 * with getQueue and started with startWorkers before tasks run. Adding, removing or clearing on an
 * unknown name does nothing, and queues are never removed from the map.
 */
package unnamed;

import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WorkerFactory {
    /**
     * Every access here holds this map's own monitor.
     */
    private HashMap<String, TaskQueue> workerGroups = new HashMap();
    private static WorkerFactory instance;

    private WorkerFactory() {
    }

    public static synchronized WorkerFactory getInstance() {
        if (instance == null) {
            instance = new WorkerFactory();
        }
        return instance;
    }

    public final WorkerFactory.TaskQueue getQueue(String queueId) {
        synchronized (this.workerGroups) {
            // A null name creates nothing and returns null; any other name yields the same
            // TaskQueue on every call.
            if (queueId != null) {
                if (!this.workerGroups.containsKey(queueId)) {
                    WorkerFactory.TaskQueue queue = new WorkerFactory.TaskQueue(queueId);
                    this.workerGroups.put(queueId, queue);
                }

                return this.workerGroups.get(queueId);
            } else {
                return null;
            }
        }
    }

    public final void addTaskListener(String queueId, WorkerFactory.TaskListener listener) {
        synchronized (this.workerGroups) {
            if (queueId != null && listener != null) {
                // A name that getQueue never created is ignored silently, so the task is not
                // queued.
                if (this.workerGroups.containsKey(queueId)) {
                    this.workerGroups.get(queueId).addTask(listener);
                }
            }
        }
    }

    public final int removeTaskListener(String queueId, WorkerFactory.TaskListener listener) {
        synchronized (this.workerGroups) {
            if (queueId != null && listener != null) {
                // Returns -1 for a null argument, an unknown queue or a task that is not waiting,
                // -2 if the queue has no list, and 0 when the task is removed.
                return !this.workerGroups.containsKey(queueId) ? -1
                        : this.workerGroups.get(queueId).removeTask(listener);
            } else {
                return -1;
            }
        }
    }

    public final void clearQueue(String queueId) {
        if (queueId != null) {
            synchronized (this.workerGroups) {
                if (this.workerGroups.containsKey(queueId)) {
                    // Only waiting tasks are cleared; a task a worker has already taken keeps
                    // running.
                    this.workerGroups.get(queueId).clearTasks();
                }
            }
        }
    }

    public final class TaskQueue {
        private int workerCount = 0;
        private List<WorkerFactory.TaskListener> taskList = null;
        private List<WorkerFactory.Worker> workers = null;
        public String queueName = null;

        public final int addTask(WorkerFactory.TaskListener listener) {
            if (this.taskList == null) {
                return -1;
            } else {
                synchronized (this.taskList) {
                    // notifyAll wakes every worker blocked on an empty list; each one checks the
                    // size again before taking a task.
                    this.taskList.add(listener);
                    this.taskList.notifyAll();
                    return 0;
                }
            }
        }

        public final int removeTask(WorkerFactory.TaskListener listener) {
            if (this.taskList == null) {
                return -2;
            } else {
                synchronized (this.taskList) {
                    if (!this.taskList.contains(listener)) {
                        return -1;
                    } else {
                        return this.taskList.remove(listener) ? 0 : -1;
                    }
                }
            }
        }

        public final int clearTasks() {
            if (this.taskList == null) {
                return -1;
            } else {
                synchronized (this.taskList) {
                    this.taskList.clear();
                    return 0;
                }
            }
        }

        public final synchronized void startWorkers() {
            if (this.taskList != null && this.workers != null) {
                LogUtil.d("WorkFactory", this.queueName + "  start workers");
                Iterator iterator = this.workers.iterator();

                while (iterator.hasNext()) {
                    WorkerFactory.Worker worker = (WorkerFactory.Worker) iterator.next();
                    // Each worker is started once: its started flag, set right after start, makes
                    // repeat calls skip it, since a Thread cannot be started twice. The method
                    // lock keeps two concurrent calls from both starting one worker.
                    if (!worker.isRunning()) {
                        LogUtil.d("WorkFactory",
                                this.queueName + "  worker " + this.workers.indexOf(worker) + " start work");
                        worker.start();
                        synchronized (worker) {
                            worker.started = true;
                        }
                    }
                }
            }
        }

        public TaskQueue(String queueName) {
            // Fixed at one, so each queue runs its tasks one after another, in the order they were
            // added.
            this.workerCount = 1;

            this.queueName = queueName;
            if (this.workerCount > 0) {
                this.taskList = new ArrayList();
                this.workers = new ArrayList();

                for (int i = this.workerCount; i > 0; --i) {
                    // Every worker gets the same taskList instance, so addTask, removeTask and
                    // clearTasks act on the list the workers take from.
                    this.workers.add(new WorkerFactory.Worker(this, this.taskList));
                }
            }
        }
    }

    public final class Worker extends Thread {
        boolean started = false;
        /**
         * Set in the constructor; run returns as soon as it is false.
         */
        private boolean alive = false;
        private boolean paused = false;
        private WorkerFactory.TaskQueue queue = null;
        private List<WorkerFactory.TaskListener> tasks = null;

        public final boolean isRunning() {
            synchronized (this) {
                return this.started;
            }
        }

        @Override
        public final void run() {
            while (true) {
                try {
                    // Polls every 100 ms between tasks, in addition to waiting on the task list.
                    sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (this) {
                    if (!this.alive) {
                        return;
                    }

                    // A paused worker waits on its own monitor until it is notified.
                    if (this.paused) {
                        try {
                            this.wait();
                        } catch (Exception e) {
                            if (!this.alive) {
                                return;
                            }
                        }
                    }
                }

                TaskListener listener;
                synchronized (this.tasks) {
                    if (this.tasks.size() == 0) {
                        try {
                            // Woken by addTask's notifyAll; the size is read again because
                            // clearTasks may have emptied the list, or the wait may end with no
                            // task.
                            this.tasks.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (this.tasks.size() == 0) {
                        continue;
                    }

                    // Head first, so tasks run in the order they were added.
                    listener = this.tasks.get(0);
                    this.tasks.remove(0);
                }

                // Callbacks run outside the task-list lock, so tasks can be added or removed while
                // one runs; an exception thrown from them is not caught and ends this worker's
                // loop.
                if (listener != null) {
                    listener.taskBegin(this.queue, listener);
                    listener.taskOn(this.queue, listener);
                    listener.taskEnd(this.queue, listener);
                }
            }
        }

        public Worker(TaskQueue queue, List<TaskListener> tasks) {

            this.queue = queue;
            this.tasks = tasks;
            synchronized (this) {
                this.alive = true;
            }
        }
    }

    public interface TaskListener {
        void taskOn(TaskQueue queue, TaskListener task);

        void taskBegin(TaskQueue queue, TaskListener task);

        void taskEnd(TaskQueue queue, TaskListener task);
    }
}
