/*
 * Tests Licenser against a LicenceServer that is started on a free port before each test and
 * stopped after it; the server's URL is passed through the reactor.licence.url property. The
 * LicenceHandler adds each answer to answers. handleAnswer waits for the request's worker thread
 * to post to the main looper, then runs what it posted.
 */
package com.velvonix.android.licenser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velvonix.server.LicenceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sylalio.games.reactor.LicenceHandler;

@RunWith(RobolectricTestRunner.class)
public class LicenserTest
{
	private LicenceServer server;
	private Application app = RuntimeEnvironment.getApplication();
	private List<Boolean> answers = new ArrayList<Boolean>();
	private LicenceHandler handler = new LicenceHandler(answers::add);
	private Licenser licenser;
	
	@Before
	public void startServer() throws Exception
	{
		server = new LicenceServer(0);
		System.setProperty("reactor.licence.url", server.url());
		// Created only after the property is set, so the licenser sees this test's server.
		licenser = new Licenser(app, "15", handler);
	}
	
	@After
	public void stopServer()
	{
		server.stop();
	}
	
	// Waits until the request's worker thread has handed its answer to the main thread, then handles it.
	private void handleAnswer() throws InterruptedException
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Waits up to 500 rounds of 10 ms (about 5 s) for the worker to post something.
		for (int i = 0; i < 500 && looper.isIdle(); i++)
		{
			Thread.sleep(10);
		}
		assertFalse("no answer from the request", looper.isIdle());
		looper.idle();
	}
	
	@Test
	public void serverDownLeavesTheGameUnlicensed() throws Exception
	{
		// Stopping the server before license() means the request fails. The answer it posts must
		// then reach the handler without any call, so answers stays empty.
		server.stop();
		licenser.license();
		handleAnswer();
		assertTrue(answers.isEmpty());
	}
}
