package unnamed;

/**
 * 进度监听器
 */
public interface ProgressListener {
    // type：0-跳过的字节；1-读取的字节
    public void readSize(int type, long totalSize, long readSize);
}
