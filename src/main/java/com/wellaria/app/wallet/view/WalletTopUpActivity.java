package com.wellaria.app.wallet.view;

import android.webkit.JavascriptInterface;

/**
 * The wallet top-up page (the DRIVER_TOP_UP_URL lookup, loaded with the session's headers). The
 * page reports a completed top-up through Android.onTopUpComplete; the screen then closes with
 * RESULT_OK, when that page is a trusted one.
 */
public class WalletTopUpActivity extends AbstractWalletTopUpActivity {

  @Override
  protected Object createJsInterface() {
    return new Object() {
      @JavascriptInterface
      public void onTopUpComplete(String amount) {
        runOnUiThread(() -> {
          if (isTrustedPage()) {
            setResult(RESULT_OK);
            finish();
          }
        });
      }
    };
  }

  @Override
  protected String getUrl() {
    return urlProvider.getUrl("DRIVER_TOP_UP_URL");
  }
}
