package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.util.PhoneNumberFormat;

import java.util.ArrayList;
import java.util.Arrays;

/** 电话号码归属地查询Provider */
public class NumberLookupProvider extends BaseCursorProvider {

    private static final String logTag = NumberLookupProvider.class.getSimpleName();
    private static boolean disabled = false;
    private String type;

    /** 禁用 */
    public static void disable() {
        disabled = true;
    }

    /**
     * @param context 上下文
     * @param helper 数据库
     * @param name 名称表示
     */
    public NumberLookupProvider(Context context, SQLiteOpenHelper helper, String name) {
        super(helper, name);
        if (disabled) {
            return;
        }

        type = name;
        System.currentTimeMillis();
        NumDicManager.init(context);
    }

    // 覆写查询接口，增加本地号码字典查询
    @Override
    public Cursor query2(String[] projection, String selection, String[] args, String sort) {
        Cursor cursor = super.query2(projection, selection, args, sort);
        if (disabled) {
            return cursor;
        }

        if (matchesPhoneQuery(projection, selection, args)) {
            // 1. 电话归属地匹配
            return addNumberRow(projection, args[0], cursor);

        } else if (matchesPhoneInQuery(projection, selection)) {
            // 2. 电话归属地匹配，支持多电话同时查询
            return addPhoneListRows(projection, selection, cursor);
        }

        return cursor;
    }

    // 1. 增加电话归属地项
    @SuppressWarnings("resource")
    private Cursor addNumberRow(String[] projection, String phone, Cursor cursor) {
        MatrixCursor matrixCursor = null;

        boolean isEmpty = (cursor == null || !cursor.moveToFirst()) ? true : false;
        if (!isEmpty && !TextUtils.isEmpty(cursor.getString(0))) {
            return cursor;
        }

        String num = NumDicManager.queryNum(PhoneNumberFormat.getFormattedNumber(phone));
        if (TextUtils.isEmpty(num)) {
            return cursor;
        }

        matrixCursor = ensureMatrixCursor(projection, matrixCursor);
        String encryptKey = NetEnv.ENABLE_SAME_ENCRYPT_KEY ? CryptoUtils.encryptFileMask(num)
                : CryptoUtils.encryptDefault(num);

        if (isEmpty) {
            matrixCursor.addRow(new Object[] {
                    encryptKey, 0, 0, phone, "", "", ""
            });
        } else {
            int type = cursor.getInt(1);
            if (type == -1) {
                type = 0; // 重置权威数据库中的未知类型为本地引擎未知。
            }
            matrixCursor.addRow(new Object[] {
                    encryptKey, type, 0, cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6)
            });
        }

        try {
            cursor.close();
        } catch (Exception ex) {
        }
        return matrixCursor;
    }

    // 2. 增加多电话归属地项
    @SuppressWarnings("resource")
    private Cursor addPhoneListRows(String[] projection, String selection, Cursor cursor) {
        String[] phones = parsePhoneList(selection);
        if (phones == null || phones.length <= 0) {
            return cursor;
        }

        MatrixCursor matrixCursor = null;
        ArrayList<String> nums = new ArrayList<String>(phones.length);
        nums.addAll(Arrays.asList(phones));

        boolean isEmpty = (cursor == null || !cursor.moveToFirst()) ? true : false;
        if (!isEmpty) {
            do {
                String phone = cursor.getString(3);
                nums.remove(phone);
                matrixCursor = ensureMatrixCursor(projection, matrixCursor);
                if (!TextUtils.isEmpty(cursor.getString(0))) {
                    copyCurrentRow(matrixCursor, cursor);
                } else {
                    String num = NumDicManager.queryNum(PhoneNumberFormat.getFormattedNumber(phone));
                    if (!TextUtils.isEmpty(num)) {
                        String encryptKey = NetEnv.ENABLE_SAME_ENCRYPT_KEY ? CryptoUtils
                                .encryptFileMask(num) : CryptoUtils.encryptDefault(num);

                        int type = cursor.getInt(1);
                        if (type == -1) {
                            type = 0; // 本地未知。
                        }

                        matrixCursor.addRow(new Object[] {
                                encryptKey, type, cursor.getInt(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6)
                        });
                    } else {
                        copyCurrentRow(matrixCursor, cursor);
                    }
                }
            } while (cursor.moveToNext());
        }

        for (String phone : nums) {
            String num = NumDicManager.queryNum(PhoneNumberFormat.getFormattedNumber(phone));
            if (TextUtils.isEmpty(num)) {
                continue;
            }
            String encryptKey = NetEnv.ENABLE_SAME_ENCRYPT_KEY ? CryptoUtils.encryptFileMask(num)
                    : CryptoUtils.encryptDefault(num);

            matrixCursor = ensureMatrixCursor(projection, matrixCursor);
            matrixCursor.addRow(new Object[] {
                    encryptKey, 0, 0, phone, "", "", ""
            });
        }

        if (matrixCursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
            }
            return matrixCursor;
        }
        return cursor;
    }

    // 是否是单号码查询
    private boolean matchesPhoneQuery(String[] projection, String selection, String[] selectionArgs) {
        // num 表示电话归属地查询
        return "num".equals(type) && projection != null && projection.length == 4
                && selection != null && selection.startsWith("phone") && selectionArgs != null
                && selectionArgs.length == 1;
    }

    // 确保矩阵游标存在
    private MatrixCursor ensureMatrixCursor(String[] projection, MatrixCursor cursor) {
        if (cursor != null) {
            return cursor;
        }

        int sz = projection.length;
        String[] col = Arrays.copyOf(projection, sz + 3);
        col[sz] = "type";
        col[sz + 1] = "name";
        col[sz + 2] = "msg";
        return new MatrixCursor(col);
    }

    // 复制游标当前行到矩阵游标
    private void copyCurrentRow(MatrixCursor matrixCursor, Cursor cursor) {
        matrixCursor.addRow(new Object[] {
                cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6)
        });
    }

    // 是否是多号码查询
    private boolean matchesPhoneInQuery(String[] projection, String selection) {
        // selection 形如 phone in(...)
        return "num".equals(type) && projection != null && projection.length == 4
                && selection != null && selection.contains("phone in(");
    }

    // 解析多号码的每条号码
    private String[] parsePhoneList(String inPhoneString) {
        int start = inPhoneString.indexOf("phone");
        if (start < 0) {
            return null;
        }

        start = inPhoneString.indexOf("in(", start) + 3;
        if (start < 3) {
            return null;
        }

        int end = inPhoneString.indexOf(')', start);
        if (end <= start) {
            return null;
        }

        String str = inPhoneString.substring(start, end);
        String[] phones = str.split(",");
        for (int i = 0; i < phones.length; i++) {
            phones[i] = phones[i].trim().replace("'", "");
        }
        return phones;
    }
}
