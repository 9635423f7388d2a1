/*
 * Runs each submitted task on a newly created thread.
 */
package com.artifex.mupdflib;

import java.util.concurrent.Executor;

class IThreadPerTaskExecutor  implements Executor {
    @Override
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
