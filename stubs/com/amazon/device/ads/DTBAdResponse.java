// Stand-in for Amazon APS: a bid (never made here: every request answers no bid).
package com.amazon.device.ads;

public class DTBAdResponse {
}
