/*
 * Factory that makes a new SqlEngine on each call.
 */
package eu.caldafen.utils;

public class Utils {
    public static eu.caldafen.sql.SqlEngine newSQLEngine() { return new eu.caldafen.sql.SqlEngine(); }
}
