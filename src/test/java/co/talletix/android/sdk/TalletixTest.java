/*
 * Robolectric tests that drive the reward SDK end to end against a local reward server. Each test
 * starts from cleared singletons and a freshly set-up FragmentActivity, and start() points the SDK
 * at the server through a system property. The flow then runs through the ribbon and reward dialog
 * fragments, which the helpers find by tag. Results arrive asynchronously, so waitFor polls a
 * condition while advancing the main looper. Assertions read the callbacks recorded in heard, the
 * SDK's status and the JSON bodies the server received for each kind ("request", "discard",
 * "redeem").
 */
package co.talletix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.talletix.android.internal.data.RewardManager;
import co.talletix.android.internal.models.MainConfig;
import co.talletix.android.internal.models.TalletixRewardRequestParams;
import co.talletix.android.internal.models.TalletixRewardResult;
import co.talletix.android.internal.util.ConnectionUtils;
import co.talletix.android.internal.util.DateUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.rewards.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class TalletixTest {

	/**
	 * Set only by start(); tests that never call it leave it null, so tearDown checks before
	 * stopping it.
	 */
	private RewardServer server;
	private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
	private FragmentActivity activity;
	/**
	 * Callback names in the order they arrived; several tests check positions and order, not only
	 * membership.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final Talletix.RewardListener listener = new Talletix.RewardListener() {
		public void onRewardFetched() { heard.add("fetched"); }
		public void onRewardComplete() { heard.add("complete"); }
		public void onRewardNotAvailable() { heard.add("notAvailable"); }
		public void onRewardDiscard() { heard.add("discard"); }
	};

	@Before
	public void setUp() throws Exception {
		// The SDK keeps process-wide singletons; each test starts from a fresh process state.
		clear(Talletix.class, "instance");
		clear(RewardManager.class, "_instance");
		clear(MainConfig.class, "instance");
		// setup() takes the activity through create, start and resume, so fragments can be shown
		// on it at once.
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Ends the activity, and with it any ribbon and its timer, while the SDK is still set up.
		controller.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Nulls a static field through reflection; field.set with a null target works only on static
	 * fields, so a renamed or non-static field makes setUp throw.
	 */
	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	private Talletix start(String apiKey, int stock) throws Exception {
		// A stock of 0 makes the server answer with no reward, which the no-reward test relies on.
		server = new RewardServer(0, apiKey, stock);
		// The address property is set before getInstance creates the SDK instance on the next
		// line.
		System.setProperty("reactor.rewards.url", server.url());
		return Talletix.getInstance(activity);
	}

	private Talletix start() throws Exception {
		// The app's own API key from resources and one reward; a different key makes the server
		// answer an error, which aServerErrorResetsTheSdk uses.
		return start(activity.getString(R.string.talletix_api_key), 1);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds, each moving the main looper's clock 20 ms and sleeping 10 ms of real
		// time, about 10 s of looper time and 5 s of real time before the final assertTrue fails
		// with its message.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue("condition not met in time", condition.call());
	}

	private DialogFragment fragment(String tag) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private View ribbon() {
		DialogFragment ribbon = fragment("fragment_ribbon_dialog");
		// Gives null until the ribbon fragment exists and has created its view, so polling before
		// the ribbon appears returns null instead of throwing.
		return ribbon == null || ribbon.getView() == null ? null : ribbon.getView().findViewById(R.id.popupRibbon);
	}

	private View dialog(int id) {
		DialogFragment dialog = fragment("fragment_reward_dialog");
		return dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) dialog(id)).getText().toString();
	}

	private void showRibbon(Runnable show) throws Exception {
		show.run();
		// Waits for the ribbon view to be visible, not just present.
		waitFor(() -> ribbon() != null && ribbon().getVisibility() == View.VISIBLE);
	}

	private void openDialog(Runnable show) throws Exception {
		showRibbon(show);
		// Tapping the ribbon's popupView opens the reward dialog; the wait also requires the
		// ribbon fragment to be gone, so later lookups by id find only dialog views.
		fragment("fragment_ribbon_dialog").getView().findViewById(R.id.popupView).performClick();
		waitFor(() -> dialog(R.id.dialogRewardTitle) != null && fragment("fragment_ribbon_dialog") == null);
	}

	private void click(int id) throws Exception {
		dialog(id).performClick();
		// 500 ms of looper time lets the work the click posts run before the test reads the views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void showRewardFetchesARewardPreloadsItsImagesAndShowsTheRibbon() throws Exception {
		Talletix talletix = start();
		// With no listener, one showReward goes all the way to the visible ribbon and
		// STATE_DISPLAYING.
		showRibbon(talletix::showReward);

		assertEquals(Talletix.STATE_DISPLAYING, talletix.getStatus());
		assertTrue(talletix.isRewardActive());
		TextView title = (TextView) fragment("fragment_ribbon_dialog").getView().findViewById(R.id.popupRewardTitle);
		assertEquals("You just earned a free coffee", title.getText().toString());
		// The first fetch request's JSON must carry the device's Android release.
		JSONObject request = server.received("request").get(0);
		assertEquals(Build.VERSION.RELEASE, request.getString("DeviceOSVersion"));
	}

	@Test
	public void aSecondShowRewardWhileFetchingIsIgnored() throws Exception {
		Talletix talletix = start();
		talletix.showReward();
		// Right after the call the SDK is still fetching, so the second call lands in that state.
		assertEquals(Talletix.STATE_FETCHING, talletix.getStatus());
		talletix.showReward();
		waitFor(() -> ribbon() != null);

		// The preload started by getInstance and both calls share one fetch.
		assertEquals(1, server.received("request").size());
	}

	@Test
	public void aListenerIsToldTheRewardWasFetchedAndALaterCallShowsIt() throws Exception {
		Talletix talletix = start();
		// With a listener, showReward stops after the fetch: the listener hears "fetched" and the
		// SDK waits in STATE_PRELOADED.
		talletix.showReward(listener);
		waitFor(() -> heard.contains("fetched"));
		assertEquals(Talletix.STATE_PRELOADED, talletix.getStatus());

		showRibbon(talletix::showReward);
		// Showing the ribbon alone does not complete the reward.
		assertFalse(heard.contains("complete"));
	}

	@Test
	public void noRewardAvailableLeavesTheSdkIdleAndTellsTheListener() throws Exception {
		// Stock 0: the server has no reward to hand out.
		Talletix talletix = start(activity.getString(R.string.talletix_api_key), 0);
		talletix.showReward(listener);
		waitFor(() -> heard.contains("notAvailable"));
		assertEquals(Talletix.STATE_IDLE, talletix.getStatus());

		// The answer is cached as the server asks, so a later call is answered at once, not dropped.
		talletix.showReward(listener);
		// The first "notAvailable" sits at index 0, so index 1 is the second call's answer and
		// nothing else was heard in between.
		waitFor(() -> heard.lastIndexOf("notAvailable") == 1);
		assertEquals(Talletix.STATE_IDLE, talletix.getStatus());
	}

	@Test
	public void aServerErrorResetsTheSdk() throws Exception {
		// An API key the server does not accept makes it answer with an error.
		Talletix talletix = start("another-key", 1);
		talletix.showReward();
		waitFor(() -> server.received("request").size() == 1 && talletix.getStatus() == Talletix.STATE_IDLE);

		talletix.showReward();
		// A second request reaches the server after the error, so unlike the no-reward answer the
		// error is not kept for later calls.
		waitFor(() -> server.received("request").size() == 2 && talletix.getStatus() == Talletix.STATE_IDLE);
	}

	@Test
	public void aTouchOutsideTheRibbonDiscardsTheRewardOnTheServer() throws Exception {
		Talletix talletix = start();
		talletix.showReward(listener);
		waitFor(() -> heard.contains("fetched"));
		showRibbon(talletix::showReward);
		// An ACTION_OUTSIDE event sent to the ribbon's dialog acts as a tap outside the ribbon.
		fragment("fragment_ribbon_dialog").getDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		waitFor(() -> server.received("discard").size() == 1);

		JSONObject discard = server.received("discard").get(0);
		// "E1" and Shown false: the reward is discarded from the ribbon, before any dialog was
		// shown.
		assertEquals("E1", discard.getString("EventSeqNo"));
		assertFalse(discard.getJSONObject("Overlay").getBoolean("Shown"));
		assertFalse(talletix.isRewardActive());
		// Exactly these two callbacks in this order; a discard does not report "complete".
		assertEquals(Arrays.asList("fetched", "discard"), heard);
	}

	@Test
	public void aConfigUpdateThatLeavesOutAColourKeepsTheColourItHad() throws Exception {
		MainConfig config = MainConfig.getInstance(activity);
		int line2 = config.getColorRibbonLine2();
		// A version 2 update that names only the first ribbon line's text colour.
		config.sendNewConfig(new JSONObject().put("UpdateConfig", true).put("NewConfigVersion", 2).put("RibbonLine1TextColor", "#000000"));

		assertEquals(Color.BLACK, config.getColorRibbonLine1());
		// The second line keeps the colour it had before the update.
		assertEquals(line2, config.getColorRibbonLine2());
	}

	/**
	 * Writes the value, rewinds to position 0, where createFromParcel starts reading, and rebuilds
	 * it with the given creator; without the rewind the read would start past the written data.
	 */
	private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return creator.createFromParcel(parcel);
	}

	@Test
	public void aRewardRequestAndARedeemResultSurviveAParcel() throws Exception {
		Location location = new Location("network");
		location.setLatitude(51.5);
		// The location carries only latitude 51.5; the request is rebuilt from the parcel and
		// checked through its JSON text.
		JSONObject request = new JSONObject(throughParcel(new TalletixRewardRequestParams(activity, location, true, 1), TalletixRewardRequestParams.CREATOR).toJsonString());
		assertFalse(request.getBoolean("ToCache"));
		// A zero delta: the latitude must come back exactly.
		assertEquals(51.5, request.getDouble("DeviceLatitude"), 0);
		assertEquals(activity.getString(R.string.talletix_api_key), request.getString("APIKey"));

		TalletixRewardResult result = new TalletixRewardResult("{\"RewardRedeemed\":true,\"Action\":{\"RequestNewReward\":true}}");
		// shouldTryAgain must be true after the parcel when the result's Action asks for a new
		// reward.
		assertTrue(throughParcel(result, TalletixRewardResult.CREATOR).shouldTryAgain());
	}

	@Test
	public void datesReadBackInTheirOwnFormatAndABadOneGivesNoDate() {
		Date date = new Date(1700000000000L);
		// The fixed value is a whole number of seconds, so the round trip holds even for a format
		// that drops milliseconds.
		assertEquals(date, DateUtils.parseDate(DateUtils.getFormattedDateString(date)));
		assertNull(DateUtils.parseDate("yesterday"));
	}

	@Test
	public void withNoNetworkTheConnectionNameIsEmpty() {
		// setActiveNetworkInfo(null) makes the shadow ConnectivityManager report no active
		// network.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("", ConnectionUtils.getConnectionName(activity));
	}

	@Test
	public void aValidEmailRedeemsTheRewardAndTheCongratulationsShow() throws Exception {
		Talletix talletix = start();
		// The 7 passed here comes back as the redeem's EventID.
		talletix.showReward(listener, 7);
		waitFor(() -> heard.contains("fetched"));
		// The same listener and 7 are passed again when the preloaded reward is shown.
		openDialog(() -> talletix.showReward(listener, 7));
		((TextView) dialog(R.id.dialogEmailEditText)).setText("player@example.com");
		click(R.id.dialogRedeemButton);
		waitFor(() -> dialog(R.id.dialogCongratsSection).getVisibility() == View.VISIBLE);

		assertEquals("Your reward is on its way to player@example.com.", text(R.id.dialogCongratsMessage));
		JSONObject redeem = server.received("redeem").get(0);
		assertEquals(7, redeem.getInt("EventID"));
		// Shown is true because the dialog was opened before redeeming.
		assertTrue(redeem.getJSONObject("Overlay").getBoolean("Shown"));
		assertTrue(heard.contains("complete"));
		// After a completed redeem the SDK is idle again.
		assertEquals(Talletix.STATE_IDLE, talletix.getStatus());
	}

	@Test
	public void aMalformedEmailShowsTheHelpTextAndSendsNothing() throws Exception {
		// No preload and no listener: the ribbon comes straight from showReward and is then
		// opened.
		openDialog(start()::showReward);
		((TextView) dialog(R.id.dialogEmailEditText)).setText("player@");
		click(R.id.dialogRedeemButton);

		assertEquals("Please enter a valid e-mail address", text(R.id.dialogFormHelpText));
		// The redeem form stays on screen and the server received no redeem.
		assertEquals(View.VISIBLE, dialog(R.id.dialogRedeemSection).getVisibility());
		assertEquals(0, server.received("redeem").size());
	}

	/**
	 * Answers every query with the same single contact row, whatever the uri, selection or order;
	 * MatrixCursor.addRow needs exactly one value per projection column, so the row fits only a
	 * five-column projection in the order the SDK asks for.
	 */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 1, "Ada Friend", null, "ada@example.com", 1 });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aGiftPicksTheAddressFromTheContacts() throws Exception {
		// Registered under the contacts authority, so queries to contact uris reach this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		openDialog(start()::showReward);
		click(R.id.dialogGiftButton);
		ListView contacts = (ListView) dialog(R.id.contactListView);
		// The contact list is filled asynchronously, so its count is polled.
		waitFor(() -> contacts.getAdapter().getCount() == 1);
		// Picks position 0 with row id 1, the provider's only row.
		contacts.performItemClick(null, 0, 1);
		click(R.id.dialogRedeemButton);
		waitFor(() -> server.received("redeem").size() == 1);

		// Picking a contact closes the contact list again.
		assertEquals(View.GONE, dialog(R.id.dialogContactsView).getVisibility());
		JSONObject user = server.received("redeem").get(0).getJSONObject("User");
		assertEquals("ada@example.com", user.getString("Email"));
		// The redeem uses the picked contact's e-mail and marks it as a gift.
		assertTrue(user.getBoolean("isGift"));
	}

	@Test
	public void theMapAndTheTermsOpenAndClose() throws Exception {
		openDialog(start()::showReward);
		click(R.id.dialogMapButton);
		assertEquals(View.VISIBLE, dialog(R.id.dialogMapContainer).getVisibility());
		assertEquals("12 Example Street", text(R.id.mapSliderTextLine1));
		click(R.id.dialogMapCloseButton);
		assertEquals(View.GONE, dialog(R.id.dialogMapContainer).getVisibility());

		click(R.id.dialogPrivacyAndTerms);
		assertEquals(View.VISIBLE, dialog(R.id.dialogTermsView).getVisibility());
		// The terms web view must have loaded the server's /legal page, read through the shadow's
		// last loaded url.
		assertEquals(server.url() + "/legal", shadowOf((android.webkit.WebView) dialog(R.id.dialogTermsWebView)).getLastLoadedUrl());
		click(R.id.dialogTermsCloseButton);
		assertEquals(View.GONE, dialog(R.id.dialogTermsView).getVisibility());
	}

	@Test
	public void closingTheDialogDiscardsTheReward() throws Exception {
		Talletix talletix = start();
		talletix.showReward(listener);
		waitFor(() -> heard.contains("fetched"));
		openDialog(talletix::showReward);
		// Opening the map first is what makes the discard report LocationTouch true.
		click(R.id.dialogMapButton);
		click(R.id.dialogCloseButton);
		waitFor(() -> server.received("discard").size() == 1);

		JSONObject overlay = server.received("discard").get(0).getJSONObject("Overlay");
		assertTrue(overlay.getBoolean("Shown"));
		assertTrue(overlay.getBoolean("LocationTouch"));
		assertTrue(heard.contains("discard"));
		// After closing, the reward dialog fragment is removed.
		assertEquals(null, fragment("fragment_reward_dialog"));
	}
}
