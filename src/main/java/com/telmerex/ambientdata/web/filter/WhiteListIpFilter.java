/*
 * Accepts a request only when its client IP, read from the claim store, is in a configured range
 * or equals a configured address. The constructor parses the configured entries once into the
 * masks and ipsWhiteList lists, and isValid then checks ranges first and single addresses second.
 * A configured loopback address also admits any address that the machine's own host name resolves
 * to.
 */
package com.telmerex.ambientdata.web.filter;

import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.ClaimStoreUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteListIpFilter extends WhiteListFilter {

    private static final Logger LOG = LoggerFactory.getLogger(WhiteListIpFilter.class);
    private static final String SUBNET_MASK_DELIMITER = "-";
    private static final String IPV6_LOCALHOST = "0:0:0:0:0:0:0:1";
    private static final String IPV4_LOCALHOST = "127.0.0.1";

    /**
     * Filled in the constructor; getIps and getMasks return these same lists, so changes through
     * them alter later checks.
     */
    private final List<InetAddress> ipsWhiteList = new ArrayList<InetAddress>();
    private final List<SubNetMask> masks = new ArrayList<SubNetMask>();

    public WhiteListIpFilter() {
        Set<String> ips = AmbientDataContext.getAmbientDataConfig().getIPAddresses();

        // Blank entries are skipped, entries containing "-" become SubNetMask ranges, and the rest
        // are resolved as single addresses.
        for (String ip : ips) {
            if (StringUtils.isBlank(ip)) {
                continue;
            }
            try {
                if (ip.contains(SUBNET_MASK_DELIMITER)) {
                    SubNetMask mask = new SubNetMask(ip);
                    LOG.debug("Loaded mask from configuration: {}", ip);
                    masks.add(mask);
                } else {
                    InetAddress rightIp = InetAddress.getByName(ip);
                    LOG.debug("Loaded ip from the configuration: {}", rightIp);
                    ipsWhiteList.add(rightIp);
                }
            } catch (UnknownHostException e) {
                // An entry that cannot be resolved is logged and dropped, so one bad entry does
                // not stop the filter from being built.
                LOG.warn("IP is in the wrong format [{}]", ip, e);
            }
        }
    }

    @Override
    public boolean isValid(ClaimStore claimStore) {

        InetAddress ipAddress = ClaimStoreUtil.getClientIpAddressFromClaimStore(claimStore);
        boolean value = false;

        // A request with no client IP in the claim store is rejected.
        if (ipAddress != null) {
            value = validateIpWithMasks(ipAddress) || validateSameIp(ipAddress);
        }
        return value;
    }

    private boolean validateIpWithMasks(InetAddress ipAddress) {

        LOG.trace("Checking if the IP range match masks");
        boolean valid;
        for (SubNetMask mask : masks) {
            valid = mask.isIpRange(ipAddress);
            if (valid) {
                LOG.trace("IP: {} match the range in the white list", ipAddress.getHostAddress());
                return valid;
            }
        }
        LOG.trace("IP: {} does not match the range in the white list", ipAddress.getHostAddress());
        return false;
    }

    private boolean validateSameIp(InetAddress ipAddress) {

        LOG.trace("Check if the IP is listed in the white list");

        boolean isValid = false;

        for (InetAddress ip : ipsWhiteList) {
            if (isLocalhostRepresentation(ip) && isIpOk(ipAddress)) {
                isValid = true;
                break;
            }
            if (isIpsEquals(ip, ipAddress)) {
                isValid = true;
                break;
            }
        }

        if (isValid) {
            LOG.trace("IP: {} matches the white list", ipAddress.getHostAddress());
        } else {
            LOG.trace("IP: {} does not match the white list", ipAddress.getHostAddress());
        }

        return isValid;
    }

    private boolean isIpsEquals(InetAddress firstAddress, InetAddress secondAddress) {

        byte[] firstIp = firstAddress.getAddress();
        byte[] secondIp = secondAddress.getAddress();

        // Compares raw address bytes, so an IPv4 address (4 bytes) never equals an IPv6 one (16
        // bytes) and host names play no part.
        return Arrays.equals(firstIp, secondIp);
    }

    private boolean isIpOk(InetAddress ipAddress) {

        InetAddress[] localIps = getAllLocalhostIPs();
        // Null means the local host name could not be resolved, which counts as no match.
        if (localIps == null) {
            return false;
        }

        for (InetAddress ip : localIps) {
            if (isIpsEquals(ip, ipAddress)) {
                return true;
            }
        }

        return false;
    }

    private InetAddress[] getAllLocalhostIPs() {
        String realLocalhostName = null;
        try {
            realLocalhostName = getLocalhostHostName();
            return InetAddress.getAllByName(realLocalhostName);
        } catch (UnknownHostException e) {
            LOG.warn("Error trying to get the IP address from the local host '{}' name", realLocalhostName, e);
        }
        return null;
    }

    private boolean isLocalhostRepresentation(InetAddress ip) {
        // getHostAddress gives IPv6 loopback in the full form 0:0:0:0:0:0:0:1, so that string is
        // compared rather than ::1.
        return IPV4_LOCALHOST.equals(ip.getHostAddress()) || IPV6_LOCALHOST.equals(ip.getHostAddress());
    }

    /**
     * This method changes hostname localhost to real host name to make possible authorization for localhost
     */
    private String getLocalhostHostName() {
        String localhostName = null;
        try {
            localhostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            LOG.warn("Error trying to find the localhost '{}'", localhostName, e);
            // Falls back to the name localhost when the machine's own host name cannot be found.
            return "localhost";
        }
        return localhostName;
    }

    public List<InetAddress> getIps() {
        return ipsWhiteList;
    }

    public List<SubNetMask> getMasks() {
        return masks;
    }
}
