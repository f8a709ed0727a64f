/*
 * One stack entry: a column name and its later-set page name.
 */
package analytics;

import androidx.annotation.NonNull;

final class ColumnEntry {
    String pageName;
    String columnDName;

    ColumnEntry(@NonNull String columnDName) {
        this.columnDName = columnDName;
    }
}
