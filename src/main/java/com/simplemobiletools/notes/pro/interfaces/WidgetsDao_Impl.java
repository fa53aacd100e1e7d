/*
 * Stores and reads widget rows in the SQLite `widgets` table through Room. The constructor builds
 * one insertion adapter and two reusable delete statements, all tied to the same database. The
 * write methods run their statement inside a transaction. The reads turn each cursor row into a
 * Widget by looking up columns by name. Every method first asserts that it is not being called
 * inside a suspending transaction.
 */
package com.simplemobiletools.notes.pro.interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.simplemobiletools.notes.pro.models.Widget;

import java.util.ArrayList;
import java.util.List;

public final class WidgetsDao_Impl implements WidgetsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Widget> __insertionAdapterOfWidget;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNoteWidgets;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetId;

  public WidgetsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row that clashes with an existing key overwrite that row instead
    // of failing. This is why the single method serves as both insert and update.
    this.__insertionAdapterOfWidget = new EntityInsertionAdapter<Widget>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `widgets` (`id`,`widget_id`,`note_id`,`widget_bg_color`,`widget_text_color`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Widget value) {
        // The id is a nullable Long, so a null is bound as SQL NULL; calling bindLong on it would
        // unbox null and throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Positions 2 to 5 must follow the column order in the query string. The int fields are
        // widened to long for bindLong.
        stmt.bindLong(2, value.getWidgetId());
        stmt.bindLong(3, value.getNoteId());
        stmt.bindLong(4, value.getWidgetBgColor());
        stmt.bindLong(5, value.getWidgetTextColor());
      }
    };
    // A SharedSQLiteStatement keeps one compiled statement for reuse, so every acquire must be
    // paired with a release.
    this.__preparedStmtOfDeleteNoteWidgets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM widgets WHERE note_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWidgetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM widgets WHERE widget_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertOrUpdate(final Widget widget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the row id that insertAndReturnId reports for the written row.
      final long _result = __insertionAdapterOfWidget.insertAndReturnId(widget);
      // Unless it is marked successful here, endTransaction rolls the write back, for example when
      // the insert throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNoteWidgets(final long noteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNoteWidgets.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction opens; the statement is only executed inside
    // it.
    _stmt.bindLong(_argIndex, noteId);
    __db.beginTransaction();
    try {
      // This may delete zero or more rows. The count is discarded, so a note with no widgets is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally so the shared statement goes back for reuse even if the delete
      // throws.
      __preparedStmtOfDeleteNoteWidgets.release(_stmt);
    }
  }

  @Override
  public void deleteWidgetId(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetId.acquire();
    int _argIndex = 1;
    // The int widget id is widened to long, since SQLite integers are bound through bindLong.
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWidgetId.release(_stmt);
    }
  }

  @Override
  public List<Widget> getWidgets() {
    final String _sql = "SELECT * FROM widgets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Because SELECT * depends on the table's columns, getColumnIndexOrThrow fails loudly if a
      // column is missing or renamed.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_id");
      final int _cursorIndexOfWidgetBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_bg_color");
      final int _cursorIndexOfWidgetTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_text_color");
      // The row count only presizes the list; an empty table yields an empty list, never null.
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Widget _item;
        final Long _tmpId;
        // isNull is checked first because getLong returns 0 for a NULL column, and that would be
        // indistinguishable from a real id of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpWidgetId;
        // widget_id and both colors are read with getInt, while note_id uses getLong to match the
        // Widget constructor's types.
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpNoteId;
        _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
        final int _tmpWidgetBgColor;
        _tmpWidgetBgColor = _cursor.getInt(_cursorIndexOfWidgetBgColor);
        final int _tmpWidgetTextColor;
        _tmpWidgetTextColor = _cursor.getInt(_cursorIndexOfWidgetTextColor);
        _item = new Widget(_tmpId,_tmpWidgetId,_tmpNoteId,_tmpWidgetBgColor,_tmpWidgetTextColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Widget getWidgetWithWidgetId(final int widgetId) {
    final String _sql = "SELECT * FROM widgets WHERE widget_id = ?";
    // The 1 reserves one bind slot for the widget id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "note_id");
      final int _cursorIndexOfWidgetBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_bg_color");
      final int _cursorIndexOfWidgetTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_text_color");
      final Widget _result;
      // Only the first matching row is mapped. If several rows share a widget_id, the others are
      // ignored.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final long _tmpNoteId;
        _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
        final int _tmpWidgetBgColor;
        _tmpWidgetBgColor = _cursor.getInt(_cursorIndexOfWidgetBgColor);
        final int _tmpWidgetTextColor;
        _tmpWidgetTextColor = _cursor.getInt(_cursorIndexOfWidgetTextColor);
        _result = new Widget(_tmpId,_tmpWidgetId,_tmpNoteId,_tmpWidgetBgColor,_tmpWidgetTextColor);
      } else {
        // If no row matches, the result is null, so callers must check for null before use.
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed on every path, including a missing-column
      // exception.
      _cursor.close();
      _statement.release();
    }
  }
}
