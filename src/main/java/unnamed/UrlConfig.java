/*
 * Maps a URL type constant, the server environment and the UI language to one fixed URL or host
 * stored in a SparseArray. Each type constant sits in bits 16 and up. The low four bits carry an
 * environment code, and 0xF00 marks the entry used when the language is not English. init must run
 * first: the constructor fills urlMap and rewrites some type constants with |= so they carry 15 or
 * 3840 in their low bits. getUrl derives the environment once from the API base URL's subdomain,
 * caches it in envCode and masks the requested type down to a map key.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.videogo.util.Utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlConfig {
    public static int MAIN_TYPE = 65536;
    public static int HELP_TYPE = 131072;
    public static int M_TYPE = 196608;
    public static int WWW_TYPE = 262144;
    public static int I_TYPE = 327680;
    public static int YUN_TYPE = 393216;
    public static int APP_TYPE = 458752;
    public static @Deprecated
    int GC_TYPE = 524288;
    public static @Deprecated
    int COMMENT_TYPE = 589824;
    public static @Deprecated
    int AUTH_TYPE = 655360;
    public static int HOST_TYPE = 720896;
    public static int PLATFORM_TYPE = 786432;
    public static int SQUARE_TYPE = 851968;
    public static int SERVICE_TYPE = 917504;
    public static int BBS_TYPE = 983040;
    public static int POLICY_TYPE = 1048576;
    public static int appCode = 32723;
    public static String appQueryParam = "&f=app";
    public static String versionParam = null;
    /**
     * 0xFFFF0000: keeps only the type bits of a key.
     */
    private static int typeMask = -65536;
    /**
     * -1 means not yet derived; getUrl fills it on first use and never recomputes it.
     */
    private static int envCode = -1;
    private static SparseArray<String> urlMap = null;
    public static String fromQueryParam = "&from=android";
    private static UrlConfig instance;

    public static void init(Context context) {
        instance = new UrlConfig(context);
    }

    public static UrlConfig getInstance() {
        return instance;
    }

    private UrlConfig(Context context) {
        // Keeps the first three numeric parts of the version name, e.g. "4.8.2.1234" gives
        // "&version=4.8.2". A name with only three parts, such as "4.8.2", does not match the
        // pattern, and versionParam stays "&version=".
        if (versionParam == null) {
            versionParam = "&version=";
            String versionName = Utils.getVersionName(context);
            Matcher matcher = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)\\..*$").matcher(versionName);
            if (matcher.find()) {
                versionParam += matcher.group(1);
            }
        }
        // The null checks make repeated init calls reuse the existing map, so the type constants
        // are ORed only once per process.
        if (urlMap == null) {
            urlMap = new SparseArray<>();
            // Types written with |= keep their environment bits, so getUrl can select the entry
            if (Build.MODEL.startsWith("PLK")) {
                urlMap.append(MAIN_TYPE | 0, "https://test.camstage.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(MAIN_TYPE | 3, "https://test1.camportal.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(MAIN_TYPE | 1, "https://test2.camportal.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(MAIN_TYPE | 4, "https://test5.camportal.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(MAIN_TYPE | 5, "https://stest2.camportal.example/mhelp/index.html?typefrom=huawei");
                urlMap.append(MAIN_TYPE | 2, "https://pbportal.camportal.example/mhelp/index.html?typefrom=huawei");
                // The |= entry must be the last in each group. An append after it would use the
                // ORed value: MAIN_TYPE | 3 would become 65551 and, because SparseArray.append
                // falls back to put for a key that is not larger, would overwrite the
                // environment-15 URL.
                urlMap.append(MAIN_TYPE |= 15, "https://i.camportal.example/mhelp/index.html?typefrom=huawei");
            } else {
                urlMap.append(MAIN_TYPE | 0, "https://test.camstage.example/mhelp/index.html");
                urlMap.append(MAIN_TYPE | 3, "https://test1.camportal.example/mhelp/index.html");
                urlMap.append(MAIN_TYPE | 1, "https://test2.camportal.example/mhelp/index.html");
                urlMap.append(MAIN_TYPE | 4, "https://test5.camportal.example/mhelp/index.html");
                urlMap.append(MAIN_TYPE | 5, "https://stest2.camportal.example/mhelp/index.html");
                urlMap.append(MAIN_TYPE | 2, "https://pbportal.camportal.example/mhelp/index.html");
                urlMap.append(MAIN_TYPE |= 15, "https://i.camportal.example/mhelp/index.html");
            }
            urlMap.append(HELP_TYPE, "http://m.camportal.example/help/deviceConnect.html");
            urlMap.append(M_TYPE | 0, "https://testfix-m.camportal.example");
            urlMap.append(M_TYPE | 3, "https://test01-m.camportal.example");
            urlMap.append(M_TYPE | 1, "https://test02-m.camportal.example");
            urlMap.append(M_TYPE | 6, "https://test03-m.camportal.example");
            urlMap.append(M_TYPE | 7, "https://test04-m.camportal.example");
            urlMap.append(M_TYPE | 4, "https://test05-m.camportal.example");
            urlMap.append(M_TYPE | 5, "https://testfix-m.camportal.example");
            urlMap.append(M_TYPE | 8, "https://test06-m.camportal.example");
            urlMap.append(M_TYPE | 9, "https://testfix-m.camportal.example");
            urlMap.append(M_TYPE | 2, "https://pbm.camportal.example");
            urlMap.append(M_TYPE |= 15, "https://m.camportal.example");
            urlMap.append(WWW_TYPE | 0, "http://www.homecam.example");
            urlMap.append(WWW_TYPE |= 3840, "http://www.camportal.example");
            urlMap.append(I_TYPE, "http://i.camportal.example");
            urlMap.append(YUN_TYPE, "http://yun.camportal.example/mobileCloud/index.html");
            urlMap.append(APP_TYPE | 0, "http://pbapp.camportal.example");
            urlMap.append(APP_TYPE | 3, "http://pbapp.camportal.example");
            urlMap.append(APP_TYPE | 1, "http://pbapp.camportal.example");
            urlMap.append(APP_TYPE | 4, "http://pbapp.camportal.example");
            urlMap.append(APP_TYPE | 5, "http://pbapp.camportal.example");
            urlMap.append(APP_TYPE | 2, "http://pbapp.camportal.example");
            urlMap.append(APP_TYPE |= 15, "http://app.camportal.example");
            urlMap.append(GC_TYPE | 0, "http://pbyun.camportal.example/test/mobile/gc.html");
            urlMap.append(GC_TYPE | 3, "http://pbyun.camportal.example/mobile/gc.html");
            urlMap.append(GC_TYPE | 1, "http://pbyun.camportal.example/test2/mobile/gc.html");
            urlMap.append(GC_TYPE | 4, "http://pbyun.camportal.example/test5/mobile/gc.html");
            urlMap.append(GC_TYPE | 5, "http://pbyun.camportal.example/stest2/mobile/gc.html");
            urlMap.append(GC_TYPE | 2, "http://pbyun.camportal.example/pb/mobile/gc.html");
            urlMap.append(GC_TYPE |= 15, "http://yun.camportal.example/mobile/gc.html");
            urlMap.append(COMMENT_TYPE | 0, "http://pbyun.camportal.example/test/mobile/comment.html");
            urlMap.append(COMMENT_TYPE | 3, "http://pbyun.camportal.example/mobile/comment.html");
            urlMap.append(COMMENT_TYPE | 1, "http://pbyun.camportal.example/test2/mobile/comment.html");
            urlMap.append(COMMENT_TYPE | 4, "http://pbyun.camportal.example/test5/mobile/comment.html");
            urlMap.append(COMMENT_TYPE | 5, "http://pbyun.camportal.example/stest2/mobile/comment.html");
            urlMap.append(COMMENT_TYPE | 2, "http://pbyun.camportal.example/pb/mobile/comment.html");
            urlMap.append(COMMENT_TYPE |= 15, "http://yun.camportal.example/mobile/comment.html");
            urlMap.append(AUTH_TYPE | 0, "https://testauth.camportal.example");
            urlMap.append(AUTH_TYPE | 3, "https://test1auth.camportal.example");
            urlMap.append(AUTH_TYPE | 1, "https://test2auth.camportal.example");
            urlMap.append(AUTH_TYPE | 4, "https://test5auth.camportal.example");
            urlMap.append(AUTH_TYPE | 5, "https://stest2auth.camportal.example");
            urlMap.append(AUTH_TYPE | 2, "https://pbauth.camportal.example");
            urlMap.append(AUTH_TYPE |= 15, "https://auth.camportal.example");
            urlMap.append(HOST_TYPE | 0, "test.camstage.example");
            urlMap.append(HOST_TYPE | 3, "test1.camportal.example");
            urlMap.append(HOST_TYPE | 1, "test2.camportal.example");
            urlMap.append(HOST_TYPE | 4, "test5.camportal.example");
            urlMap.append(HOST_TYPE | 5, "stest2.camportal.example");
            urlMap.append(HOST_TYPE | 2, "pbportal.camstage.example");
            urlMap.append(HOST_TYPE |= 15, "wuhancloud.camportal.example");
            urlMap.append(SQUARE_TYPE | 0, "http://square.camportal.example/square/mobile/thirdparty/help.html");
            urlMap.append(SQUARE_TYPE | 3, "http://square.camportal.example/square/mobile/thirdparty/help.html");
            urlMap.append(SQUARE_TYPE | 1, "http://square.camportal.example/square/mobile/thirdparty/help.html");
            // SQUARE_TYPE has no entry for environment 5, so getUrl returns null for it when
            // envCode is 5.
            urlMap.append(SQUARE_TYPE | 4, "http://test5square.camportal.example:9554/square/mobile/thirdparty/help.html");
            urlMap.append(SQUARE_TYPE | 2, "http://square.camportal.example/square/mobile/thirdparty/help.html");
            urlMap.append(SQUARE_TYPE |= 15, "http://square.camportal.example/square/mobile/thirdparty/help.html");
            urlMap.append(SERVICE_TYPE, "http://service.camportal.example/mobile?back_from=app_ez_cloud");
            urlMap.append(BBS_TYPE, "http://bbs.camportal.example/thread-29382-1-1.html");
            urlMap.append(POLICY_TYPE, "http://service.camportal.example/mobile/policy.html");
        }
    }

    public static String getUrl(int urlType) {
        String subdomain;
        // Type bits, plus 0xF00 unless the default language is "en".
        int mask = typeMask | 0 | ("en".equals(Locale.getDefault().getLanguage()) ? 0 : 3840);
        if (envCode == -1) {
            int env = 15;
            String baseUrl = LocalInfo.getInstance().getApiBaseUrl(false);
            Matcher matcher = Pattern.compile("^https?\\:\\/\\/(\\w+)\\..+$").matcher(baseUrl);
            if (matcher.find()) {
                subdomain = matcher.group(1);
            } else {
                subdomain = null;
            }
            if ("test".equalsIgnoreCase(subdomain)) {
                env = 0;
            } else if ("test1".equalsIgnoreCase(subdomain)) {
                env = 3;
            } else if ("test2".equalsIgnoreCase(subdomain)) {
                env = 1;
            } else if ("test3".equalsIgnoreCase(subdomain)) {
                env = 6;
            } else if ("pbportal".equalsIgnoreCase(subdomain)) {
                env = 2;
            } else if ("test4".equalsIgnoreCase(subdomain)) {
                env = 7;
            } else if ("test5".equalsIgnoreCase(subdomain)) {
                env = 4;
            } else if ("test6".equalsIgnoreCase(subdomain)) {
                env = 8;
            } else if ("testfix".equalsIgnoreCase(subdomain)) {
                env = 9;
            } else if ("stest2".equalsIgnoreCase(subdomain)) {
                env = 5;
            }
            envCode = env;
        }
        // Example: MAIN_TYPE after init is 65551. With envCode 3, 65551 & 0xFFFF0F03 = 65539, the
        // MAIN_TYPE | 3 entry. A type never ORed, such as I_TYPE, has low bits 0 and hits its
        // single entry. urlMap is null until init runs.
        int key = urlType & (mask | envCode);

        // Returns null when no entry has this exact key, e.g. MAIN_TYPE with envCode 6 gives
        // 65542, and no MAIN_TYPE entry uses environment 6.
        return urlMap.get(key, null);
    }

}
