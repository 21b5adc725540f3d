package com.videogo.report;

import unnamed.ReportKey;

/** The report of a direct pre-connection check. */
@ReportKey("app_direct_preconnect")
public final class DirectPreConnectInfo extends ReportInfo {
}
