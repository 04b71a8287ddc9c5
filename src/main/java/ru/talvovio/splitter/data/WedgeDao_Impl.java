/*
 * Stores and reads two tables of dated money records through the Room library: wedges with add,
 * out, extra income, invest and sum amounts, and totals with wedge and invest amounts. Each write
 * method runs its statement inside a transaction on Room's coroutine executor and suspends the
 * caller until it finishes. Each read method returns a Flow that runs its query again whenever a
 * table it names is reported changed. The four adapters built in the constructor hold the SQL and
 * column binding that the write methods use, and all work goes through the one database handle
 * passed in.
 */
package ru.talvovio.splitter.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.talvovio.splitter.model.Total;
import ru.talvovio.splitter.model.Wedge;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WedgeDao_Impl implements WedgeDao {
  // Every adapter, transaction and query goes through this handle, and its invalidation tracker
  // triggers the re-runs of the flows.
  private final RoomDatabase __db;

  // The OR REPLACE clause means that inserting a wedge whose date is already stored overwrites
  // that row instead of failing.
  private final EntityInsertionAdapter<Wedge> __insertionAdapterOfWedge;

  private final EntityInsertionAdapter<Total> __insertionAdapterOfTotal;

  // Deletes by date only, so any Wedge with a matching date removes the stored row even if its
  // amounts differ.
  private final EntityDeletionOrUpdateAdapter<Wedge> __deletionAdapterOfWedge;

  private final EntityDeletionOrUpdateAdapter<Total> __deletionAdapterOfTotal;

  public WedgeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWedge = new EntityInsertionAdapter<Wedge>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wedges_table` (`date`,`add`,`out`,`addExtra`,`invest`,`sum`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wedge value) {
        // Positions are 1-based and follow the column list in the query above: date, add, out,
        // addExtra, invest, sum.
        stmt.bindLong(1, value.getDate());
        stmt.bindDouble(2, value.getAdd());
        stmt.bindDouble(3, value.getOut());
        stmt.bindDouble(4, value.getAddExtra());
        stmt.bindDouble(5, value.getInvest());
        stmt.bindDouble(6, value.getSum());
      }
    };
    this.__insertionAdapterOfTotal = new EntityInsertionAdapter<Total>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `totals_table` (`date`,`wedge`,`invest`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Total value) {
        stmt.bindLong(1, value.getDate());
        stmt.bindDouble(2, value.getWedge());
        stmt.bindDouble(3, value.getInvest());
      }
    };
    this.__deletionAdapterOfWedge = new EntityDeletionOrUpdateAdapter<Wedge>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wedges_table` WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wedge value) {
        // Only the key is bound, and a date with no stored row deletes nothing without raising an
        // error.
        stmt.bindLong(1, value.getDate());
      }
    };
    this.__deletionAdapterOfTotal = new EntityDeletionOrUpdateAdapter<Total>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `totals_table` WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Total value) {
        stmt.bindLong(1, value.getDate());
      }
    };
  }

  @Override
  public Object insertWedge(final Wedge wedge, final Continuation<? super Unit> continuation) {
    // The true flag runs the callable in Room's transaction context, and the Object returned is
    // either the coroutine suspension marker or Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the insert returns normally. If the insert
        // throws, endTransaction in the finally block rolls the write back and the exception
        // reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWedge.insert(wedge);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTotal(final Total total, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTotal.insert(total);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteWedge(final Wedge wedge, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfWedge.handle(wedge);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTotal(final Total total, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTotal.handle(total);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<Wedge>> getAllWedges() {
    final String sql = "SELECT * FROM wedges_table ORDER BY date DESC";
    // The query has no arguments, so it gets zero bind slots, and every re-run of the flow reuses
    // this one statement.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    // false means the query runs outside a transaction. The table array is what the invalidation
    // tracker watches, so any insert or delete on wedges_table makes the flow query again and emit
    // a fresh list ordered by the largest date first.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"wedges_table"}, new Callable<List<Wedge>>() {
      @Override
      public List<Wedge> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Column indexes are looked up by name on each run, and a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
          final int _cursorIndexOfOut = CursorUtil.getColumnIndexOrThrow(_cursor, "out");
          final int _cursorIndexOfAddExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "addExtra");
          final int _cursorIndexOfInvest = CursorUtil.getColumnIndexOrThrow(_cursor, "invest");
          final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
          // Sized from the row count, so an empty table gives an empty list, never null.
          final List<Wedge> _result = new ArrayList<Wedge>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Wedge _item;
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final double _tmpAdd;
            _tmpAdd = _cursor.getDouble(_cursorIndexOfAdd);
            final double _tmpOut;
            _tmpOut = _cursor.getDouble(_cursorIndexOfOut);
            final double _tmpAddExtra;
            _tmpAddExtra = _cursor.getDouble(_cursorIndexOfAddExtra);
            final double _tmpInvest;
            _tmpInvest = _cursor.getDouble(_cursorIndexOfInvest);
            final double _tmpSum;
            _tmpSum = _cursor.getDouble(_cursorIndexOfSum);
            _item = new Wedge(_tmpDate,_tmpAdd,_tmpOut,_tmpAddExtra,_tmpInvest,_tmpSum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every run of the callable shares this statement, so it returns to Room's query pool only
      // when the callable itself is finalized, not after each query.
      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Flow<Double> getSumInvests() {
    // SQL SUM over no rows yields NULL, and the code below turns that into a null Double rather
    // than 0.
    final String sql = "SELECT SUM(invest) FROM totals_table";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"totals_table"}, new Callable<Double>() {
      @Override
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final Double _result;
          // An aggregate query without GROUP BY returns one row, so the else branch only guards
          // against that. A NULL in that row, as on an empty table, also gives null.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getDouble(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Flow<Double> getSumWedges() {
    // Same read path as getSumInvests but over the wedge column, so callers get null, not 0, while
    // totals_table is empty.
    final String sql = "SELECT SUM(wedge) FROM totals_table";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"totals_table"}, new Callable<Double>() {
      @Override
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final Double _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getDouble(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Flow<Double> getSumWedgesOnDate(final long date) {
    // Balance up to a date: wedges minus invests over every total whose date is at most the given
    // one. For example, rows (date 1, wedge 100, invest 20) and (date 5, wedge 50, invest 10) give
    // 100 - 20 = 80 for date 3. For date 0 no row matches, both sums are NULL and the result is
    // null.
    final String sql = "SELECT SUM(wedge) - SUM(invest) AS sum FROM totals_table WHERE date <= ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // The date is bound once, here, so every re-run of the flow uses the value given at this call,
    // and a different date needs a new call.
    statement.bindLong(_argIndex, date);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"totals_table"}, new Callable<Double>() {
      @Override
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final Double _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getDouble(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  // Empty list: no column type of this DAO needs a custom converter. The database class registers
  // this list for WedgeDao.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
