// Stand-in for Amazon APS: the mediation networks.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
