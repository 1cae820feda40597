package com.velvonix.android.licenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonix.server.LicenceServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sylalio.games.reactor.LicenceHandler;
import sylalio.games.reactor.R;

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
		for (int i = 0; i < 500 && looper.isIdle(); i++)
		{
			Thread.sleep(10);
		}
		assertFalse("no answer from the request", looper.isIdle());
		looper.idle();
	}
	
	@Test
	public void licenceCheckLeavesTheGameUnlicensed() throws Exception
	{
		licenser.license();
		handleAnswer();
		assertEquals(Arrays.asList(false), answers);
	}
	
	@Test
	public void activationCodeIsRefusedInTheDialog() throws Exception
	{
		View dialog = LayoutInflater.from(app).inflate(R.layout.licencer_dialog, null);
		handler.bind(dialog, licenser);
		((EditText) dialog.findViewById(R.id.license_key_text)).setText("ABCD-1234");
		dialog.findViewById(R.id.license_button).performClick();
		handleAnswer();
		TextView message = (TextView) dialog.findViewById(R.id.license_key_message);
		assertEquals(app.getString(R.string.license_disallow), message.getText().toString());
		assertEquals(Arrays.asList(false), answers);
	}
	
	@Test
	public void serverDownLeavesTheGameUnlicensed() throws Exception
	{
		server.stop();
		licenser.license();
		handleAnswer();
		assertTrue(answers.isEmpty());
	}
}
