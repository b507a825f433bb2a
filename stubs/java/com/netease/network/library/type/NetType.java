// Stand-in for the netease network library: the kinds of network connection the app tells apart.
package com.netease.network.library.type;

public enum NetType {
    AUTO, WIFI, CMNET, CMWAP, NONE
}
