package com.pelderex.govinfoquery.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import com.pelderex.govinfoquery.demo.config.NetworkConfig;
import com.pelderex.govinfoquery.demo.module.func.model.QueryTypeModel;
import com.pelderex.govinfoquery.demo.view.loadlayout.LoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stub server for each test and points the app at it; waitFor runs the main looper
 * until the app's replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start();
        NetworkConfig.baseUrl = stub.url();
    }

    @After
    public void stopStub() {
        // Runs what clicks left queued, such as butterknife's static click guard being lifted.
        shadowOf(Looper.getMainLooper()).idle();
        stub.stop();
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper's next frames, which lay out the screen. */
    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The type with this id, as the stub's getTables.json gives it. */
    protected QueryTypeModel type(String tableId) {
        for (Object table : stub.data.tables) {
            QueryTypeModel type = new Gson().fromJson(new Gson().toJson(table), QueryTypeModel.class);
            if (type.getTableId().equals(tableId)) {
                return type;
            }
        }
        throw new IllegalArgumentException(tableId);
    }

    /** The message of the error state, or null while it is not shown. */
    protected static String errorShown(LoadLayout loadLayout) {
        View error = loadLayout.getChildAt(2);
        return error.getVisibility() == View.VISIBLE
                ? ((TextView) error.findViewById(R.id.load_msg)).getText().toString() : null;
    }
}
