package com.videogo.report;

import unnamed.ReportKey;

/** The report of a network check (ping) of the stream servers. */
@ReportKey("app_net_check_ping")
public final class NetCheckPingInfo extends ReportInfo {
}
