package com.rennonix.color.by.number.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.model.Level;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameServerStandIn server;
    private ActivityController<GameActivity> game;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("server.url");
    }

    private static void idle(Duration timeout, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + timeout.toMillis();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    private Level level(String fileName) {
        for (Level level : AmazonApi.getInstance().getCategories().get(0).getLevels()) {
            if (level.getFileName().equals(fileName)) return level;
        }
        throw new AssertionError(fileName);
    }

    @Test
    public void boardLoads() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.rennonix.color.by.number.com.squareup.picasso");
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());
        Intent intent = GameActivity.getStartIntent(org.robolectric.RuntimeEnvironment.getApplication(), level("animals/cat"));
        game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity activity = game.get();
        idle(Duration.ofSeconds(30), () -> activity.findViewById(R.id.progressRoot).getVisibility() == View.GONE);
        System.out.println("requests " + server.getRequests());
        System.out.println("finishing " + activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.progressRoot).getVisibility());
        System.out.println("colors " + activity.gameView.getColors().size());
    }
}
