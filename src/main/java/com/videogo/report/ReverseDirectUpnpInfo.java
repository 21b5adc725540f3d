package com.videogo.report;

import unnamed.ReportKey;

/** The report of a reverse direct (UPnP) connection. */
@ReportKey("app_reverse_direct_upnp")
public final class ReverseDirectUpnpInfo extends ReportInfo {
}
