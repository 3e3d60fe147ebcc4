package com.telvefen.utils;

/**
 * Holder for IP address helpers. FragmentWATestamentSpecialRequest only declares a field of this
 * type; the public address it sends comes from RetrivePublicIpAddressAsynctask, so no member is
 * needed here yet.
 */
public class IpAddressUtil {
}
