/*
 * Hands the statement to ProgramBinder as its SQLiteProgram, so tag is 1 and binds and close act
 * on this statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementWrapper extends ProgramBinder implements StatementHandle {
  public final SQLiteStatement statement;

  public SqliteStatementWrapper(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  public final int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }
}
