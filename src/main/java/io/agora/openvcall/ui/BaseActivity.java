package io.agora.openvcall.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.CurrentUserSettings;

import io.agora.openvcall.model.EngineConfig;
import io.agora.openvcall.model.MyEngineEventHandler;
import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;

/**
 * Base of the call screens: gives them the video call worker, its engine, event handler and
 * config, and the join settings kept for the whole process. initUIandEvent() runs once the
 * subclass's onCreate has finished and the worker is ready; deInitUIandEvent() runs in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final CurrentUserSettings SETTINGS = new CurrentUserSettings();

    /** Sets up the screen's engine use (handlers, joining). */
    protected abstract void initUIandEvent();

    /** Undoes initUIandEvent (leaving, removing handlers). */
    protected abstract void deInitUIandEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getWorkerThread() starts the worker and waits until it is ready.
        worker();
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        deInitUIandEvent();
        super.onDestroy();
    }

    protected WorkerThread worker() {
        return BrisaNoApp.getInstance().getWorkerThread();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    protected EngineConfig config() {
        return worker().getEngineConfig();
    }

    protected MyEngineEventHandler event() {
        return worker().eventHandler();
    }

    protected CurrentUserSettings vSettings() {
        return SETTINGS;
    }

    /** Shows a long toast; may be called from any thread. */
    public void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
