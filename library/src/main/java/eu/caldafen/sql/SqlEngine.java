/*
 * Opens an SQLite database at the file from ConnectionData and runs SQL on it through one shared
 * connection. Tables made by newTable get key columns and a primary key, then go into the
 * getDefaultTables map, and connect(true) creates any of them that are missing. setConnectionData
 * has to come before connect, and connect before query or insertValues, because these read the
 * file and connection fields.
 */
package eu.caldafen.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SqlEngine {
    private File file;
    private Connection connection;
    /**
     * Default tables by name; getDefaultTables hands out this map itself, so callers fill it
     * directly before connect.
     */
    private final Map<String, Table> defaultTables = new HashMap<>();

    public void setConnectionData(ConnectionData data) { file = data.file; }

    public Table newTable(String name) { return new Table(name); }

    public Map<String, Table> getDefaultTables() { return defaultTables; }

    // The JDBC driver is loaded by name; with createTables each default table that is missing is created
    public void connect(boolean createTables) throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class.forName("org.sqlite.JDBC").newInstance();
        connection = DriverManager.getConnection("jdbc:sqlite:" + file);
        // Each key definition ends in a comma and a space, so the primary key clause follows
        // straight after it: one key uuid VARCHAR(36) on table T gives CREATE TABLE IF NOT EXISTS
        // T (uuid VARCHAR(36), PRIMARY KEY (uuid)); every default table therefore needs
        // setPrimaryKey first, since primaryKey.name is read.
        if (createTables)
            for (Table table : defaultTables.values())
                connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS " + table.name + " (" + table.keys + "PRIMARY KEY (" + table.primaryKey.name + "))");
    }

    public boolean isConnected() { return connection != null; }

    public void disconnect(boolean force) throws SQLException {
        // Needs a prior connect; afterwards isConnected is false until connect runs again.
        connection.close();
        connection = null;
    }

    public ResultSet query(String sql) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        // The statement closes itself once the returned ResultSet is closed, so callers must close
        // the ResultSet.
        statement.closeOnCompletion();
        return statement.executeQuery();
    }

    public static class ConnectionData {
        private final File file;

        public ConnectionData(File file) { this.file = file; }
    }

    public static class Key {
        private final String name, definition;

        public Key(String name, KeyType type, int length) {
            this.name = name;
            definition = name + " " + type.sql + "(" + length + "), ";
        }

        public enum KeyType {
            VariableCharacter("VARCHAR");

            private final String sql;

            KeyType(String sql) { this.sql = sql; }
        }
    }

    /**
     * An inner class, so insertValues uses whatever connection the engine holds at the time of the
     * call.
     */
    public class Table {
        private final String name;
        private String keys = "";
        private Key primaryKey;

        Table(String name) { this.name = name; }

        public String name() { return name; }

        public void addDefaultKey(Key key) { keys += key.definition; }

        public void setPrimaryKey(Key key) { primaryKey = key; }

        public void insertValues(Object... values) throws SQLException {
            // One placeholder per value, bound in order to the table's columns: two values give
            // INSERT INTO T VALUES (?, ?).
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + name + " VALUES (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")")) {
                // JDBC parameter indexes start at 1.
                for (int i = 0; i < values.length; i++)
                    statement.setObject(i + 1, values[i]);
                statement.executeUpdate();
            }
        }
    }
}
