// Stand-in for Amazon APS: a bid request's error.
package com.amazon.device.ads;

public class AdError {
}
