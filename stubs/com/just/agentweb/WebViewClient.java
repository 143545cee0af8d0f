// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not on Maven Central): the callers' overrides go to the WebView as they are.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
