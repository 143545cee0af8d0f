// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not on Maven Central): the callers' overrides go to the WebView as they are.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
