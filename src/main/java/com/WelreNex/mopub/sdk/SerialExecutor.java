package com.WelreNex.mopub.sdk;

import com.WelreNex.webview.SafeExecutorService;

import java.util.concurrent.ExecutorService;

/**
 * An executor whose tasks' exceptions are swallowed; it runs in order on a single-thread service.
 */
public class SerialExecutor extends SafeExecutorService {
    public SerialExecutor(ExecutorService delegate) {
        super(delegate);
    }
}
