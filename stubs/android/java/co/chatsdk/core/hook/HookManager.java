// Stand-in for Chat SDK 4's HookManager (Chat SDK isn't served here): runs the hooks added under an
// event name, in the order they were added.
package co.chatsdk.core.hook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HookManager {

    private final Map<String, List<Hook>> hooks = new HashMap<>();

    public synchronized void addHook(Hook hook, String name) {
        hooks.computeIfAbsent(name, key -> new ArrayList<>()).add(hook);
    }

    public synchronized void removeHook(Hook hook, String name) {
        List<Hook> list = hooks.get(name);
        if (list != null) {
            list.remove(hook);
        }
    }

    public void executeHook(String name, Map<String, Object> data) {
        List<Hook> toRun;
        synchronized (this) {
            List<Hook> list = hooks.get(name);
            toRun = list == null ? Collections.<Hook>emptyList() : new ArrayList<>(list);
        }
        Map<String, Object> arguments = data == null ? Collections.<String, Object>emptyMap() : data;
        for (Hook hook : toRun) {
            hook.execute(arguments);
        }
    }
}
