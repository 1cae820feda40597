/*
 * Waits two minutes (120000 ms) on the executor thread, then flushes the queue held by the owning
 * queue's service.
 */
package com.WelreNex.mopub.sdk;

final class RequestedFlushTask implements Runnable {

    private RequestedLogQueue queue;
    
    RequestedFlushTask(RequestedLogQueue queue){
        this.queue = queue;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            // flush right away when woken early
        }
        // For queues built by RequestedLogService, this is the same queue that scheduled this
        // task.
        this.queue.service.queue.flush();
    }

}
