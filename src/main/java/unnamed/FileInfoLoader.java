/*
 * Turns the rows of a media-store cursor into FileInfo records for files that still exist on disk,
 * and holds one process-wide ContentResolver for callers that run such queries. getInstance builds
 * the single instance from the first Context it is given, while readFileInfos is static and needs
 * no instance. For each row it reads the path column, checks the file, and fills in the name,
 * formatted size, formatted date and raw modification time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hikvision.hikconnect.fileupdate.entity.FileInfo;
import com.hikvision.hikconnect.fileupdate.util.BaseCommonUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 文件信息加载器
 */
public final class FileInfoLoader {
    /**
     * Taken from the first Context passed to getInstance; later calls with another Context keep
     * this resolver.
     */
    public ContentResolver contentResolver = null;
    private static FileInfoLoader instance;

    private FileInfoLoader(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * 获取单例对象
     */
    public static FileInfoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FileInfoLoader(context);
        }

        return instance;
    }

    /**
     * 查询文件信息，并保存到fileinfo中
     */
    public static void readFileInfos(Cursor cursor, List<FileInfo> fileInfoList, int type) {
        // A null or empty cursor leaves fileInfoList untouched; rows are appended to the list,
        // which is never cleared first.
        if ((cursor == null) || (cursor.getCount() == 0))
            return;
        String file_path = null;
        if (cursor.moveToFirst()) {
            do {
                // Types 1, 2 and 3 all read the same MediaStore DATA column; the type only changes
                // what is stored through setType.
                switch (type) {
                    case 1:
                        file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        break;
                    case 2:
                        file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        break;
                    case 3:
                        file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        break;
                }
                File file = new File(file_path);
                // Rows whose path no longer points to an existing file are skipped, so the list
                // can end up shorter than the cursor.
                if (file.exists()) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setPath(file_path);
                    fileInfo.setType(type);
                    fileInfo.setName(file.getName());
                    fileInfo.setDisplaySize(BaseCommonUtils.formatSize(file.length()));
                    // The display string is cut to minutes by the pattern, while setLastModify
                    // keeps the full milliseconds of the same value.
                    fileInfo.setDisplayDate(BaseCommonUtils.formatDate(new Date(file.lastModified()),
                            "yyyy/MM/dd HH:mm"));
                    fileInfo.setLastModify(file.lastModified());
                    fileInfoList.add(fileInfo);
                }
            } while (cursor.moveToNext());
        }
    }
}
