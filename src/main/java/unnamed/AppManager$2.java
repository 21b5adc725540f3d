package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Names the disk cache files of the image loader: one file per image address, named by its hash.
 */
public final class AppManager$2 implements FileNameGenerator {
    final AppManager appManager;

    public AppManager$2(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public final String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
