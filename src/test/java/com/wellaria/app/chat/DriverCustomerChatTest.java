/*
 * Exercises the chat between a driver and the customer of order 4001: opening it from the order
 * detail, sending text and a library image, receiving messages, notifications while the chat is
 * paused, and finishing every open chat when the customer cancels. orderDetail logs in, waits for
 * chat authentication and opens the detail; openChat builds on it by registering the customer in
 * chat search and starting the chat from the order's menu. The thread is fetched by the order uid,
 * and the local until helper drives the main looper while polling.
 */
package com.wellaria.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import co.chatsdk.core.dao.Message;
import co.chatsdk.core.dao.Thread;
import co.chatsdk.core.dao.User;
import co.chatsdk.core.session.ChatSDK;

import com.wellaria.app.LaunchAccess;
import com.wellaria.app.R;
import com.wellaria.app.ServedTest;
import com.wellaria.app.chat.view.UserDriverChatActivity;
import com.wellaria.app.history.order.view.OrderDetailActivity;
import com.wellaria.base.event.push.OrderCancelledByUserPush;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DriverCustomerChatTest extends ServedTest {

    /**
     * The customer's chat user entity id; the same value is registered with search and used to
     * fetch the user from the chat database.
     */
    private static final String CUSTOMER = "+919820012345";

    /**
     * Polls for up to ten seconds, idling the main looper and sleeping 20 ms between tries so
     * background work can post its results; the final idle and assertTrue make a timeout fail the
     * test instead of returning quietly.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            java.lang.Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Logs the driver in and opens order 4001's detail, once it has loaded. */
    private Activity orderDetail() throws Exception {
        LaunchAccess.logIn(app, "9876543210", "secret1");
        // The detail is opened only once the chat SDK reports this session authenticated.
        until(() -> ChatSDK.auth().isAuthenticatedThisSession());
        Intent intent = new Intent(app, OrderDetailActivity.class)
            .putExtra("key_order_id", "4001").putExtra("key_order_uid", "ord-4001");
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        LaunchAccess.until(detail, a -> a.findViewById(R.id.vgOrderAction).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Opens the chat with order 4001's customer from the order's chat action. */
    private ActivityController<UserDriverChatActivity> openChat() throws Exception {
        // aCustomerWhoIsNotInTheChatIsSaidSo skips this registration and expects an error instead
        // of a chat.
        ChatSDK.search().addUser(CUSTOMER, "Anita Desai");
        shadowOf(orderDetail()).clickMenuItem(R.id.action_chat);
        // A one-element array lets the lambda keep the matching intent; other started intents are
        // read and dropped until the chat one appears.
        Intent[] started = new Intent[1];
        until(() -> {
            Intent next = shadowOf((Application) app).getNextStartedActivity();
            if (next != null && UserDriverChatActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // Returns the controller rather than the activity, so tests can pause and resume the chat.
        return Robolectric.buildActivity(UserDriverChatActivity.class, started[0]).setup();
    }

    @Test
    public void theDriverChatsWithTheOrdersCustomerInTheThread() throws Exception {
        UserDriverChatActivity chat = openChat().get();
        // The thread's entity id is the order uid, and both participants are checked on it.
        Thread thread = ChatSDK.db().fetchThreadWithEntityID("ord-4001");
        User customer = ChatSDK.db().fetchUserWithEntityID(CUSTOMER);
        assertTrue(thread.getUsers().contains(customer));
        assertTrue(thread.getUsers().contains(ChatSDK.currentUser()));

        ((EditText) chat.findViewById(R.id.etMessage)).setText("On my way");
        chat.findViewById(R.id.btnSend).performClick();
        until(() -> thread.getMessages().size() == 1);
        assertEquals("On my way", thread.getMessages().get(0).getText());
        assertEquals(ChatSDK.currentUser(), thread.getMessages().get(0).getSender());

        // Simulates an incoming customer message; the adapter then holds two items, the sent one
        // and this one.
        ChatSDK.thread().deliver(thread, customer, "Thanks, gate 2");
        RecyclerView list = chat.findViewById(R.id.rvChat);
        until(() -> list.getAdapter().getItemCount() == 2);

        chat.findViewById(R.id.btnChatOptions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) LaunchAccess.dialog(chat, "UserDriverChatActivity_media_dialog"))
            .getDialog().findViewById(R.id.tvLibrary).performClick();
        // The library option asks for content with ACTION_GET_CONTENT; answering it with a URI
        // adds an image message as the thread's third message, whose image URL is that URI.
        Intent library = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, library.getAction());
        shadowOf(chat).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/42")));
        until(() -> thread.getMessages().size() == 3);
        assertEquals("content://media/42", thread.getMessages().get(2).getImageURL());
        // No notification while the chat is open.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aCustomerWhoIsNotInTheChatIsSaidSo() throws Exception {
        // No customer is registered in search here, so the chat action shows the error dialog
        // inside the detail fragment and no activity starts.
        Activity detail = orderDetail();
        shadowOf(detail).clickMenuItem(R.id.action_chat);
        Fragment fragment = LaunchAccess.dialog(detail, OrderDetailActivity.TAG_DETAIL);
        until(() -> fragment.getChildFragmentManager().findFragmentByTag("ErrorProvider_error_dialog") != null);
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void aMessageWhileTheChatIsClosedNotifiesAndTheOrdersCancellationClosesEachChat() throws Exception {
        ActivityController<UserDriverChatActivity> controller = openChat();
        Thread thread = ChatSDK.db().fetchThreadWithEntityID("ord-4001");
        // With the chat paused, a delivered message raises a notification titled with the
        // customer's name and showing the message text.
        controller.pause();
        ChatSDK.thread().deliver(thread, ChatSDK.db().fetchUserWithEntityID(CUSTOMER), "Where are you?");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Anita Desai", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Where are you?", shadowOf(shown.get(0)).getContentText().toString());
        // The same through a chat push, as the chat backend sends it to the phone.
        ChatSDK.a().push.getBroadcastHandler().onReceive(app, new Intent()
            .putExtra("chat_sdk_thread_entity_id", "ord-4001").putExtra("chat_sdk_push_title", "Anita Desai")
            .putExtra("chat_sdk_push_body", "Gate 2?").putExtra("chat_sdk_order_id", "ord-4001"));
        // After the push, the first listed notification carries the push body.
        Notification push = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Gate 2?", shadowOf(push).getContentText().toString());
        // The chat that a tap on it opens, with the thread alone.
        UserDriverChatActivity tapped = Robolectric.buildActivity(UserDriverChatActivity.class,
            shadowOf(push.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Anita Desai", tapped.getSupportActionBar().getTitle().toString());

        controller.resume();
        // A cancellation event for the order finishes both the resumed chat and the one opened
        // from the notification.
        EventBus.getDefault().post(new OrderCancelledByUserPush("ord-4001", "4001", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(tapped.isFinishing());
    }
}
