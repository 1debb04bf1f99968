/*
 * Routes a call through the CALL_PHONE runtime check: callClientWithPermissionCheck either calls
 * at once or stores the number and asks, and onRequestPermissionsResult, which the fragment must
 * forward, either places the call or takes the refusal path. The stored number is a static field,
 * so only one pending request is kept, and a second ask before the answer overwrites the first
 * number.
 */
package com.wellaria.app.history.order.view;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Asks for the phone permission before OrderDetailFragment calls a number, as PermissionsDispatcher
 * would generate it: granted → callClient; a rationale first when Android wants one; denied →
 * showPhoneStatePermissionHint; denied for good → requestPhoneStatePermission (the settings dialog).
 */
final class OrderDetailFragmentPermissionsDispatcher {

    /**
     * Results that come back with any other request code are ignored in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_CLIENT = 8;
    private static final String[] PERMISSION_CALL_CLIENT = {Manifest.permission.CALL_PHONE};
    private static String pendingPhoneNumber;

    private OrderDetailFragmentPermissionsDispatcher() {
    }

    static void callClientWithPermissionCheck(OrderDetailFragment target, String phoneNumber) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CALL_CLIENT)) {
            target.callClient(phoneNumber);
            return;
        }
        pendingPhoneNumber = phoneNumber;
        // The helper is attached before either branch, because both the rationale's proceed and
        // the direct request go through it.
        target.getPermissionsHelper().attach(target);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL_CLIENT)) {
            target.showContactPermissionRationale(new CallClientRequest(target));
        } else {
            target.getPermissionsHelper().request(REQUEST_CALL_CLIENT, PERMISSION_CALL_CLIENT);
        }
    }

    static void onRequestPermissionsResult(OrderDetailFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CALL_CLIENT) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            // Uses the number saved before the request; it is set back to null below whatever the
            // outcome.
            target.callClient(pendingPhoneNumber);
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL_CLIENT)) {
            target.requestPhoneStatePermission();
        } else {
            target.showPhoneStatePermissionHint();
        }
        pendingPhoneNumber = null;
    }

    private static final class CallClientRequest implements PermissionRequest {
        /**
         * Held weakly so that a rationale dialog outliving the fragment does not keep it alive; if
         * the fragment is gone, proceed and cancel do nothing.
         */
        private final WeakReference<OrderDetailFragment> weakTarget;

        CallClientRequest(OrderDetailFragment target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            OrderDetailFragment target = weakTarget.get();
            if (target != null) {
                target.getPermissionsHelper().request(REQUEST_CALL_CLIENT, PERMISSION_CALL_CLIENT);
            }
        }

        @Override
        public void cancel() {
            OrderDetailFragment target = weakTarget.get();
            if (target != null) {
                target.showPhoneStatePermissionHint();
            }
        }
    }
}
