// Stand-in for the X5 web engine (com.tencent.smtt): chrome client base class, nothing to override here. Not the real library.
package com.tencent.smtt.sdk;

public class WebChromeClient {
}
