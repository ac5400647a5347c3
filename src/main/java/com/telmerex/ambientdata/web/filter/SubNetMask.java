/*
 * Holds an inclusive IP range parsed from "low-high" text and tests addresses against it as
 * unsigned big integers.
 */
package com.telmerex.ambientdata.web.filter;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

class SubNetMask {

    private static final int SHIFT_INDEX = 8;
    private static final int HEX_INDEX = 255;

    private InetAddress higherIp;
    private InetAddress lowerIp;

    SubNetMask(String mask) throws UnknownHostException {

        // Only input with exactly two parts is used; anything else leaves both bounds null, and
        // isIpRange then always returns false.
        String[] masks = mask.split("-");

        if (masks.length == 2) {
            InetAddress ip1 = InetAddress.getByName(masks[0].trim());
            InetAddress ip2 = InetAddress.getByName(masks[1].trim());

            BigInteger longIp1 = ipToLong(ip1);
            BigInteger longIp2 = ipToLong(ip2);

            //Check which to assign to higher or lower
            if (longIp1.compareTo(longIp2) > 0) {
                higherIp = ip1;
                lowerIp = ip2;
            } else {
                higherIp = ip2;
                lowerIp = ip1;
            }
        }
    }

    public InetAddress getHigherIp() {
        return higherIp;
    }

    public InetAddress getLowerIp() {
        return lowerIp;
    }

    private BigInteger ipToLong(InetAddress ip) {

        BigInteger bigInteger = new BigInteger("0");

        byte[] octets = ip.getAddress();
        for (byte octet : octets) {
            bigInteger = bigInteger.shiftLeft(SHIFT_INDEX);
            bigInteger = bigInteger.xor(new BigInteger((octet & HEX_INDEX) + ""));
        }
        return bigInteger;
    }

    public boolean isIpRange(InetAddress ipAddress) {

        if (null != ipAddress && null != lowerIp && null != higherIp) {

            BigInteger ipLo = ipToLong(lowerIp);
            BigInteger ipHi = ipToLong(higherIp);
            BigInteger ipAddressLong = ipToLong(ipAddress);

            return (ipAddressLong.compareTo(ipLo) >= 0 && ipAddressLong.compareTo(ipHi) <= 0);
        } else {
            return false;
        }
    }
}
