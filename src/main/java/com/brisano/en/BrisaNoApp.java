package com.brisano.en;

import android.app.Application;

import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.utils.InitUtils;

import io.agora.openvcall.model.WorkerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: runs the app's initialisation and holds what lives as long as the process
 * (the masks being downloaded, the selected mask, the video call worker).
 */
public class BrisaNoApp extends Application {
    /**
     * Java system property that, when set, points the app at another backend (e.g. a server on
     * this machine); without it the address in UrlAddress stays.
     */
    public static final String BASE_URL_PROPERTY = "brisano.base.url";

    private static BrisaNoApp instance;
    public static int selectMaskIndex = -1;

    private final List<Integer> masks = new ArrayList<>();
    private WorkerThread workerThread;

    public static BrisaNoApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InitUtils.setDebug(BuildConfig.DEBUG);
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null && baseUrl.length() > 0) {
            UrlAddress.JAVA_BASE_URL = baseUrl;
        }
    }

    /**
     * Ids of the masks whose download is running.
     */
    public List<Integer> getMasks() {
        return masks;
    }

    /**
     * The video call worker, started on first use.
     */
    public synchronized WorkerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();
            workerThread.waitForReady();
        }
        return workerThread;
    }
}
