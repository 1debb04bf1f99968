// Stand-in for Chat SDK 4's ChatSDK entry point (Chat SDK isn't served here): holds the context,
// the configuration, the network adapter (made from the given class), the interface adapter, the
// hooks and the in-memory store. There is no chat server: nothing connects anywhere.
package co.chatsdk.core.session;

import android.app.Application;
import android.content.Context;

import co.chatsdk.core.base.BaseNetworkAdapter;
import co.chatsdk.core.dao.User;
import co.chatsdk.core.handlers.AuthenticationHandler;
import co.chatsdk.core.handlers.EventHandler;
import co.chatsdk.core.handlers.SearchHandler;
import co.chatsdk.core.handlers.ThreadHandler;
import co.chatsdk.core.hook.HookManager;
import co.chatsdk.core.interfaces.InterfaceAdapter;
import co.chatsdk.core.utils.AppBackgroundMonitor;

public class ChatSDK {

    private static final ChatSDK instance = new ChatSDK();

    private Context context;
    private Configuration config;
    private BaseNetworkAdapter networkAdapter;
    private InterfaceAdapter interfaceAdapter;
    private HookManager hookManager = new HookManager();
    private StorageManager storageManager = new StorageManager();

    private ChatSDK() {
    }

    /**
     * Sets the SDK up: the network adapter is made with its no-argument constructor, the interface
     * adapter with its (Context) constructor. A second call starts over with fresh state.
     */
    public static ChatSDK initialize(Context context, Configuration config,
                                     Class<? extends BaseNetworkAdapter> networkAdapterClass,
                                     Class<? extends InterfaceAdapter> interfaceAdapterClass) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("ChatSDK needs a context and a configuration");
        }
        Context appContext = context.getApplicationContext() != null
            ? context.getApplicationContext() : context;
        synchronized (instance) {
            instance.context = appContext;
            instance.config = config;
            instance.hookManager = new HookManager();
            instance.storageManager = new StorageManager();
            instance.networkAdapter = null;
            instance.interfaceAdapter = null;
            try {
                instance.networkAdapter = networkAdapterClass.getDeclaredConstructor().newInstance();
                instance.interfaceAdapter = interfaceAdapterClass
                    .getDeclaredConstructor(Context.class).newInstance(appContext);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ChatSDK can't create its adapters", e);
            }
        }
        if (appContext instanceof Application) {
            AppBackgroundMonitor.shared().startMonitoring((Application) appContext);
        }
        return instance;
    }

    public static ChatSDK shared() {
        return instance;
    }

    public Context context() {
        return context;
    }

    public synchronized void setInterfaceAdapter(InterfaceAdapter interfaceAdapter) {
        this.interfaceAdapter = interfaceAdapter;
    }

    /** The network adapter (null before initialize). */
    public static BaseNetworkAdapter a() {
        synchronized (instance) {
            return instance.networkAdapter;
        }
    }

    public static InterfaceAdapter ui() {
        synchronized (instance) {
            return instance.interfaceAdapter;
        }
    }

    public static Configuration config() {
        synchronized (instance) {
            return instance.config;
        }
    }

    public static AuthenticationHandler auth() {
        BaseNetworkAdapter adapter = a();
        return adapter == null ? null : adapter.auth;
    }

    public static EventHandler events() {
        BaseNetworkAdapter adapter = a();
        return adapter == null ? null : adapter.events;
    }

    public static ThreadHandler thread() {
        return a() == null ? null : a().thread;
    }

    public static SearchHandler search() {
        return a() == null ? null : a().search;
    }

    public static HookManager hook() {
        synchronized (instance) {
            return instance.hookManager;
        }
    }

    public static StorageManager db() {
        synchronized (instance) {
            return instance.storageManager;
        }
    }

    /** The logged-in user, or null. */
    public static User currentUser() {
        AuthenticationHandler auth = auth();
        return auth == null ? null : auth.currentUserModel();
    }
}
