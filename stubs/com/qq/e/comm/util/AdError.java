// Stand-in for the GDT ad SDK's error (never raised: every load fills).
package com.qq.e.comm.util;

public class AdError {
}
