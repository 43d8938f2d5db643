package com.rennonix.color.by.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rennonix.color.by.number.api.AmazonApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import server.GameServerStandIn;

/**
 * From the launcher intent, the loading screen opens MainActivity once its six steps are done,
 * with the catalog from the server stand-in, or, with the server down, from assets/files.json.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private GameServerStandIn server;
    private ActivityController<? extends Activity> loading;

    @After
    public void tearDown() {
        if (loading != null) {
            StartApp.destroy(loading);
        }
        server.stop();
        System.clearProperty("server.url");
    }

    private Intent startToMain() {
        System.setProperty("server.url", server.getUrl());
        Intent launcher = StartApp.launcherIntent();
        assertEquals("com.rennonix.color.by.number.ui.activity.LoadingActivity", launcher.getComponent().getClassName());
        loading = StartApp.launch(launcher);
        Intent next = StartApp.nextStartedActivity(loading.get(), Duration.ofSeconds(60));
        assertNotNull("LoadingActivity started nothing", next);
        assertEquals(StartApp.MAIN_ACTIVITY, next.getComponent().getClassName());
        return next;
    }

    @Test
    public void reachesMainWithTheCatalogFromTheServer() throws Exception {
        server = GameServerStandIn.start(0);

        startToMain();

        assertTrue(server.getRequests().contains("GET /storage-a.example/files_v5_coloring.json.gz"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "files.json.gz").exists());
        assertFalse(AmazonApi.getInstance().getCategories().isEmpty());
    }

    @Test
    public void reachesMainWithTheBundledCatalogWhenTheServerIsDown() throws Exception {
        server = GameServerStandIn.start(0);
        server.stop();

        startToMain();

        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "files.json.gz").exists());
        assertFalse(AmazonApi.getInstance().getCategories().isEmpty());
        assertEquals("Spring", AmazonApi.getInstance().getEventTitle());
    }
}
