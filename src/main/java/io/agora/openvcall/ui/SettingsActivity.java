package io.agora.openvcall.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.agora.openvcall.model.ConstantApp;

/**
 * Video profile settings (JoinActivity's menu): a list of the profiles; the chosen row is saved
 * as the default-preferences index that the call screens read when configuring the engine.
 */
public class SettingsActivity extends Activity {

    private VideoProfileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int selected = pref.getInt(ConstantApp.PREF_PROFILE_INDEX, ConstantApp.DEFAULT_PROFILE_IDX);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoProfileAdapter(this, selected);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        int selected = adapter.getSelected();
        if (selected >= 0 && selected < ConstantApp.VIDEO_PROFILES.length) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt(ConstantApp.PREF_PROFILE_INDEX, selected).apply();
        }
    }
}
