// Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb, not on Maven Central): settings applied to the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);
}
