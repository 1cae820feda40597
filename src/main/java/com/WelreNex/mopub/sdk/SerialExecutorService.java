package com.WelreNex.mopub.sdk;

import com.WelreNex.webview.SafeExecutorService;

import java.util.concurrent.ExecutorService;

public class SerialExecutorService extends SafeExecutorService {
    public SerialExecutorService(ExecutorService delegate) {
        super(delegate);
    }
}
