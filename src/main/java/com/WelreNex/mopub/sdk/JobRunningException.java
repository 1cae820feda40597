/*
 * A checked exception a job throws to stay queued. JobRunner then ends the pass and keeps the job
 * for a later one.
 */
package com.WelreNex.mopub.sdk;

public class JobRunningException extends Exception {
    public JobRunningException(String message) {
        super(message);
    }
}
