// Stand-in for a MAX error.
package com.applovin.mediation;

public class MaxError {
}
