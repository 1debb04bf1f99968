/*
 * Drives the app's background paths against the test server and checks what reaches it. Push token
 * registration and log submission run as evernote jobs; positions come from a started
 * LocationUpdateService fed simulated fixes; geofence transitions and errors enter through
 * GeofenceService intents; heartbeats follow the main looper's clock. The helpers log in and wait
 * for the home list of four orders, idle the main looper while server calls on other threads
 * finish, and open order 4001's detail with a session token written straight into preferences.
 */
package com.wellaria.app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.android.material.tabs.TabLayout;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.app.launcher.view.LauncherActivity;
import com.wellaria.app.request.view.HomeActivity;
import com.wellaria.app.request.view.RequestListAdapter;
import com.wellaria.arch.service.AppJobCreator;
import com.wellaria.arch.service.GeofenceService;
import com.wellaria.arch.service.LocationUpdateService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The app's background work against the server stand-in: jobs, positions, geofences, heartbeat. */
public class BackgroundTest extends ServedTest {

    /**
     * The server keys push tokens, positions, heartbeats and availability by this number.
     */
    private static final String PHONE = "9876543210";

    /** Runs the job scheduled under [tag] as the system would: on a job thread, the main looper idling. */
    private Job.Result runJob(String tag) throws Exception {
        // Takes the first request scheduled for the tag; iterator().next() throws
        // NoSuchElementException when there is none, so a test fails if the app never scheduled
        // that job.
        int id = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next().getJobId();
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), id);
        // The job runs on its own thread while this one keeps idling the main looper, so any step
        // the job waits on from the main thread still runs.
        Future<Job.Result> result = Executors.newSingleThreadExecutor()
            .submit(() -> common.executeJobRequest(common.getPendingRequest(true, true), null));
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A failure inside the job comes back here wrapped in an ExecutionException.
        return result.get();
    }

    /** The home screen of a login, once the driver is on duty and the list shows the open orders. */
    private Activity onDuty() throws InterruptedException {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        // Four is the number of orders the server lists for this driver on duty.
        LaunchAccess.until(home, a -> adapter(a).getItemCount() == 4);
        return home;
    }

    private static RequestListAdapter adapter(Activity home) {
        return (RequestListAdapter) ((RecyclerView) home.findViewById(R.id.list)).getAdapter();
    }

    /**
     * Works like LaunchAccess.until but without an activity: it polls every 20 ms for up to 10 s
     * and returns quietly on timeout, leaving the next assertion to report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pushRegistrationSendsTheTokenOnceAndAgainAfterItChanges() throws Exception {
        LaunchAccess.logIn(app, PHONE, "secret1");
        // The first run after login sends one token.
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.PUSH_REGISTRATION));
        assertEquals(1, server.getPushTokens(PHONE).size());

        // The next launch schedules it again; the token is the one the server has.
        LaunchAccess.run(new Intent(app, LauncherActivity.class));
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.PUSH_REGISTRATION));
        // Still one entry, so an unchanged token is not registered twice.
        assertEquals(1, server.getPushTokens(PHONE).size());

        // Deleting the instance id makes Firebase hand out a new token on the next request.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        LaunchAccess.run(new Intent(app, LauncherActivity.class));
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.PUSH_REGISTRATION));
        List<String> tokens = server.getPushTokens(PHONE);
        assertEquals(2, tokens.size());
        // The new token is stored as a second, different entry.
        assertNotEquals(tokens.get(0), tokens.get(1));
    }

    @Test
    public void theLogJobPostsItsBodyToTheLogServer() throws Exception {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("body", "{\"event\":\"crash\",\"driver\":\"drv-1\"}");
        // startNow makes the request pending at once, so runJob finds it under the SUBMIT_LOG tag.
        new JobRequest.Builder(AppJobCreator.SUBMIT_LOG).setExtras(extras).startNow().build().schedule();
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.SUBMIT_LOG));
        // The body extra reaches the log server as the exact string that was set.
        assertEquals(List.of("{\"event\":\"crash\",\"driver\":\"drv-1\"}"), server.getLogs());
    }

    @Test
    public void positionsReachTheServerOnDutyOnlyAndTheListOnEveryFix() throws Exception {
        // Granted first, so the service can receive fixes from LocationManager.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = onDuty();
        // startCommand(0, 1) delivers a first start with no flags and start id 1.
        Robolectric.buildService(LocationUpdateService.class).create().startCommand(0, 1);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(manager).simulateLocation(fix(19.06, 72.835));
        // On duty, the first fix is both posted to the server and handed to the list's adapter.
        waitFor(() -> server.getPositions(PHONE).size() == 1);
        assertEquals(19.06, adapter(home).getLocation().getLatitude(), 1e-9);

        // Fixes come at most every 30 s.
        home.findViewById(R.id.swDuty).performClick();
        // The switch takes the driver off duty; the server marks the driver unavailable and the
        // list empties.
        LaunchAccess.until(home, a -> !server.isAvailable(PHONE) && adapter(a).getItemCount() == 0);
        // Moves the looper clock past the fix interval so the next fix is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(manager).simulateLocation(fix(19.08, 72.84));
        shadowOf(Looper.getMainLooper()).idle();
        // Off duty, the adapter still takes the new fix.
        assertEquals(19.08, adapter(home).getLocation().getLatitude(), 1e-9);

        home.findViewById(R.id.swDuty).performClick();
        // Back on duty, the server shows the driver available again and the list returns to four
        // orders.
        LaunchAccess.until(home, a -> server.isAvailable(PHONE) && adapter(a).getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(manager).simulateLocation(fix(19.1, 72.9));
        waitFor(() -> server.getPositions(PHONE).size() == 2);
        // Only the two on-duty fixes reach the server; 19.08,72.84 came while off duty and is
        // absent.
        assertEquals(List.of("19.06,72.835", "19.1,72.9"), server.getPositions(PHONE));
    }

    /**
     * Each fix is stamped when it is built, so a fix simulated after idleFor carries the advanced
     * elapsed-realtime clock.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** The signed-in driver's order detail of the active order #4001. */
    private Activity activeOrderDetail() {
        // A session token issued by the server is written where the app reads it, so the launcher
        // and login are skipped.
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        // The order is passed both as its number and as its uid; the server records addresses and
        // transitions under the uid.
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
            .putExtra("key_order_id", "4001").putExtra("key_order_uid", "ord-4001")).setup().get();
    }

    @Test
    public void aRouteWithAnAddressConvertedFromItsPositionReportsTheAddressesItShowed() throws Exception {
        activeOrderDetail();
        // stp-2's address is the one the app converts from the stop's position.
        waitFor(() -> server.getShownAddress("ord-4001", "stp-2") != null);
        assertEquals("9 SV Road, Khar West", server.getShownAddress("ord-4001", "stp-2"));
        // stp-1's address is reported too, as the route showed it.
        assertEquals("1 Turner Road, Bandra West", server.getShownAddress("ord-4001", "stp-1"));
    }

    @Test
    public void anActiveOrdersStopsAreFencedAndAnEnterReachesTheServer() throws Exception {
        Activity detail = activeOrderDetail();
        // Without Play services on this device the registration fails, and says so.
        LaunchAccess.until(detail, a -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Geofences of order ord-4001")));
        // The log line is awaited in either form first; the assertion then requires the
        // not-registered one.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Geofences of order ord-4001 not registered")));

        // Play services hands the transition to GeofenceService.
        Geofence fence = new Geofence.Builder().setRequestId("ord-4001/stp-1").setCircularRegion(19.06, 72.835, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // The fence is marshalled to bytes, the form the geofence_list extra carries.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        // The intent carries the transition type and the list of triggering fences under Play
        // services' extra names.
        Intent transition = new Intent(app, GeofenceService.class)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
        // The phone is on a network with internet.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // Starting the service with this intent delivers the enter event.
        Robolectric.buildService(GeofenceService.class, transition).create().startCommand(0, 1);
        waitFor(() -> !server.getFenceTransitions(PHONE).isEmpty());
        // Exactly one transition, recorded as the fence's request id followed by the transition
        // name.
        assertEquals(List.of("ord-4001/stp-1 ENTER"), server.getFenceTransitions(PHONE));
    }

    @Test
    public void theHeartbeatTicksAtTheCitysIntervalOnDuty() throws Exception {
        onDuty();
        // 45 s is the interval the driver's city gives.
        assertEquals(45, heartBeat().getInterval());
        waitFor(() -> server.getHeartbeats(PHONE) > 0);
        int sent = server.getHeartbeats(PHONE);
        // lastBeatAt is on the elapsedRealtime clock, which idleFor advances.
        long last = heartBeat().getLastBeatAt();

        // Idles to 1 ms short of the next beat: with last = 10_000 the clock stops at 54_999, and
        // no beat has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(last + 44_999 - SystemClock.elapsedRealtime()));
        assertEquals(last, heartBeat().getLastBeatAt());
        // The last millisecond reaches last + 45_000, which fires the beat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        waitFor(() -> server.getHeartbeats(PHONE) == sent + 1);
        // The new beat time is exactly one interval after the previous one.
        assertEquals(last + 45_000, heartBeat().getLastBeatAt());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        waitFor(() -> server.getHeartbeats(PHONE) == sent + 2);
        // One more interval brings exactly one more beat.
        assertEquals(sent + 2, server.getHeartbeats(PHONE));
    }

    @Test
    public void afterALogoutTheNextDriversLoginRegistersItsToken() throws Exception {
        Activity home = LaunchAccess.logIn(app, PHONE, "secret1");
        // The first driver's token is registered.
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.PUSH_REGISTRATION));
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(HomeActivity.TAB_ACCOUNT).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout item is clicked once the account tab is selected and the looper has idled.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // The logout is complete once the session token is gone from preferences.
        LaunchAccess.until(home, a -> !app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).contains("key_token"));
        // Drops the launches the logout queued, so the next login's follow does not pick up a
        // leftover activity.
        shadowOf((Application) app).clearNextStartedActivities();

        LaunchAccess.logIn(app, "9123456780", "secret2");
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.PUSH_REGISTRATION));
        // Same device, same token: the second driver's list matches the first's, so registration
        // ran again for the new driver.
        assertEquals(server.getPushTokens(PHONE), server.getPushTokens("9123456780"));
    }

    /** The next start of LocationUpdateService that the app asked for. */
    private Intent locationServiceStart() {
        // Takes started-service intents in order, discarding any others, until
        // LocationUpdateService's; each call therefore consumes that service's next start.
        for (Intent next; (next = shadowOf((Application) app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(LocationUpdateService.class.getName())) {
                return next;
            }
        }
        // No further start of the service was requested.
        throw new AssertionError("LocationUpdateService was not started");
    }

    @Test
    public void afterARelaunchWithTheSessionAllowingLocationAtTheHomesPromptSendsPositions() throws Exception {
        LaunchAccess.logIn(app, PHONE, "secret1");
        // The relaunch starts the service before the home asks for the permission.
        Activity home = LaunchAccess.run(new Intent(app, LauncherActivity.class));
        // The service is built from the intent the app actually sent, as the system would start
        // it.
        ServiceController<LocationUpdateService> service =
            Robolectric.buildService(LocationUpdateService.class, locationServiceStart()).create().startCommand(0, 1);
        LaunchAccess.until(home, a -> adapter(a).getItemCount() == 4);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The home asks for fine location only.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), List.of(asked.requestedPermissions));
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting the permission and then delivering the granted result stands for the driver's
        // answer at the system prompt.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // The home's start reaches the running service.
        service.withIntent(locationServiceStart()).startCommand(0, 2);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(19.06, 72.835));
        // A position now reaches the server, so the home's second start made the running service
        // begin updates.
        waitFor(() -> server.getPositions(PHONE).size() == 1);
        assertEquals(List.of("19.06,72.835"), server.getPositions(PHONE));
    }

    @Test
    public void theHeartbeatStopsWhenTheAppGoesToTheBackgroundAndOnlyOneBeats() throws Exception {
        // As the system does at the process's start (Robolectric creates providers only when asked):
        // the manifest's startup provider starts ProcessLifecycleOwner, which follows the screens.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.wellaria.app.androidx-startup");
        app.getSharedPreferences("wellaria_auth", Context.MODE_PRIVATE).edit()
            .putString("key_token", server.openSession(PHONE)).commit();
        // The home is opened directly, so the process lifecycle sees it start and resume.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        LaunchAccess.until(home.get(), a -> adapter(a).getItemCount() == 4);
        Duration interval = Duration.ofSeconds(heartBeat().getInterval());
        // One full interval gives at least one beat.
        shadowOf(Looper.getMainLooper()).idleFor(interval);
        waitFor(() -> server.getHeartbeats(PHONE) > 0);
        // The short wall-clock sleep lets a beat still in flight reach the server before counting.
        Thread.sleep(500);
        int sent = server.getHeartbeats(PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(interval.multipliedBy(2));
        waitFor(() -> server.getHeartbeats(PHONE) == sent + 2);
        Thread.sleep(500);
        // Two intervals in front give exactly two beats, with no second heartbeat ticking
        // alongside.
        assertEquals(sent + 2, server.getHeartbeats(PHONE));

        // Stopping the only screen puts the process in the background; ProcessLifecycleOwner sends
        // that after a short delay, hence the one-second idle.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(heartBeat().isRunning());
        int inFront = server.getHeartbeats(PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(interval.multipliedBy(2));
        Thread.sleep(500);
        // Two more intervals in the background add no beat.
        assertEquals(inFront, server.getHeartbeats(PHONE));
    }

    @Test
    public void anErrorLogReachesTheLogServer() throws Exception {
        // Clears log jobs scheduled earlier, so the request found next is the one this error
        // creates.
        JobManager.instance().cancelAllForTag(AppJobCreator.SUBMIT_LOG);
        // Play services reports that geofencing is off: the service logs the error.
        Intent error = new Intent(app, GeofenceService.class).putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);
        Robolectric.buildService(GeofenceService.class, error).create().startCommand(0, 1);
        // Scheduling is awaited because the log job is queued after the service start returns.
        waitFor(() -> !JobManager.instance().getAllJobRequestsForTag(AppJobCreator.SUBMIT_LOG).isEmpty());
        assertEquals(Job.Result.SUCCESS, runJob(AppJobCreator.SUBMIT_LOG));
        assertEquals(1, server.getLogs().size());
        JSONObject log = new JSONObject(server.getLogs().get(0));
        // The posted body is JSON whose level is ERROR and whose message names the unavailable
        // geofencing.
        assertEquals("ERROR", log.getString("level"));
        assertEquals("Geofence not available", log.getString("message"));
    }
}
