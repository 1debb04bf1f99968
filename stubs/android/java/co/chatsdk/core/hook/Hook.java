// Stand-in for Chat SDK 4's Hook (Chat SDK isn't served here): code run when a named hook event
// is executed.
package co.chatsdk.core.hook;

import java.util.Map;

public interface Hook {

    void execute(Map<String, Object> data);
}
