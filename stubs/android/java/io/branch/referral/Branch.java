// Stand-in for Branch's deep-link SDK (an attribution service, not rebuilt here): it keeps the
// instance and answers a session start with the link's own query parameters and, as a link
// session does, the link itself as ~referring_link; no network.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    /** Reports the link and its query parameters as the referring parameters. */
    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            if (data != null) {
                params.put("~referring_link", data.toString());
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            listener.onInitFinished(null, new BranchError(e.getMessage()));
            return false;
        }
        listener.onInitFinished(params, null);
        return true;
    }
}
