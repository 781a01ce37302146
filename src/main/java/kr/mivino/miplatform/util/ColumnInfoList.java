/*
 * List of dataset column descriptors, filled by MiPlatformUtil.addColumnInfo in step with the
 * dataset's own columns and then handed to column callbacks.
 */
package kr.mivino.miplatform.util;

import com.tobesoft.platform.data.ColumnInfo;

import java.util.ArrayList;

public class ColumnInfoList extends ArrayList<ColumnInfo> {
    private static final long serialVersionUID = 5526069834433735323L;
    
    public boolean addColumn(String columnName, short type, int size) {
        return add(new ColumnInfo(columnName, type, size));
    }
}
