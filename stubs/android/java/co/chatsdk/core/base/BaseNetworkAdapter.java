// Stand-in for Chat SDK 4's BaseNetworkAdapter (Chat SDK isn't served here): the set of network
// handlers, as public fields that an app may replace (App sets `push`).
package co.chatsdk.core.base;

import co.chatsdk.core.handlers.AuthenticationHandler;
import co.chatsdk.core.handlers.EventHandler;
import co.chatsdk.core.handlers.PushHandler;
import co.chatsdk.core.handlers.SearchHandler;
import co.chatsdk.core.handlers.ThreadHandler;

public class BaseNetworkAdapter {

    public AuthenticationHandler auth;
    public EventHandler events;
    public PushHandler push;
    public ThreadHandler thread = new ThreadHandler();
    public SearchHandler search = new SearchHandler();
}
