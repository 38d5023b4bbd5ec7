package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calrorix.sdk.yellow.provider.YellowPageProvider;

/** 基于Uri的Provider操作代理，操作指向YellowPageProvider下的指定表 */
public class UriDataSource implements DataProvider {
    private final Uri uri;
    private final Context context;

    /**
     * 构造函数
     *
     * @param ctx 应用环境
     * @param part 数据表后缀
     */
    public UriDataSource(Context ctx, String part) {
        this.context = ctx;
        this.uri = Uri.withAppendedPath(YellowPageProvider.BASE_URI, part);
    }

    @Override
    public boolean insert2(ContentValues values) {
        if (context == null) {
            return false;
        }

        ContentResolver cr = context.getContentResolver();
        cr.insert(uri, values);
        return true;
    }

    @Override
    public int delete2(String selection, String[] selectionArgs) {
        if (context == null) {
            return 0;
        }

        ContentResolver cr = context.getContentResolver();
        return cr.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query2(String[] projection, String selection, String[] selectionArgs,
                         String sortOrder) {
        if (context == null) {
            return null;
        }

        ContentResolver cr = context.getContentResolver();
        return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update2(ContentValues values, String selection, String[] selectionArgs) {
        if (context == null) {
            return 0;
        }

        ContentResolver cr = context.getContentResolver();
        return cr.update(uri, values, selection, selectionArgs);
    }
}
