// Stand-in for the ad library's loaded ad (a placeholder with no content of its own).
package com.ad.lib;

public class AdItem {
}
