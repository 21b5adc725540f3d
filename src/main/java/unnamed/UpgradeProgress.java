/*
 * Groups the byte counter behind upgrade progress. ProgressHolder keeps it in a transient field,
 * so Java serialization skips it.
 */
package unnamed;

public class UpgradeProgress {
    private static final String TAG = "aoc";

    //统计信息
    static final class ProgressCounter {
        long bytes;
    }

    //显示进度用
    public static final class ProgressHolder {

        transient ProgressCounter counter;
    }

}
