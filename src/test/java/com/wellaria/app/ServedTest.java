package com.wellaria.app;

import android.content.Context;

import com.wellaria.app.heartbeat.HeartBeatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.KrakenServer;

/** A test of the app as a phone runs it, against its own server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApp.class)
public abstract class ServedTest {

    protected KrakenServer server;
    protected Context app;

    @Before
    public void startServer() {
        server = new KrakenServer(0);
        server.start();
        System.setProperty("kraken.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // App was built before the server's port was known: rebuild the graph against it.
        ((App) app).invalidate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's heartbeat, as the graph hands it to the screens. */
    protected HeartBeatManager heartBeat() {
        return ((App) app).heartBeatHelper;
    }
}
